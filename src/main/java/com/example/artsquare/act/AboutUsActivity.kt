/*
 * Shows an about page: it sets up the status bar, wires a back button and two phone entries, asks
 * for the call permission, then fetches the about data. getDetails builds the request on an IO
 * coroutine and enqueues it on the main thread. On a matching response, the introduce HTML goes to
 * setWebView and the phone goes into tv_phone. Both phone handlers read tv_phone at tap time, so
 * they use the fetched number only after the response has arrived, and the layout's own text
 * before that.
 */
package com.example.artsquare.act

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.example.artsquare.R
import com.example.artsquare.bean.AboutBean
import com.example.artsquare.dialog.CallDialog
import com.example.artsquare.mvp.ApiClient
import com.permissionx.guolindev.PermissionX
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AboutUsActivity : AppCompatActivity() {

    @SuppressLint("MissingPermission")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)

        // On Lollipop and later, the translucent flag is cleared and the window draws its own bar
        // background so that the transparent status bar color takes effect, with light-bar (dark)
        // icons; KitKat only gets translucent status and navigation bars.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = getWindow()
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.getDecorView().systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(Color.TRANSPARENT)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }


        findViewById<TextView>(R.id.tvTitle)?.text = "关于我们"



        findViewById<FrameLayout>(R.id.viewLeft).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ll_ohpne).setOnClickListener {
            // The dialog receives the number as tv_phone shows it at the moment of the tap.
            val dialog = CallDialog(this, R.style.MyDialogStyle, findViewById<TextView>(R.id.tv_phone).text.toString())
            dialog.show()
        }
        // The permission result is ignored and any exception is swallowed so setup continues; the
        // grant is checked again when ll_botom is tapped.
        try {
            PermissionX.init(this)
                .permissions(Manifest.permission.CALL_PHONE)
                .request { _, _, _ ->
                }
        } catch (e: Exception) {
        }
        getDetails()
        // Dials straight away with ACTION_CALL, using the number currently shown in tv_phone; without
        // the call permission it opens the dialer with the number instead.
        findViewById<LinearLayout>(R.id.ll_botom)?.setOnClickListener {
            val intent: Intent = Intent(if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) Intent.ACTION_CALL else Intent.ACTION_DIAL)
            intent.setData(Uri.parse("tel:" + findViewById<TextView>(R.id.tv_phone)?.text))
            startActivity(intent)
        }

    }

    private fun getDetails() {
        // Only building the Call happens on IO; enqueue runs on the main thread, and Retrofit on
        // Android delivers the callbacks on the main thread, which the view updates need.
        GlobalScope.launch(Dispatchers.IO) {//开子线程
            val instance = ApiClient().getInstance()
            // Null when the instance or its api is null; call?.enqueue then does nothing and the
            // page keeps its layout defaults.
            val call = instance?.getApi()?.aboutus()
            withContext(Dispatchers.Main) {//开主线程
                call?.enqueue(object : Callback<AboutBean> {
                    @SuppressLint("MissingPermission")
                    override fun onResponse(
                        call: Call<AboutBean>?,
                        response: Response<AboutBean>?
                    ) {
                        // Any other code or a null body leaves both the web view and tv_phone
                        // unchanged.
                        if (response?.body()?.code == 10200) {
                            // The "" + concatenation turns a null introduce into the literal text
                            // "null", which is then rendered.
                            setWebView("" +response?.body()?.data?.introduce)
                            findViewById<TextView>(R.id.tv_phone)?.let {
                                it.text = "" + response?.body()?.data?.phone
                            }
                        }
                    }

                    // Failures are dropped without feedback, exactly like a non-matching code.
                    override fun onFailure(call: Call<AboutBean>?, t: Throwable?) {
                    }
                })
            }
        }
    }


    /**
     * Each line looks the web view up again; if web_views is missing, every step is skipped. It
     * enables JavaScript, allows pinch zoom without on-screen buttons and turns off file access.
     */
    fun setWebView(des: String) {
        findViewById<WebView>(R.id.web_views)?.settings?.javaScriptEnabled =
            true
        findViewById<WebView>(R.id.web_views)?.settings?.builtInZoomControls =
            true //设置webview可以多点触控缩放页面
        findViewById<WebView>(R.id.web_views)?.settings?.displayZoomControls = false
        findViewById<WebView>(R.id.web_views)?.webChromeClient = WebChromeClient()
        findViewById<WebView>(R.id.web_views)?.webViewClient = WebViewClient()
        findViewById<WebView>(R.id.web_views)?.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        findViewById<WebView>(R.id.web_views)?.settings?.allowUniversalAccessFromFileURLs = false
        findViewById<WebView>(R.id.web_views)?.settings?.allowFileAccessFromFileURLs = false
        findViewById<WebView>(R.id.web_views)?.settings?.allowFileAccess = false
        findViewById<WebView>(R.id.web_views)?.settings?.defaultTextEncodingName = "UTF-8"
        findViewById<WebView>(R.id.web_views)?.settings?.blockNetworkImage = false
        findViewById<WebView>(R.id.web_views)?.settings?.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // des is inserted unescaped into the body, so its tags render as HTML. The CSS sets 15px
        // text and caps images and videos at the view width while keeping their aspect ratio.
        val htmlText =
            "<html><head><style>* {font-size:15px}{color:#212121;}img{max-width: 100%; width:auto; height: auto;}video{max-width: 100%; width:auto; height: auto;}</style></head><body>$des</body></html>"

        // With a null base URL, relative links in des resolve against about:blank.
        findViewById<WebView>(R.id.web_views)?.loadDataWithBaseURL(null, htmlText, "text/html", "utf-8", null);
    }
}
