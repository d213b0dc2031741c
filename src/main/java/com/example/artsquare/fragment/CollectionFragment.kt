/*
 * Shows the user's collected items in a two-column grid, switching between the "0" and "1"
 * collection types with two tab labels. `onResume` and each tab click call `getListData`, which
 * builds the Retrofit call on the IO dispatcher and enqueues it on the main thread. A successful
 * response replaces `listShop`, hands it to the adapter, and shows or hides the empty-state image.
 * Item clicks read `listShop` and `tyep` at click time to choose the detail screen.
 */
package com.example.artsquare.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.artsquare.R
import com.example.artsquare.act.CourseDetailsActivity
import com.example.artsquare.act.GoodsDetailsActivity
import com.example.artsquare.adapter.CollectionAdapter
import com.example.artsquare.bean.CollectionGoodsbean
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

class CollectionFragment : Fragment() {
    /**
     * Filled from the arguments bundle in `onCreate` under the companion keys; nothing else shown
     * reads them.
     */
    private var mParam1: String? = null
    private var mParam2: String? = null
    var adapter: CollectionAdapter? = null
    var spHelper: SPHelper? = null
    private var tvCollectGoods: TextView? = null
    private var tvCollectCourse: TextView? = null
    private var recyview: RecyclerView? = null
    /**
     * Sent as the type parameter of the collect request, and read again by the item click handler
     * to choose the detail activity.
     */
    var tyep = "0"//0商品  1课程
    /**
     * Starts as an empty list so the adapter has a list before the first response. It is later
     * reassigned to the server's records, so it is also the list the click handler indexes.
     */
    var listShop: List<CollectionGoodsbean.DataBean.RecordsBean>? = ArrayList()
    private val listdata = ArrayList<String>()

    /**
     * Sent as strings in every request, for example "1" and "40", so each call asks for one page
     * of that size.
     */
    var pager = 1
    var pagerSize = 40
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mParam1 = arguments?.getString(ARG_PARAM1)
            mParam2 = arguments?.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_collection, container, false)
        val ll_top = view.findViewById<LinearLayout>(R.id.ll_top)
        ll_top?.visibility = View.VISIBLE
        // Opens the "appSeeting" preferences, where `getListData` looks up the user id under
        // `KeyUitls.id`, defaulting to "".
        spHelper = SPHelper(activity, "appSeeting")
        tvCollectGoods = view.findViewById(R.id.tv_collect_goods)
        tvCollectCourse = view.findViewById(R.id.tv_collect_course)
        recyview = view.findViewById(R.id.re_shoplist)
        // Two columns, so the records fill the grid two per row.
        val gridLayoutManager = GridLayoutManager(context, 2)
        recyview?.layoutManager = gridLayoutManager
        adapter = CollectionAdapter(activity, listShop as MutableList<CollectionGoodsbean.DataBean.RecordsBean>?)
        recyview?.adapter = adapter
        // Each tab sets the type before fetching so the request and later clicks use the new type.
        // Its own label gets `color_zong` and the other tab gets `color_hei333`.
        tvCollectGoods?.setOnClickListener(View.OnClickListener {
            tyep = "0"
            tvCollectGoods?.setTextColor(resources.getColor(R.color.color_zong))
            tvCollectCourse?.setTextColor(resources.getColor(R.color.color_hei333))
            getListData()
        })

        tvCollectCourse?.setOnClickListener(View.OnClickListener {
            tyep = "1"
            tvCollectCourse?.setTextColor(resources.getColor(R.color.color_zong))
            tvCollectGoods?.setTextColor(resources.getColor(R.color.color_hei333))
            getListData()
        })

        // Type "0" opens the goods details and any other type opens the course details. Both pass
        // the record id under the extra key "goodsId".
        adapter?.setItemClickListener(object : OnItemClickLitener {
            override fun onItemClick(view: View?, position: Int) {
                if (tyep.equals("0")) {
                    val intent = Intent(context, GoodsDetailsActivity::class.java)
                    intent.putExtra("goodsId", "${listShop?.get(position)?.id}")
                    startActivity(intent)
                } else {
                    val intent = Intent(context, CourseDetailsActivity::class.java)
                    intent.putExtra("goodsId", "${listShop?.get(position)?.id}")
                    startActivity(intent)
                }
            }

            override fun onItemLongClick(view: View?, position: Int) {
            }

        })
        return view
    }

    /**
     * Refetches every time the fragment resumes, so the list reflects changes made on the detail
     * screens after returning.
     */
    override fun onResume() {
        super.onResume()
        getListData()
    }

    /**
     * Only the call object is built off the main thread. `enqueue` runs the request
     * asynchronously, and Retrofit delivers the callbacks on the main thread on Android, so the
     * adapter and views are touched there.
     */
    private fun getListData() {
        GlobalScope.launch(Dispatchers.IO) {
            val call = ApiClient().getInstance()?.api?.getcollect("${spHelper?.getSharedPreference(KeyUitls.id, "")}", tyep, "" + pager, "" + pagerSize)
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<CollectionGoodsbean> {
                    override fun onResponse(call: Call<CollectionGoodsbean>?, response: Response<CollectionGoodsbean>?) {
                        // Only code 10200 updates the list. Other codes and `onFailure` leave the
                        // previous list and empty-state image as they were.
                        if (response?.body()?.code == 10200) {
                            listShop = response?.body()?.data?.records
                            adapter?.setList(listShop)
                            adapter?.notifyDataSetChanged()
                            // The placeholder image `iv_zhantu` is hidden when at least one record
                            // arrives and shown for an empty list.
                            if (listShop?.size!! > 0) {
                                view?.findViewById<ImageView>(R.id.iv_zhantu)?.visibility = View.GONE
                            } else {
                                view?.findViewById<ImageView>(R.id.iv_zhantu)?.visibility = View.VISIBLE
                            }
                        }
                    }

                    override fun onFailure(call: Call<CollectionGoodsbean>?, t: Throwable?) {
                    }
                })
            }
        }
    }

    companion object {
        private var ARG_PARAM1 = "param1"
        private var ARG_PARAM2 = "param2"

        /**
         * Stores both parameters in the arguments bundle so `onCreate` can read them back,
         * including after the fragment is recreated.
         */
        fun newInstance(param1: String, param2: String): CollectionFragment {
            val fragment = CollectionFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
