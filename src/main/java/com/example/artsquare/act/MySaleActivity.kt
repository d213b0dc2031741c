/*
 * Builds a sales screen with five order pages in a ViewPager under a TabLayout, with a toolbar
 * whose back icon closes the screen. The page fragments and their titles are built as two parallel
 * lists, where index i of one pairs with index i of the other, and both are given to
 * MyFragmentAdatper. The tab strip is then linked to the pager so that selecting a tab and swiping
 * a page stay in sync.
 */
package com.example.artsquare.act

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import butterknife.ButterKnife

import com.example.artsquare.R
import com.example.artsquare.adapter.MyFragmentAdatper
import com.example.artsquare.fragment.AllSaleFragment
import com.example.artsquare.fragment.MineDaiFaFragment
import com.example.artsquare.fragment.MineDaiShouFragment
import com.example.artsquare.fragment.MineDaifuFragment
import com.example.artsquare.fragment.MineTuiHuoFragment
import com.google.android.material.tabs.TabLayout

class MySaleActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.myorder_layout)
        // Uses the same status bar handling as the posts screen: a transparent bar on API 21 and
        // up, and translucent bars on API 19–20.
        if (Build.VERSION.SDK_INT >= 21) {
            val window: Window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        // Binds any ButterKnife-annotated members before init runs; the views used in init are
        // looked up with findViewById.
        ButterKnife.bind(this)
        init()
    }

    private fun init(){
        var mTitle = findViewById<TextView>(R.id.toolbarTitle)
        mTitle?.setText(R.string.mysaleName)
        // The toolbar serves as the action bar with its built-in title hidden, so only the custom
        // toolbarTitle text is shown.
        setSupportActionBar(findViewById<Toolbar>(R.id.myToolbar))
        val supportActionBar = supportActionBar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        val jumpBack = findViewById<Toolbar>(R.id.myToolbar)
        jumpBack?.setNavigationOnClickListener {
          finish()
        }
        // Replaces the default up arrow that setDisplayHomeAsUpEnabled turned on with the app's
        // own back icon.
        findViewById<Toolbar>(R.id.myToolbar).setNavigationIcon(R.mipmap.left_back)

        val allSale = AllSaleFragment()
        val waitPayMent = MineDaifuFragment()
        val tobeShipped = MineDaiFaFragment()
        val shipped = MineDaiShouFragment()
        val cancelTheOrders = MineTuiHuoFragment()

        // The order here sets page order and must match tabList entry for entry: page 0 is all
        // sales and page 4 is the returns fragment.
        val myFragmentList: ArrayList<Fragment> = ArrayList<Fragment>()
        myFragmentList.add(allSale)
        myFragmentList.add(waitPayMent)
        myFragmentList.add(tobeShipped)
        myFragmentList.add(shipped)
        myFragmentList.add(cancelTheOrders)

        val tabList = ArrayList<String>()
        tabList.add(resources.getString(R.string.allGoodsTitle))
        tabList.add(resources.getString(R.string.nonPayMentTitle))
        tabList.add(resources.getString(R.string.tobeShippedTitle))
        tabList.add(resources.getString(R.string.shippedTitle))
        tabList.add(resources.getString(R.string.cancelTheOrdersTitle))

        val mediaAdapter = MyFragmentAdatper(supportFragmentManager,myFragmentList,tabList)
        for (i in 0 until tabList.size){
            findViewById<TabLayout?>(R.id.mytabLayout)?.addTab(
                    findViewById<TabLayout>(R.id.mytabLayout).newTab()?.setText(tabList.get(i)))
        }
        // The adapter must be set on the pager before the tabs are linked to it, so the tab layout
        // can read the pages and their titles.
        findViewById<ViewPager?>(R.id.firstViewPager)?.adapter = mediaAdapter
        // Links the tabs to the pager so that tapping a tab changes the page and swiping a page
        // selects the matching tab.
        findViewById<TabLayout?>(R.id.mytabLayout)?.setupWithViewPager(findViewById<ViewPager?>(R.id.firstViewPager))
        findViewById<TabLayout?>(R.id.mytabLayout)?.setTabsFromPagerAdapter(mediaAdapter)

    }
}
