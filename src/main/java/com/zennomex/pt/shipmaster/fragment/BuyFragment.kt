/*
 * Shows the signed-in user's course records from the courseMypage endpoint and opens a course's
 * details when its row is tapped. onCreateView reads the user id from the "appSeeting" preferences
 * and wires the RecyclerView and adapter before onResume first calls getData. getData builds the
 * call on an IO coroutine and enqueues it on the main thread. A successful reply replaces mRecords
 * and pushes the records into the adapter. The fragment also listens on EventBus for TuiKuanStatus
 * and reloads when the status is "0".
 */
package com.zennomex.pt.shipmaster.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.artsquare.R
import com.example.artsquare.act.CourseDetailsActivity
import com.example.artsquare.adapter.CourseInfoAdapter
import com.example.artsquare.bean.ListCouser
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.eventbean.TuiKuanStatus
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.SPHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BuyFragment : Fragment() {
    private var sHelper: SPHelper? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var goodsInfoAdapter: CourseInfoAdapter? = null
    private var mData: ListCouser.DataBean? = null
    var list: MutableList<String>? = mutableListOf()
    /**
     * Nothing in this class advances pagerNumber, so each load asks for page 1 with up to 40
     * records.
     */
    var pagerNumber = 1
    var pagerSize = 40
    var type = "0"
    private var mRecords: MutableList<ListCouser.DataBean.RecordsBean>? = mutableListOf()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater?.inflate(R.layout.myorderfragment, container, false) as View
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This must be set before onResume runs getData, which reads the user id from it; the call
        // throws if the fragment has no activity.
        sHelper = SPHelper(activity?: throw NullPointerException(), "appSeeting")
        init(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with the registration in onCreateView, so no events reach the fragment while
        // its view is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // The list reloads on every resume, for example after returning from
        // CourseDetailsActivity.
        getNetWorkInfo()
    }

    private fun getNetWorkInfo() {
        getData()
    }

    private fun init(rootView: View?) {
        linearLayoutManager = LinearLayoutManager(context)
        rootView?.findViewById<RecyclerView>(R.id.myOrderList)?.layoutManager = linearLayoutManager
        goodsInfoAdapter = CourseInfoAdapter(context, "0")
        rootView?.findViewById<RecyclerView>(R.id.myOrderList)?.adapter = goodsInfoAdapter
        goodsInfoAdapter?.setOnItemClickListener(object : CourseInfoAdapter.OnItemClickListener {
            override fun itemClick(view: View?, postion: Int) {
                var intent = Intent(context, CourseDetailsActivity::class.java)
                // mRecords holds the records from the last successful response, so the tapped
                // position indexes the same list the adapter was given.
                intent.putExtra("goodsId", "${mRecords?.get(postion)?.goodsId}" + "")
                context?.startActivity(intent)
            }
        })

    }




    private fun getData() {
        GlobalScope.launch(Dispatchers.IO) {

            val api=ApiClient().getInstance()?.getApi()
            // The user id, type, page size and page number are all sent as strings; a missing id
            // becomes an empty string.
            val call = api?.courseMypage(
                            "" + sHelper?.getSharedPreference(KeyUitls.id, ""),
                    type,
                            "" + pagerSize,
                            "" + pagerNumber
                )
            withContext(Dispatchers.Main) {
                            if (call != null) {
                                    // Retrofit delivers enqueue callbacks on the Android main
                                    // thread by default, so both callbacks can show toasts and
                                    // update the adapter directly.
                                    call?.enqueue(object :Callback<ListCouser> {
                                        override fun onFailure(call: Call<ListCouser>, t: Throwable) {
                                            // A detached fragment has no activity to build the
                                            // Toast from.
                                            if (activity == null) return
                                            Log.e("返回信息rz_status", "****对对对")
                                            Toast.makeText(activity, "" + t.toString(), Toast.LENGTH_LONG)
                                                    .show()
                                        }
                                        override fun onResponse(call: Call<ListCouser>, response: Response<ListCouser>){
                                            // Only code 10200 counts as success. Any other code
                                            // leaves the list and mRecords unchanged with no
                                            // message.
                                            if (response?.body()?.code == 10200) {
                                                mData = response.body()?.data
                                                mRecords = mData?.records
                                                goodsInfoAdapter?.addGoodsInfo(mRecords, "0")
                                                goodsInfoAdapter?.notifyDataSetChanged()
                                            }
                                        }
                                    })
                            }
            }

        }


    }


    /**
     * The handler runs on the main thread. Status "0" confirms a deletion and triggers a reload;
     * any other status is shown as a toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBu(bean: TuiKuanStatus) {
        if (bean.status == "0") {
            Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show()
            getData()
        } else {
            Toast.makeText(activity, "${bean.status}", Toast.LENGTH_SHORT).show()
        }
    }

}
