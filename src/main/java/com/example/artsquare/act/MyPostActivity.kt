/*
 * Shows the signed-in user's posted items in a pull-to-refresh list and reloads it whenever the
 * screen resumes, a refresh is pulled or a matching event arrives. The list is fetched through the
 * API client off the main thread, then the request is enqueued from the main thread and its result
 * fills both the `list` field and the adapter. The `list` field must stay in step with the
 * adapter, because item clicks index into `list` to pick the goods id. Event bus registration in
 * onCreate is paired with unregistration in onDestroy.
 */
package com.example.artsquare.act

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.example.artsquare.R
import com.example.artsquare.adapter.PostItemAdapter
import com.example.artsquare.bean.GoodsBean
import com.example.artsquare.bean.SalePageBean
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.eventbean.TuiKuanStatus
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.SPHelper
import com.jcodecraeer.xrecyclerview.XRecyclerView

import kotlinx.android.synthetic.main.activity_my_post.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyPostActivity : AppCompatActivity() {
    private var adapter: PostItemAdapter? = null
    /**
     * Records from the last successful response, or an empty list before then; the click handler
     * reads it by adapter position, so it must hold the same items in the same order as the
     * adapter.
     */
    var list: List<SalePageBean.DataBean.RecordsBean>? = ArrayList<SalePageBean.DataBean.RecordsBean>()
    private var spHelper: SPHelper? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_post)
        // API 21 and up get a transparent status bar with layout-stable flags, and API 19–20 fall
        // back to translucent status and navigation bars.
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
        tvTitle?.text = "发布艺术品"
        tvRight?.text = ""
        // Holds the preferences file that getSalePage reads the user id from.
        spHelper = SPHelper(this, "appSeeting")

        // Registering an already registered subscriber makes EventBus throw, so the guard keeps a
        // repeated onCreate on this instance safe.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        ivRight.setBackgroundResource(R.mipmap.kecheng_fabu_icon)
        viewRight.setOnClickListener({
            // Opens the add screen with extra "from" set to "1"; the list reloads in onResume when
            // the user comes back.
            AnkoInternals.internalStartActivity(this, AddrepostActivity::class.java, arrayOf("from" to "1"))
        })
        viewLeft.setOnClickListener({
            finish()
        })
        val manager = LinearLayoutManager(this)
        recyview.layoutManager = manager
        val itemList: GoodsBean = GoodsBean()
        adapter = PostItemAdapter(this)
        recyview?.adapter = adapter

        adapter?.setOnItemClickListener(object : PostItemAdapter.OnItemClickListener{
            override fun itemClick(view: View, position: Int) {
                var intent = Intent(this@MyPostActivity, GoodsDetailsActivity::class.java)
                // Position maps straight to an index in `list`, so clicking the third row opens
                // the goods with id `list[2].goodsId`.
                intent.putExtra("goodsId", list?.get(position)?.goodsId + "")
                startActivity(intent)
            }
        })
        recyview.setLoadingListener(object : XRecyclerView.LoadingListener{
            override fun onRefresh() {
                // Ends the pull-to-refresh spinner at once; the reload that follows updates the
                // rows whenever its response arrives.
                recyview.refreshComplete()
                getSalePage()
            }

            // Loading more is not supported, since each request asks for one fixed page.
            override fun onLoadMore() {
            }

        })
    }

    /**
     * Runs after onCreate and on every return to this screen, so the list also reloads after
     * adding or deleting a post.
     */
    override fun onResume() {
        super.onResume()
        getSalePage()
    }

    /**
     * Only builds the request on the IO dispatcher; sending it and handling the response happen
     * through Retrofit's asynchronous enqueue.
     */
    private fun getSalePage() {
        GlobalScope.launch(Dispatchers.IO) {
            val instance: ApiClient? = ApiClient().getInstance()
            var call: Call<SalePageBean>? = null
            if (instance != null) {
                val api = instance.api
                if (api != null) {
                    // The user id comes from the "appSeeting" preferences with an empty default,
                    // and the two fixed string arguments are passed as they stand.
                    call = api.salepage("" + spHelper?.getSharedPreference(KeyUitls.id,"")
                        , "50", "1")
                }
            }
            // The Call is null if the client or its api is missing, and the safe call then skips
            // the request without any message.
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<SalePageBean> {
                    override fun onFailure(call: Call<SalePageBean>, t: Throwable) {

                    }

                    override fun onResponse(call: Call<SalePageBean>, response: Response<SalePageBean>) {
                        // A missing body or code counts as failure, and the toast shows the
                        // server's message text.
                        if (response.body()?.code == null || response.body()?.code != 10200) {
                            Toast.makeText(this@MyPostActivity, "" + response.body()?.message, Toast.LENGTH_SHORT).show()
                        } else {
                            // Missing data or records count as no records.
                            list = response.body()?.data?.records ?: ArrayList()
                            adapter?.addGoodsInfo(list)
                            adapter?.notifyDataSetChanged()

                            // The empty-state image is visible only when the fetched list has no
                            // records.
                            if(list!!.size>0){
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
     * Delivered on the main thread, so it can show toasts and start a reload directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBu(bean : TuiKuanStatus){
        // Only status "0" counts as success and triggers a reload; any other status is shown as
        // its raw text.
        if("0" == bean.status){
            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show()
            getSalePage()
        }else{
            Toast.makeText(this, "" + bean.status, Toast.LENGTH_SHORT).show()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so the bus stops holding this activity.
        EventBus.getDefault().unregister(this)
    }
}
