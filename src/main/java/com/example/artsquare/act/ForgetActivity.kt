/*
 * Runs a screen for changing either the login password or the payment password, with checks by
 * phone number, image captcha and SMS code. onCreate picks the title and the request from the
 * "from" extra, wires the click listeners and fetches the captcha image. The captcha reply stores
 * codeKey, which the SMS request and the final change request then send back. Each network call is
 * built on an IO coroutine in GlobalScope, enqueued from the main dispatcher, and counts as a
 * success only when the body code is 10200. The countdown timer is started by the send button and
 * cancelled in onDestroy.
 */
package com.example.artsquare.act

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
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
import com.example.artsquare.bean.ChangeCode
import com.example.artsquare.bean.CodeBean
import com.example.artsquare.bean.ImgCodeBean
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

class ForgetActivity : AppCompatActivity() {
    private var spHelper: SPHelper? = null
    private var from: String? = ""
    /**
     * Holds its initial value until getImgCode gets a successful reply, then carries the server's
     * key for the captcha shown. smscode, forget and seetPwd all send it.
     */
    var codeKey: String? = ""

    /**
     * A 60-second countdown that ticks once per second. Each tick disables the send button and
     * shows the whole seconds left, so 45500 ms shows "45S". The object is created with the
     * activity, but findViewById only runs on ticks, after setContentView.
     */
    var timer: CountDownTimer? = object : CountDownTimer(60000, 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // Skips the update if the send button can't be found in the current layout.
            if (findViewById<TextView>(R.id.tv_send) != null) {
                findViewById<TextView>(R.id.tv_send).isEnabled = false
                findViewById<TextView>(R.id.tv_send).text = "${millisUntilFinished / 1000}S"
            }
        }

        // Makes the send button usable again and restores its original label.
        override fun onFinish() {
            findViewById<TextView>(R.id.tv_send).isEnabled = true
            findViewById<TextView>(R.id.tv_send).text = "获取验证码"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forget)
        spHelper = SPHelper(this, "appSeeting")
        // On Lollipop and later, draws a transparent status bar with dark icons. On KitKat, falls
        // back to translucent status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        // "1" selects the login-password path; any other value, including a missing extra, selects
        // the payment-password path. The same check decides the request sent from tv_ok.
        from = intent?.getStringExtra("from")
        if (from == "1") {
            findViewById<TextView>(R.id.tvTitle)?.text = "修改密码"
        } else {
            findViewById<TextView>(R.id.tvTitle)?.text = "修改支付密码"
        }
        initData()
        // Fetches the captcha once on create. No shown code fetches it again.
        getImgCode()
    }

    fun initData() {
        findViewById<FrameLayout>(R.id.viewLeft).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.tv_send).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Only an empty phone field blocks the send. The timer starts before the reply
                // arrives, so the button stays locked for 60 seconds even if the request fails.
                if (findViewById<EditText>(R.id.et_phone).text.toString().length != 0) {
                    timer?.start()
                    smscode()
                }
            }
        })

        findViewById<TextView>(R.id.tv_ok).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Checks run in this order: phone, then image code, then SMS code. The first empty
                // field shows its toast and stops the submit.
                if (findViewById<EditText>(R.id.et_phone).text.toString().length == 0) {
                    Toast.makeText(this@ForgetActivity, "手机号不能为空", Toast.LENGTH_SHORT).show()
                } else {
                    if (findViewById<EditText>(R.id.et_code).text.toString().length == 0) {
                        Toast.makeText(this@ForgetActivity, "图形验证码不能为空", Toast.LENGTH_SHORT).show()
                    } else if (findViewById<EditText>(R.id.et_note_code).text.toString().length == 0) {
                        Toast.makeText(this@ForgetActivity, "短信验证码不能为空", Toast.LENGTH_SHORT).show()
                    } else {
                        if (from == "1") {
                            forget()
                        } else {
                            seetPwd()
                        }
                    }
                }

            }
        })
    }

    /**
     * 修改支付密码
     */
    private fun seetPwd() {
        // Copies the form fields, codeKey and the user id saved under KeyUitls.id in the
        // "appSeeting" preferences into one request body for the payment-password change.
        var resgBean = ChangeCode()
        resgBean.code = findViewById<EditText>(R.id.et_note_code)?.text.toString()
        resgBean.codeKey = codeKey
        resgBean.imgcode = findViewById<EditText>(R.id.et_code)?.text.toString()
        resgBean.password = findViewById<EditText>(R.id.et_pwd)?.text.toString()
        resgBean.phone = findViewById<EditText>(R.id.et_phone)?.text.toString()
        resgBean.userId = spHelper?.getSharedPreference(KeyUitls.id, "").toString()
        // The coroutine only builds the call. enqueue runs the request in the background, and
        // Retrofit on Android delivers the callbacks on the main thread.
        GlobalScope.launch(Dispatchers.IO) {
            val retrofit = ApiClient().instance
            val mSevicre = retrofit?.api
            val call = mSevicre?.changepaypwd(resgBean)
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<CodeBean> {
                    override fun onFailure(call: Call<CodeBean>?, t: Throwable?) {
                        Toast.makeText(this@ForgetActivity, t.toString(), Toast.LENGTH_SHORT)
                            .show()
                    }

                    override fun onResponse(
                        call: Call<CodeBean>?,
                        response: Response<CodeBean>?
                    ) {
                        // Any code other than 10200 shows the server message. A missing body makes
                        // the text "null", because toString is called on a nullable value.
                        if (response?.body()?.code != 10200) {
                            Toast.makeText(this@ForgetActivity, response?.body()?.message.toString(), Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@ForgetActivity, "修改成功", Toast.LENGTH_SHORT).show()
                            // Closes the screen only after a confirmed success.
                            finish()
                        }
                    }
                })

            }


        }
    }

    /**
     * 修改密码
     */
    private fun forget() {
        // Builds the same body as seetPwd but sends it to changepwd. This path is used when the
        // "from" extra is "1".
        var resgBean = ChangeCode()
        resgBean.code = findViewById<EditText>(R.id.et_note_code)?.text.toString()
        resgBean.codeKey = codeKey
        resgBean.imgcode = findViewById<EditText>(R.id.et_code)?.text.toString()
        resgBean.password = findViewById<EditText>(R.id.et_pwd)?.text.toString()
        resgBean.phone = findViewById<EditText>(R.id.et_phone)?.text.toString()
        resgBean.userId = spHelper?.getSharedPreference(KeyUitls.id, "").toString()
        GlobalScope.launch(Dispatchers.IO) {
            val retrofit = ApiClient().instance
            val mSevicre = retrofit?.api
            val call = mSevicre?.changepwd(resgBean)
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<CodeBean> {
                    override fun onFailure(call: Call<CodeBean>?, t: Throwable?) {
                        Toast.makeText(this@ForgetActivity, t.toString(), Toast.LENGTH_SHORT)
                            .show()
                    }

                    override fun onResponse(
                        call: Call<CodeBean>?,
                        response: Response<CodeBean>?
                    ) {
                        if (response?.body()?.code != 10200) {
                            Toast.makeText(this@ForgetActivity, response?.body()?.message.toString(), Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@ForgetActivity, "修改成功", Toast.LENGTH_SHORT).show()
                            finish()
                        }


                    }

                })

            }
        }
    }

    /**
     * Asks the server to send an SMS code. It pairs the phone number with the image code and its
     * codeKey, and reads the field values when the coroutine runs.
     */
    private fun smscode() {
        GlobalScope.launch(Dispatchers.IO) {
            val retrofit = ApiClient().instance
            val forgetmService = retrofit?.api
            val call = forgetmService?.smscode(
                codeKey,
                findViewById<EditText>(R.id.et_code)?.text.toString(),
                findViewById<EditText>(R.id.et_phone)?.text.toString()
            )
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<CodeBean> {
                    override fun onFailure(call: Call<CodeBean>?, t: Throwable?) {
                        Toast.makeText(this@ForgetActivity, t.toString(), Toast.LENGTH_SHORT)
                            .show()

                    }

                    override fun onResponse(
                        call: Call<CodeBean>?,
                        response: Response<CodeBean>?
                    ) {
                        // Both branches show the server message. The reply does not stop or reset
                        // the running countdown.
                        if (response?.body()?.code != 10200) {
                            Toast.makeText(this@ForgetActivity, response?.body()?.message.toString(), Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(this@ForgetActivity, response?.body()?.message.toString(), Toast.LENGTH_SHORT).show()
                        }


                    }

                })

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the countdown so no tick or finish callback touches the views after the activity
        // is destroyed.
        timer?.cancel()
    }

    /**
     * 获取图片验证码
     */
    private fun getImgCode() {
        // Requests a new captcha. On success it decodes the image and remembers the key that later
        // requests must send with the typed code.
        GlobalScope.launch(Dispatchers.IO) {
            val api = ApiClient().instance?.api
            val call = api?.imgcode()
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<ImgCodeBean> {
                    override fun onResponse(
                        call: Call<ImgCodeBean>?,
                        response: Response<ImgCodeBean>?
                    ) {
                        if (response?.body()?.code != 10200) {
                            Toast.makeText(this@ForgetActivity, response?.body()?.message.toString(), Toast.LENGTH_SHORT).show()
                        } else {
                            // The image arrives as Base64 text. decodeByteArray returns null for
                            // bytes it can't read, and setImageBitmap(null) leaves the view empty.
                            var bits =
                                Base64.decode(response?.body()?.data?.imgBase64.toString(), Base64.DEFAULT)
                            var bitmap: Bitmap? = BitmapFactory.decodeByteArray(bits, 0, bits.size)
                            findViewById<ImageView>(R.id.iv_code)?.setImageBitmap(bitmap)
                            // Set after the image is shown, so codeKey always belongs to the
                            // captcha currently on screen.
                            codeKey = response?.body()?.data?.codeKey
                        }

                    }

                    override fun onFailure(call: Call<ImgCodeBean>?, t: Throwable?) {
                        Toast.makeText(this@ForgetActivity, t.toString(), Toast.LENGTH_SHORT)
                            .show()
                    }
                })

            }
        }
    }
}
