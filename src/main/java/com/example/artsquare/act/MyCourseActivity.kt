/*
 * A two-tab screen that shows BuyFragment or SaleFragment in the R.id.fragment container. The
 * first creation adds BuyFragment. Each tab tap swaps the fragment, switches the text colour and
 * underline between tv_buy/view_buy and tv_sale/view_sale, and toggles the right-hand icon. That
 * icon opens SendCourseActivity with "from" set to "1". It starts hidden and is shown only by the
 * sale tab. Tab styling lives only in the click handlers, so after recreation the restored
 * fragment keeps whatever the layout defines for the tabs, and the icon is hidden again.
 */
package com.example.artsquare.act

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.artsquare.R
import com.zennomex.pt.shipmaster.fragment.BuyFragment
import com.zennomex.pt.shipmaster.fragment.SaleFragment
import org.jetbrains.anko.internals.AnkoInternals

class MyCourseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_course)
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
        tvTitle.text="视频与课程"
        // Clears the right-side text so only the icon stands in the title bar's right slot.
        findViewById<TextView>(R.id.tvRight).text=""
        findViewById<ImageView>(R.id.ivRight).setBackgroundResource(R.mipmap.kecheng_fabu_icon)
        // The listener is attached even though the icon is hidden on the next line. A GONE view
        // receives no taps, so this fires only after the sale tab makes it visible.
        findViewById<ImageView>(R.id.ivRight).setOnClickListener {
            AnkoInternals.internalStartActivity(this, SendCourseActivity::class.java, arrayOf("from" to "1"))
        }
        findViewById<ImageView>(R.id.ivRight).visibility=View.GONE
        findViewById<FrameLayout>(R.id.viewLeft).setOnClickListener {
            finish()
        }

        // add is used once for the first tab, unless the fragment manager restores the page it had;
        // the tab taps use replace, which removes whatever fragments sit in the container.
        var fm = supportFragmentManager
        if (savedInstanceState == null) {
            var transaction = fm.beginTransaction()?.add(R.id.fragment,
                BuyFragment()
            )?.commit()
        }
        findViewById<TextView>(R.id.tv_buy)?.setOnClickListener {
            var fm = supportFragmentManager
            // A new fragment instance is made on every tap, so tapping the tab that is already
            // shown still rebuilds its fragment.
            var transaction = fm.beginTransaction()?.replace(R.id.fragment,
                BuyFragment()
            )?.commit()
            findViewById<TextView>(R.id.tv_buy)?.setTextColor(resources.getColor(R.color.color_zong))
            findViewById<View>(R.id.view_buy)?.visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_sale)?.setTextColor(resources.getColor(R.color.color_hei333))
            findViewById<View>(R.id.view_sale)?.visibility=View.INVISIBLE
            findViewById<ImageView>(R.id.ivRight).visibility=View.GONE
        }
        findViewById<TextView>(R.id.tv_sale)?.setOnClickListener {
            var fm = supportFragmentManager
            var transaction = fm.beginTransaction()?.replace(R.id.fragment,SaleFragment())?.commit()
            findViewById<TextView>(R.id.tv_sale)?.setTextColor(resources.getColor(R.color.color_zong))
            findViewById<View>(R.id.view_sale)?.visibility=View.VISIBLE
            findViewById<TextView>(R.id.tv_buy)?.setTextColor(resources.getColor(R.color.color_hei333))
            findViewById<View>(R.id.view_buy)?.visibility=View.INVISIBLE
            // This is the only place the publish icon becomes visible; switching back to the buy
            // tab hides it again.
            findViewById<ImageView>(R.id.ivRight).visibility=View.VISIBLE
        }

    }

}
