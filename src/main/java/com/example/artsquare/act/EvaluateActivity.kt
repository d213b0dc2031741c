/*
 * Shows the reviews for one goods item, whose id comes from the launching Intent under "goodsId".
 * onCreate styles the status bar, wires the back button and title, and attaches a PingJiaAdapter
 * backed by listEv to the RecyclerView. It then calls listEvaluate, which builds the request on an
 * IO coroutine and enqueues it from Main. On body code 10200 the records go to the adapter;
 * otherwise the body message is toasted.
 */
package com.example.artsquare.act

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.artsquare.R
import com.example.artsquare.adapter.PingJiaAdapter
import com.example.artsquare.bean.EvaluateBean
import com.example.artsquare.utils.OnItemClickLitener
import com.zennomex.pt.transport.map.HttpRepository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EvaluateActivity : AppCompatActivity() {
    private var adapter: PingJiaAdapter?=null
    /**
     * Starts empty so the adapter has a list before any response arrives. onResponse replaces this
     * reference rather than filling it, so the adapter only learns of the new list through
     * setList.
     */
    private var listEv:MutableList<EvaluateBean.DataBean.RecordsBean>?= arrayListOf()
    private var goodsId:String? = ""
    var mList:MutableList<String?>? = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluate)
        // LIGHT_STATUS_BAR only takes effect from API 23; Color.TRANSPARENT is a fully transparent
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            //取消透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            //状态栏使用深色图标，布局保持稳定
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            //由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //设置状态栏颜色
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏和导航栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        findViewById<FrameLayout>(R.id.viewLeft).setOnClickListener {
            finish()
        }
        (findViewById<TextView>(R.id.tvTitle)).setText("评价")

        // getStringExtra gives null when the extra is missing, and that null is passed straight
        // into the request.
        goodsId = intent.getStringExtra("goodsId")
        adapter = PingJiaAdapter(this,listEv)
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyview)?.layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyview).adapter = adapter
        // Both callbacks are empty, so taps and long presses on a row do nothing.
        adapter?.setItemClickListener(object:OnItemClickLitener {
            override fun onItemClick(view: View?, position: Int) {
            }

            override fun onItemLongClick(view: View?, position: Int) {
            }

        })

        // Runs after the adapter is assigned, so the response handler's adapter?.setList reaches a
        // real adapter.
        listEvaluate()

    }

    private fun listEvaluate() {
        GlobalScope.launch(Dispatchers.IO) {
            // apiService is nullable; if it is null, request is null, enqueue is skipped, and the
            // list stays empty with no message.
            val request = HttpRepository.apiService?.listEvaluate(goodsId,"50","1")
            withContext(Dispatchers.Main) {
                // enqueue returns at once and Retrofit on Android delivers the callbacks on the
                // main thread, which is why onResponse can touch the adapter and show a Toast.
                request?.enqueue(object : Callback<EvaluateBean> {
                    // A network failure leaves the current list in place and shows nothing.
                    override fun onFailure(call: Call<EvaluateBean>, t: Throwable) {
                    }

                    override fun onResponse(
                        call: Call<EvaluateBean>,
                        response: Response<EvaluateBean>
                    ) {
                        // A missing body makes code null, which is not 10200, so the else branch
                        // shows the text "null".
                        if (response.body()?.code == 10200) {
                            // records may be null, in which case listEv becomes null and setList
                            // receives null.
                            listEv = response.body()?.data?.records
                            adapter?.setList(listEv)
                        } else {
                            Toast.makeText(this@EvaluateActivity, "" + response.body()?.message, Toast.LENGTH_SHORT).show()
                        }                    }

                })
            }
        }
    }
}
