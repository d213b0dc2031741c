/*
 * Shows a per-city ranking in two RecyclerViews: a horizontal strip of cities and a vertical list
 * of ranked entries. Each resume reloads the city list from the API, selects the first city and
 * then fetches that city's ranking, and tapping a city fetches the ranking again for it. Both
 * loads build a Retrofit call on the IO dispatcher and enqueue it from the main thread. Their
 * callbacks replace the shared listCity, city and listRank fields before updating the adapters.
 * Tapping a ranked entry opens AuthorDetailsActivity with that entry's id.
 */
package com.example.artsquare.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.Unbinder
import com.example.artsquare.R
import com.example.artsquare.act.AuthorDetailsActivity
import com.example.artsquare.adapter.CityAdapter
import com.example.artsquare.adapter.RanklistRecyclerAdapter
import com.example.artsquare.bean.CityListBean
import com.example.artsquare.bean.RankBean
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.OnItemClickLitener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Response

/**
 * 排行榜
 */
class RankingFragment : Fragment(), View.OnClickListener {
    private var butterKnife: Unbinder? = null
    private var mParam1: String? = null
    private var mParam2: String? = null
    private var mListener: OnFragmentInteractionListener? = null
    var adapter: RanklistRecyclerAdapter? = null
    var cityAdapter: CityAdapter? = null
    private var tvOne: TextView? = null
    private var tvTwo: TextView? = null
    private var tvThree: TextView? = null
    private var tvFour: TextView? = null
    private var tvFive: TextView? = null
    private var tvSix: TextView? = null
    /**
     * Backing list for the rank adapter. getRank swaps in a new list on each success, and the item
     * click listener reads this field at click time, so positions match the list the adapter was
     * last given.
     */
    var listRank: MutableList<RankBean.DataBean>? = ArrayList()
    /**
     * City sent with the ranking request. getData sets it to the first loaded city and a tap sets
     * it to the tapped city; it is null until a city has loaded.
     */
    var city:String?=null
    /**
     * City names shown in the strip. getData replaces the whole list, and a tap reads it by
     * position.
     */
    var listCity: MutableList<String>? = ArrayList()
    private val listdata = ArrayList<String>()
    /**
     * Copies the two string arguments stored by newInstance. A fragment created without arguments
     * leaves both null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mParam1 = arguments!!.getString(ARG_PARAM1)
            mParam2 = arguments!!.getString(ARG_PARAM2)
        }
    }

    /**
     * Ignores the incoming flag and always passes false, so the superclass is told the fragment is
     * not visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(false)
    }

    /**
     * Wires both lists to the current field values. The adapters start with the initial empty
     * lists and are refreshed later through setList.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_ranking, container, false)
        val rv: RecyclerView = view.findViewById(R.id.rv_ranklist)
        val rvCity = view.findViewById<RecyclerView>(R.id.rv_city)
        val mLinearLayoutManager2 = LinearLayoutManager(activity)
        mLinearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL)
        rvCity?.layoutManager=mLinearLayoutManager2
        cityAdapter= CityAdapter(activity,listCity,0)
        rvCity?.adapter=cityAdapter
        // Tapping a city marks it in the strip and reloads the ranking for that city only.
        cityAdapter?.setItemClickListener(object : OnItemClickLitener {
            override fun onItemClick(view: View?, position: Int) {
                // The "" + concatenation turns the tapped entry into a String, so a null entry
                // becomes the text "null". For example, tapping position 2 of [A, B, C] sets city
                // to "C" before getRank runs.
                city=""+listCity?.get(position)
                cityAdapter?.setPos(position)
                getRank()
            }

            override fun onItemLongClick(view: View?, position: Int) {

            }
        })
        val mLinearLayoutManager = LinearLayoutManager(activity)
        rv.layoutManager = mLinearLayoutManager
        adapter = RanklistRecyclerAdapter(activity, listRank)
        rv.setAdapter(adapter)
        // Tapping a ranked row opens that entry's author detail screen.
        adapter?.setItemClickListener(object : OnItemClickLitener {
            override fun onItemClick(view: View?, position: Int) {
                // Passes the entry id as a string extra under "userid". An id of 15 gives the
                // extra "15", and a missing id gives "null".
                val intent = Intent(activity, AuthorDetailsActivity::class.java)
                intent.putExtra("userid",""+listRank?.get(position)?.id)
                startActivity(intent)
            }

            override fun onItemLongClick(view: View?, position: Int) {

            }
        })
        return view
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Runs on every return to the fragment, so the city strip and the ranking reload each time and
     * the selection falls back to the first city.
     */
    override fun onResume() {
        super.onResume()
        getData()
    }

    /**
     * Highlights one of six tabs with color_zong and resets the other five to color_hei333; tv_one
     * and tv_beijing share the first branch. Every tab view must be assigned before a click
     * arrives, because the !! calls throw on null.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_one, R.id.tv_beijing -> {
                tvOne!!.setTextColor(resources.getColor(R.color.color_zong))
                tvTwo!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvThree!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvFour!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvFive!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvSix!!.setTextColor(resources.getColor(R.color.color_hei333))
            }
            R.id.tv_two -> {
                tvOne!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvTwo!!.setTextColor(resources.getColor(R.color.color_zong))
                tvThree!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvFour!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvFive!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvSix!!.setTextColor(resources.getColor(R.color.color_hei333))
            }
            R.id.tv_three -> {
                tvOne!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvTwo!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvThree!!.setTextColor(resources.getColor(R.color.color_zong))
                tvFour!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvFive!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvSix!!.setTextColor(resources.getColor(R.color.color_hei333))
            }
            R.id.tv_four -> {
                tvOne!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvTwo!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvThree!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvFour!!.setTextColor(resources.getColor(R.color.color_zong))
                tvFive!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvSix!!.setTextColor(resources.getColor(R.color.color_hei333))
            }
            R.id.tv_five -> {
                tvOne!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvTwo!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvThree!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvFour!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvFive!!.setTextColor(resources.getColor(R.color.color_zong))
                tvSix!!.setTextColor(resources.getColor(R.color.color_hei333))
            }
            R.id.tv_six -> {
                tvOne!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvTwo!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvThree!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvFour!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvFive!!.setTextColor(resources.getColor(R.color.color_hei333))
                tvSix!!.setTextColor(resources.getColor(R.color.color_zong))
            }
        }
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    /**
     * Loads the city list and then chains into getRank. The coroutine only builds the call off the
     * main thread. enqueue runs the request asynchronously, and Retrofit delivers the callback on
     * the Android main thread, where adapter updates are allowed.
     */
    private fun getData() {
        GlobalScope.launch(Dispatchers.IO) {
            val instance = ApiClient().getInstance()
            val citylist = instance?.api?.getCitylist()
            withContext(Dispatchers.Main) {
                citylist?.enqueue(object : retrofit2.Callback<CityListBean> {
                    override fun onResponse(
                        call: Call<CityListBean>?,
                        response: Response<CityListBean>?
                    ) {
                        // 10200 is treated as success. Any other code, and a failure reported
                        // through onFailure, leave the current lists and selection unchanged.
                        if (response?.body()?.code == 10200) {
                            listCity=response.body()?.data
                            cityAdapter?.setList(listCity, 0)
                            cityAdapter?.notifyDataSetChanged()
                            // The first city, or none (null, so no city is sent) when the list is
                            // empty or missing.
                            city=listCity?.firstOrNull()
                            // Called only after city is set, so the ranking request uses the city
                            // just chosen.
                            getRank()
                        } else {

                        }
                    }

                    override fun onFailure(call: Call<CityListBean>?, t: Throwable?) {

                    }
                })
            }
        }
    }
    /**
     * Fetches the ranking for whatever city holds when the request is built and swaps the result
     * into the list. It is called from getData and from city taps.
     */
    fun getRank(){
        GlobalScope.launch(Dispatchers.IO) {
            val instance = ApiClient().getInstance()
            val getrank = instance?.api?.getrank(city)
            withContext(Dispatchers.Main) {
                getrank?.enqueue(object : retrofit2.Callback<RankBean> {
                    override fun onResponse(
                        call: Call<RankBean>?,
                        response: Response<RankBean>?
                    ) {
                        // Uses the same success code as the city load. Other codes and failures
                        // leave the previous ranking on screen.
                        if (response?.body()?.code == 10200) {
                            listRank=response.body()?.data ?: ArrayList()
                            adapter?.setList(listRank)
                            adapter?.notifyDataSetChanged()
                            // A successful body without data counts as an empty ranking.
                            // The view may already be gone when the response arrives
                            if (listRank!!.size > 0) {
                                view?.findViewById<ImageView>(R.id.iv_zhantu)?.visibility = View.GONE
                            } else {
                                view?.findViewById<ImageView>(R.id.iv_zhantu)?.visibility = View.VISIBLE
                            }

                        } else {

                        }
                    }

                    override fun onFailure(call: Call<RankBean>?, t: Throwable?) {

                    }
                })
            }
        }
    }

    companion object {
        private var ARG_PARAM1 = "param1"
        private var ARG_PARAM2 = "param2"
        /**
         * Stores both strings in the arguments Bundle, which the framework keeps when the fragment
         * is recreated, so onCreate can read them back.
         */
        fun newInstance(param1: String, param2: String): RankingFragment {
            val fragment = RankingFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
