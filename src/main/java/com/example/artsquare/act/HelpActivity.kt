/*
 * Shows a scrollable list of help entries fetched from the API and opens InfoActivity for the
 * tapped entry. onCreate styles the status bar, wires the title and back button, and binds
 * HelplistAdapter to mlistData before calling getHelpList. getHelpList swaps in the server's list,
 * passes it to the adapter and toggles the iv_zhantu image depending on whether any entries came
 * back. The click listener reads mlistData when tapped, so it always sees the list from the latest
 * response.
 */
package com.example.artsquare.act

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.artsquare.R
import com.example.artsquare.adapter.HelplistAdapter
import com.example.artsquare.bean.HelpListBean
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.OnItemClickLitener
import kotlinx.android.synthetic.main.activity_help.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.startActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HelpActivity : AppCompatActivity() {
    var adapter: HelplistAdapter?=null
    /**
     * Starts as an empty list so the adapter has data before the response arrives; onResponse
     * replaces the whole reference rather than filling it.
     */
    var mlistData: MutableList<HelpListBean.DataBean>?= mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            // The light-status-bar flag asks for dark status icons over the transparent bar set
            // below.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Older KitKat devices get translucent status and navigation bars instead of a
            // coloured bar.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }

        tvTitle.text="帮助中心"
        viewLeft.setOnClickListener {
            finish()
        }
        //布局设置
        val linearLayoutManager = LinearLayoutManager(this)
        recyview.layoutManager = linearLayoutManager
        adapter= HelplistAdapter(this,mlistData)
        recyview.adapter = adapter
        adapter?.setItemClickListener(object : OnItemClickLitener {
            override fun onItemClick(view: View?, position: Int) {
                // Concatenating with an empty string turns the id into a String, because
                // InfoActivity reads it with getStringExtra.
                startActivity<InfoActivity>("helpid" to ""+mlistData?.get(position)?.id)
            }
            override fun onItemLongClick(view: View?, position: Int) {
            }
        })
        getHelpList()
    }
    private fun getHelpList(){
        // The call object is built on the IO dispatcher, but enqueue is called on Main; Retrofit
        // then runs the request itself and returns results through the callback.
        GlobalScope.launch(Dispatchers.IO) {
            val result = ApiClient().getInstance()?.api?.helplist()
            withContext(Dispatchers.Main) {
                result?.enqueue(object : Callback<HelpListBean> {
                    override fun onResponse(call: Call<HelpListBean>?, response: Response<HelpListBean>?) {
                        // Only a body code of 10200 updates the screen; any other code leaves the
                        // list and image as they were.
                        if (response?.body()?.code==10200) {
                            mlistData=response.body()?.data
                            adapter?.setList(mlistData)
                            // A null data list counts as size 0, so iv_zhantu is shown, for
                            // example when the server returns no entries.
                            if ((mlistData?.size ?: 0)>0){
                                iv_zhantu?.visibility=View.GONE
                            }else{
                                iv_zhantu?.visibility=View.VISIBLE
                            }
                        }

                    }
                    // A failed request changes nothing, so the screen keeps its previous list.
                    override fun onFailure(call: Call<HelpListBean>?, t: Throwable?) {

                    }
                })
            }
        }
    }
}
