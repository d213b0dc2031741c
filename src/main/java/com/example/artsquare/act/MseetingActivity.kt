/*
 * A settings screen that locks itself to portrait, draws a transparent status bar with dark icons,
 * and wires rows for clearing the cache, the login password, the pay password and logging out. The
 * value stored under KeyUitls.seeting in the "appSeeting" preferences is read once in onCreate. An
 * empty value picks both the label and the target of the pay-password row. Logging out clears four
 * stored keys, opens LoginActivity, posts a FinishOrderBean on the default EventBus and then
 * closes this screen.
 */
package com.example.artsquare.act

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.artsquare.LoginActivity
import com.example.artsquare.R
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.dialog.ClearCacheDialog
import com.example.artsquare.eventbean.FinishOrderBean
import com.example.artsquare.utils.SPHelper
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.internals.AnkoInternals

class MseetingActivity : AppCompatActivity() {
    private var spHelper: SPHelper? = null
    /**
     * Holds the stored pay-password setting as text; an empty string means the "set" path is
     * taken, and any other text means the "change" path.
     */
    private var mseeting=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_mseeting)
        // API 21 and up gets a transparent status bar with dark icons and stable layout; API 19
        // and 20 get translucent status and navigation bars; older versions keep the theme's bars.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            val option =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        var tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text="设置"
        findViewById<FrameLayout>(R.id.viewLeft).setOnClickListener {
            finish()
        }
        spHelper=SPHelper(this,"appSeeting")
        // Concatenation with "" turns the value into a String, so a null result becomes the text
        // "null" and takes the change path. It is read only here, so the row does not update when
        // the user returns to this screen.
        mseeting=""+spHelper?.getSharedPreference(KeyUitls.seeting, "")
        findViewById<TextView>(R.id.tv_cache)?.setOnClickListener {
            ClearCacheDialog(this,R.style.MyDialogStyle,"").show()
        }
        findViewById<TextView>(R.id.tv_seeting)?.setOnClickListener {
            // The "from" extra "1" marks this start as the login-password route; the pay-password
            // change below passes "2".
            AnkoInternals.internalStartActivity(this, ForgetActivity::class.java, arrayOf("from" to "1"))
        }
        findViewById<TextView>(R.id.tv_seeting_pay)?.setOnClickListener {
            if (mseeting.equals("")) {
                AnkoInternals.internalStartActivity(this, SeetPayPwdActivity::class.java, arrayOf())
            } else {
                AnkoInternals.internalStartActivity(this, ForgetActivity::class.java, arrayOf("from" to "2"))
            }
        }
        // This uses the same empty check as the click handler above, so the label always matches
        // where a tap leads.
        if(mseeting.equals("")){
            findViewById<TextView>(R.id.tv_seeting_pay)?.text="设置支付密码"
        }else{
            findViewById<TextView>(R.id.tv_seeting_pay)?.text="修改支付密码"
        }
        findViewById<TextView>(R.id.tv_out)?.setOnClickListener {
            // The four keys are cleared before LoginActivity starts, so stored login state is
            // already gone when that screen opens.
            spHelper?.put(KeyUitls.login,false)
            spHelper?.put(KeyUitls.wxcode,"")
            spHelper?.put(KeyUitls.openid,"")
            spHelper?.put(KeyUitls.id,"")
            AnkoInternals.internalStartActivity(this, LoginActivity::class.java, arrayOf())
            var finishOrderBean=FinishOrderBean("1")
            // Any subscriber registered on the default bus receives this bean before this screen
            // finishes.
            EventBus.getDefault().post(finishOrderBean)
            finish()
        }

    }
}
