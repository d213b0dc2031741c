/*
 * Lets the user pick categories from a three-column grid, then either registers a new account or
 * binds a phone to the stored user, depending on whether a password arrived in the intent.
 * onCreate reads the intent extras, wires the grid and starts getRank, which fills listRank from
 * the server. Each tap toggles an adapter position in listSelect. The send button turns those
 * positions into a comma-joined list of category ids and sends it with resg or bindPhone. On
 * success the user's id, avatar, nickname, phone and login flag are saved through SPHelper,
 * MainActivity is started, EventFinsh is posted and this screen finishes.
 */
package com.example.artsquare.act

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.artsquare.MainActivity
import com.example.artsquare.R
import com.example.artsquare.adapter.SelectTypeRecyclerAdapter
import com.example.artsquare.bean.BindPhoneBean
import com.example.artsquare.bean.LoginBean
import com.example.artsquare.bean.ResgBean
import com.example.artsquare.bean.ResponseResg
import com.example.artsquare.bean.TypeBean
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.eventbean.EventFinsh
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.OnItemClickLitener
import com.example.artsquare.utils.SPHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SelectTypeActivity : AppCompatActivity() {

    var adapterCity: SelectTypeRecyclerAdapter ?=null
    var spHelper: SPHelper? = null
    private var codeKey: String ?= ""
    private var city: String ?= ""
    private var code: String ?= ""
    private var imgcode: String ?= ""
    var password:String ?= ""
    var phone:String ?= ""
    /**
     * Adapter positions chosen by the user, in tap order; each is an index into listRank, not a
     * category id.
     */
    var listSelect:MutableList<Int> ?= ArrayList()
    /**
     * Index inside listSelect of the position just tapped, or -1 when it is not there; reset at
     * the start of every tap.
     */
    var temp:Int = -1
    /**
     * Starts empty and is replaced by getRank's response; the adapter, the toggle logic and both
     * submit methods all read positions against this list.
     */
    var listRank: List<TypeBean.DataBean>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_type)
        // The same "appSeeting" preferences that later receive the user id and the login flag;
        // bindPhone also reads the existing id from here.
        spHelper = SPHelper(this,"appSeeting")
        findViewById<TextView>(R.id.tvTitle)?.text="选择分类"
        findViewById<ImageView>(R.id.ivLeft)?.setOnClickListener {
            finish()
        }
        val gridLayoutManager = GridLayoutManager(this,3)
        findViewById<RecyclerView>(R.id.recyvieww)?.layoutManager = gridLayoutManager
        // The adapter starts with the empty list and only shows items once getRank calls setList.
        adapterCity = SelectTypeRecyclerAdapter(this,listRank)
        findViewById<RecyclerView>(R.id.recyvieww)?.adapter = adapterCity
        adapterCity?.setItemClickListener(object : OnItemClickLitener{
            override fun onItemClick(view: View?, position: Int) {

                // toggle the clicked position in the selection
                temp=-1
                // Scans the whole list to find where the tap sits, and acts only on the last pass.
                // Example: with [2,5], tapping 5 sets temp=1 and removes it, leaving [2]; tapping
                // 7 leaves temp at -1 and appends it, giving [2,7]. An empty list needs the else
                // branch, because 0..-1 runs no passes and nothing would be added.
                if (listSelect?.size!!>0){
                    for ( i in 0.. listSelect?.size!!-1){
                        if (listSelect?.get(i) == position){
                            temp = i
                        }
                        if (i == listSelect?.size!!-1){
                               if (temp!=-1){
                                   listSelect?.removeAt(temp)
                               }else{
                                   listSelect?.add(position)
                               }
                        }
                    }
                }else{
                    listSelect?.add(position)
                }
                // Gives the adapter the same list object so it can redraw which cells are marked.
                adapterCity?.setPos(listSelect)

            }

            override fun onItemLongClick(view: View?, position: Int) {

            }

        })

        // Extras from the previous screen; any one that is missing is null.
        city = intent.getStringExtra("city")
        code = intent.getStringExtra("code")
        codeKey = intent.getStringExtra("codeKey")
        imgcode = intent.getStringExtra("imgcode")
        password = intent.getStringExtra("password")
        phone = intent.getStringExtra("phone")
        getRank()
        findViewById<TextView>(R.id.tv_send)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // A non-empty password means registration; exactly "" means binding. A null
                // password is also unequal to "" and so goes to resg.
                if (password!=""){
                    resg()
                }else{
                    bindPhone()
                }
            }

        })


    }

    private fun bindPhone() {
        Log.e("fanhuicanshu", "${spHelper?.getSharedPreference(KeyUitls.id, "")}&&&&${city}***${phone}")
        var sb= StringBuffer()
        // Joins the ids in tap order without a trailing comma. Example: listSelect [2,0], where
        // listRank[2].id is 7 and listRank[0].id is 3, gives "7,3". With nothing selected the loop
        // does not run and categoryId is "".
        for (i in 0..listSelect?.size!!-1){
            if (i == listSelect?.size!!-1){
                sb.append(listRank?.get(listSelect?.get(i)!!)?.id)
            }else{
                sb.append(listRank?.get(listSelect?.get(i)!!)?.id+",")
            }
        }
        val resgBean = BindPhoneBean()
        resgBean.city =city
        resgBean.code = code
        resgBean.codeKey =codeKey
        resgBean.imgcode =imgcode
        resgBean.phone = phone
        resgBean.categoryId = sb.toString()
        // The user id already stored in preferences, as text; with no stored id the default "" is
        // sent.
        resgBean.userId = "${spHelper?.getSharedPreference(KeyUitls.id, "")}"
        // Only building the Call happens on the IO coroutine; enqueue runs the request
        // asynchronously and Retrofit delivers the callbacks on Android's main thread.
        GlobalScope.launch (Dispatchers.IO){
            val call = ApiClient().getInstance()?.getApi()?.bindphone(resgBean)

            withContext(Dispatchers.Main){
                call?.enqueue( object : Callback<ResponseResg> {
                    override fun onFailure(call: Call<ResponseResg>?, t: Throwable?) {
                        val toast = Toast.makeText(this@SelectTypeActivity, "$t", Toast.LENGTH_SHORT)
                        toast.show()
                    }

                    override fun onResponse(call: Call<ResponseResg>?, response: Response<ResponseResg>?) {

                        // Only a body code of 10200 counts as success. Any other code, or a null
                        // body, shows the server message, which is printed as "null" when absent.
                        if (response?.body()?.code ==10200){
                            val toast = Toast.makeText(this@SelectTypeActivity, "绑定成功", Toast.LENGTH_SHORT)
                            toast.show()
                            runOnUiThread(object:Runnable{
                                override fun run() {

                                    // Overwrites the stored session with the user returned by the
                                    // bind call. String templates store a missing field as the
                                    // text "null".
                                    startActivity(Intent(this@SelectTypeActivity, MainActivity::class.java))
                                    spHelper?.put(KeyUitls.id,"${response?.body()?.data?.id}")
                                    spHelper?.put(KeyUitls.headIcon,"${response?.body()?.data?.photo}")
                                    spHelper?.put(KeyUitls.nickname,"${response?.body()?.data?.nickName}")
                                    spHelper?.put(KeyUitls.phone,"${phone}")
                                    spHelper?.put(KeyUitls.login,true)
                                    // Tells any subscribers on the default bus that the flow is
                                    // done, before this screen closes itself.
                                    EventBus.getDefault().post(EventFinsh())
                                    finish()
                                }

                            } )

                        }else{
                            val toast = Toast.makeText(this@SelectTypeActivity, "${response?.body()?.message}", Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }

                })

            }
        }


    }

    /**
     * Registration sends the same comma-joined categoryId as bindPhone, but with the password and
     * without a user id.
     */
    private fun resg() {
        var sb= StringBuffer()
        for (i in 0..listSelect?.size!!-1){
            if (i == listSelect?.size!!-1){
                sb.append(listRank?.get(listSelect?.get(i)!!)?.id)
            }else{
                sb.append(listRank?.get(listSelect?.get(i)!!)?.id+",")
            }
        }
        // Carries the same fields as the bind request, plus the password and minus the user id.
        val resgBean = ResgBean()
        resgBean.city =city
        resgBean.code = code
        resgBean.codeKey =codeKey
        resgBean.imgcode =imgcode
        resgBean.password = password
        resgBean.phone = phone
        resgBean.categoryId = sb.toString()
        Log.e("fanhuicanshu@@@", "${city}***${phone}")
        GlobalScope.launch (Dispatchers.IO){
            val call = ApiClient().getInstance()?.getApi()?.register(resgBean)
            withContext(Dispatchers.Main){
                call?.enqueue( object : Callback<ResponseResg> {
                    override fun onFailure(call: Call<ResponseResg>?, t: Throwable?) {
                        val toast = Toast.makeText(this@SelectTypeActivity, "$t", Toast.LENGTH_SHORT)
                        toast.show()
                    }

                    override fun onResponse(call: Call<ResponseResg>?, response: Response<ResponseResg>?) {

                        if (response?.body()?.code ==10200){
                            val toast = Toast.makeText(this@SelectTypeActivity, "注册成功", Toast.LENGTH_SHORT)
                            toast.show()
                            // The registration response is not stored; the session comes from a
                            // separate login with the same phone and password.
                            login()
                        }else{
                            val toast = Toast.makeText(this@SelectTypeActivity, "${response?.body()?.message}", Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }

                })

            }
        }


    }
    /**
     * Logs in with the phone and password from the intent. On success it saves the same preference
     * keys as bindPhone, opens MainActivity, posts EventFinsh and finishes.
     */
    fun login(){
        GlobalScope.launch (Dispatchers.IO){
            val call = ApiClient().getInstance()?.getApi()?.loginphone(password,phone)
            withContext(Dispatchers.Main){
                call?.enqueue( object :Callback<LoginBean>{
                    override fun onFailure(call: Call<LoginBean>?, t: Throwable?) {
                        val toast = Toast.makeText(this@SelectTypeActivity, "$t", Toast.LENGTH_SHORT)
                        toast.show()
                    }

                    override fun onResponse(call: Call<LoginBean>?, response: Response<LoginBean>?) {

                        // Same success rule as the other calls: only code 10200 saves the session,
                        // and anything else shows the message.
                        if (response?.body()?.code == 10200){
                            spHelper?.put(KeyUitls.id,"${response?.body()?.data?.id}")
                            spHelper?.put(KeyUitls.headIcon,"${response?.body()?.data?.photo}")
                            spHelper?.put(KeyUitls.nickname,"${response?.body()?.data?.nickName}")
                            spHelper?.put(KeyUitls.phone,"${phone}")
                            spHelper?.put(KeyUitls.login,true)
                            // Anko's reified helper, equivalent to starting an Intent for
                            // MainActivity.
                            startActivity<MainActivity>()
                            EventBus.getDefault().post(EventFinsh())
                            finish()
                        }else{
                            val toast = Toast.makeText(this@SelectTypeActivity, "${response?.body()?.message}", Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }

                })

            }
        }
    }
    /**
     * 获取分类列表
     *
     */

    private fun getRank() {
        GlobalScope.launch (Dispatchers.IO){
            // Sends the fixed arguments "0" and "1" unchanged.
            val call = ApiClient().getInstance()?.getApi()?.getcategory("0","1")

            withContext(Dispatchers.Main){
                call?.enqueue( object : Callback<TypeBean> {
                    // Failures are ignored, so the grid simply stays empty.
                    override fun onFailure(call: Call<TypeBean>?, t: Throwable?) {
                    }

                    override fun onResponse(call: Call<TypeBean>?, response: Response<TypeBean>?) {
                        if (response?.body()?.code == 10200){
                            // Replaces the list that tapped positions index into. The adapter
                            // receives the same reference and is then told to redraw everything.
                            listRank = response?.body()?.data
                            adapterCity?.setList(listRank)
                            adapterCity?.notifyDataSetChanged()

                        }
                    }

                })

            }
        }
    }
}
