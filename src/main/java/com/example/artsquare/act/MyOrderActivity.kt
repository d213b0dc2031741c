/*
 * Shows the buyer's orders on five tabbed pages, one fragment per order status, in a ViewPager
 * under a toolbar whose back arrow closes the screen.
 */
package com.example.artsquare.act

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.example.artsquare.R
import com.example.artsquare.adapter.MyFragmentAdatper
import com.example.artsquare.fragment.AllGoodsFragment
import com.example.artsquare.fragment.DaiFaFragment
import com.example.artsquare.fragment.DaiShouFragment
import com.example.artsquare.fragment.DaifuFragment
import com.example.artsquare.fragment.TuiHuoFragment
import com.google.android.material.tabs.TabLayout

/*
* 我的订单：买家的订单，与 MySaleActivity（卖家）同样的五个页签
* */
class MyOrderActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.myorder_layout)
        findViewById<TextView>(R.id.toolbarTitle)?.text = "我的订单"
        val toolbar = findViewById<Toolbar>(R.id.myToolbar)
        setSupportActionBar(toolbar)
        // The built-in title is hidden, so only the toolbarTitle text view shows the title.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationIcon(R.mipmap.left_back)
        toolbar.setNavigationOnClickListener { finish() }

        // Page i and title i describe the same order status, 0 to 4.
        val fragments: ArrayList<Fragment> = arrayListOf(AllGoodsFragment(), DaifuFragment(), DaiFaFragment(), DaiShouFragment(), TuiHuoFragment())
        // Each resource ID becomes its string in the same order as fragments, so a new page needs
        // its title at the same index.
        val titles = arrayListOf(R.string.allGoodsTitle, R.string.nonPayMentTitle, R.string.tobeShippedTitle,
                R.string.shippedTitle, R.string.cancelTheOrdersTitle).map { resources.getString(it) }
        val pager = findViewById<ViewPager>(R.id.firstViewPager)
        pager.adapter = MyFragmentAdatper(supportFragmentManager, fragments, titles)
        // Builds one tab per page of the pager's adapter and keeps the selected tab and page in
        // step.
        findViewById<TabLayout>(R.id.mytabLayout).setupWithViewPager(pager)
    }
}
