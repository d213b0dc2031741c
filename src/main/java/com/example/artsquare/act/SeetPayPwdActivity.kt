/*
 * Screen where the user types a payment password twice and, once both entries agree, sends it to
 * the server together with the user id kept in preferences. onCreate styles the status bar and
 * wires the back and save buttons. The save button validates the fields, then calls savePwd, which
 * builds a Retrofit call on an IO coroutine and enqueues it from the main thread. On the success
 * code the screen writes a flag to preferences and closes itself.
 */
package com.example.artsquare.act

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.artsquare.R
import com.example.artsquare.bean.OrderInfoBean
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.SPHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SeetPayPwdActivity : AppCompatActivity() {

    var spHelper: SPHelper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seet_pay_pwd)
        // Transparent status bar with dark status bar icons
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            // Light-status-bar mode gives dark icons over the transparent bar set below.
            val option = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Before Lollipop there is no statusBarColor, so translucent flags are used instead.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        findViewById<TextView>(R.id.tvTitle)?.text="设置支付密码"

        spHelper = SPHelper(this, "appSeeting")
        findViewById<FrameLayout>(R.id.viewLeft)?.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_save)?.setOnClickListener {
            // Checks run in order and only the first failure shows a toast: "123" with an empty
            // second field gives the re-enter prompt, "123" with "124" gives the mismatch message,
            // and only two equal non-empty entries reach savePwd.
            if(findViewById<EditText>(R.id.et_pwd)?.text.toString().isEmpty()){
                var toast = Toast.makeText(
                    this@SeetPayPwdActivity,
                    "请输入密码",
                    Toast.LENGTH_SHORT
                )
                toast.show()
            }else if(findViewById<EditText>(R.id.et_ok_pwd)?.text.toString().isEmpty()){
                var toast = Toast.makeText(
                    this@SeetPayPwdActivity,
                    "请再次输入密码",
                    Toast.LENGTH_SHORT
                )
                toast.show()
            }else if(findViewById<EditText>(R.id.et_pwd)?.text.toString()!=findViewById<EditText>(R.id.et_ok_pwd)?.text.toString()){
                var toast = Toast.makeText(
                    this@SeetPayPwdActivity,
                    "两次密码输入不一致",
                    Toast.LENGTH_SHORT
                )
                toast.show()
            }else{
                savePwd()
            }
        }

    }

    private fun savePwd(){
        // If ApiClient has no instance or api, call stays null and the enqueue below does nothing,
        // so no toast appears.
        GlobalScope.launch(Dispatchers.IO) {
            val instance = ApiClient().instance
            var call: Call<OrderInfoBean>? =null
            val api = instance?.api
            if (api != null) {
                call =
                    api.setpaypwd(findViewById<EditText>(R.id.et_pwd)?.text.toString(), "" + spHelper?.getSharedPreference(
                        KeyUitls.id, ""))
            }
            // enqueue is asynchronous, so the coroutine ends here without waiting for the reply.
            withContext(Dispatchers.Main) {
                call?.enqueue(object :Callback<OrderInfoBean>{
                    override fun onResponse(
                        call: Call<OrderInfoBean>?,
                        response: Response<OrderInfoBean>?
                    ) {
                        // Success only when the body's code is 10200; a null response or body
                        // falls through to the else branch.
                        if (response?.body()?.code == 10200) {
                            val toast = Toast.makeText(
                                this@SeetPayPwdActivity,
                                "保存成功",
                                Toast.LENGTH_SHORT
                            )
                            toast.show()
                            // Stores "1" under KeyUitls.seeting before closing, so later reads of
                            // that key see the password as set.
                            spHelper?.put(KeyUitls.seeting, "1")
                            finish()
                        } else {
                            val toast = Toast.makeText(
                                this@SeetPayPwdActivity,
                                "" + response?.body()?.message,
                                Toast.LENGTH_SHORT
                            )
                            toast.show()
                        }

                    }

                    // A network failure shows nothing and leaves the screen open.
                    override fun onFailure(call: Call<OrderInfoBean>?, t: Throwable?) {

                    }

                })

            }
        }
    }
}
