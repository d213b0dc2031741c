/*
 * Shows a banner's detail page. onCreate sets the title, the status-bar style and the back arrow,
 * stores the banner key and calls getData. getData builds the API client on an IO coroutine, then
 * enqueues the bannerDetail request from the main thread. A response with code 10200 has its HTML
 * content passed to setWebView, which configures web_views and loads that content inside a styled
 * page. The only state kept between these steps is the key in type.
 */
package com.example.artsquare.act

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.example.artsquare.R
import com.example.artsquare.bean.BannerDetails
import com.example.artsquare.mvp.ApiClient
import kotlinx.android.synthetic.main.activity_xiangqing.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class XiangqingActivity : AppCompatActivity(){
    /**
     * Holds the banner key. onCreate must assign it before getData, because the request reads it
     * inside the coroutine.
     */
    var type: String? = ""
  override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      setContentView(R.layout.activity_xiangqing)
      findViewById<TextView>(R.id.tvTitle).text="详情"
      // Lollipop and newer get a transparent status bar with the light-status-bar flag. KitKat
      // falls back to a translucent status bar and navigation bar. Older versions keep the default
      // window.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
          window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
          window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
          window.statusBarColor = Color.TRANSPARENT
      }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
          window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
      }
      // The back arrow in the shared title bar just closes this screen.
      findViewById<ImageView>(R.id.ivLeft).setOnClickListener { finish() }
      // The banner key travels in the intent's MIME type field, not in an extra, and a null value
      // is passed to bannerDetail unchanged.
      type=intent.type
      getData()
  }

    private fun getData() {
        GlobalScope.launch(Dispatchers.IO) {
            val instance = ApiClient().getInstance()
            val api = instance?.api
            // If getInstance returns null, no call is built, the enqueue below is skipped and the
            // page stays empty.
            val call = instance?.let { api?.bannerDetail(type) }
            withContext(Dispatchers.Main) {
                // Retrofit delivers enqueue callbacks on the Android main thread, so onResponse
                // can update the WebView directly.
                call?.enqueue(object : Callback<BannerDetails> {
                    override fun onResponse(
                        call: Call<BannerDetails>?,
                        response: Response<BannerDetails>?
                    ) {
                        // Only code 10200 counts as success. Any other code, or a missing body,
                        // leaves the page empty.
                        if (response?.body()?.code == 10200) {
                            // String concatenation turns a null content into the literal text
                            // "null", which is then displayed.
                            setWebView(""+response?.body()?.data?.content)
                        }
                    }

                    override fun onFailure(call: Call<BannerDetails>?, t: Throwable?) {
                    }

                })
            }
        }
    }

    @SuppressLint("WrongConstant")
    fun setWebView(content:String) {
        // The settings are reapplied on every call, before loading. JavaScript runs in the
        // content, while all file-URL access stays off.
        web_views?.settings?.javaScriptEnabled = true
        web_views?.settings?.builtInZoomControls = true
        web_views?.settings?.displayZoomControls = false
        web_views?.webChromeClient = WebChromeClient()
        web_views?.webViewClient = WebViewClient()
        web_views?.settings?.allowUniversalAccessFromFileURLs = false
        web_views?.settings?.allowFileAccessFromFileURLs = false
        web_views?.settings?.allowFileAccess = false
        //滚动条在WebView内侧显示
        web_views?.scrollBarStyle = WebView.SCROLLBARS_INSIDE_OVERLAY
        web_views?.settings?.setDefaultTextEncodingName("UTF-8")
        web_views?.settings?.blockNetworkImage = false
        // SINGLE_COLUMN makes the WebView fit text into one column of screen width.
        web_views?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // The CSS limits images and videos to the screen width and keeps their proportions. The
        // content goes into the body as raw markup, without escaping.
        val  html="<html><head><style>* {font-size:15px}{color:#212121;}img{max-width: 100%; width:auto; height: auto;}video{max-width: 100%; width:auto; height: auto;}</style></head><body>"+ content+"</body></html>"
        // With a null base URL, only absolute links and image sources in the content can be
        // resolved.
        web_views?.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
