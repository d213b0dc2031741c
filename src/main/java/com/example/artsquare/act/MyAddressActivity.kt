/*
 * Shows the signed-in user's saved addresses and a form for adding or editing one, switching among
 * three panels (form, empty placeholder, list) inside a single screen. getData loads the list for
 * the user id kept in SPHelper and fills listRank and the adapter; tapping a row returns that
 * address to the caller in a bundle with result 100. An EventBus DataBean puts the screen into
 * edit mode (temp 2) and loads the record through getDetails, while the add button opens a blank
 * form (temp 3). saveAddress posts the form and then uses temp to decide whether an id is sent,
 * which toast appears and which panel follows. The province, city and area lists for the picker
 * are built from cityjson.json in onCreate, before any picker can be opened.
 */
package com.example.artsquare.act

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.dckj.android.autotrader.bean.AddressInfoPO
import com.example.artsquare.R
import com.example.artsquare.adapter.AddressAdapter
import com.example.artsquare.bean.AddressInfoBean
import com.example.artsquare.bean.DelBean
import com.example.artsquare.bean.ListAddressBean
import com.example.artsquare.bean.PCACodePO
import com.example.artsquare.bean.SaveAddressBean
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.JsonFileReader
import com.example.artsquare.utils.OnItemClickLitener
import com.example.artsquare.utils.SPHelper
import com.google.gson.Gson

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_my_address.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyAddressActivity : AppCompatActivity() {

    var adapter: AddressAdapter? = null
    /**
     * Sent as bean.flag on save: 1 while sw_moren is checked, 0 otherwise; getDetails also sets it
     * from the loaded record.
     */
    var flag = 0
    /**
     * These three lists run in parallel: provinceItems[i] is a province, cityItems[i][c] one of
     * its cities and areaItems[i][c][a] one of that city's areas, the same indexing the picker's
     * three wheels use.
     */
    lateinit var provinceItems: MutableList<AddressInfoPO>
    private lateinit var cityItems: MutableList<MutableList<AddressInfoPO>>
    private lateinit var areaItems: MutableList<MutableList<MutableList<AddressInfoPO>>>
    /**
     * Id of the record being edited; set by onEventd and sent by saveAddress only when temp is not
     * 3.
     */
    private var addressid = ""
    /**
     * These three hold the picked region parts separately; the picker or getDetails fills them and
     * saveAddress sends them as area, prov and city.
     */
    private var marea = ""
    private var mprov = ""
    private var mcity = ""
    var spHelper: SPHelper? = null
    /**
     * Replaced as a whole by each successful getData; row clicks read it by adapter position.
     */
    var listRank: MutableList<ListAddressBean.DataBean>? = ArrayList()
    /**
     * Screen mode: 1 is the list, 2 editing a loaded address, 3 adding a new one; back, save and
     * its result all branch on it.
     */
    var temp = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_address)
        // On API 21 and later the status bar is drawn transparent with the light-status-bar flag;
        // on 19 and 20 the status and navigation bars are made translucent instead.
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //设置状态栏颜色
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= 19) {
            //半透明状态栏和导航栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        }
        // Registration comes before anything can post DelBean or DataBean here; onDestroy
        // unregisters so the bus no longer refers to this activity.
        EventBus.getDefault().register(this)
        // Must run before the et_address listener can fire, because showAddressPicker reads the
        // lateinit lists it fills.
        initAddressPicker()
        // Must be set before getData at the end of onCreate, which reads the user id from it; with
        // a null helper the "" + null concatenation would send the text "null".
        spHelper = SPHelper(this, "appSeeting")
        this.recyview?.layoutManager = LinearLayoutManager(this)
        // The adapter starts on the empty listRank; getData later hands it each new list through
        // setList.
        adapter = AddressAdapter(this, listRank)
        this.recyview?.adapter = adapter
        adapter?.setItemClickListener(object :OnItemClickLitener{
            override fun onItemClick(view: View, position: Int) {
                // Each value is prefixed with "", so a null field arrives as the text "null" in
                // the bundle.
                val bundle = Bundle()
                bundle.putString("name", "" + listRank?.get(position)?.receptName)
                bundle.putString("phone", "" + listRank?.get(position)?.receptPhone)
                bundle.putString("address", "" + listRank?.get(position)?.receptAddress)
                bundle.putString("addressid", "" + listRank?.get(position)?.id)
                // The result reuses the intent that started this activity, carrying the address
                // under the key "bundle" with result code 100.
                intent.putExtra("bundle", bundle)
                setResult(100, intent)
                finish()
            }

            override fun onItemLongClick(view: View, position: Int) {
            }
        })
        sw_moren?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) flag = 1
            else flag = 0
        }
        // Opens an empty form in add mode; clearing the fields keeps values from an earlier edit
        // out of the new record, and viewRight is hidden while the form is up.
        viewRight?.setOnClickListener {
            et_name?.setText("")
            et_phone?.setText("")
            et_address?.setText("")
            et_address_info?.setText("")
            temp = 3
            ll_add_address?.visibility = View.VISIBLE
            ll_address_wu?.visibility = View.GONE
            ll_list_address?.visibility = View.GONE
            viewRight?.visibility = View.GONE
        }
        // Also opens the form in add mode, but keeps whatever the fields already hold and leaves
        // viewRight as it was.
        tv_commit?.setOnClickListener {
            temp = 3
            ll_add_address?.visibility = View.VISIBLE
            ll_address_wu?.visibility = View.GONE
            ll_list_address?.visibility = View.GONE
        }
        // Checks name, phone, region and detail in that order and stops at the first empty one
        // with its toast; saveAddress runs only when all four have text.
        tv_save_address?.setOnClickListener {
            if (et_name?.text.toString().length == 0) {
                Toast.makeText(this, "请输入收货人姓名", Toast.LENGTH_SHORT).show()
            } else if (et_phone?.text.toString().length == 0) {
                Toast.makeText(this, "请输入收货人电话", Toast.LENGTH_SHORT).show()
            } else if (et_address?.text.toString().length == 0) {
                Toast.makeText(this, "请选择省市区", Toast.LENGTH_SHORT).show()
            } else if (et_address_info?.text.toString().length == 0) {
                Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show()
            } else saveAddress()
        }
        // Back depends on state. From the list it returns 101 to the caller. From the edit or add
        // form it goes back to the list without saving.
        viewLeft?.setOnClickListener {
            // Modes 2 and 3 leave the form the same way, so an unsaved edit or add is simply
            // dropped.
            when (temp) {
                1 -> {
                    setResult(101, intent)
                    finish()
                }
                2 -> {
                    temp = 1
                    ll_add_address?.visibility = View.GONE
                    ll_address_wu?.visibility = View.GONE
                    ll_list_address?.visibility = View.VISIBLE
                    viewRight?.visibility = View.VISIBLE
                }
                3 -> {
                    temp = 1
                    ll_add_address?.visibility = View.GONE
                    ll_address_wu?.visibility = View.GONE
                    ll_list_address?.visibility = View.VISIBLE
                    viewRight?.visibility = View.VISIBLE
                }
            }
        }
        // Closes the soft keyboard for whichever view has focus before the picker opens.
        et_address?.setOnClickListener {
            //隐藏输入法
            val v: View? = currentFocus
            if (v != null) {
                val imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
            // Passes the lists built by initAddressPicker, so the picker always offers the same
            // choices loaded at startup.
            showAddressPicker(provinceItems, cityItems, areaItems)
        }
        getData()
    }

    /**
     * Builds a three-wheel picker over the parallel lists; confirming (0, 2, 1) reads
     * provinceItems[0], cityItems[0][2] and areaItems[0][2][1], and getOrNull turns an
     * out-of-range area index, as with a city whose area list is empty, into an empty area.
     */
    private fun showAddressPicker(
        provinceItems: MutableList<AddressInfoPO>,
        cityItems: MutableList<MutableList<AddressInfoPO>>,
        areaItems: MutableList<MutableList<MutableList<AddressInfoPO>>>
    ) {
        val pvOptions =
            OptionsPickerBuilder(this, object : OnOptionsSelectListener {

                override fun onOptionsSelect(options1: Int, option2: Int, options3: Int, v: View?) {
                    Log.e(
                        "ssssss", provinceItems[options1].name + cityItems[options1][option2].name + "  " + areaItems[options1][option2].getOrNull(options3)?.name
                    )
                    // The display text joins province and city directly and puts two spaces before
                    // the area. The three parts are also kept separately in mprov, mcity and marea
                    // for saving; a city without areas keeps an empty area.
                    et_address?.setText(provinceItems[options1].name + cityItems[options1][option2].name + "  " + (areaItems[options1][option2].getOrNull(options3)?.name ?: ""))
                    mprov = "" + provinceItems[options1].name
                    mcity = "" + cityItems[options1][option2].name
                    marea = areaItems[options1][option2].getOrNull(options3)?.name ?: ""
                }
            }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .build<AddressInfoPO>()

        // Passing all three nested lists links the wheels by index, so the city and area wheels
        // follow the province and city chosen above them.
        pvOptions.setPicker(provinceItems, cityItems, areaItems)
        pvOptions.show()
    }

    /**
     * 保存地址
     */
    private fun saveAddress() {
        // The bean takes the region parts from mprov, mcity and marea rather than from et_address
        // text, so the two spaces in the display text are never sent.
        val bean = SaveAddressBean()
        bean.area = marea
        bean.city = mcity
        bean.prov = mprov
        bean.flag = flag
        bean.receptAddress = et_address_info?.text.toString()
        bean.receptName = et_name?.text.toString()
        bean.receptPhone = et_phone?.text.toString()
        // Add mode sends an empty id; any other mode sends addressid, the record loaded by
        // onEventd.
        if (temp==3)  bean.id = ""
        else bean.id = addressid
        bean.userId = "" + spHelper?.getSharedPreference(KeyUitls.id, "")
        // Only building the Call happens on IO; enqueue is issued from Main and runs the request
        // asynchronously, and Retrofit on Android delivers onResponse and onFailure on the main
        // thread, so the view changes inside are made on the UI thread.
        GlobalScope.launch(Dispatchers.IO) {

            val call = ApiClient().getInstance()?.getApi()
                ?.addresssave(bean)

            // 在主线程中处理接口回调结果
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<ListAddressBean> {
                    override fun onResponse(
                        call: Call<ListAddressBean>?,
                        response: Response<ListAddressBean>?
                    ) {
                        // Any code other than 10200, including a missing body, shows the server
                        // message, which reads "null" when absent, and leaves the form open.
                        if (response?.body()?.code!=10200)
                        Toast.makeText(this@MyAddressActivity, ""+response?.body()?.message, Toast.LENGTH_SHORT).show()
                        else {
                            if (temp==3)  Toast.makeText(this@MyAddressActivity, "添加成功", Toast.LENGTH_SHORT).show()
                            else Toast.makeText(this@MyAddressActivity, "修改成功", Toast.LENGTH_SHORT).show()
                            when(temp){
                                1->{
                                    setResult(101, intent)
                                    finish()
                                }
                                // After an edit the placeholder panel is shown first; the getData
                                // call below then replaces it with the list when the reload
                                // returns any addresses.
                                2->{
                                    temp = 1
                                    ll_add_address?.visibility = View.GONE
                                    ll_address_wu?.visibility = View.VISIBLE
                                    ll_list_address?.visibility = View.GONE
                                    viewRight?.visibility = View.VISIBLE
                                }
                                3->{
                                    temp = 1
                                    ll_add_address?.visibility = View.GONE
                                    ll_address_wu?.visibility = View.GONE
                                    ll_list_address?.visibility = View.VISIBLE
                                    viewRight?.visibility = View.VISIBLE}
                                }

                            // Every successful save reloads the list, whose callback settles the
                            // final panel from the number of addresses.
                            getData()
                        }
                    }

                    // Failures are ignored, so the form stays open with its contents.
                    override fun onFailure(call: Call<ListAddressBean>?, t: Throwable?) {
                    }
                })
            }
        }
    }

    /**
     * 地址列表
     */
    fun getData() {
        // Fetches the list for the stored user id; on code 10200 it swaps listRank and the adapter
        // list, then shows the list with temp 1 when non-empty or the placeholder when empty,
        // leaving viewRight untouched. Any other code changes nothing.
        GlobalScope.launch(Dispatchers.IO) {

            val call = ApiClient().getInstance()?.getApi()
                ?.addressList("" + spHelper?.getSharedPreference(KeyUitls.id, ""))

            // 在主线程中处理接口回调结果
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<ListAddressBean> {
                    override fun onResponse(
                        call: Call<ListAddressBean>?,
                        response: Response<ListAddressBean>?
                    ) {
                        if (response?.body()?.code == 10200) {
                            listRank = response.body()?.data
                            adapter?.setList(listRank)
                            if (listRank?.size!! > 0) {
                                temp = 1
                                ll_add_address?.visibility = View.GONE
                                ll_address_wu?.visibility = View.GONE
                                ll_list_address?.visibility = View.VISIBLE
                            } else {
                                ll_add_address?.visibility = View.GONE
                                ll_address_wu?.visibility = View.VISIBLE
                                ll_list_address?.visibility = View.GONE
                            }
                        }
                    }

                    override fun onFailure(call: Call<ListAddressBean>?, t: Throwable?) {
                    }
                })
            }
        }
    }

    /**
     * 初始化地址
     */
    private fun initAddressPicker() {
        // The lists are reset so each province's city and area lists line up by index. Example: a
        // province with two cities, the first having areas a, b and c and the second none, adds
        // cityItems[i] of size 2 and areaItems[i] = [[a, b, c], []].
        provinceItems = ArrayList()
        cityItems = ArrayList()
        areaItems = ArrayList()
        val data = JsonFileReader().getJson(this, "cityjson.json")
        val items = parseData(data)

        for (i in items.indices) {
            val cityList = ArrayList<AddressInfoPO>()
            val province_AreaList = ArrayList<MutableList<AddressInfoPO>>()

            for (c in items[i].city.indices) {
                val CityName = items[i].city[c].name
                // Cities are rewrapped as AddressInfoPO from code and name, while area entries are
                // added as they come.
                cityList.add(AddressInfoPO(items[i].city[c].code, CityName))
                val city_AreaList = ArrayList<AddressInfoPO>()

                for (a in items[i].city[c].area.indices) {
                    val AreaName = items[i].city[c].area[a]
                    city_AreaList.add(AreaName)
                }
                province_AreaList.add(city_AreaList)
            }
            provinceItems.add(AddressInfoPO(items[i].code, items[i].name))
            cityItems.add(cityList)
            areaItems.add(province_AreaList)
        }
    }

    /**
     * Converts each element of the JSON array to a PCACodePO with Gson; any exception is printed
     * and the entries parsed so far are returned, so bad input yields a shorter or empty list and
     * with it empty picker wheels.
     */
    private fun parseData(result: String): ArrayList<PCACodePO> {
        val detail = ArrayList<PCACodePO>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity =
                    gson.fromJson(data.optJSONObject(i).toString(), PCACodePO::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return detail
    }

    /**
     * Runs on the main thread; status "10" shows a toast and reloads the list, and any other
     * status is shown as its own text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBu(bean: DelBean){
        if (bean.status=="10"){
            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show()
            getData()
        }else{
            Toast.makeText(this, "" + bean.status, Toast.LENGTH_SHORT).show()
        }

    }
    /**
     * With no threadMode this uses EventBus's default posting mode and runs on the poster's
     * thread. Setting addressid here is what makes a later save update this record instead of
     * adding one.
     */
    @Subscribe
    fun onEventd(messageEvent: ListAddressBean.DataBean) {
        temp = 2
        addressid = messageEvent.id
        getDetails(messageEvent.id)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 获取地址详情
     */
    private fun getDetails(addressId:String) {
        GlobalScope.launch(Dispatchers.IO) {

            val call = ApiClient().getInstance()?.getApi()
                ?.addressdetail("" + addressId)

            // 在主线程中处理接口回调结果
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<AddressInfoBean> {
                    override fun onResponse(
                        call: Call<AddressInfoBean>?,
                        response: Response<AddressInfoBean>?
                    ) {
                        // The detail view enters edit mode only on code 10200.
                        if (response?.body()?.code == 10200) {
                            mprov = "" + response?.body()?.data?.prov
                            mcity = "" + response?.body()?.data?.city
                            marea = "" + response?.body()?.data?.area
                            et_name?.setText("" + response?.body()?.data?.receptName)
                            et_phone?.setText("" + response?.body()?.data?.receptPhone)
                            et_address?.setText("" + response?.body()?.data?.prov + response?.body()?.data?.city + response?.body()?.data?.area)
                            et_address_info?.setText("" + response?.body()?.data?.receptAddress)
                            temp = 2
                            ll_add_address?.visibility = View.VISIBLE
                            ll_address_wu?.visibility = View.GONE
                            ll_list_address?.visibility = View.GONE
                            viewRight?.visibility = View.GONE
                            if (response?.body()?.data?.flag==0) {
                                sw_moren.isChecked = false
                                flag = 0
                            } else {
                                sw_moren.isChecked = true
                                flag = 1
                            }
                        }
                    }

                    override fun onFailure(call: Call<AddressInfoBean>?, t: Throwable?) {
                    }
                })
            }
        }
    }
    companion object {

        /**
         * The caller gets 100 with the address bundle when a row is tapped, or 101 when leaving
         * from the list.
         */
        fun startActivityFor(activity: Activity, reqCode: Int) {
            val intent = Intent()
            intent.setClass(activity, MyAddressActivity::class.java)

            activity.startActivityForResult(intent, reqCode)
        }
    }
    /**
     * On 1001 temp is set to 1 before the when, so that when takes branch 1 every time: result 101
     * is set and the activity finishes. On 1002 listRank is rebound and the list or placeholder
     * panel, together with viewRight, follows the list size; other codes do nothing.
     */
    private val handle = Handler(Handler.Callback {
        when (it.what) {
            1001 -> {
                val toast = Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT)
                toast.show()
                temp = 1
                ll_add_address?.visibility = View.GONE
                ll_address_wu?.visibility = View.GONE
                ll_list_address?.visibility = View.VISIBLE
                when (temp) {
                    1 -> {
                        setResult(101, intent)
                        finish()
                    }
                    2 -> {
                        temp = 1
                        ll_add_address?.visibility = View.GONE
                        ll_address_wu?.visibility = View.VISIBLE
                        ll_list_address?.visibility = View.GONE
                        viewRight?.visibility = View.VISIBLE
                    }
                    3 -> {
                        temp = 1
                        ll_add_address?.visibility = View.GONE
                        ll_address_wu?.visibility = View.GONE
                        ll_list_address?.visibility = View.VISIBLE
                        viewRight?.visibility = View.VISIBLE
                    }
                }
            }
            1002 -> {
                adapter?.setList(listRank)
                adapter?.notifyDataSetChanged()
                if (listRank?.size!! > 0) {
                    temp = 1
                    ll_add_address?.visibility = View.GONE
                    ll_address_wu?.visibility = View.GONE
                    ll_list_address?.visibility = View.VISIBLE
                    viewRight?.visibility = View.VISIBLE
                } else {
                    ll_add_address?.visibility = View.GONE
                    ll_address_wu?.visibility = View.VISIBLE
                    ll_list_address?.visibility = View.GONE
                    viewRight?.visibility = View.GONE
                }
            }
        }
        // Returning false lets Handler go on to its own handleMessage, which does nothing by
        // default.
        false
    })
}
