/*
 * Shows a scrollable list of sale orders fetched from the server and opens detail, refund or
 * company screens from it. onCreateView inflates the layout and sets up the adapter, while
 * onResume and pull-to-refresh both call listEvaluate. That method builds the Retrofit call on the
 * IO dispatcher and enqueues it from the main thread. A successful response replaces the shared
 * list field and sends an empty message to handler, which gives that list to the adapter. Click
 * listeners read the same list by position, so the adapter's rows must follow the order of list.
 */
package com.example.artsquare.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.ButterKnife

import com.example.artsquare.R
import com.example.artsquare.act.CompanyActivity
import com.example.artsquare.adapter.GoodsInfoAdapter
import com.example.artsquare.adapter.ReFundActivity
import com.example.artsquare.bean.ListOrderBean
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.order.OrderdetailsActivity
import com.example.artsquare.utils.SPHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response


class AllSaleFragment : Fragment() {

    /**
     * Replaced wholesale by each successful response rather than appended to, so it always holds
     * only the latest page of records.
     */
    var list: MutableList<ListOrderBean.DataBean.RecordsBean?>? = ArrayList()
    var spHelper: SPHelper? = null
    private var mstatus = "0"
    private var linearLayoutManager: LinearLayoutManager? = null
    private var goodsInfoAdapter: GoodsInfoAdapter? = null
    private var swipeRefreshL: SwipeRefreshLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.myorderfragment, container, false)
        ButterKnife.bind(this, view)
        // Opens the "appSeeting" preferences, where the user id sent with each request is stored
        // under KeyUitls.id.
        spHelper = SPHelper(context, "appSeeting")
        swipeRefreshL = view.findViewById(R.id.swipeRefreshLayout)
            init(view)
        // listEvaluate only queues the request and returns at once, so the spinner is cleared
        // before data arrives; handler clears it again once the list is refreshed.
        swipeRefreshL?.setOnRefreshListener {


                listEvaluate()

            swipeRefreshL?.isRefreshing = false

        }

        return view
    }

    /**
     * Reloads on every resume, so returning from a detail or refund screen shows current order
     * data.
     */
    override fun onResume() {
        super.onResume()
        getNetWorkInfo()
    }

    private fun getNetWorkInfo() {

            listEvaluate()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        spHelper = SPHelper(activity, "appSeeting")
    }

    private var isUIVisible = false
    private var isLoading = false
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            isUIVisible = true
            lazyLoad()
        } else {
            isUIVisible = false
        }
    }

    /**
     * Runs its body at most once per visible period: isUIVisible is reset here and isLoading is
     * never cleared, so later calls return early. It only changes these flags and starts no
     * request.
     */
    private fun lazyLoad() {
        if (isLoading || !isUIVisible) {
            return
        }
        isLoading = true
        isUIVisible = false
    }



    private fun init(rootView: View?) {


        linearLayoutManager = LinearLayoutManager(context)
        rootView?.findViewById<RecyclerView>(R.id.myOrderList)?.layoutManager = linearLayoutManager
        // The "2" passed here matches the "from" extra sent to the detail screens.
        goodsInfoAdapter = GoodsInfoAdapter(context, "2")
        rootView?.findViewById<RecyclerView>(R.id.myOrderList)?.adapter = goodsInfoAdapter

        goodsInfoAdapter?.setOnItemClickListener(object : GoodsInfoAdapter.OnItemClickListener {
            override fun itemClick(view: View, i: Int) {

                // Orders with type 1 open the refund screen and all others open order details. The
                // id is joined to a string, so a null id is sent as the text "null".
                if (list?.get(i)?.type == 1) {

                    var intent = Intent(activity, ReFundActivity::class.java)
                    intent.putExtra("orderid", list?.get(i)?.id + "")
                    intent.putExtra("from", "2")
                    startActivity(intent)
                } else {
                    var intent = Intent(activity, OrderdetailsActivity::class.java)
                    intent.putExtra("orderid", list?.get(i)?.id + "")
                    intent.putExtra("from", "2")
                    startActivity(intent)

                }

            }

        })


        // The type button opens CompanyActivity for the order at the clicked position, passing
        // only its id.
        goodsInfoAdapter?.setOnTypeBtnClickListener(object : GoodsInfoAdapter.OnTypeBtnClickListener {
            override fun btnClick(view: View, i: Int) {
             val   intent = Intent(activity, CompanyActivity::class.java)
                intent.putExtra("orderid", "" + list?.get(i)?.id)

                startActivity(intent)
            }

        })

        goodsInfoAdapter?.setOnConFirBtnClickListener(object : GoodsInfoAdapter.OnConFirBtnClickListener {
            override fun btnClick(view: View, i: Int) {


            }

        })
    }

    //查看所有工单
    private fun listEvaluate() {
        GlobalScope.launch(Dispatchers.IO) {


            val api = ApiClient().getInstance()?.api
            // The user id is read from preferences with "" as the default, so a missing id is sent
            // as an empty string rather than skipping the request.
            val call = api?.saleOrderPage(
                "0",
                spHelper?.getSharedPreference(KeyUitls.id, "").toString() + "",
                "50",
                "1"
            )

            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<ListOrderBean> {
                    override fun onResponse(call: Call<ListOrderBean>, response: Response<ListOrderBean>) {
                        // Only code 10200 counts as success; other codes leave list and the screen
                        // unchanged, with no message shown.
                        if (response.body()?.code == 10200) {
                            list = response.body()?.data?.records

                            Log.e("返回数字", "****" + list?.size)
                            // The iv_zhantu image appears only when there are no records; the
                            // RecyclerView is made visible in both cases.
                            if (list?.size!! > 0) {
                                view?.findViewById<ImageView>(R.id.iv_zhantu)?.visibility = View.GONE
                                view?.findViewById<RecyclerView>(R.id.myOrderList)?.visibility = View.VISIBLE

                            } else {
                                view?.findViewById<ImageView>(R.id.iv_zhantu)?.visibility = View.VISIBLE
                                view?.findViewById<RecyclerView>(R.id.myOrderList)?.visibility = View.VISIBLE
                            }
                            // The message carries no data; handler reads list directly, so list
                            // has to be assigned before this line.
                            handler.sendMessage(Message())

                        }
                    }

                    override fun onFailure(call: Call<ListOrderBean>, t: Throwable) {
                        if (isAdded) Toast.makeText(context, t.message, Toast.LENGTH_SHORT).show()
                    }
                })


            }

        }

    }





    /**
     * Created without an explicit Looper, so it runs messages on the looper of the thread that
     * builds the fragment.
     */
    var handler: Handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            //刷新列表数据
            goodsInfoAdapter?.addGoodsInfo(list)



            // Sets the adapter again before notifying, so the RecyclerView is bound to it even if
            // the view was rebuilt since init ran.
            view?.findViewById<RecyclerView>(R.id.myOrderList)?.adapter = goodsInfoAdapter
            goodsInfoAdapter?.notifyDataSetChanged()
            swipeRefreshL?.isRefreshing = false

        }
    }

}
