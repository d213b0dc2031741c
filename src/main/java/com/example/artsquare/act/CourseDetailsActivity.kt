/*
 * Shows a course detail screen and refreshes it each time it resumes, by fetching the course
 * detail and the user's profile balance with the user id kept in preferences. Images in listImg
 * are listed in a RecyclerView, and tapping one shows the overlay ll and loads that image into the
 * WebView mimage. The buy button opens PayCourseDialog with mPrice and goodsId, and the payment
 * result comes back as a PayOrderTemp event. The EventBus registration made in onCreate is removed
 * in onDestroy.
 */
package com.example.artsquare.act

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import cn.jzvd.JZVideoPlayer

import com.example.artsquare.R
import com.example.artsquare.adapter.ImgAdapter
import com.example.artsquare.bean.MineInfo
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.dialog.PayCourseDialog
import com.example.artsquare.eventbean.PayOrderTemp
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.OnItemClickLitener
import com.example.artsquare.utils.SPHelper

import kotlinx.android.synthetic.main.activity_course_details.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CourseDetailsActivity : AppCompatActivity() {

    /**
     * Built over the same listImg instance that onItemClick indexes, so adapter positions and
     * listImg entries must stay in step.
     */
    var adapter: ImgAdapter? = null
    var spHelper: SPHelper? = null
    var guanzhuid: String? = ""
    var from: String? = ""
    /**
     * Handed to PayCourseDialog as text, so whatever value it holds when the button is tapped is
     * what the dialog gets.
     */
    var mPrice = ""
    var listImg: MutableList<String>? = ArrayList()
    var collecttype = "";
    var zantype = "1";
    var goodsId: String? = "";

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_course_details)
        // On API 21 and up the status bar is made transparent with light-bar icons; on API 19 and
        // 20 the translucent status and navigation flags are used instead.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // getDetails and getYue read the user id from this preference file, and getYue writes the
        // balance into it.
        spHelper = SPHelper(this,"appSeeting")
        // Null when the extra is absent, and that null is then passed on to the detail request,
        // the evaluation screen and the dialog.
        goodsId = intent.getStringExtra("goodsId")
        from = intent?.getStringExtra("from")
        guanzhuid = intent?.getStringExtra("guanzhuid")
        // Hides the image overlay that onItemClick shows, which returns to the detail list.
        iv_backs?.setOnClickListener {
            ll?.visibility = View.GONE
        }
        tv_all.setOnClickListener {
            var params = arrayOf("goodsId" to goodsId)
            startActivity<EvaluateActivity>(*params)
        }
        var linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recylist?.isNestedScrollingEnabled = false
        recylist?.layoutManager = linearLayoutManager
        adapter = ImgAdapter(this, listImg)
        recylist?.adapter = adapter
        adapter?.setItemClickListener(object : OnItemClickLitener {
            override fun onItemLongClick(view: View?, position: Int) {

            }

            // A null listImg makes toString() yield "null", which would then be loaded as the
            // image address.
            override fun onItemClick(view: View?, position: Int) {
                ll?.visibility = View.VISIBLE
                setWebView(listImg?.get(position).toString())
            }

        })
        tv_collet?.setOnClickListener {
            shoucang()
        }
        tv_zan?.setOnClickListener {
            like()
        }
        iv_back?.setOnClickListener {
            finish()
        }
        tv_lijigoumai?.setOnClickListener {
            var dialog = PayCourseDialog(this, R.style.MyDialogStyle, "" + mPrice, goodsId);
            dialog.show();
        }
    }

    /**
     * Both requests run again on every resume, so details and balance refresh after returning from
     * other screens.
     */
    override fun onResume() {
        super.onResume()
        getDetails()
        getYue()
    }

    /**
     * Settings are set again on every tap. The page holds one img element that is capped at the
     * WebView's width.
     */
    private fun setWebView(content: String) {
        val webSettings = mimage?.settings;
        webSettings?.javaScriptEnabled = true;
        webSettings?.builtInZoomControls = true;
        webSettings?.displayZoomControls = false;
        mimage?.webChromeClient = WebChromeClient();
        mimage?.webViewClient = WebViewClient();
        mimage?.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY;//滚动条样式
        mimage?.settings?.allowUniversalAccessFromFileURLs = true;
        mimage?.settings?.defaultTextEncodingName = "UTF-8";    //设置编码格式
        mimage?.settings?.blockNetworkImage = false;
        mimage?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN;
        // the image address is escaped so it cannot leave the src attribute
        var str = "<html><head><style>* {font-size:15px}{color:#212121;}img{max-width: 100%; width:auto; height: auto;}</style></head><body><img src=\"" + TextUtils.htmlEncode(content) + "\"/></body></html>"
        mimage.loadDataWithBaseURL(null, str, "text/html", "utf-8", null);
    }
    /**
     * The Retrofit Call is built on the IO dispatcher, then enqueued from the main thread, and
     * enqueue runs the request asynchronously. Failures are ignored without notice.
     */
    private fun getYue(){
        GlobalScope.launch(Dispatchers.IO) {
            val yue = ApiClient().getInstance()?.api?.profile(""+ spHelper?.getSharedPreference(KeyUitls.id,""))
            withContext(Dispatchers.Main) {
                yue?.enqueue(object : Callback<MineInfo> {
                    override fun onFailure(call: Call<MineInfo>, t: Throwable) {

                    }

                    override fun onResponse(call: Call<MineInfo>, response: Response<MineInfo>) {
                        // Code 10200 counts as success. The balance is stored as a string, so a
                        // missing balance is saved as "null". Any other code shows the server
                        // message in a toast.
                        if (response.body()?.code == 10200) {
                            spHelper?.put(KeyUitls.balance,""+response.body()?.data?.balance)
                        } else {
                            Toast.makeText(this@CourseDetailsActivity,""+response.body()?.message,Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }
        }
    }
    private fun getDetails() {

        // The Call is built off the main thread, and courseDetailsMain then receives it on the
        // main thread together with this activity.
        GlobalScope.launch(Dispatchers.IO) {
            val call = ApiClient().getInstance()?.api?.courseDetail(""+ spHelper?.getSharedPreference(KeyUitls.id,""), goodsId)
            withContext(Dispatchers.Main) {
                courseDetailsMain(this@CourseDetailsActivity, call)
            }
        }
    }

    /**
     * Both shoucang and like hand this activity to a helper that runs on the IO dispatcher, not on
     * the main thread.
     */
    private fun shoucang() {
        GlobalScope.launch(Dispatchers.IO) {
            shoucangMain(this@CourseDetailsActivity)
        }
    }

    private fun like() {
        GlobalScope.launch(Dispatchers.IO) {
            likeMain(this@CourseDetailsActivity)
        }
    }

    /**
     * Delivered on the main thread, so the toasts and the refresh run directly. A value of "1"
     * means paid and triggers a detail reload. Any other value is shown as the toast text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBean(bean: PayOrderTemp) {
        if (bean.s == "1") {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show()
            getDetails()
        } else {
            Toast.makeText(this, bean.s, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onBackPressed() {
        // When the video player consumes the back press, the activity stays open.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause();
        // Stops playback whenever the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so a finished activity gets no further payment
        // events.
        EventBus.getDefault().unregister(this)
    }
}
