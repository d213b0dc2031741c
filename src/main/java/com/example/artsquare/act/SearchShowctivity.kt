/*
 * Shows search results as a two-column grid of shop records and reloads them when the user submits
 * the keyboard search action. onCreate reads city and fenlei from the launching intent, styles the
 * status bar, and binds listShop to a ShowRecyclerAdapter. The search action calls getListData
 * when city is set and getListDataByFenlei otherwise. Both loaders build a Retrofit call on an IO
 * coroutine and enqueue it from the main thread. On an accepted response they replace listShop,
 * push it into the adapter and switch between the grid and the ll_search view, while tapping a
 * result opens AuthorDetailsActivity with that record's id.
 */
package com.example.artsquare.act

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.example.artsquare.R
import com.example.artsquare.adapter.ShowRecyclerAdapter
import com.example.artsquare.bean.ShopNameBean
import com.example.artsquare.bean.UserInfoBean
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.OnItemClickLitener
import com.example.artsquare.utils.SPHelper
import com.jcodecraeer.xrecyclerview.XRecyclerView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SearchShowctivity : AppCompatActivity() {

    private var spHelper: SPHelper? = null
    var adapter: ShowRecyclerAdapter? = null
    private var listUseInfo: UserInfoBean.DataBean? = null
    /**
     * Both are filled from intent extras in onCreate and become null if the extra is absent; city
     * alone decides which search endpoint is used.
     */
    var fenlei: String? = ""
    var city: String? = ""
    /**
     * Backs the grid; it starts empty so the adapter has a list before any search, and each
     * accepted response replaces it wholesale rather than appending to it.
     */
    var listShop: MutableList<ShopNameBean.DataBean.RecordsBean>? = ArrayList()//商品集合
    private var from  = ""
    private var guanId: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_result)
        spHelper = SPHelper(this, "appSeeting")
        city = getIntent().getStringExtra("city")
        fenlei = getIntent().getStringExtra("fenlei")
        // On Lollipop and later the status bar is drawn by the window, made transparent and given
        // the light-status-bar flag; KitKat instead gets translucent status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView: View = getWindow().getDecorView()
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(Color.TRANSPARENT)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        Log.e("fanhui", "" + guanId)
        findViewById<FrameLayout>(R.id.viewLeft).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        var tvTitle: TextView = findViewById(R.id.tvTitle)
        tvTitle.text = "搜索结果"
        //布局管理器
        var manager= GridLayoutManager(this,2)
        findViewById<XRecyclerView>(R.id.recyview).layoutManager=manager
        adapter= ShowRecyclerAdapter(this,listShop)
        findViewById<XRecyclerView>(R.id.recyview).adapter= adapter

        // The search label closes the screen, the same as the back area; searches run only from
        // the keyboard action below.
        findViewById<TextView>(R.id.tv_search).setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
        findViewById<EditText>(R.id.et_content)?.setOnEditorActionListener(object: TextView.OnEditorActionListener {
            override fun onEditorAction(p0: TextView?, p1: Int, p2: KeyEvent?): Boolean {
                // Returning true only for IME_ACTION_SEARCH consumes that action, while any other
                // action returns false. Example: city "x" calls getListData, while a null or empty
                // city falls through to the fenlei search.
                return if (p1 == EditorInfo.IME_ACTION_SEARCH) {
                    if(city!=null&&city!=""){
                        getListData()
                    }else{
                        getListDataByFenlei()
                    }

                    true
                } else false
            }
        })
        if(adapter!=null) {
            adapter!!.setItemClickListener(object : OnItemClickLitener {
                override fun onItemClick(
                    view: View?,
                    position: Int
                ) {
                    val intent = Intent(this@SearchShowctivity, AuthorDetailsActivity::class.java)
                    // The position is shifted down by one before indexing listShop, so position 1
                    // opens the first record; string concatenation turns a missing record or id
                    // into the text "null".
                    intent.putExtra("userid", ("" + listShop?.get(position - 1)?.id))
                    startActivity(intent)
                }

                override fun onItemLongClick(view: View?, position: Int) {}
            })
        }
    }

    private fun getListData(){
        Log.e("返回商品","****"+city+"***"+findViewById<EditText>(R.id.et_content)?.text.toString().trim())
        // Only the call object is built on the IO dispatcher; the request starts when enqueue runs
        // on the main thread, and Retrofit on Android delivers its callbacks on the main thread,
        // so the view updates below run there.
        GlobalScope.launch(Dispatchers.IO) {
            var call =
                ApiClient().getInstance()?.api?.searchShopList(city, "1",
                    "50",
                    findViewById<EditText>(R.id.et_content)?.text.toString().trim())

            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<ShopNameBean?> {
                    override fun onResponse(
                        call: Call<ShopNameBean?>?,
                        response: Response<ShopNameBean?>?
                    ) {
                        // Only a body whose code is 10200 updates the grid; any other code, a null
                        // body or a failure leaves the previous results and visibility as they
                        // were.
                        if (response?.body()?.code == 10200) {
                            listShop = response?.body()?.data?.records
                            adapter?.setList(listShop)
                            adapter?.notifyDataSetChanged()
                            // A non-empty list shows the grid and hides ll_search; an empty list
                            // does the reverse, so ll_search is what appears when a search returns
                            // no records.
                            if (listShop?.size!! > 0) {
                                findViewById<XRecyclerView>(R.id.recyview)?.visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_search)?.visibility = View.GONE
                            } else {
                                findViewById<XRecyclerView>(R.id.recyview)?.visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_search)?.visibility =
                                    View.VISIBLE
                            }
                        }
                    }

                    // Failures do nothing, so the screen keeps whatever it last showed.
                    override fun onFailure(
                        call: Call<ShopNameBean?>?,
                        t: Throwable?
                    ) {

                    }
                })
            }
        }
    }
    /**
     * Same as getListData, but searches by fenlei through searchCategoryShopList. The typed text is
     * logged untrimmed, but it is sent trimmed.
     */
    private fun getListDataByFenlei(){
        Log.e("返回商品","****"+city+"***"+findViewById<EditText>(R.id.et_content)?.text.toString())
        // This follows the same path as getListData: the call is built on IO and enqueued on the
        // main thread. Only the endpoint differs, and fenlei is passed in place of city.
        GlobalScope.launch(Dispatchers.IO) {
            var call =
                ApiClient().getInstance()?.api?.searchCategoryShopList(fenlei, "1",
                    "50",
                    findViewById<EditText>(R.id.et_content)?.text.toString().trim())

            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<ShopNameBean?> {
                    override fun onResponse(
                        call: Call<ShopNameBean?>?,
                        response: Response<ShopNameBean?>?
                    ) {
                        // The acceptance rule is the same as in getListData: code 10200 replaces
                        // listShop, and whether records came back decides between the grid and
                        // ll_search.
                        if (response?.body()?.code == 10200) {
                            listShop = response?.body()?.data?.records
                            adapter?.setList(listShop)
                            adapter?.notifyDataSetChanged()
                            if (listShop?.size!! > 0) {
                                findViewById<XRecyclerView>(R.id.recyview)?.visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.ll_search)?.visibility = View.GONE
                            } else {
                                findViewById<XRecyclerView>(R.id.recyview)?.visibility = View.GONE
                                findViewById<LinearLayout>(R.id.ll_search)?.visibility =
                                    View.VISIBLE
                            }
                        }
                    }

                    override fun onFailure(
                        call: Call<ShopNameBean?>?,
                        t: Throwable?
                    ) {

                    }
                })
            }
        }
    }
}
