/*
 * Shows the signed-in user's course list from a paged server request and refreshes it when the
 * fragment resumes or when a TuiKuanStatus event arrives. onCreateView creates the preferences
 * helper, subscribes to EventBus and wires the RecyclerView, so it must run before onResume, whose
 * fetch reads the user id from that helper. A successful response stores its records in mRecords
 * and hands them to the adapter. Item clicks index back into mRecords, so it is the shared link
 * between what the list shows and which course is opened.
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

class SaleFragment : Fragment(){
    private var linearLayoutManager: LinearLayoutManager? = null
    var goodsInfoAdapter: CourseInfoAdapter? = null
    var sHelper: SPHelper? = null

    var mData: ListCouser.DataBean? = null
    var list: MutableList<String>? = ArrayList()
    /**
     * Sent as strings with every request; nothing here changes them, so each fetch asks for page 1
     * with 40 records.
     */
    var pagerNumber = 1
    var pagerSize = 40
    var type="1"
    /**
     * Replaced on each successful response; click positions are read from this list, so it must
     * match what the adapter displays.
     */
    var mRecords: MutableList<ListCouser.DataBean.RecordsBean>? =ArrayList()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.myorderfragment, container, false)

        // activity!! throws if the fragment is not attached, and getData depends on this helper
        // for the user id.
        sHelper = SPHelper(activity!!,"appSeeting")
        // The guard keeps a recreated view from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init(view);
        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onCreateView, so no events reach this fragment after its
        // view is gone.
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Every resume issues a fresh request, so coming back to this screen reloads the list.
        getNetWorkInfo()
    }


    private fun getNetWorkInfo() {
        getData()
    }
    private fun init(rootView: View?) {
        linearLayoutManager = LinearLayoutManager(context)
        rootView?.findViewById<RecyclerView>(R.id.myOrderList)?.layoutManager=linearLayoutManager
        goodsInfoAdapter = CourseInfoAdapter(context,"1")
        rootView?.findViewById<RecyclerView>(R.id.myOrderList)?.adapter = goodsInfoAdapter
        goodsInfoAdapter?.setOnItemClickListener(object : CourseInfoAdapter.OnItemClickListener {
            override fun itemClick(view: View?, position: Int) {
                val intent = Intent(context, CourseDetailsActivity::class.java)
                // A null goodsId becomes the text "null", while 15 becomes "15"; a position beyond
                // mRecords' size throws.
                intent.putExtra("goodsId",""+ mRecords?.get(position)?.goodsId+"")
                intent.putExtra("from","1")
                context?.startActivity(intent)
            }
        })
    }

    // Builds the request on the IO dispatcher, then enqueues it from the main thread
    private fun getData() {
        GlobalScope.launch(Dispatchers.IO) {
            // The user id defaults to an empty string when it is missing from preferences.
            val call = ApiClient().instance?.api?.courseMypage(
                "" + sHelper?.getSharedPreference(KeyUitls.id, ""),type, "" + pagerSize, "" + pagerNumber
            )

            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<ListCouser> {
                    override fun onFailure(call: Call<ListCouser>, t: Throwable) {
                        // Skips the toast when the fragment has been detached before the failure
                        // arrives.
                        if (activity == null) return
                        Log.e("返回信息rz_status", "****对对对")
                        Toast.makeText(activity, "" + t.toString(), Toast.LENGTH_LONG).show()
                    }

                    override fun onResponse(call: Call<ListCouser>, response: Response<ListCouser>) {
                        val couser  = response.body()
                        // Only code 10200 updates the list; any other code or a null body leaves
                        // the current items unchanged without telling the user.
                        if (couser?.code == 10200) {
                            mData = response.body()?.data
                            mRecords = mData?.records
                            goodsInfoAdapter?.addGoodsInfo(mRecords,"1")
                            goodsInfoAdapter?.notifyDataSetChanged()
                        }
                    }
                })

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBu(bean: TuiKuanStatus) {
        // Status "0" reloads the list after confirming; any other status is only shown as a toast.
        if(bean.status =="0"){
            Toast.makeText(activity,"删除成功", Toast.LENGTH_SHORT).show()
            getData()
        }else{
            Toast.makeText(activity,""+bean.status, Toast.LENGTH_SHORT).show()
        }
    }

}
