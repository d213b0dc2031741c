/*
 * Shows a banner carousel, a horizontal strip of cities and a two-column grid of shops filtered by
 * the selected city. onCreateView only wires views, adapters and listeners. Data comes from
 * onResume, pull-to-refresh and city taps, which call getData, getBannerList and getListData. Each
 * of these builds a Retrofit call on an IO coroutine, then enqueues it from the main dispatcher.
 * The callbacks replace the shared lists (listCity, listShop, listBanner, listbanner) and push
 * them into the adapters or the banner, and a successful city response goes on to trigger the shop
 * request.
 */
package com.example.artsquare.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.example.artsquare.R
import com.example.artsquare.act.AuthorDetailsActivity
import com.example.artsquare.act.GoodsDetailsActivity
import com.example.artsquare.act.SearchShowctivity
import com.example.artsquare.act.XiangqingActivity
import com.example.artsquare.adapter.CityAdapter
import com.example.artsquare.adapter.ShowRecyclerAdapter
import com.example.artsquare.bean.BannerListBean
import com.example.artsquare.bean.CityListBean
import com.example.artsquare.bean.ShopNameBean
import com.example.artsquare.eventbean.EventDatabean
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.OnItemClickLitener
import com.example.artsquare.utils.SPHelper
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.loader.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A simple [Fragment] subclass.
 * Use the [ShowFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ShowFragment : Fragment() , View.OnClickListener {
   private var tvOne: TextView? = null
   private var tvTwo: TextView? = null
    private var tvThree: TextView? = null
   private var tvFour: TextView? = null
    private var tvFive: TextView? = null
    private var tvSix: TextView? = null
    private var tvMore: TextView? = null
    var swipeRefreshL:SwipeRefreshLayout? = null
   private var recyviewCity: RecyclerView? = null
    // TODO: Rename and change types of parameters
    private var mParam1: String? = null
    private var mParam2: String? = null

    private var mListener: OnFragmentInteractionListener? = null
    /**
     * Grid adapter for the shops. Each successful shop response hands it a new list through
     * setList.
     */
    var adapter: ShowRecyclerAdapter? = null
    /**
     * City strip adapter. setPos marks the tapped index, and getData resets it to index 0 with
     * each new list.
     */
    var cityAdapter:CityAdapter? = null
    /**
     * Banner image URLs, one per listBanner entry and in the same order. A carousel position
     * therefore indexes both lists.
     */
    var listbanner: MutableList<String>? = null
    /**
     * Replaced as a whole by each shop response. The item click reads the record at the tapped
     * position, so it must stay the same list the adapter shows.
     */
    var listShop: MutableList<ShopNameBean.DataBean.RecordsBean>? = ArrayList()
    var listBanner: MutableList<BannerListBean.DataBean>? = ArrayList()
    var listCity:MutableList<String>? = ArrayList()
    private var spHelper: SPHelper? = null
    private val listdata = java.util.ArrayList<String>()
    /**
     * The current city filter. It is sent to getShopList and handed to the search screen. It is
     * set by the city response or by a tap on the strip.
     */
    var city=""
    /**
     * Sent as strings with every shop request. This class only reads them, so each request asks
     * for page 1 with 40 records.
     */
    var pager=1
    var pagerSize=40
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            mParam1 = arguments?.getString(ARG_PARAM1)
            mParam2 = arguments?.getString(ARG_PARAM2)
        }
    }

    /**
     * Fetches nothing itself. Lists start empty until onResume or a refresh fills them.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view=inflater.inflate(R.layout.fragment_show, container, false)
        // Two columns for the shop grid.
        val manager= GridLayoutManager(context,2)

        val recyv=view.findViewById<RecyclerView>(R.id.rv_yishu)
        recyviewCity=view.findViewById<RecyclerView>(R.id.rv_city)
        this.swipeRefreshL=view.findViewById(R.id.swipeRefreshLayout)
        // The "appSeeting" preferences are where a type-3 banner tap stores its categoryId.
        spHelper= SPHelper(activity,"appSeeting")
        recyv.layoutManager=manager
        listdata.add("")
        listdata.add("")
        listdata.add("")
        listdata.add("")
        listdata.add("")
        listdata.add("")

        // Horizontal layout so the cities scroll sideways in one row.
        val manager2= LinearLayoutManager(activity)
        manager2.orientation=RecyclerView.HORIZONTAL
        recyviewCity?.layoutManager=manager2
        // Built on the initial empty listCity. Later lists reach it through setList rather than a
        // new adapter.
        cityAdapter= CityAdapter(activity,listCity,0)
        recyviewCity?.adapter=cityAdapter
        cityAdapter?.setItemClickListener(object: OnItemClickLitener {
            override fun onItemClick(
                view: View?,
                position: Int
            ) {
                // A tap sets the filter from the tapped entry, highlights it and reloads the shops
                // for that city.
                city="${listCity?.get(position)}"
                cityAdapter?.setPos(position)
                getListData()
            }

            override fun onItemLongClick(
                view: View?,
                position: Int
            ) {
            }


        })

        adapter= ShowRecyclerAdapter(activity, listShop)
        recyv.adapter=adapter
        recyv.isNestedScrollingEnabled=false

        if (view!=null) {
            val ll_search=view.findViewById<LinearLayout>(R.id.ll_search)
            // The search screen receives the current city under the "city" extra, or an empty
            // string before any city has loaded.
            ll_search?.setOnClickListener {
                val intent=Intent(context,SearchShowctivity::class.java)
                intent.putExtra("city","${city}")
                context?.startActivity(intent)

            }
        }
        adapter?.setItemClickListener(object: OnItemClickLitener {
            override fun onItemClick(
                view: View, position: Int
            ) {
                // A shop tap opens AuthorDetailsActivity with the record's id passed as "userid".
                val intent=Intent(context,AuthorDetailsActivity::class.java)
                intent.putExtra("userid","${listShop?.get(position)?.id}")
                context?.startActivity(intent)
            }

            override fun onItemLongClick(
                view: View,
                position: Int
            ) {

            }


        })
        // Runs all three requests. getData also calls getListData on success, so one pull can send
        // two shop requests, and the later response to arrive sets the grid.
        swipeRefreshL?.setOnRefreshListener {
            getData()
            getListData()
            getBannerList()
        }
        return  view
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(false)
    }
    /**
     * Looks the banner view up again for each setting. It wires tap routing, a Glide image loader
     * and listbanner as the images, then starts autoplay with a 3000 ms delay.
     */
    fun setBanner(){
        if ( view!!.findViewById<Banner>(R.id.banner) !=null) {
            val banner=view!!.findViewById<Banner>(R.id.banner)

            banner?.setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {
                    // Routes by entry type. 0 opens XiangqingActivity with the id carried in
                    // intent.type, and 1 opens goods details with goodsId. 2 opens author details
                    // with userId, and 3 stores categoryId and posts it on EventBus as an
                    // EventDatabean. Any other type does nothing.
                    if (listBanner!=null &&listBanner?.get(position)?.type==0) {
                        val intent = Intent(activity, XiangqingActivity::class.java)
                        intent.type = "${listBanner?.get(position)?.id}"
                        startActivity(intent)
                    }else if (listBanner!=null &&listBanner?.get(position)?.type==1){
                        val intent= Intent(context, GoodsDetailsActivity::class.java)
                        intent.putExtra("goodsId","${listBanner?.get(position)?.goodsId}")
                        context?.startActivity(intent)
                    }
                    else if (listBanner!=null &&listBanner?.get(position)?.type==2){
                        val intent= Intent(context,AuthorDetailsActivity::class.java)
                        intent.putExtra("userid","${listBanner?.get(position)?.userId}")
                        context?.startActivity(intent)

                    }else if (listBanner!=null &&listBanner?.get(position)?.type==3){
                        spHelper?.put("categoryId","${listBanner?.get(position)?.categoryId}")
                        Log.e("分类id","${listBanner?.get(position)?.categoryId}")
                        EventBus.getDefault().post(EventDatabean("${listBanner?.get(position)?.categoryId}"))

                    }
                }
            })
        }
            view!!.findViewById<Banner>(R.id.banner).setBannerStyle(0)
        view!!.findViewById<Banner>(R.id.banner).setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                // The path is one of the listbanner strings, so toString gives the URL that Glide
                // loads.
                Glide.with(activity).load(path.toString())?.into(imageView)
            }
        })
         view!!.findViewById<Banner>(R.id.banner).setImages(listbanner)
        view!!.findViewById<Banner>(R.id.banner).setBannerAnimation(Transformer.Default)
        view!!.findViewById<Banner>(R.id.banner).setDelayTime(3000)
        view!!.findViewById<Banner>(R.id.banner).isAutoPlay(true)
        view!!.findViewById<Banner>(R.id.banner).setIndicatorGravity(6).start()

    }


    /**
     * Every return to the foreground refetches cities, which cascades to shops, and banners.
     */
    override fun onResume() {
        super.onResume()
        getData()
        getBannerList()

    }
    private fun getBannerList(){
        // Only the call object is created off the main thread. enqueue runs the request, and
        // Retrofit on Android delivers the callbacks on the main thread, where the views are
        // touched.
        GlobalScope.launch(Dispatchers.IO) {
            val api=ApiClient().getInstance()?.getApi()
            val bannList=api?.bannList
            withContext(Dispatchers.Main){
                bannList?.enqueue(object : Callback<BannerListBean>{
                    override fun onResponse(
                        call: Call<BannerListBean>?,
                        response: Response<BannerListBean>?
                    ) {
                        // A response code of 10200 is the only one treated as success. Any other
                        // code leaves the banner and the spinner unchanged.
                        if (response?.body()?.code==10200 && view != null) { // none once the strip has replaced this page
                            listbanner = ArrayList()
                            listBanner = response.body()?.data

                            // listbanner starts empty and gains one URL per pass, so the size
                            // check holds on every pass. With three entries, setBanner runs three
                            // times with 1, 2 and then 3 URLs, and the last run shows them all.
                            for (i in 0 until (listBanner?.size ?: 0)) {
                                var imgurl=listBanner?.get(i)?.img
                                listbanner?.add("$imgurl")
                                if (listbanner!!.size-1==i) {
                                    if (listBanner!!.size > 0) {
                                        setBanner()
                                    }
                                }
                            }
                            // The pull-to-refresh spinner is cleared here, after a successful
                            // banner response, or when the banner call fails. The city and shop
                            // calls never clear it.
                            swipeRefreshL?.isRefreshing=false
                        }
                    }


                    // Clears the spinner even when detached, but shows the toast only while the
                    // fragment is added, since it needs the activity.
                    override fun onFailure(call: Call<BannerListBean>?, t: Throwable?) {
                        swipeRefreshL?.isRefreshing=false
                        if (isAdded) {
                            Toast.makeText(activity, t?.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                })
            }
        }

    }

    /**
     * Loads the city list. Its success path chooses the filter and then fetches shops, so cities
     * must arrive before the first filtered shop request.
     */
    private fun getData(){
        GlobalScope.launch(Dispatchers.IO) {
            val api=ApiClient().getInstance()?.getApi()
            val citylist=api?.citylist
            withContext(Dispatchers.Main){
                citylist?.enqueue(object : Callback<CityListBean>{
                    override fun onResponse(
                        call: Call<CityListBean>?,
                        response: Response<CityListBean>?
                    ) {
                        // On success the city strip is replaced and the first city becomes the
                        // current filter (none, "", without cities). The shop list is then reloaded
                        // for that city.
                        if (response?.body()?.code==10200) {
                            listCity = response.body()?.data
                            cityAdapter?.setList(listCity, 0)
                            cityAdapter?.notifyDataSetChanged()
                            city= listCity?.firstOrNull() ?: ""
                            getListData()
                        }
                    }


                    override fun onFailure(call: Call<CityListBean>?, t: Throwable?) {

                    }
                })
            }
        }

    }
     /**
      * Called by city taps, by the city response and by refresh. Each call captures city, pager
      * and pagerSize when the call is built, so a later tap doesn't change a request already made.
      */
     fun getListData(){
        GlobalScope.launch(Dispatchers.IO) {
            val api=ApiClient().getInstance()?.getApi()
            val shopList=api?.getShopList(city,"$pager","$pagerSize")
            withContext(Dispatchers.Main){
                shopList?.enqueue(object : Callback<ShopNameBean>{
                    override fun onResponse(
                        call: Call<ShopNameBean>?,
                        response: Response<ShopNameBean>?
                    ) {
                        if (response?.body()?.code==10200 && view != null) { // none once the strip has replaced this page
                            // records may be null. The adapter then receives null, and the size
                            // check below treats it as empty.
                            listShop = response.body()?.data?.records
                            adapter?.setList(listShop)
                            adapter?.notifyDataSetChanged()
                            // The iv_zhantu image is shown only when the current city has no
                            // shops (or no list came), and is hidden otherwise.
                            if ((listShop?.size ?: 0) > 0) {
                                 // view was checked non-null in the condition above, which runs in
                                 // the same main-thread callback.
                                 view!!.findViewById<ImageView>(R.id.iv_zhantu)?.visibility = View.GONE
                            } else {

                                 view!!.findViewById<ImageView>(R.id.iv_zhantu)?.visibility = View.VISIBLE
                            }
                        }
                    }


                    override fun onFailure(call: Call<ShopNameBean>?, t: Throwable?) {

                    }
                })
            }
        }

    }
    override fun onClick(view: View) {
        when (view.id) {

        }
    }

    /**
     * newInstance stores the two strings in the arguments Bundle under these keys, and onCreate
     * reads them back into mParam1 and mParam2.
     */
    companion object {
        private var ARG_PARAM1 = "param1"
        private var ARG_PARAM2 = "param2"

        fun newInstance(param1: String, param2: String): ShowFragment {
            val fragment = ShowFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }
}
