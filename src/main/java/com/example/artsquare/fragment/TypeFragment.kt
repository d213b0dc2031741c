/*
 * Shows a category browser: a five-column grid of categories and, once a category is chosen, a
 * horizontal strip of users plus a two-column grid of records for it. onCreateView binds the three
 * lists to adapters, then reads the "appSeeting" preferences to decide whether to start on the
 * category grid (getRank) or go straight to one category's content (getTuiJian and getcategory).
 * typeId is the shared state: category taps, sticky SetTypeBean events, the stored "categoryId"
 * preference and the first loaded category all write it, while the search, "all" and fetch calls
 * read it. Each fetch builds its Retrofit call on an IO coroutine, enqueues it on the main thread,
 * and replaces its list only when the body code is 10200.
 */
package com.example.artsquare.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.artsquare.R
import com.example.artsquare.act.AuthorDetailsActivity
import com.example.artsquare.act.LookActivity
import com.example.artsquare.act.SearchShowctivity
import com.example.artsquare.adapter.ShowRecyclerAdapter
import com.example.artsquare.adapter.TypeAdapter
import com.example.artsquare.adapter.UserListAdapter
import com.example.artsquare.bean.ShopNameBean
import com.example.artsquare.bean.TypeBean
import com.example.artsquare.bean.TypeListBean
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.eventbean.MReshBean
import com.example.artsquare.eventbean.SetTypeBean
import com.example.artsquare.eventbean.ShuaXin
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.OnItemClickLitener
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

/**
 * A simple [Fragment] subclass.
 * Use the [TypeFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TypeFragment : Fragment() {

    private var mParam1: String? = null
    private var mParam2: String? = null
    private var tvAll: TextView? = null
    private var mListener: OnFragmentInteractionListener? = null
    private var recyview: RecyclerView? = null
    private var recyviewUser: RecyclerView? = null
    private var recyviewList: RecyclerView? = null
    /**
     * Category grid adapter, first built on listRank; getRank later swaps in a new list through
     * setList, because the field is reassigned rather than filled in place.
     */
    var adapter: TypeAdapter? = null
    var llNeiRong: LinearLayout? = null
    var adapterUser: UserListAdapter? = null
    var adapterList: ShowRecyclerAdapter? = null
    /**
     * Replaced as a whole by getcategory and may become null; the record click handler indexes
     * this field, so it must be the same list last handed to adapterList.
     */
    var listGoods: MutableList<ShopNameBean.DataBean.RecordsBean>? = ArrayList()
    var listTuijian: MutableList<TypeListBean.DataBean>? = ArrayList()
    /**
     * Id of the category being shown; it starts as "", is "0" when the startup checks skip the
     * grid with no stored category, and can be null if a tapped or first item has no id.
     */
    var typeId: String? = ""
    var listRank: MutableList<TypeBean.DataBean>? = ArrayList()
    /**
     * Sent as the second argument of the category request in getRank; nothing in this class
     * changes it from "0".
     */
    var temp="0"
    /**
     * Page number and page size for getcategory; nothing here changes them, so each category shows
     * one page of up to 40 records.
     */
    var pager = 1
    var pagerSize = 40

    private val listdata = ArrayList<ShopNameBean.DataBean.RecordsBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment is not made through newInstance, and both params
        // then stay null.
        arguments?.let {
            mParam1 = it.getString(ARG_PARAM1)
            mParam2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_type, container, false)
        recyview = view.findViewById(R.id.recyview)
        recyviewUser = view.findViewById(R.id.recyview_user)
        recyviewList = view.findViewById(R.id.recyview_list)
        tvAll = view.findViewById(R.id.tv_all)
        llNeiRong = view.findViewById(R.id.ll_neirong)


        // The views and spHelper are set up before this because register() delivers sticky events
        // right away, and eventBu changes recyview and llNeiRong while eventB reads spHelper. The
        // check avoids a second registration when the view is created again for the same fragment.
        spHelper = SPHelper(activity,"appSeeting")
        if(!EventBus.getDefault().isRegistered(this)){

            EventBus.getDefault().register(this)
        }



        // The search row and its EditText start the same search screen, passing the current typeId
        // as "fenlei"; "" + typeId turns a null id into the text "null".
        view?.findViewById<LinearLayout>(R.id.ll_search)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(context, SearchShowctivity::class.java)
                intent.putExtra("fenlei",""+typeId)
                context?.startActivity(intent)
            }
        })

        view?.findViewById<EditText>(R.id.et_content)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(context, SearchShowctivity::class.java)
                intent.putExtra("fenlei",""+typeId)
                context?.startActivity(intent)
            }
        })




        // Five columns for the category grid.
        val gridLayoutManager = GridLayoutManager(context, 5)
        recyview?.layoutManager = gridLayoutManager
        adapter = TypeAdapter(activity, listRank)
        recyview?.adapter = adapter

        // Horizontal list for the category's users.
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyviewUser?.layoutManager = linearLayoutManager
        adapterUser = UserListAdapter(activity, listTuijian)
        recyviewUser?.adapter = adapterUser

        // Opens LookActivity for the current category with "from" set to "1".
        tvAll?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(activity, LookActivity::class.java)
                intent.putExtra("type", "" + typeId)
                intent.putExtra("from", "1")
                startActivity(intent)
            }
        })

        // Two columns for the category's records.
        val gridLayoutManager1 = GridLayoutManager(context, 2)
        recyviewList?.layoutManager = gridLayoutManager1
        adapterList = ShowRecyclerAdapter(activity, listGoods)
        recyviewList?.adapter = adapterList



        // A category tap hides the grid, shows the content, stores the tapped id, posts MReshBean
        // and then fetches users and records. typeId must be set first because both fetches read
        // it when they build their request.
        adapter?.setItemClickListener(object : OnItemClickLitener {
            override fun onItemClick(view: View, position: Int) {
                recyview?.visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_neirong)?.visibility = View.VISIBLE
                typeId = listRank?.get(position)?.id

                EventBus.getDefault().post(MReshBean())
                getTuiJian()
                getcategory()
            }

            override fun onItemLongClick(view: View, position: Int) {

            }
        })


        Log.e("dddddd","333333")

        // A record tap opens AuthorDetailsActivity with the record's id as "userid"; position
        // indexes listGoods.
        adapterList?.setItemClickListener(object : OnItemClickLitener {
            override fun onItemClick(view: View, position: Int) {
                val intent = Intent(context, AuthorDetailsActivity::class.java)
                intent.putExtra("userid", "" + listGoods?.get(position)?.id)
                context?.startActivity(intent)
            }

            override fun onItemLongClick(view: View, position: Int) {
            }


        })

        // A user tap does the same with the id from listTuijian.
        adapterUser?.setItemClickListener(object : OnItemClickLitener {
            override fun onItemClick(view: View, position: Int) {
                val intent = Intent(context, AuthorDetailsActivity::class.java)
                intent.putExtra("userid", "" + listTuijian?.get(position)?.id)
                context?.startActivity(intent)
            }

            override fun onItemLongClick(view: View, position: Int) {


            }
        })


        // The "" + ... makes this a String; only an exact "" counts as no stored category.
        var caid=""+ spHelper?.getSharedPreference("categoryId", "")

        // Startup choice: isfirst "0" always shows content, with typeId "0" when no category is
        // stored; otherwise the grid is loaded unless a category is stored. Example: isfirst "1"
        // and categoryId "12" gives typeId "12", shows content for it, then clears the preference.
        if(""+ spHelper?.getSharedPreference(KeyUitls.isfirst, "1")=="0"){
            recyview?.visibility = View.GONE
            llNeiRong?.visibility = View.VISIBLE
            if(caid==""){
                typeId = "0"
                getTuiJian()
                getcategory()
            }else{
                typeId = ""+caid
                recyview?.visibility = View.GONE
                llNeiRong?.visibility = View.VISIBLE
                getTuiJian()
                getcategory()
                // Clearing the stored id makes it apply only once; the next run falls back to the
                // isfirst rule.
                spHelper?.put("categoryId", "")
            }

        }else{
            recyview?.visibility = View.VISIBLE
            llNeiRong?.visibility = View.GONE
            if(caid==""){
                getRank()
            }else{
                typeId = ""+caid
                recyview?.visibility = View.GONE
                llNeiRong?.visibility = View.VISIBLE
                getTuiJian()
                getcategory()
                spHelper?.put("categoryId", "")
            }
        }

        return view
    }


    override fun onResume() {
        super.onResume()
        Log.e("dddddd","4444444")
    }

    /**
     * Sticky, so a SetTypeBean posted before registration is delivered when register() runs, on
     * the main thread because it changes views. In onCreateView that delivery comes before the
     * preference checks, which can then set typeId and the visible section again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventBu(bean: SetTypeBean) {
        Log.e("nihaoshijie", "messid**" + bean.mess)
        typeId = bean.mess

        recyview?.visibility = View.GONE
        llNeiRong?.visibility = View.VISIBLE

        getTuiJian()
        getcategory()

    }

    /**
     * Applies the same preference rules as onCreateView, so a ShuaXin event redoes the startup
     * choice on the current view, including clearing a stored categoryId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventB(bean: ShuaXin) {
        var caid=""+ spHelper?.getSharedPreference("categoryId", "")
        if(""+ spHelper?.getSharedPreference(KeyUitls.isfirst, "1")=="0"){
            recyview?.visibility = View.GONE
            llNeiRong?.visibility = View.VISIBLE
            if(caid==""){
                typeId = "0"
                getTuiJian()
                getcategory()
            }else{
                typeId = ""+caid
                recyview?.visibility = View.GONE
                llNeiRong?.visibility = View.VISIBLE
                getTuiJian()
                getcategory()
                spHelper?.put("categoryId", "")
            }

        }else{
            recyview?.visibility = View.VISIBLE
            llNeiRong?.visibility = View.GONE
            if(caid==""){
                getRank()
            }else{
                typeId = ""+caid
                recyview?.visibility = View.GONE
                llNeiRong?.visibility = View.VISIBLE
                getTuiJian()
                getcategory()
                spHelper?.put("categoryId", "")
            }
        }

    }



    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onCreateView; while no view exists, only sticky events
        // reach this fragment, on the next registration.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Set in onCreateView before registration; it holds the isfirst flag and the one-time
     * categoryId.
     */
    private var spHelper: SPHelper? = null

    private fun getRank() {
          // The call object is built on an IO thread and enqueued on the main thread; Retrofit
          // then runs the request in the background and on Android calls back on the main thread.
          GlobalScope.launch(Dispatchers.IO) {
            // If any step of this chain yields null, call is null and nothing is requested or
            // changed.
            val call = ApiClient().getInstance()?.api?.getcategory("0",temp)
              withContext(Dispatchers.Main){
                  call?.enqueue(object : Callback<TypeBean> {
                      override fun onResponse(call: Call<TypeBean>?, response: Response<TypeBean>?) {
                          val code = response?.body()?.code
                          // Only code 10200 counts as success; other codes and failures leave the
                          // grid and typeId as they were.
                          if (code == 10200) {
                              // A missing data list becomes an empty one, so the adapter always
                              // gets a non-null list.
                              listRank = response?.body()?.data ?: ArrayList()
                              adapter?.setList(listRank)
                              // The first category becomes typeId by default, so search and tvAll
                              // use it until a category is tapped; without categories there is none.
                              typeId = listRank?.firstOrNull()?.id
                              adapter?.notifyDataSetChanged()

                          }
                      }

                      override fun onFailure(call: Call<TypeBean>?, t: Throwable?) {

                      }
                  })
              }

        }

    }

    private fun getTuiJian() {
        GlobalScope.launch(Dispatchers.IO) {
            // The request uses typeId as it is when this line runs, so a later change to typeId
            // does not affect a call already built.
            val call = ApiClient().getInstance()?.api?.getcategoryuser(typeId)
            withContext(Dispatchers.Main){
                call?.enqueue(object : Callback<TypeListBean> {
                    override fun onResponse(call: Call<TypeListBean>?, response: Response<TypeListBean>?) {
                        val code = response?.body()?.code
                        if (code == 10200) {
                            // Unlike getRank, a missing data list stays null; the size check
                            // counts null as 0, which hides the user strip.
                            listTuijian = response?.body()?.data
                            Log.e("fanhuixiaoxi", "***" + listTuijian?.size)
                            if ((listTuijian?.size ?: 0) > 0) {
                                recyviewUser?.visibility = View.VISIBLE
                            } else {
                                recyviewUser?.visibility = View.GONE
                            }
                            adapterUser?.setList(listTuijian)
                            adapterUser?.notifyDataSetChanged()
                        }
                    }

                    override fun onFailure(call: Call<TypeListBean>?, t: Throwable?) {

                    }
                })
            }

        }

    }

    private fun getcategory() {
        GlobalScope.launch(Dispatchers.IO) {
            // Page and size are sent as strings, e.g. "1" and "40".
            val call = ApiClient().getInstance()?.api?.getCategoryShopList(typeId, "" + pager, "" + pagerSize)
            withContext(Dispatchers.Main){
                call?.enqueue(object : Callback<ShopNameBean> {
                    override fun onResponse(call: Call<ShopNameBean>?, response: Response<ShopNameBean>?) {
                        val code = response?.body()?.code
                        if (code == 10200) {
                            // Missing records leave listGoods null, which the size check below
                            // treats as empty.
                            listGoods = response?.body()?.data?.records
                            adapterList?.setList(listGoods)
                            adapterList?.notifyDataSetChanged()
                            // A successful response always leaves the content section showing,
                            // whichever section was visible when it was requested.
                            recyview?.visibility = View.GONE
                            llNeiRong?.visibility = View.VISIBLE
                            // iv_zhantu is shown only when the category has no records; the view may
                            // already be gone when the response arrives.
                            if ((listGoods?.size ?: 0) > 0) {
                                view?.findViewById<ImageView>(R.id.iv_zhantu)?.visibility = View.GONE
                            } else {
                                view?.findViewById<ImageView>(R.id.iv_zhantu)?.visibility = View.VISIBLE
                            }

                        }
                    }

                    override fun onFailure(call: Call<ShopNameBean>?, t: Throwable?) {

                    }
                })
            }

        }

    }

    fun setTyp(typeid: String) {

    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {

        /**
         * Bundle keys written by newInstance and read back in onCreate.
         */
        private var ARG_PARAM1 = "param1"
        private var ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment TypeFragment.
         */
        fun newInstance(param1: String, param2: String): TypeFragment {
            // Arguments are attached before the fragment is added, so onCreate can read both
            // params.
            val fragment = TypeFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
