/*
 * Shows the user's balance and a list of balance records, with two buttons that open
 * RechargeActivity. onCreate sets up the screen and shows the balance cached in the "appSeeting"
 * preferences. It then binds WalletAdapter to the shared list and requests the records. onResume
 * asks the profile endpoint for the current balance, displays it and writes it back to the same
 * preference key. Each request's Call is built on an IO coroutine and enqueued on the main thread,
 * and its callbacks update views directly; spHelper must be set in onCreate before either request
 * reads the user id.
 */
package com.example.artsquare.act

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.artsquare.R
import com.example.artsquare.adapter.WalletAdapter
import com.example.artsquare.bean.BalanceListBean
import com.example.artsquare.bean.MineInfo
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.SPHelper
import com.zennomex.pt.transport.map.HttpRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.jetbrains.anko.startActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyWalletActivity : AppCompatActivity() {
    /**
     * Starts empty so the adapter has a list at creation; a successful records response replaces
     * this reference, which can then be null if the body carries no records.
     */
    var list: MutableList<BalanceListBean.DataBean.RecordsBean>? = ArrayList()
    var adapter: WalletAdapter? =null
    /**
     * Both requests read the user id through it, and getYue stores the fresh balance in it.
     */
    var spHelper: SPHelper? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_wallet)
        findViewById<TextView>(R.id.tvTitle).text="我的余额"
        findViewById<FrameLayout>(R.id.viewLeft)?.setOnClickListener {  finish() }
        //布局内容从statusbar下面开始
        if (Build.VERSION.SDK_INT >= 21){
            // On API 21 and up the status bar is drawn transparent with light-bar and
            // layout-stable flags; on 19 and 20 the status and navigation bars are made
            // translucent instead.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            val decorView : View =  window.decorView
            decorView.setSystemUiVisibility(option)
            window.setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor (Color.TRANSPARENT);
        }else if (Build.VERSION.SDK_INT >= 19){
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            )
        }

        findViewById<RecyclerView>(R.id.recyview)?.layoutManager = LinearLayoutManager(this)
        spHelper= SPHelper(this,"appSeeting")
        //余额
        val tvBanlance = findViewById<TextView>(R.id.tv_banlance)
        // Shows the value saved by the last successful getYue, so the screen has a figure before
        // the network answers.
        tvBanlance.text="¥"+spHelper?.getSharedPreference(KeyUitls.balance,"")
        // Later updates must go through setList, because reassigning list alone does not reach the
        // adapter.
        adapter= WalletAdapter(this,list)
        findViewById<RecyclerView>(R.id.recyview)?.adapter=adapter
        // Records are fetched only here, once per creation, while the balance is refreshed on
        // every onResume.
        listBalance()

        findViewById<TextView>(R.id.tv_chongzhi).setOnClickListener {
            // The two buttons differ only in the "from" extra: "1" here, "2" for the withdraw
            // button.
            startActivity<RechargeActivity>("from" to "1")
        }
        findViewById<TextView>(R.id.tv_tixian).setOnClickListener {
            startActivity<RechargeActivity>("from" to "2")
        }
    }

    /**
     * Runs after onCreate and again whenever the screen returns to the foreground, for example
     * after RechargeActivity closes.
     */
    override fun onResume() {
        super.onResume()
        //刷新余额
        getYue()
    }

    /**
     * 交易数据（记录）
     */
    private fun listBalance() {
        // Only the Call object is built on the IO dispatcher; the request itself runs
        // asynchronously through enqueue.
        GlobalScope.launch(Dispatchers.IO) {
            // Concatenating onto "" turns the stored id into a String; the other two arguments are
            // fixed.
            val listbalance = HttpRepository.apiService?.listbalance(
                ("" + spHelper?.getSharedPreference(KeyUitls.id, "")),
                "10",
                "1"
            )
            //回到主线程
            withContext(Dispatchers.Main) {
                // Retrofit on Android delivers these callbacks on the main thread, which lets them
                // touch views.
                listbalance?.enqueue(object : Callback<BalanceListBean>{
                    override fun onResponse(call: Call<BalanceListBean>, response: Response<BalanceListBean>) {
                        // Only code 10200 counts as success; any other code, or a missing body,
                        // goes to the toast branch.
                        when (response.body()?.code) {
                            10200 -> {
                                list = response.body()?.data?.records//返回数据
                                adapter?.setList(list)
                                // Example: 3 records hide the placeholder image; an empty or null
                                // list gives size 0 and shows it.
                                if((list?.size ?: 0)>0){
                                    findViewById<ImageView>(R.id.iv_zhantu)?.visibility=View.GONE
                                }else {
                                    findViewById<ImageView>(R.id.iv_zhantu)?.visibility=View.VISIBLE
                                }
                            }
                            else -> {
                                Toast.makeText(
                                    this@MyWalletActivity,
                                    "" + response.body()?.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    // A failed request leaves the list and placeholder as they were.
                    override fun onFailure(call: Call<BalanceListBean>, t: Throwable) {

                    }
                })
            }
        }
    }

    /**
     * 我的余额
     */
    private fun getYue() {
        GlobalScope.launch(Dispatchers.IO) {
            // The profile lookup goes through ApiClient instead of HttpRepository, keyed by the
            // same stored user id.
            val call = ApiClient().instance?.api?.profile(("" + spHelper?.getSharedPreference(KeyUitls.id, "")))
            //回到主线程
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<MineInfo>{
                    override fun onResponse(call: Call<MineInfo>, response: Response<MineInfo>) {
                        when (response.body()?.code) {
                            10200 -> {
                                val balance = response.body()?.data?.balance

                                findViewById<TextView>(R.id.tv_banlance).text = "¥" + "" + balance
                                // Saving it means the next onCreate shows this value before its
                                // own refresh completes.
                                spHelper?.put(KeyUitls.balance,""+balance)
                            }
                            else -> {
                                Toast.makeText(
                                    this@MyWalletActivity,
                                    "" + response.body()?.message,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }

                    override fun onFailure(call: Call<MineInfo>, t: Throwable) {

                    }
                })
            }
        }
    }
}
