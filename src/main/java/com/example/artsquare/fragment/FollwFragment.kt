/*
 * Shows the records returned by the followpage request as a two-column grid and opens
 * AuthorDetailsActivity when one is tapped. onCreateView wires up the grid, the adapter and
 * pull-to-refresh. onResume and each refresh call getListData, which builds the request off the
 * main thread and then enqueues it. On result code 10200 the response replaces listShop, is passed
 * to the adapter and decides whether the placeholder image shows. The click handler looks up
 * positions in listShop, so listShop and the adapter's list must be replaced together.
 */
package com.example.artsquare.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.artsquare.R
import com.example.artsquare.act.AuthorDetailsActivity
import com.example.artsquare.adapter.FollwRecyclerAdapter
import com.example.artsquare.bean.FollwBean
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.OnItemClickLitener
import com.example.artsquare.utils.SPHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FollwFragment : Fragment() {
    /**
     * Shared by the adapter and the click handler; each successful response replaces the whole
     * list rather than appending to it.
     */
    internal var listShop: List<FollwBean.DataBean.RecordsBean>? = ArrayList()
    private val tyep = "0"
    private var recyview: RecyclerView? = null
    internal var swipeRefreshL: SwipeRefreshLayout? = null
    internal var adapter: FollwRecyclerAdapter? = null
    internal var spHelper: SPHelper? = null
    /**
     * pager and pagerSize are only read in the code shown, so every request asks for page 1 with
     * 40 rows.
     */
    internal var pager = 1
    internal var pagerSize = 40
    private var mParam1: String? = null
    private var mParam2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mParam1 = arguments?.getString(ARG_PARAM1)
            mParam2 = arguments?.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_fllow, container, false)
        // The "appSeeting" preferences hold the user id that getListData sends with each request.
        spHelper = SPHelper(activity, "appSeeting")
        val layout = view.findViewById<LinearLayout?>(R.id.ll_top)
        // The ll_top bar in the shared layout is hidden in this screen.
        layout?.visibility = View.GONE
        recyview = view.findViewById(R.id.recyclerview)
        val manager = GridLayoutManager(context, 2)
        recyview?.layoutManager = manager
        adapter = FollwRecyclerAdapter(activity, listShop)
        recyview?.adapter = adapter
        swipeRefreshL = view.findViewById(R.id.swipeRefreshLayout)

        adapter?.setItemClickListener(object : OnItemClickLitener {
            override fun onItemClick(view: View?, position: Int) {
                val intent = Intent(context, AuthorDetailsActivity::class.java)
                // The id is turned into a string by concatenation, so a null id is sent as the
                // text "null".
                intent.putExtra("userid", "" + listShop?.get(position)?.id)
                context?.startActivity(intent)
            }

            override fun onItemLongClick(view: View?, position: Int) {

            }


        })

        // The spinner is cleared only in the 10200 branch, so other codes or a failed call leave
        // it spinning.
        swipeRefreshL?.setOnRefreshListener { getListData() }


        return view
    }

    override fun onResume() {
        super.onResume()
        // The list reloads every time the fragment resumes, not only when it is first created.
        getListData()
    }

    // Always reports the fragment as not visible to the user.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(false)
    }

    private fun getListData() {
        GlobalScope.launch(Dispatchers.IO) {
            // The user id defaults to an empty string, and the page numbers are sent as strings.
            // If any link in this chain is null, run is skipped and no request is made.
            ApiClient().getInstance()?.api?.followpage((spHelper?.getSharedPreference(
                            KeyUitls.id, "").toString() + ""),
                            "" + pager,
                            "" + pagerSize)?.run {
                // The enqueue happens on Main; the callbacks then update views directly.
                withContext(Dispatchers.Main) {
                    this@run.enqueue(object : Callback<FollwBean> {
                        override fun onResponse(call: Call<FollwBean>?,
                                                response: Response<FollwBean>?) {
                            // Any other code leaves the current list on screen unchanged.
                            if (response?.body()?.code == 10200) {
                                listShop = response.body()?.data?.records
                                adapter?.setList(listShop)
                                adapter?.notifyDataSetChanged()
                                swipeRefreshL?.isRefreshing = false

                                // The iv_zhantu image shows only when the list is empty. If the
                                // fragment's view is gone, view is null and nothing changes.
                                if (listShop!!.isNotEmpty())
                                    view?.findViewById<ImageView>(R.id.iv_zhantu)?.visibility = View.GONE
                                else
                                    view?.findViewById<ImageView>(R.id.iv_zhantu)?.visibility = View.VISIBLE
                            }

                        }

                        // Failures are ignored, so the current list stays on screen.
                        override fun onFailure(call: Call<FollwBean>?, t: Throwable?) {}
                    })
                }
            }


        }

    }


    companion object {
        private var ARG_PARAM1 = "param1"
        private var ARG_PARAM2 = "param2"

        /**
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment FollwFragment.
         */

        fun newInstance(param1: String, param2: String): FollwFragment {
            // The parameters travel in the arguments Bundle, and onCreate reads them back into
            // mParam1 and mParam2.
            val fragment = FollwFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
