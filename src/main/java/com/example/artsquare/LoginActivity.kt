/*
 * Runs a phone-and-password sign-in screen that also links to registration, password recovery and
 * a WeChat authorization request. initData wires every click handler. The sign-in button checks
 * that both fields are non-empty before calling login. login builds the Retrofit call on the IO
 * dispatcher and enqueues it from the main thread. On success the user's id, photo, nickname,
 * phone and a logged-in flag go into spHelper, then MainActivity opens and this screen closes.
 */
package com.example.artsquare

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.example.artsquare.act.ResgActivity
import com.example.artsquare.base.BasicActivity
import com.example.artsquare.bean.LoginBean
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.mvp.ApiClient
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.startActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : BasicActivity() {

    /**
     * Created only when the WeChat button is tapped and replaced on every tap; null before that,
     * hence the safe calls.
     */
    private var api: IWXAPI? = null
    override fun initData() {
        val ivLeft = findViewById<ImageView>(R.id.ivLeft)
        ivLeft?.setBackground(null)

        // Transparent status bar with dark status bar icons
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }

        ivLeft?.setBackgroundResource(R.mipmap.denglu_guanbi_icon)
        findViewById<TextView>(R.id.tvTitle).setText("")

        findViewById<FrameLayout>(R.id.viewLeft)?.setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tv_login)?.setOnClickListener {
            // Only an exactly empty string is rejected, so whitespace-only input reaches login; if
            // the view were missing, null.toString() would give "null" and pass too.
            if (findViewById<EditText>(R.id.et_phone)?.text.toString().equals("")) {
                showToast("请输入手机号")
            } else if (findViewById<EditText>(R.id.et_pwd)?.text.toString().equals("")) {
                showToast("请输入密码")
            } else {
                login()
            }
        }

        findViewById<TextView>(R.id.tv_reg)?.setOnClickListener {
            var intent = Intent(this, ResgActivity::class.java)
            // Both links open the same activity and differ only in the "from" extra: "1" here and
            // "2" for the forgot-password link.
            intent.putExtra("from", "1")
            startActivity(intent)
        }
        findViewById<TextView>(R.id.tv_forget)?.setOnClickListener {
            var intent = Intent(this, ResgActivity::class.java)

            intent.putExtra("from", "2")
            startActivity(intent)
        }
        findViewById<ImageView>(R.id.iv_weichat)?.setOnClickListener {
            // Stored before the auth request is sent, so the marker exists by the time any reply
            // arrives.
            spHelper?.put(KeyUitls.wxcode, "1")
            api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

            api?.registerApp("YOUR_WECHAT_APP_ID");

            // 发起授权请求
            val req = SendAuth.Req();

            // snsapi_userinfo asks for profile access; the state string is returned with the
            // authorization response.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_maimanyi";

            api?.sendReq(req);

        }

    }

    private fun login() {
        // The call is only built on the IO dispatcher; the network work itself happens through
        // enqueue, whose callbacks Retrofit delivers on the Android main thread, so the Toast and
        // startActivity calls inside are allowed.
        GlobalScope.launch(Dispatchers.IO) {

            // If getInstance() or its api is null, call stays null and tapping sign-in silently
            // does nothing.
            var call = ApiClient().getInstance()
                ?.run {
                    // The password text is passed as the first argument and the phone as the
                    // second.
                    this.api?.loginphone(
                        findViewById<EditText>(R.id.et_pwd)?.text.toString(),
                        findViewById<EditText>(R.id.et_phone)?.text.toString()
                    )
                }

            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<LoginBean> {
                    override fun onFailure(call: Call<LoginBean>?, t: Throwable?) {
                        Toast.makeText(this@LoginActivity, t.toString(), Toast.LENGTH_SHORT).show()
                    }

                    override fun onResponse(call: Call<LoginBean>?, response: Response<LoginBean>?) {
                        var bean = response?.body()
                        // Only code 10200 counts as success; a null body, such as from an HTTP
                        // error, goes to the else branch and shows "null".
                        if (bean?.code == 10200) {
                            // String templates turn a missing field into the text "null", which is
                            // what gets stored.
                            spHelper.put(KeyUitls.id, "${bean?.data?.id}")
                            spHelper.put(KeyUitls.headIcon, "${bean?.data?.photo}")
                            spHelper.put(KeyUitls.nickname, "${bean?.data?.nickName}")
                            // The phone is read from the field when the response arrives, not as
                            // it was when sent.
                            spHelper.put(KeyUitls.phone, "${findViewById<EditText>(R.id.et_phone).text}")
                            spHelper.put(KeyUitls.login, true)

                            startActivity<MainActivity>()
                            // Finishing removes the login screen, so Back from MainActivity does
                            // not return here.
                            finish()
                        } else {
                            Toast.makeText(
                                this@LoginActivity,
                                bean?.message.toString(),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                })
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }
}
