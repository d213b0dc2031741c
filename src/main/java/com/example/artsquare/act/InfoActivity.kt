/*
 * Shows a single help article whose id arrives in the "helpid" extra. onCreate stores the id,
 * clears the toolbar title, wires the back button and calls getHelpDetail. getHelpDetail fetches
 * the article and, on success, puts its title in tv_info and passes its HTML body to setWebView.
 * setWebView applies the WebView settings on every call, then wraps the body in a styled page and
 * loads it.
 */
package com.example.artsquare.act

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.example.artsquare.R
import com.example.artsquare.bean.HelpBean
import com.example.artsquare.mvp.ApiClient
import kotlinx.android.synthetic.main.activity_info.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class InfoActivity : AppCompatActivity() {
    /**
     * Overwritten in onCreate; getStringExtra gives null when the extra is missing.
     */
    var helpid:String?=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)
        helpid = intent?.getStringExtra("helpid")
        // The toolbar title is left blank; the article title goes into tv_info instead.
        tvTitle?.let { it.text="" }
        ivLeft?.let { it.setOnClickListener {
            finish()
        }
        }

        getHelpDetail()
    }

    fun setWebView(content: String) {
        web_views?.let { it.settings?.javaScriptEnabled = true  }
        web_views?.let { it.settings?.builtInZoomControls = true  }
        web_views?.let { it.settings?.displayZoomControls = false  }
        web_views?.let { it.webChromeClient = WebChromeClient() }     //通常需要复写该方法来允许弹出对话框等操作。
        web_views?.let { it.webViewClient = WebViewClient() }
        web_views?.let { it.settings?.allowUniversalAccessFromFileURLs = false}     //不允许JS从文件页面访问其他URL
        web_views?.let { it.settings?.allowFileAccess = false }                         //不允许访问本地文件
        web_views?.let { it.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY }

        web_views?.let { it.settings?.defaultTextEncodingName = "UTF-8" }                       //设置默认编码
        web_views?.let { it.settings?.blockNetworkImage = false }                          //设置不阻止网络图片
        //设置图片自适应
        web_views?.let { it.settings?.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN }
        // This local shadows the parameter. It wraps the fragment in a page whose CSS sets a 15px
        // font and caps images and videos at full width. For example, "<p>Hi</p>" becomes
        // "…<body><p>Hi</p></body></html>".
        var content = "<html><head><style>* {font-size:15px}{color:#212121;}img{max-width: 100%; width:auto; height: auto;}video{max-width: 100%; width:auto; height: auto;}</style></head><body>"+content+"</body></html>"
        // With a null base URL, the page loads as about:blank, so relative links in the content
        // have no server to resolve against.
        web_views?.let { it.loadDataWithBaseURL(null,content,"text/html","utf-8",null) }

    }

    private fun getHelpDetail(){
        GlobalScope.launch(Dispatchers.IO) {
            val result = ApiClient().getInstance()?.api?.helpdetail(helpid)
            withContext(Dispatchers.Main) {
                result?.enqueue(object : Callback<HelpBean> {
                    override fun onResponse(call: Call<HelpBean>?, response: Response<HelpBean>?) {
                        // Uses the same success code, 10200, as the list screen; other codes leave
                        // the page empty.
                        if (response?.body()?.code==10200) {
                            tv_info?.let { it.text = response?.body()?.data?.title }
                            setWebView(""+response?.body()?.data?.content)
                        }

                    }
                    // A failed request leaves the title and WebView unchanged.
                    override fun onFailure(call: Call<HelpBean>?, t: Throwable?) {

                    }
                })
            }
        }
    }
}
