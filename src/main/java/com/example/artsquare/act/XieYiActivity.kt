/*
 * Shows the service agreement on the same layout as the banner detail screen. onCreate sets the
 * title, the status-bar style and the back arrow, stores intent.type and calls getData. getData
 * creates the API client on an IO coroutine and enqueues the settingProtocol request on the main
 * thread. When the response code is 10200, the protocol HTML goes to setWebView, which configures
 * web_views and loads the text inside a fixed page template.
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
import com.example.artsquare.bean.XieYiBean
import com.example.artsquare.mvp.ApiClient
import kotlinx.android.synthetic.main.activity_xiangqing.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class XieYiActivity : AppCompatActivity(){
  private var type: String? = ""
  override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      // This layout is shared with XiangqingActivity, so tvTitle, ivLeft and web_views all come
      // from activity_xiangqing.
      setContentView(R.layout.activity_xiangqing)
      findViewById<TextView>(R.id.tvTitle).text="服务协议"
      // Lollipop and newer draw a transparent status bar with the light flag. KitKat uses
      // translucent status and navigation bars instead.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
          window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
          window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
          window.statusBarColor = Color.TRANSPARENT
      }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
          window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
          window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
      }
      findViewById<ImageView>(R.id.ivLeft).setOnClickListener { finish() }
      type=intent.type
      getData()
  }
    /**
     * 获取服务协议
     */
    private fun getData() {
        GlobalScope.launch(Dispatchers.IO) {
            val instance = ApiClient().getInstance()
            val api = instance?.api
            // settingProtocol takes no argument, so the same agreement is requested whatever the
            // intent carried. A null client leaves xieyi null and the enqueue does nothing.
            val xieyi = instance?.let { api?.settingProtocol() }
            withContext(Dispatchers.Main) {
                // The callback runs on the main thread, which lets setWebView touch web_views
                // without switching threads.
                xieyi?.enqueue(object : Callback<XieYiBean> {
                    override fun onResponse(
                        call: Call<XieYiBean>?,
                        response: Response<XieYiBean>?
                    ) {
                        // Any code other than 10200, or a null body, leaves the WebView blank.
                        if (response?.body()?.code == 10200) {
                            // A null protocol field becomes the text "null" through concatenation.
                            setWebView(""+response?.body()?.data?.protocol)
                        }
                    }

                    override fun onFailure(call: Call<XieYiBean>?, t: Throwable?) {
                    }

                })
            }
        }
    }

    @SuppressLint("WrongConstant")
    fun setWebView(content:String) {
        // JavaScript and zoom gestures are enabled, the on-screen zoom buttons are hidden, and
        // file, file-URL and universal access are all disabled before any content loads.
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
        // SINGLE_COLUMN fits the agreement text to the screen width.
        web_views?.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // The protocol text is inserted unescaped as the body. The style caps image and video
        // width at 100% so they shrink to fit.
        val  html="<html><head><style>* {font-size:15px}{color:#212121;}img{max-width: 100%; width:auto; height: auto;}video{max-width: 100%; width:auto; height: auto;}</style></head><body>"+ content+"</body></html>"
        // Loaded as UTF-8 HTML with no base URL, so relative references in the protocol cannot be
        // resolved.
        web_views?.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
