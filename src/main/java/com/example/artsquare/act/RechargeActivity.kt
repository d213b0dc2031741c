/*
 * Runs one screen in two modes, chosen by the "from" intent extra. In mode "1" it loads recharge
 * packages into a list and pays for the tapped one through WeChat Pay. In mode "2" it hides the
 * recharge button and shows a withdrawal form instead. Both actions first need a stored openid and
 * show a BindDialog when there is none. The balance is drawn from the SharedPreferences cache at
 * once and replaced by the profile call in onResume, which also stores the openid. Each request
 * builds its Retrofit Call on an IO coroutine and enqueues it on Main; a response code other than
 * 10200 shows the server message, and a network failure is ignored.
 */
package com.example.artsquare.act

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.artsquare.R
import com.example.artsquare.bean.BalanceListBean
import com.example.artsquare.bean.ChongZhiBean
import com.example.artsquare.bean.MineInfo
import com.example.artsquare.bean.ResWxBean
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.dialog.BindDialog
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.SPHelper
import com.zennomex.pt.shipmaster.adapter.YueAdapter
import com.zennomex.pt.transport.map.HttpRepository
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_recharge.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RechargeActivity : AppCompatActivity(){
    /**
     * Shows the package list; setPoos is given the tapped position so the adapter can mark the
     * selection.
     */
    var adapter :YueAdapter?=null

    private var api: IWXAPI? = null
    var spHelper:SPHelper?=null //用于保存在本地
    var openId="" //微信id
    /**
     * Copied from the tapped package; nothing is set until the user taps an item.
     */
    private var amount :Double? = 0.0
    /**
     * productId of the tapped package, sent by chongzhi; it stays empty if no item was tapped.
     */
    var typeId:String? = ""
    /**
     * Read from the intent in onCreate; a value other than "1" or "2", including null, leaves the
     * title, list and visibility unchanged.
     */
    private  var from :String? = ""
    /**
     * Starts as an empty list so the adapter can be built before any data arrives; listYue later
     * replaces it with the server's list.
     */
    var list:MutableList<ChongZhiBean.DataBean>?= mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge)
        viewLeft?.setOnClickListener {
            finish()
        }
        // On Lollipop and later the status bar is made transparent with dark icons; on KitKat
        // translucent system bars are used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        spHelper = SPHelper(this,"appSeeting")
        // The cached balance is shown at once, and getYue overwrites it when its response arrives.
        tv_money.text = "¥"+spHelper?.getSharedPreference(KeyUitls.balance,"")
        from= intent.getStringExtra("from")
        // list is non-null here because its initializer is an empty list.
        adapter = YueAdapter(this, list!!)
        recyview.adapter = adapter
        // The tapped position is looked up in the current list, the same list that listYue gives
        // to the adapter.
        recyview.setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                adapter?.setPoos(position)
                amount = list?.get(position)?.amount
                typeId = list?.get(position)?.productId
            }
        })
        when(from){
            "1"->{
                tvTitle.text="充值"
                listYue()
            }
            "2"->{
                tvTitle.text="提现"
                tv_chongzhi?.visibility= View.GONE
                ll_tixian?.visibility=View.VISIBLE
                ll_temp?.visibility= View.GONE
            }
        }
        tv_chongzhi?.setOnClickListener {
            // Joining with "" turns a missing or null preference into text, so the check rejects
            // both "null" and "".
            openId = ""+spHelper?.getSharedPreference(KeyUitls.openid,"")
            if(openId!="null" && openId!=""){
                chongzhi()
            }else{
                val bindDialog = BindDialog(this, R.style.MyDialogStyle)
                bindDialog.show()
            }
        }
        tv_tixian?.setOnClickListener {
            openId = ""+spHelper?.getSharedPreference(KeyUitls.openid,"")
            if(openId!="null" && openId!=""){
                // Only an empty field is rejected here; any other text is passed unchanged to
                // withdraw.
                if(et_money?.text.toString()!=""){
                    withdraw()
                }else{
                    Toast.makeText(this@RechargeActivity,"请输入提现金额",Toast.LENGTH_SHORT).show()
                }

            }else{
                val bindDialog = BindDialog(this, R.style.MyDialogStyle)
                bindDialog.show()
            }
        }
    }
    private fun wechatpay(){
        GlobalScope.launch(Dispatchers.IO) {
            val call = HttpRepository.apiService?.wechatpay()
            withContext(Dispatchers.Main){
                call?.enqueue(object : Callback<MineInfo>{
                    override fun onResponse(call: Call<MineInfo>, response: Response<MineInfo>) {
                        if(response.body()?.code!=10200){
                            Toast.makeText(this@RechargeActivity,""+response.body()?.message,Toast.LENGTH_SHORT).show()
                        }else{
                            Toast.makeText(this@RechargeActivity,"充值成功",Toast.LENGTH_SHORT).show()
                        }

                    }

                    override fun onFailure(call: Call<MineInfo>, t: Throwable) {
                    }
                })
            }
        }
    }
    /**
     * Sends the user id and typeId; on success it builds a PayReq from the returned fields and
     * hands it to the WeChat app, and this method does nothing after sendReq.
     */
    private fun chongzhi(){
        GlobalScope.launch(Dispatchers.IO) {
            val call = HttpRepository.apiService?.recharge(""+spHelper?.getSharedPreference(KeyUitls.id,""),typeId)
            withContext(Dispatchers.Main){
                call?.enqueue(object : Callback<ResWxBean>{
                    override fun onResponse(
                        call: Call<ResWxBean>,
                        response: Response<ResWxBean>
                    ) {
                        // A null body gives a null code, which is not 10200, so that case also
                        // ends here and shows "null".
                        if(response.body()?.code!=10200){
                            Toast.makeText(this@RechargeActivity,""+response.body()?.message,Toast.LENGTH_SHORT).show()
                        }else{
                            val api = WXAPIFactory.createWXAPI(this@RechargeActivity, "YOUR_WECHAT_APP_ID")
                            // Reached only when the code was 10200, so the body was present.
                            val dataBean = response.body()!!.data
                            val req = PayReq()
                            req.appId = "YOUR_WECHAT_APP_ID"
                            req.partnerId = dataBean.partnerid
                            req.prepayId = dataBean.prepayid
                            // WeChat app payment expects this fixed package value rather than one
                            // taken from the server.
                            req.packageValue = "Sign=WXPay"
                            req.nonceStr = dataBean.noncestr
                            req.timeStamp = dataBean.timestamp
                            req.sign = dataBean.sign
                            api.sendReq(req)
                        }
                    }

                    override fun onFailure(call: Call<ResWxBean>, t: Throwable) {
                    }
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // When the stored "state" flag is true in recharge mode, the package list is reloaded; the
        // balance is refreshed on every resume.
        val state =  spHelper?.getSharedPreference("state",false)as Boolean
        if(state){
            if(from=="1"){
                listYue()
            }
        }
        getYue()
    }
    /**
     * Fetches the profile for the stored user id, then updates the shown balance and caches the
     * balance and openid for later checks.
     */
    private fun getYue(){
        GlobalScope.launch(Dispatchers.IO) {
            val call = ApiClient().getInstance()?.api?.profile(""+spHelper?.getSharedPreference(KeyUitls.id,""))

            withContext(Dispatchers.Main){
                call?.enqueue(object : Callback<MineInfo>{
                    override fun onResponse(call: Call<MineInfo>, response: Response<MineInfo>) {
                        if(response.body()?.code!=10200){
                            runOnUiThread(object :Runnable{
                                override fun run() {
                                    Toast.makeText(this@RechargeActivity,""+response.body()?.message,Toast.LENGTH_SHORT).show()
                                }
                            })

                        }else{
                            runOnUiThread(object :Runnable{
                                override fun run() {
                                    val data = response.body()?.data
                                    var balance = data?.balance
                                    tv_money.text = "¥"+balance
                                    var openid = data?.openid
                                    // A null or empty openid leaves the stored one in place, so an
                                    // openid bound earlier is kept.
                                    if(openid!=null && openid!=""){
                                        spHelper?.put(KeyUitls.openid,""+openid)
                                        openId = ""+spHelper?.getSharedPreference(KeyUitls.openid,"")
                                    }
                                    // A null balance is stored as the text "null" because of the
                                    // string join.
                                    spHelper?.put(KeyUitls.balance,""+balance)
                                }
                            })

                        }
                    }

                    override fun onFailure(call: Call<MineInfo>, t: Throwable) {
                    }
                })
            }
        }

    }
    //提现
    private fun withdraw(){
        // Sends the user id and the raw text of the amount field; on success it only shows a
        // toast, and the shown balance changes on the next getYue.
        GlobalScope.launch(Dispatchers.IO) {
            val call = HttpRepository.apiService?.withdraw(""+spHelper?.getSharedPreference(KeyUitls.id,""),et_money?.text.toString())
            withContext(Dispatchers.Main){
                call?.enqueue(object : Callback<BalanceListBean>{
                    override fun onResponse(
                        call: Call<BalanceListBean>,
                        response: Response<BalanceListBean>
                    ) {
                        if(response.body()?.code!=10200){
                            Toast.makeText(this@RechargeActivity,""+response.body()?.message,Toast.LENGTH_SHORT).show()
                        }else{
                            Toast.makeText(this@RechargeActivity,"提现成功",Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onFailure(call: Call<BalanceListBean>, t: Throwable) {
                    }
                })
            }
        }
    }
    /**
     * Loads the recharge packages. On success it replaces list and passes it to the adapter, so
     * later taps index into the same data that is shown.
     */
    private fun listYue(){
        GlobalScope.launch(Dispatchers.IO) {
            val call = HttpRepository.apiService?.rechargelist()
            withContext(Dispatchers.Main){
                call?.enqueue(object : Callback<ChongZhiBean>{
                    override fun onResponse(
                        call: Call<ChongZhiBean>,
                        response: Response<ChongZhiBean>
                    ) {
                        if(response.body()?.code!=10200){
                            Toast.makeText(this@RechargeActivity,""+response.body()?.message,Toast.LENGTH_SHORT).show()
                        }else{
                            // amount and typeId are not cleared, so a selection made before a
                            // reload keeps its old values.
                            list = response.body()?.data
                            adapter?.setmList(list)
                        }
                    }

                    override fun onFailure(call: Call<ChongZhiBean>, t: Throwable) {
                    }
                })
            }
        }
    }
}
