/*
 * Shows a two-column grid of goods for the id passed in the launching intent, filtered by a
 * horizontal row of categories. onCreate sets up the status bar, views and adapters, then starts
 * getData; when the categories arrive, the first one becomes typeId and getListData fetches the
 * goods that fill listShop. Tapping a category sets typeId and reloads the goods, and tapping a
 * goods item opens its details. Both requests are built on the IO dispatcher in GlobalScope and
 * enqueued from Main, and on failure or a code other than 10200 they leave the screen as it was.
 */
package com.example.artsquare.act

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.artsquare.R
import com.example.artsquare.adapter.TypeGoodListAdapter
import com.example.artsquare.adapter.TypeTwoAdapter
import com.example.artsquare.bean.TypeBean
import com.example.artsquare.bean.TypeGoodListBean
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.OnItemClickLitener
import com.example.artsquare.utils.SPHelper

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_show.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.startActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShowActivity : AppCompatActivity() ,View.OnClickListener{
    private lateinit var spHelper: SPHelper
    /**
     * Grid adapter; it is still null when getData starts and is assigned later in onCreate.
     */
    var adapter:TypeGoodListAdapter? = null
    var cityAdapter :TypeTwoAdapter? = null
    /**
     * Backs the grid adapter. Each successful getListData replaces it with the response records
     * (possibly null) instead of appending.
     */
    var listShop : MutableList<TypeGoodListBean.DataBean.RecordsBean >?= ArrayList()
    /**
     * Read from the "typeid" extra; sent to getList and handed on to the search and detail
     * screens.
     */
    var guanzhuId :String? = ""
    /**
     * Selected category id sent to getList; it stays "" until getData succeeds or a category is
     * tapped.
     */
    var typeId :String?= ""
    /**
     * Category list; category taps index into it by adapter position.
     */
    var listRank : MutableList<TypeBean.DataBean>? = ArrayList()
    /**
     * Page number sent with pagerSize as strings, e.g. 1 and 40 go out as "1" and "40".
     */
    var pager = 1
    var pagerSize = 40
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show)

        /* 透明状体颜色 */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            // LIGHT_STATUS_BAR draws dark status bar icons so they stay visible on the transparent
            // bar over light content.
            val option =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            // statusBarColor only takes effect when this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Before Lollipop the bar colour can't be set, so the bars are only made translucent.
            this.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            this.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        spHelper = SPHelper(this, "appSeeting")
        var title = intent.getStringExtra("showName")
        tvTitle.setText(title)
        viewLeft?.setOnClickListener (object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        guanzhuId = intent.getStringExtra("typeid")
        // This listener is replaced by the anonymous one set further down, so a search tap never
        // reaches onClick.
        iv_search.setOnClickListener(this)
        tv_five.setOnClickListener(this)
        tv_four.setOnClickListener(this)
        tv_three.setOnClickListener(this)
        tv_two.setOnClickListener(this)
        tv_one.setOnClickListener(this)
        tv_more.setOnClickListener(this)
        // Opens the search screen with guanzhuId as "guanId" and "from" set to "1".
        iv_search?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //跳转搜索结果页
                startActivity<SearchResultActivity>("guanId" to guanzhuId, "from" to "1")
            }
        })

        var lineLayoutManager = LinearLayoutManager(this)
        lineLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        var lineCityLayoutManager = LinearLayoutManager(this)
        lineCityLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyview_city?.layoutManager = lineCityLayoutManager
        // This horizontal manager is replaced by the two-column grid further down.
        recyview?.layoutManager = lineLayoutManager

        cityAdapter = TypeTwoAdapter(this, listRank)
        // adapter is still null here; recyview gets its real adapter after getData is started.
        recyview?.adapter = adapter
        recyview_city?.adapter = cityAdapter
        cityAdapter?.setItemClickListener(object : OnItemClickLitener {
            override fun onItemClick(view: View?, position: Int) {
                // String concatenation makes the id a string: id 7 gives "7", and a null id gives
                // "null".
                typeId = "" + listRank?.get(position)?.id
                cityAdapter?.setPos(position)
                // Reloads with the new typeId and the same pager and pagerSize.
                getListData()
            }

            override fun onItemLongClick(view: View?, position: Int) {

            }

        })
        var layoutManager = GridLayoutManager(this, 2)
        // The response is handled on the main thread only after onCreate returns, so adapter and
        // the listener below are in place by the time getListData runs.
        getData()
        recyview.layoutManager = layoutManager
        adapter = TypeGoodListAdapter(this, listShop)
        recyview.adapter = adapter
        adapter?.setItemClickListener(object : OnItemClickLitener {
            override fun onItemClick(view: View?, position: Int) {
                // The item's id goes out as a string under "goodsId", along with guanzhuId.
                startActivity<CourseDetailsActivity>(
                        "goodsId" to "" + listShop?.get(position)?.id,
                        "guanzhuid" to guanzhuId
                )
            }

            override fun onItemLongClick(view: View?, position: Int) {
                TODO("not implemented")
            }

        })
    }

    /**
     * Each tab branch colours the tapped tab color_zong and the other five color_hei333; no branch
     * reloads the goods list.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_four ->{
                tv_one.setTextColor(resources.getColor(R.color.color_hei333))
                tv_two.setTextColor(resources.getColor(R.color.color_hei333))
                tv_three.setTextColor(resources.getColor(R.color.color_hei333))
                tv_four.setTextColor(resources.getColor(R.color.color_zong))
                tv_five.setTextColor(resources.getColor(R.color.color_hei333))
                tv_more.setTextColor(resources.getColor(R.color.color_hei333))
            }
            R.id.tv_three ->{
                tv_one.setTextColor(resources.getColor(R.color.color_hei333))
                tv_two.setTextColor(resources.getColor(R.color.color_hei333))
                tv_three.setTextColor(resources.getColor(R.color.color_zong))
                tv_four.setTextColor(resources.getColor(R.color.color_hei333))
                tv_five.setTextColor(resources.getColor(R.color.color_hei333))
                tv_more.setTextColor(resources.getColor(R.color.color_hei333))
            }
            R.id.tv_five ->{
                tv_one.setTextColor(resources.getColor(R.color.color_hei333))
                tv_two.setTextColor(resources.getColor(R.color.color_hei333))
                tv_three.setTextColor(resources.getColor(R.color.color_hei333))
                tv_four.setTextColor(resources.getColor(R.color.color_hei333))
                tv_five.setTextColor(resources.getColor(R.color.color_zong))
                tv_more.setTextColor(resources.getColor(R.color.color_hei333))
            }
            R.id.tv_two ->{
                tv_one.setTextColor(resources.getColor(R.color.color_hei333))
                tv_two.setTextColor(resources.getColor(R.color.color_zong))
                tv_three.setTextColor(resources.getColor(R.color.color_hei333))
                tv_four.setTextColor(resources.getColor(R.color.color_hei333))
                tv_five.setTextColor(resources.getColor(R.color.color_hei333))
                tv_more.setTextColor(resources.getColor(R.color.color_hei333))
            }
            R.id.tv_one ->{
                tv_one.setTextColor(resources.getColor(R.color.color_zong))
                tv_two.setTextColor(resources.getColor(R.color.color_hei333))
                tv_three.setTextColor(resources.getColor(R.color.color_hei333))
                tv_four.setTextColor(resources.getColor(R.color.color_hei333))
                tv_five.setTextColor(resources.getColor(R.color.color_hei333))
                tv_more.setTextColor(resources.getColor(R.color.color_hei333))
            }
            // Besides the recolouring, this tab opens MoreCityActivity.
            R.id.tv_more ->{
                startActivity(Intent(this, MoreCityActivity::class.java))
                tv_more.setTextColor(resources.getColor(R.color.color_zong))
                tv_two.setTextColor(resources.getColor(R.color.color_hei333))
                tv_three.setTextColor(resources.getColor(R.color.color_hei333))
                tv_four.setTextColor(resources.getColor(R.color.color_hei333))
                tv_five.setTextColor(resources.getColor(R.color.color_hei333))
                tv_one.setTextColor(resources.getColor(R.color.color_hei333))
            }
        }
    }

    /**
     *  按条件获取商品列表
     */
    fun getListData(){
        // The call object is built on the IO dispatcher, then enqueued on Main so that the
        // Retrofit callbacks can touch views.
        GlobalScope.launch(Dispatchers.IO) {
            // A missing "typeid" extra makes guanzhuId null, and "" + null sends the string
            // "null".
            var call = ApiClient().instance?.api?.getList("" + guanzhuId,typeId,pager.toString()+"",pagerSize.toString()+"")
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<TypeGoodListBean> {
                    // Failures are ignored; the grid and placeholder keep their previous state.
                    override fun onFailure(call: Call<TypeGoodListBean>?, t: Throwable?) {
                    }

                    override fun onResponse(
                            call: Call<TypeGoodListBean>?,
                            response: Response<TypeGoodListBean>?
                    ) {

                        // Only code 10200 counts as success; a null body or any other code changes
                        // nothing.
                        if (response?.body()?.code == 10200) {
                            listShop = response?.body()?.data?.records
                            // setList hands the new list to the adapter, because listShop now
                            // points to a different list than the one the adapter was built with.
                            adapter?.setList(listShop)
                            adapter?.notifyDataSetChanged()
                            // An empty or missing result shows the iv_zhantu placeholder, and a
                            // non-empty one hides it.
                            if((listShop?.size ?: 0) > 0){
                                iv_zhantu?.visibility = View.GONE
                            }else{
                                iv_zhantu?.visibility = View.VISIBLE
                            }

                        }
                    }
                })
            }
        }

    }


    /**
     *  获取搜索条件
     */
    private fun getData(){
        GlobalScope.launch(Dispatchers.IO) {
            // The request is built on the IO dispatcher and enqueued on Main, as in getListData.
            var call = ApiClient().getInstance()?.api?.getcategory("1","1")
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<TypeBean> {
                    // On failure typeId stays "" and the goods list is never requested.
                    override fun onFailure(call: Call<TypeBean>?, t: Throwable?) {
                    }

                    override fun onResponse(
                            call: Call<TypeBean>?,
                            response: Response<TypeBean>?
                    ) {

                        if (response?.body()?.code == 10200) {
                            listRank = response?.body()?.data
                            // The adapter takes over the new list; notifyDataSetChanged follows
                            // once typeId is set.
                            cityAdapter?.setList(listRank)
                            // The first category is the default filter, so the goods list loads
                            // before any tap; with no category, none (null) is sent.
                            typeId = listRank?.firstOrNull()?.id
                            cityAdapter?.notifyDataSetChanged()
                            // The goods request is chained here so that it has the default typeId to
                            // send.
                            getListData()
                        }
                    }
                })
            }
        }

    }
}
