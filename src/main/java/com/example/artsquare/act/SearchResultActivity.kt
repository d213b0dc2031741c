/*
 * Shows search results in a two-column grid and lets the user run a new search from the keyboard.
 * onCreate reads the guanId and from extras, styles the status bar, and binds SearchResultAdapter
 * to listSearch. The IME search action calls getData or getZuoData depending on from. Each one
 * searches with guanId and the trimmed query, and on code 10200 it replaces listSearch, passes it
 * to the adapter and switches between the grid and ll_search. Tapping an item indexes listSearch
 * to open CourseDetailsActivity.
 */
package com.example.artsquare.act

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager

import com.example.artsquare.R
import com.example.artsquare.adapter.SearchResultAdapter
import com.example.artsquare.bean.SearchResultBean
import com.example.artsquare.bean.UserInfoBean
import com.example.artsquare.utils.OnItemClickLitener
import com.example.artsquare.utils.SPHelper
import com.zennomex.pt.transport.map.HttpRepository

import kotlinx.android.synthetic.main.activity_search_result.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.jetbrains.anko.startActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* 搜索结果页面*/
class SearchResultActivity : AppCompatActivity() {
    private var spHelper: SPHelper? = null
    /**
     * Sent as the first search argument. If the extra is absent this is null, and the string
     * template in the request turns it into the text "null".
     */
    var guanId: String? = ""
    /**
     * Only the exact value "1" routes searches to getData; any other value, null included, goes to
     * getZuoData.
     */
    private var from: String? = ""
    var adapter: SearchResultAdapter?=null
    /**
     * Starts empty so the adapter can be built before any search; each successful response
     * replaces this reference with the response list.
     */
    var listSearch: MutableList<SearchResultBean.DataBean>? = java.util.ArrayList()
    private var listUseInfo: UserInfoBean.DataBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_result)
        spHelper = SPHelper(this, "appSeeting")
        guanId = intent.getStringExtra("guanId")
        from=intent?.getStringExtra("from")
        //状态栏字体颜色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // clear translucent status bar
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            //改变状态栏字体颜色
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            // Required for the statusBarColor assignment below to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // finally change the color
            window.statusBarColor = Color.TRANSPARENT
        } else {
            // Before Lollipop the bar color cannot be set, so the bars are made translucent
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            }
        }
        Log.e("fanhui", guanId + "")
        viewLeft.setOnClickListener {
            finish()
        }
        tvTitle.setText("搜索结果")
        var layoutManager= GridLayoutManager(this, 2)
        recyview.layoutManager=layoutManager
        adapter= SearchResultAdapter(this,listSearch!!)
        recyview.adapter=adapter
        tv_search.setOnClickListener {
            finish()
        }
        et_content?.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH ->{
                    if (from=="1"){
                        getData()
                    }else{
                        getZuoData()

                    }
                    // Returning true consumes the search action; other actions return false so the
                    // editor's default handling runs.
                    true
                }
                else ->{false}
            }
        }
        adapter?.setItemClickListener(object :OnItemClickLitener{
            override fun onItemClick(view: View?, position: Int) {
                // The tap position is shifted down by one before indexing, so position 1 opens the
                // first result. The id is concatenated onto "", so a null id is passed as "null".
                startActivity<CourseDetailsActivity>("goodsId" to (""+listSearch?.get(position-1)?.id))
            }

            override fun onItemLongClick(view: View?, position: Int) {

            }
        })
    }
    private fun getData() {
        // The coroutine only builds the Call off the main thread, and withContext switches back
        // before enqueue. Retrofit on Android delivers callbacks on the main thread, so the view
        // changes below run there.
        GlobalScope.launch (Dispatchers.IO){
            var call = HttpRepository.apiService?.search("$guanId",et_content?.text.toString().trim())
            withContext(Dispatchers.Main){
                call?.enqueue(object: Callback<SearchResultBean> {
                    override fun onResponse(call: Call<SearchResultBean>?, response: Response<SearchResultBean>?) {
                        // Any other code leaves the list and the views as they were.
                        if (response?.body()?.code == 10200) {
                            listSearch=response?.body()?.data
                            adapter?.setList(listSearch)
                            // An empty result hides the grid and shows ll_search instead.
                            if ((listSearch?.size)!! > 0) {
                                recyview?.visibility = View.VISIBLE
                                ll_search?.visibility = View.GONE
                            } else {
                                recyview?.visibility = View.GONE
                                ll_search?.visibility = View.VISIBLE
                            }
                        }
                    }
                    // Failures are ignored, so the previous results stay on screen.
                    override fun onFailure(call: Call<SearchResultBean>?, t: Throwable?) {
                    }
                })
            }
        }
    }
    /**
     * Builds the same request and does the same response handling and view toggling as getData.
     */
    private fun getZuoData() {
        GlobalScope.launch (Dispatchers.IO){
            var call = HttpRepository.apiService?.search("$guanId",et_content?.text.toString().trim())
            withContext(Dispatchers.Main){
                call?.enqueue(object: Callback<SearchResultBean> {
                    override fun onResponse(call: Call<SearchResultBean>?, response: Response<SearchResultBean>?) {
                        if (response?.body()?.code == 10200) {
                            listSearch=response?.body()?.data
                            adapter?.setList(listSearch)
                            if ((listSearch?.size)!! > 0) {
                                recyview?.visibility = View.VISIBLE
                                ll_search?.visibility = View.GONE
                            } else {
                                recyview?.visibility = View.GONE
                                ll_search?.visibility = View.VISIBLE
                            }
                        }
                    }
                    override fun onFailure(call: Call<SearchResultBean>?, t: Throwable?) {
                    }
                })
            }
        }
    }
}
