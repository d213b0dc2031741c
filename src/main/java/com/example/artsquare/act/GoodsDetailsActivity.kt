/*
 * Shows the details of one goods item, whose id arrives in the launching intent, and lets the user
 * toggle its collection state, open the order screen, call a support number or share the item.
 * onCreate sets up the image list, the click listeners and the EventBus registration. onResume
 * then sends three Retrofit requests each time the screen comes back to the foreground. Their
 * callbacks fill the shared fields (listbanner, listImg, resPhone, type and the share data) on the
 * main thread. Tapping a banner or list image shows the overlay ll and renders that image URL in
 * the WebView mimage. A posted FinishOrderBean closes the screen.
 */
package com.example.artsquare.act

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.example.artsquare.R
import com.example.artsquare.adapter.ImgAdapter
import com.example.artsquare.bean.GoodsInfoBean
import com.example.artsquare.bean.KeFuBean
import com.example.artsquare.bean.MineInfo
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.dialog.CallDialog
import com.example.artsquare.dialog.SharedDialog
import com.example.artsquare.eventbean.FinishOrderBean
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.OnItemClickLitener
import com.example.artsquare.utils.SPHelper
import com.zennomex.pt.transport.map.HttpRepository
import com.permissionx.guolindev.PermissionX
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader

import kotlinx.android.synthetic.main.activity_goods_details.*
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

class GoodsDetailsActivity : AppCompatActivity() {

    var adapter: ImgAdapter? = null

    var spHelper: SPHelper? = null
    /**
     * mName and mInfo are filled from the details response and handed to SharedDialog, so they
     * stay empty until that response arrives.
     */
    var mInfo: String? = ""
    var mName: String? = ""
    /**
     * sharedId and shareurl stay empty strings until getDetails succeeds, and the share dialog
     * receives them as they are at tap time.
     */
    var sharedId: String = ""
    var shareurl: String = ""
    /**
     * Set only by a successful kefuphone response; CallDialog gets null or "" if the user taps
     * before then.
     */
    var resPhone: String? = ""
    private var danJia: Double? = 0.0
    /**
     * Collection state sent with each shoucang request. It is swapped between "0" and "1" after
     * every successful toggle and reset from data.collect on every details load.
     */
    var type: String = "0"

    /**
     * The adapter gets this list at construction; getDetails later replaces the reference and
     * calls setList, so the item click listener indexes the same list the adapter shows.
     */
    var listImg: MutableList<String>? = mutableListOf()

    /**
     * Replaced by each details response; banner clicks and the share dialog both read it.
     */
    var listbanner: MutableList<String>? = mutableListOf()

    var goodsId = ""

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The user id stored under KeyUitls.id in the "appSeeting" preferences is sent with every
        // request here, defaulting to "" when absent.
        spHelper = SPHelper(this@GoodsDetailsActivity, "appSeeting")
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // EventBus throws if an already registered subscriber registers again, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) { //加上判断
            EventBus.getDefault().register(this) // 注册eventbus事
           }
        setContentView(R.layout.activity_goods_details)

        iv_back?.setOnClickListener {
            finish()
        }

        // Reused by the details and collection requests and forwarded to ComfirOrderActivity.
        goodsId = intent.getStringExtra("goodsId")

        val mLayoutManager1 = LinearLayoutManager(this@GoodsDetailsActivity)
        mLayoutManager1.orientation = LinearLayoutManager.VERTICAL
        recylist?.layoutManager = mLayoutManager1

        adapter = ImgAdapter(this@GoodsDetailsActivity, listImg)
        recylist?.adapter = adapter

        // Tapping the WebView or iv_backs only hides the overlay; the next image tap reloads the
        // page through setWebView.
        mimage?.setOnClickListener {
            ll?.visibility = View.GONE
        }

        iv_backs?.setOnClickListener {
            ll?.visibility = View.GONE
        }

        adapter?.setItemClickListener(object: OnItemClickLitener {
            override fun onItemClick(view: View?, position: Int) {
                ll?.visibility = View.VISIBLE
                // position indexes listImg, which getDetails keeps in step with the adapter.
                setWebView(listImg?.get(position).toString())
            }

            override fun onItemLongClick(view: View?, position: Int) {

            }

        })

        tv_shoucang?.setOnClickListener {
            shoucang()
        }

        tv_buy?.setOnClickListener {
            // Anko's startActivity puts goodsId into the new intent as the "goodsId" extra.
            startActivity<ComfirOrderActivity>("goodsId" to goodsId)
        }

        tv_kefu?.setOnClickListener {
            CallDialog(this, R.style.MyDialogStyle, resPhone).show()
        }

        try {
            // CALL_PHONE is requested up front for the call dialog; the result is ignored and any
            // exception is swallowed so the screen still opens.
            PermissionX.init(this).permissions(Manifest.permission.CALL_PHONE).request { allGranted, grantedList, deniedList -> }
        } catch (e: Exception) {

        }
        iv_fenxiang?.setOnClickListener {
            // Before the details load, or for goods without banner images, there is no picture.
            SharedDialog(this, sharedId, R.style.MyDialogStyle, listbanner?.getOrNull(0), shareurl, mName, mInfo).show()
        }

    }

    override fun onResume() {
        super.onResume()
        // All three requests run on every resume, so returning from the order screen reloads the
        // buy and collection state.
        getDetails()
        kefuphone()
        getYue()
    }

    /**
     * Builds a one-image HTML page rather than loading the URL directly, so the CSS can scale the
     * picture to the view width and zoom works through the built-in controls.
     */
    private fun setWebView(content: String) {
        mimage?.settings?.javaScriptEnabled = true
        mimage?.settings?.setBuiltInZoomControls(true)
        mimage?.settings?.setDisplayZoomControls(false)
        mimage?.webChromeClient = WebChromeClient()
        mimage?.webViewClient = WebViewClient()
        mimage?.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY

        mimage?.settings?.allowUniversalAccessFromFileURLs = true

        mimage?.settings?.defaultTextEncodingName = "UTF-8"
        mimage?.settings?.blockNetworkImage = false


        mimage?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN


        // htmlEncode keeps the URL from breaking out of the src attribute: a URL containing & or a
        // quote is written as &amp; or &quot;, which the WebView decodes back before fetching.
        val html = "<html><head><style>* {font-size:15px}{color:#212121;}img{max-width: 100%; width:auto; height: auto;}</style></head><body><img src=\"${TextUtils.htmlEncode(content)}\"/></body></html>"
        mimage.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
    }

    /**
     * Fetches the profile for the stored id and caches its balance as a string under
     * KeyUitls.balance; a null balance is stored as the text "null" because of the string
     * template.
     */
    private fun getYue() {
        // The call object is built on the IO dispatcher, but enqueue happens on Main; Retrofit
        // runs the request asynchronously and delivers these callbacks on the Android main thread.
        GlobalScope.launch(Dispatchers.IO) {
            val call = ApiClient().instance?.api?.profile("${spHelper?.getSharedPreference(KeyUitls.id, "")}")
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<MineInfo> {
                    // Network failures are ignored; only a body whose code differs from 10200
                    // produces a toast, showing "null" if the body or message is missing.
                    override fun onFailure(call: Call<MineInfo>, t: Throwable) {}

                    @SuppressLint("NotifyDataSetChanged")
                    override fun onResponse(call: Call<MineInfo>,
                                            response: Response<MineInfo>) {
                        if (response.body()?.code == 10200){

                            val balance = response.body()?.data?.balance
                            spHelper?.put(KeyUitls.balance, "${balance}")

                        }else{
                            Toast.makeText(this@GoodsDetailsActivity, "${response.body()?.message}", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                })
            }
        }
    }

    private fun kefuphone() {
        GlobalScope.launch(Dispatchers.IO) {
            // Fetches the support phone number used by the tv_kefu dialog.
            val call = HttpRepository.apiService?.kefuphone()
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<KeFuBean> {
                    override fun onFailure(call: Call<KeFuBean>, t: Throwable) {}

                    @SuppressLint("NotifyDataSetChanged")
                    override fun onResponse(call: Call<KeFuBean>,
                                            response: Response<KeFuBean>) {
                        if (response.body()?.code == 10200){
                            resPhone = response.body()?.data?.phone
                        }else{
                            Toast.makeText(
                                this@GoodsDetailsActivity,
                                "${response.body()?.message}",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }
                })

            }
        }
    }

    private fun shoucang() {
        GlobalScope.launch(Dispatchers.IO) {
            // The current type is sent unchanged; it flips only after the server answers.
            val call = HttpRepository.apiService?.shoucang("${spHelper?.getSharedPreference(KeyUitls.id, "")}", goodsId, type)

            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<MineInfo> {
                    override fun onFailure(call: Call<MineInfo>, t: Throwable)
                    { }

                    @SuppressLint("NotifyDataSetChanged")
                    override fun onResponse(call: Call<MineInfo>,
                                            response: Response<MineInfo>) {
                        // For example, with type "0" a success sets the pingjia_icon_pre icon and
                        // type "1", so the next tap sends "1". A success with "1" sets the
                        // xiangqing_shoucang_icon icon and type "0". The label stays the same
                        // either way.
                        if (response.body()?.code == 10200){
                            if (type == "0"){
                                tv_shoucang?.text = "收藏"
                                type = "1"
                                var drawable = resources.getDrawable(R.mipmap.pingjia_icon_pre)
                                tv_shoucang.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null)
                                tv_shoucang.compoundDrawablePadding = 4
                            }else{
                                tv_shoucang?.text = "收藏"
                                type = "0"
                                var drawable = resources.getDrawable(R.mipmap.xiangqing_shoucang_icon)
                                tv_shoucang.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null)
                                tv_shoucang.compoundDrawablePadding = 4

                            }

                        }else{
                            Toast.makeText(this@GoodsDetailsActivity, "${response.body()?.message}", Toast.LENGTH_SHORT)
                                .show()
                        }
                    }
                })
            }
        }
    }

    private fun getDetails() {
        GlobalScope.launch(Dispatchers.IO) {
            val call = HttpRepository.apiService?.goodsdetail("${spHelper?.getSharedPreference(KeyUitls.id, "")}",goodsId)
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<GoodsInfoBean> {
                    override fun onFailure(call: Call<GoodsInfoBean>, t: Throwable) {}

                    @SuppressLint("NotifyDataSetChanged")
                    override fun onResponse(call: Call<GoodsInfoBean>,
                                            response: Response<GoodsInfoBean>) {

                        if (response.body()?.code == 10200){
                            val data = response.body()?.data
                            // The data!! assertion means the fields below are read only from a
                            // non-null data object.
                            listbanner = data!!.img

                            tv_price?.text = "¥${data.price}"
                            tv_goods_name?.text = data.name
                            mName = data?.name
                            mInfo = data?.detail
                            tv_youfei?.text = "${data.freight}元"
                            tv_content?.text = data.detail
                            listImg = data.imgList
                            shareurl = data.shareUrl
                            sharedId = data.id
                            // setList pushes the new detail image list into the adapter that was
                            // created with the old empty list.
                            adapter?.setList(listImg)

                            // buy 1 hides the button and the price, 0 shows an enabled "立即购买"
                            // button, and 2 shows a disabled "已购买" button. Any other value leaves
                            // the button as it was.
                            if (data.buy == 1){
                                tv_buy?.isEnabled = false
                                tv_buy?.visibility = View.GONE
                                tv_price?.visibility = View.INVISIBLE
                            }else if (data.buy == 0){
                                tv_buy?.text = "立即购买"
                                tv_buy?.isEnabled = true
                                tv_buy?.visibility = View.VISIBLE

                            }else if (data.buy == 2){
                                tv_buy?.text = "已购买"
                                tv_buy?.isEnabled = false
                                tv_buy?.visibility = View.VISIBLE
                            }

                            // collect 1 sets type "1" with the same icon a successful toggle from
                            // "0" sets. Anything else sets type "0", so the next shoucang request
                            // sends the opposite state.
                            if (data.collect == 1){
                                tv_shoucang?.text = "收藏"
                                type = "1"
                                var drawable = resources.getDrawable(R.mipmap.pingjia_icon_pre)
                                tv_shoucang.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null)
                                tv_shoucang.compoundDrawablePadding = 4
                            }else{
                                tv_shoucang?.text = "收藏"
                                type = "0"
                                var drawable = resources.getDrawable(R.mipmap.xiangqing_shoucang_icon)
                                tv_shoucang.setCompoundDrawablesWithIntrinsicBounds(null,drawable,null,null)
                                tv_shoucang.compoundDrawablePadding = 4
                            }

                            // Runs after listbanner is replaced, so the banner shows the new
                            // images; it runs again on every successful details load.
                            setBanner()

                        }
                    }
                })
            }
        }
    }

    /**
     * Configures and starts the banner from listbanner. A click opens that banner image in the
     * overlay WebView, and each image is loaded with Glide from the path's string form.
     */
    fun setBanner() {
        banner?.setOnBannerListener(object : OnBannerListener {
            override fun OnBannerClick(position: Int) {

                ll?.visibility = View.VISIBLE
                // position indexes listbanner, the same list passed to setImages below.
                setWebView(listbanner?.get(position).toString())
            }

        })
        // circle indicator style
        banner.setBannerStyle(1)
        banner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                Glide.with(this@GoodsDetailsActivity).load(path.toString())?.into(imageView)
            }
        })
        banner.setImages(listbanner)
        banner.setBannerAnimation(Transformer.Default);

        // Images rotate automatically every 3000 ms.
        banner.setDelayTime(3000)
        banner.isAutoPlay(true)
        // centred indicator
        banner.setIndicatorGravity(6).start()//banner设置方法全部调用完毕时最后调用
    }

    /**
     * Any FinishOrderBean posted on the default bus closes this screen, delivered on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) //在ui线程执行
    fun eventBu(bean: FinishOrderBean) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register in onCreate.
        EventBus.getDefault().unregister(this)
    }

}
