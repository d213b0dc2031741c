/*
 * Shows a change-password screen built on the forget-password layout. On start it fetches a
 * captcha image and stores its key in codeKey. Tapping send posts that key with the typed captcha
 * and phone to request an SMS code. The confirm button only checks that the three fields are
 * filled. Results and errors reach the user as toasts.
 */
package com.example.artsquare.act

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.artsquare.R
import com.example.artsquare.bean.CodeBean
import com.example.artsquare.bean.ImgCodeBean
import com.example.artsquare.mvp.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UpdatePwdtActivity : AppCompatActivity() {

    /**
     * Server key paired with the captcha image on screen. It is set only in getImgCode's success
     * callback, so a send tapped before the image loads passes the initial empty string.
     */
    var codeKey: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget)

        // On API 21 and up the status bar is drawn transparent with light-bar icons and a stable
        // layout. On API 19–20 the status and navigation bars are made translucent instead. Below
        // 19 the window is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView: View = window.decorView
            val option = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            decorView.setSystemUiVisibility(option)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(Color.TRANSPARENT)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//安卓4.4 手机电池栏透明，浸透效果实现
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        // A nullable lookup, so a layout without tvTitle leaves the title unset instead of
        // throwing.
        findViewById<TextView?>(R.id.tvTitle)?.text = "修改密码"
        initData()
        // Listeners are attached before the captcha request starts.
        getImgCode()
    }

    fun initData() {
        findViewById<FrameLayout>(R.id.viewLeft).setOnClickListener { finish() }
        // An empty phone makes send do nothing, with no message. The captcha field is not checked
        // here.
        findViewById<TextView>(R.id.tv_send).setOnClickListener {
            if (findViewById<EditText>(R.id.et_phone).text.toString().isNotEmpty()) smscode()

        }
        // Fields are checked in the order phone, captcha, SMS. Only the first empty one is
        // reported, because each return@setOnClickListener ends the lambda.
        findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            if (findViewById<EditText>(R.id.et_phone).text.toString().isEmpty()) {
                Toast.makeText(this@UpdatePwdtActivity, "手机号不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_code).text.toString().isEmpty()) {
                Toast.makeText(this@UpdatePwdtActivity, "图形验证码不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_note_code).text.toString().isEmpty()) {
                Toast.makeText(this@UpdatePwdtActivity, "短信验证码不能为空", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
        }

    }

    private fun smscode() {
        // The Retrofit Call is built on the IO dispatcher and then enqueued from Main. enqueue
        // runs the request off the main thread and delivers callbacks on the Android main thread.
        GlobalScope.launch(Dispatchers.IO) {
            val smscode = ApiClient().getInstance()?.api?.smscode(
                codeKey,
                findViewById<EditText>(R.id.et_code)?.text.toString(),
                findViewById<EditText>(R.id.et_phone)?.text.toString()
            )
            withContext(Main) {
                smscode?.enqueue(object : Callback<CodeBean> {
                    override fun onFailure(call: Call<CodeBean>?, t: Throwable?) {
                        // Shows the throwable's toString(), or "null" when it is null.
                        Toast.makeText(this@UpdatePwdtActivity, "${t}", Toast.LENGTH_SHORT).show()
                    }

                    override fun onResponse(
                        call: Call<CodeBean>?,
                        response: Response<CodeBean>?
                    ) {
                        // 10200 is the success code. Both branches toast the server message, and a
                        // null body makes the toast read "null".
                        if (response?.body()?.code == 10200) {
                            Toast.makeText(
                                this@UpdatePwdtActivity,
                                "${response?.body()?.message}",
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                this@UpdatePwdtActivity,
                                "${response?.body()?.message}",
                                Toast.LENGTH_SHORT
                            ).show()
                        }


                    }

                })
            }
        }
    }

    private fun getImgCode() {
        //获取图形验证码
        GlobalScope.launch(Dispatchers.IO) {
            // A new ApiClient is created on each call. If getInstance() or api is null, no request
            // is made and nothing is shown.
            val imgcode = ApiClient().getInstance()?.api?.imgcode()
            withContext(Main) {
                imgcode?.enqueue(object : Callback<ImgCodeBean> {
                    // A failure is ignored, so the image and codeKey keep their previous values.
                    override fun onFailure(call: Call<ImgCodeBean>?, t: Throwable?) {
                    }

                    override fun onResponse(
                        call: Call<ImgCodeBean>?,
                        response: Response<ImgCodeBean>?
                    ) {
                        if (response?.body()?.code == 10200) {
                            var img = response?.body()?.data?.imgBase64
                            val decode = Base64.decode(img.toString(), Base64.DEFAULT)
                            // BitmapFactory.decodeByteArray returns null for bytes that are not an
                            // image, and setImageBitmap(null) then clears the view.
                            val bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.size)
                            findViewById<ImageView>(R.id.iv_code)?.setImageBitmap(bitmap)
                            // The key is stored in the same callback that shows the image, so
                            // later SMS requests carry the key for the captcha on screen.
                            codeKey = response?.body()?.data?.codeKey
                        } else {
                            Toast.makeText(
                                this@UpdatePwdtActivity,
                                "${response?.body()?.message}",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }

                })
            }
        }

    }
}
