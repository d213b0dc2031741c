/*
 * Serves as both the registration screen and the password-reset screen, chosen by the "from"
 * intent extra: "1" shows registration, and any other value shows reset. initData wires every
 * click handler and then loads three things: a picture captcha, the server's city list, and a
 * province/city/area tree from a bundled JSON asset. The captcha response stores codeKey. SMS
 * requests, the reset request and the extras handed to SelectTypeActivity all carry that key, so
 * each new captcha replaces it. Each network call is built on an IO coroutine and enqueued with
 * Retrofit on the main thread, and its callback shows a toast or closes the screen.
 */
package com.example.artsquare.act

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.CountDownTimer
import android.text.Html
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.dckj.android.autotrader.bean.AddressInfoPO
import com.example.artsquare.R
import com.example.artsquare.adapter.SelectCityAdapter
import com.example.artsquare.base.BasicActivity
import com.example.artsquare.bean.CityListBean
import com.example.artsquare.bean.CodeBean
import com.example.artsquare.bean.ForgetCode
import com.example.artsquare.bean.ImgCodeBean
import com.example.artsquare.bean.PCACodePO
import com.example.artsquare.bean.ResgBean
import com.example.artsquare.bean.ResponseResg
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.eventbean.EventFinsh
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.JsonFileReader
import com.example.artsquare.utils.OnItemClickLitener
import com.google.gson.Gson

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.json.JSONArray

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ResgActivity : BasicActivity() {
    @BindView(R.id.tv_resg)
    var tvResg: TextView? = null
    @BindView(R.id.tv_send)
    var tvSend: TextView? = null

    @BindView(R.id.iv_code)
    var ivCode: ImageView? = null
    @BindView(R.id.tv_login)
    var tvLogin:TextView? =null
    @BindView(R.id.tv_xieyi)
    var tvXieyi:TextView? =null
    @BindView(R.id.et_note_code)
    var etNoteCode:EditText? =null
    @BindView(R.id.et_pwd)
    var etPwd:EditText? =null
    @BindView(R.id.et_agin_pwd)
    var etAginPwd:EditText? =null
    @BindView(R.id.tv_title)
    var tvtitle:TextView? =null
    @BindView(R.id.et_code)
    var etCode:EditText? =null
    /**
     * Read from the "from" extra in initData. "1" selects registration, and any other value,
     * including null, selects password reset, because both the equals check and the when fall
     * through to the reset branch.
     */
    private var from:String? =null
    @BindView(R.id.ll_address)
    var llAddress:LinearLayout? =null
    @BindView(R.id.view_address)
    var viewAddress:View? =null
    /**
     * cityItems and areaItems are filled by initAddressPicker as lists parallel to provinceItems.
     * cityItems[p] holds the cities of province p, and areaItems[p][c] holds the areas of city c
     * in province p. The picker relies on these indices lining up. Being lateinit, they must be
     * filled before the address field is clicked; initData does this before it returns.
     */
    private lateinit var cityItems: MutableList<MutableList<AddressInfoPO>>
    private lateinit var areaItems: MutableList<MutableList<MutableList<AddressInfoPO>>>
    lateinit var provinceItems: MutableList<AddressInfoPO>
    private var cityAdapter:SelectCityAdapter? =null
    /**
     * Starts empty so cityAdapter can be built straight away. getData replaces it with the server
     * list, and the row click reads a name from it by position.
     */
    private var listCity: List<String>? = ArrayList<String>()
    @BindView(R.id.et_phone)
    var etPhone:EditText? =null
    private var codeKey: String? ="" //图形验证码对应的key
    /**
     * A value of 1 means the agreement is unticked, which blocks the registration step; 2 means it
     * is ticked. The value is saved under KeyUitls.tempImg, so the choice survives reopening the
     * screen.
     */
    var tempImg:Int = 2 //当前选择的注册图片
    override fun getLayoutId(): Int {
        return R.layout.activity_resg
    }
    @SuppressLint("WrongConstant")
    override fun initData() {
        // The guard stops a second registration of the same subscriber, which EventBus would
        // reject. The registration is needed for the EventFinsh handler below.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        var ivLeft = findViewById<ImageView>(R.id.ivLeft)
         ivLeft?.setBackgroundResource(R.mipmap.denglu_guanbi_icon)
        var viewLeft = findViewById<FrameLayout>(R.id.viewLeft)
        viewLeft?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                finish()
            }
        })
        // From API 21 on, the status bar is made transparent with stable layout and a dark-icon
        // flag. API 19 and 20 fall back to translucent status and navigation bars, and anything
        // older keeps the default window.
        if (Build.VERSION.SDK_INT >= 21) {
            var window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }




        from = intent.getStringExtra("from")
        var tvTitle=findViewById<TextView>(R.id.tvTitle)
        tvTitle.setText("")
        var tvI=findViewById<TextView>(R.id.tv_info)
        tvI?.setText("")
        // Html.fromHtml tints only the text inside the font tag, so the agreement title and the
        // login prompt appear in the accent colour inside the sentence.
        var tv =
            Html.fromHtml("我已阅读并同意 <font color= #B9A880> 《平台管理服务协议》</font>")
        var tvL = Html.fromHtml("已有账号， <font color= #B9A880> 去登录</font>")
        var tvX=findViewById<TextView>(R.id.tv_xieyi)
        tvX?.setText(tv)
        findViewById<TextView>(R.id.tv_login)?.setText(tvL)
        findViewById<TextView>(R.id.tv_xieyi)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                startActivity<XieYiActivity>()
            }
        })
        // Registration shows the address and agreement rows and labels the button as a next step.
        // Reset hides both rows and labels it as a submit.
        if(from.equals("1")){
            var tvT = findViewById<TextView>(R.id.tv_title)
            tvT?.setText("注册")
            findViewById<TextView>(R.id.tv_resg)?.setText("下一步")
            findViewById<LinearLayout>(R.id.ll_address)?.setVisibility(View.VISIBLE)
            findViewById<View>(R.id.view_address)?.setVisibility(View.VISIBLE)
            findViewById<LinearLayout>(R.id.ll_xieyi)?.setVisibility(View.VISIBLE)
        }else{
            var tvT = findViewById<TextView>(R.id.tv_title)
            tvT?.setText("忘记密码")
            findViewById<TextView>(R.id.tv_resg)?.setText("提交")
            findViewById<LinearLayout>(R.id.ll_xieyi)?.setVisibility(View.GONE)
            findViewById<LinearLayout>(R.id.ll_address)?.setVisibility(View.GONE)
            findViewById<View>(R.id.view_address)?.setVisibility(View.GONE)
        }
        findViewById<TextView>(R.id.tv_resg)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // The checks run in order, and only the first empty field, or a confirmation that
                // differs from the password, is reported.
                if(findViewById<EditText>(R.id.et_phone)?.text.toString().equals("")){
                    showToast("请输入手机号")
                }else if(findViewById<EditText>(R.id.et_code)?.text.toString().equals("")){
                    showToast("请输入图形验证码")
                }else if(findViewById<EditText>(R.id.et_note_code)?.text.toString().equals("")){
                    showToast("请输入短信验证码")
                }else if(findViewById<EditText>(R.id.et_pwd)?.text.toString().equals("")){
                    showToast("请输入密码")
                }else if(findViewById<EditText>(R.id.et_agin_pwd)?.text.toString().equals("")){
                    showToast("请再次输入密码")
                }else if(!findViewById<EditText>(R.id.et_agin_pwd)?.text.toString().equals(findViewById<EditText>(R.id.et_pwd)?.text.toString())){
                    showToast("两次密码输入不一致")
                }else{
                    // Registration sends no request here; it forwards the form and codeKey to
                    // SelectTypeActivity as extras. Reset posts straight away through forget(). A
                    // null from reaches the else branch.
                    when(from){
                        "1"->{
                            // A tempImg of 1 means the agreement box is unticked, so the next step
                            // is refused with a toast.
                            if(tempImg==1){
                                var toast=Toast.makeText(this@ResgActivity,"请阅读并同意服务协议",Toast.LENGTH_SHORT)
                                toast.show()
                            }else{
                                // The city text is not among the checked fields above, so it may
                                // be forwarded empty if no address was picked.
                                this@ResgActivity.startActivity<SelectTypeActivity>("city" to  findViewById<TextView>(R.id.et_address)?.text.toString(),
                                    "code" to  findViewById<EditText>(R.id.et_note_code)?.text.toString(),
                                    "codeKey" to  codeKey,
                                    "imgcode" to  findViewById<EditText>(R.id.et_code)?.text.toString(),
                                    "password" to  findViewById<EditText>(R.id.et_pwd)?.text.toString(),
                                    "phone" to findViewById<EditText>(R.id.et_phone)?.text.toString())
                            }

                        }
                        else -> {
                            forget()
                        }
                    }
                }
            }
        })
        // Tapping the login link only closes this screen.
        findViewById<TextView>(R.id.tv_login)?.setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.iv_code)?.setOnClickListener {
            getImgCode()
        }
        findViewById<TextView>(R.id.tv_send)?.setOnClickListener {
            // Only a phone string of exactly 11 characters passes, whatever its content. The
            // countdown starts before smscode runs, so the button stays disabled for the full
            // minute even if the request fails.
            if(findViewById<EditText>(R.id.et_phone)?.text?.toString()?.length!=11){
                Toast.makeText(this@ResgActivity, "请输入正确手机号", Toast.LENGTH_SHORT).show()
            }else{
                timer?.start()
                smscode()
            }
        }
        // Restores the saved agreement state, with 2 as the default. A stored value other than 1
        // or 2 leaves tempImg at its initial 2 and does not change the icon.
        var temp = spHelper?.getSharedPreference(KeyUitls.tempImg, 2)
        Log.e("返回的数字", "****" + temp)
        if (temp == 2) {
            var ivResg = findViewById<ImageView>(R.id.iv_resg)
            ivResg.setBackgroundResource(R.mipmap.zhuce_xuanzhong_icon)
            tempImg = 2
        } else if (temp == 1) {
            tempImg = 1
            var ivResg = findViewById<ImageView>(R.id.iv_resg)
            ivResg.setBackgroundResource(R.mipmap.zhcue_weixuanzhong_icon)
        }
        // Each tap flips tempImg between 1 and 2, swaps the icon and saves the new value
        // immediately, so the next visit starts in the same state.
        findViewById<LinearLayout>(R.id.ll_reg)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (tempImg == 1) {
                    tempImg = 2
                    var ivResg = findViewById<ImageView>(R.id.iv_resg)
                    ivResg.setBackgroundResource(R.mipmap.zhuce_xuanzhong_icon)
                    spHelper?.put(KeyUitls.tempImg, 2)
                } else {
                    tempImg = 1
                    spHelper?.put(KeyUitls.tempImg, 1)
                    var ivResg = findViewById<ImageView>(R.id.iv_resg)
                    ivResg.setBackgroundResource(R.mipmap.zhcue_weixuanzhong_icon)
                }
            }

        })
        findViewById<TextView>(R.id.et_address)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // The soft keyboard is hidden first so that it does not cover the picker sheet.
                // When no view has focus, nothing needs hiding.
                val view1: View? = this@ResgActivity.getCurrentFocus()
                if (view1 != null) {
                    val manager: InputMethodManager =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    manager.hideSoftInputFromWindow(
                        view1.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
                showAddressPicker(
                    this@ResgActivity.provinceItems,
                    this@ResgActivity.cityItems,
                    this@ResgActivity.areaItems
                )
            }
        })

        // The city RecyclerView starts from the empty listCity. Picking a row copies that city
        // name into et_address and hides the list, and the list is refreshed once getData
        // succeeds.
        val linearLayoutManager = LinearLayoutManager(this@ResgActivity)
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        findViewById<RecyclerView>(R.id.recyview_city)?.setLayoutManager(linearLayoutManager)
        cityAdapter = this@ResgActivity.let { listCity?.let { it1 -> SelectCityAdapter(it, it1, 0) } }
        findViewById<RecyclerView>(R.id.recyview_city)?.setAdapter(cityAdapter)
        cityAdapter?.setItemClickListener(object : OnItemClickLitener {
            override fun onItemClick(view: View?, position: Int) {
                findViewById<TextView>(R.id.et_address)?.setText(listCity?.get(position))
                findViewById<RecyclerView>(R.id.recyview_city)?.setVisibility(View.GONE)
            }

            override fun onItemLongClick(view: View?, position: Int) {
            }

        })
        // initAddressPicker parses the asset synchronously, so the picker lists exist before any
        // click. getImgCode and getData only enqueue requests and return at once.
        initAddressPicker()
        getImgCode()
        getData()
    }
    /**
     * A 60-second countdown that ticks every second. onTick shows the whole seconds left, which
     * truncate: 42500 ms remaining gives "42S". It also keeps tv_send disabled, and onFinish
     * restores the label and re-enables the button. As a field initializer, the timer exists
     * before initData runs.
     */
    var timer: CountDownTimer? = object : CountDownTimer(60000, 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            if (findViewById<TextView>(R.id.tv_send) !=null) {
                findViewById<TextView>(R.id.tv_send).isEnabled=false
                findViewById<TextView>(R.id.tv_send).text = "${millisUntilFinished / 1000}S"
            }
        }
        override fun onFinish() {
            findViewById<TextView>(R.id.tv_send).isEnabled=true
            findViewById<TextView>(R.id.tv_send).text = "获取验证码"
        }
    }
    /**
     * Any posted EventFinsh closes this screen. ThreadMode.MAIN makes finish run on the UI thread
     * whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(bean:EventFinsh){
        finish()
    }
    /**
     * The three indices select a province, a city within that province and an area within that
     * city. Only the city name is written to et_address. For example, selection (0, 2, 1) writes
     * cityItems[0][2]'s name. getOrNull keeps the log line working when a city has no areas.
     */
    private fun showAddressPicker(provinceItems: List<AddressInfoPO>, cityItems: List<MutableList<AddressInfoPO>>, areaItems: List<MutableList<MutableList<AddressInfoPO>>>) {
        val pvOptions = OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                Log.e("ssssss", provinceItems.get(options1).getName() + cityItems.get(options1).get(options2).getName() + "  " + areaItems.get(options1).get(options2).getOrNull(options3)?.getName())
                findViewById<TextView>(R.id.et_address)?.setText(cityItems.get(options1).get(options2)?.getName())
            }
        }).setTitleText("城市选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build<OptionsPickerView<AddressInfoPO>>()
        pvOptions.setPicker(provinceItems, cityItems, areaItems)
        pvOptions.show()
    }

    /**
     * Builds a ResgBean from the form fields plus codeKey and posts it to the register endpoint.
     * Only code 10200 counts as success: it shows a toast and finishes the screen. Any other code
     * shows the server message, and a transport failure shows the throwable's text.
     */
    private  fun resg(){
        var mDocBean = ResgBean()
        mDocBean.city =findViewById<TextView>(R.id.et_address)?.text.toString()
        mDocBean.code=findViewById<EditText>(R.id.et_note_code)?.text.toString()
        mDocBean.codeKey =codeKey
        mDocBean.imgcode =findViewById<EditText>(R.id.et_code)?.text.toString()
        mDocBean.password=findViewById<EditText>(R.id.et_pwd)?.text.toString()
        mDocBean.phone =findViewById<EditText>(R.id.et_phone)?.text.toString()
        // The Call object is created on an IO coroutine and enqueued on Main. Retrofit runs the
        // request in the background and, on Android, delivers callbacks on the main thread, which
        // is why Toast and finish can be called there.
        GlobalScope.launch(Dispatchers.IO) {
            val call = mDocBean?.let { ApiClient().getInstance()?.getApi()?.register(it) }
            withContext(Dispatchers.Main){
                call?.enqueue(object : Callback<ResponseResg>{
                    override fun onFailure(call: Call<ResponseResg>?, t: Throwable?) {
                        var toast=Toast.makeText(this@ResgActivity,t.toString(),Toast.LENGTH_SHORT)
                        toast.show()
                    }

                    override fun onResponse(call: Call<ResponseResg>?, response: Response<ResponseResg>?) {
                        // When the HTTP status is an error, body() is null, so the check fails.
                        // The else toast then shows the literal text "null".
                        if(response?.body()?.code == 10200){
                            var toast=Toast.makeText(this@ResgActivity,"注册成功",Toast.LENGTH_SHORT)
                            toast.show()
                           finish()
                        }else{
                            var toast=Toast.makeText(this@ResgActivity,response?.body()?.message.toString(),Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                })
            }
        }
    }
    /**
     * Fetches the server city list. Only a 10200 response replaces listCity and refreshes the
     * adapter. Other codes and failures are ignored silently, so the list stays as it was.
     */
    private fun getData() {
        GlobalScope.launch(Dispatchers.IO) {
            val call = ApiClient().getInstance()?.getApi()?.getCitylist()
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<CityListBean> {
                    override fun onResponse(call: Call<CityListBean>?, response: Response<CityListBean>?) {
                        if (response?.body()?.code == 10200) {
                            listCity  = response?.body()?.data
                            cityAdapter?.setList(listCity,0)
                            cityAdapter?.notifyDataSetChanged()
                        }
                    }

                    override fun onFailure(call: Call<CityListBean>?, t: Throwable?) {
                    }

                })
            }
        }
    }
    /**
     * Same flow as registration, but it sends a ForgetCode without a city to the reset endpoint.
     * Success with 10200 shows a toast and closes the screen, and anything else shows the server
     * message or the error text.
     */
    private fun forget(){
        var mDcoBean = ForgetCode()
        mDcoBean.code =findViewById<EditText>(R.id.et_note_code)?.text.toString()
        mDcoBean.codeKey =codeKey
        mDcoBean.imgcode =findViewById<EditText>(R.id.et_code)?.text.toString()
        mDcoBean.password =findViewById<EditText>(R.id.et_pwd)?.text.toString()
        mDcoBean.phone =findViewById<EditText>(R.id.et_phone)?.text.toString()
        GlobalScope.launch(Dispatchers.IO) {
            val call = mDcoBean?.let { ApiClient().getInstance()?.getApi()?.forgetpwd(it) }
            withContext(Dispatchers.Main){
                call?.enqueue(object :Callback<CodeBean>{
                    override fun onFailure(call: Call<CodeBean>?, t: Throwable?) {
                        var toast=Toast.makeText(this@ResgActivity,t.toString(),Toast.LENGTH_SHORT)
                        toast.show()
                    }

                    override fun onResponse(call: Call<CodeBean>?, response: Response<CodeBean>?) {
                        if(response?.body()?.code == 10200){
                            var toast=Toast.makeText(this@ResgActivity,"重置成功",Toast.LENGTH_SHORT)
                            toast.show()
                            finish()
                        }else{
                            var toast=Toast.makeText(this@ResgActivity,response?.body()?.message.toString(),Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                })
            }
        }
    }
    /**
     * Requests a new captcha image. On code 10200 it decodes the Base64 payload into a bitmap,
     * shows it in iv_code and stores the matching codeKey. It runs when the screen opens and on
     * every tap of the image. Each success replaces codeKey, so the typed image code must match
     * the latest picture.
     */
    private fun getImgCode() {
        GlobalScope.launch(Dispatchers.IO) {
            val call = ApiClient().getInstance()?.getApi()?.imgcode()
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<ImgCodeBean> {
                    override fun onResponse(call: Call<ImgCodeBean>?, response: Response<ImgCodeBean>?) {
                        if (response?.body()?.code == 10200) {
                            val imgaaddres =response?.body()?.data?.imgBase64

                            // BitmapFactory returns null when the bytes are not a decodable image,
                            // and setImageBitmap(null) then clears the view.
                            val bmp: ByteArray = Base64.decode(imgaaddres.toString(),Base64.DEFAULT)
                            val bitmap = BitmapFactory.decodeByteArray(bmp,0, bmp.size)
                            findViewById<ImageView>(R.id.iv_code)?.setImageBitmap(bitmap);
                            codeKey =response?.body()?.data?.codeKey
                        } else {
                            var toast=Toast.makeText(this@ResgActivity,response?.body()?.message.toString(),Toast.LENGTH_SHORT)
                            toast.show()
                        }

                    }

                    override fun onFailure(call: Call<ImgCodeBean>?, t: Throwable?) {
                        var toast=Toast.makeText(this@ResgActivity,t.toString(),Toast.LENGTH_SHORT)
                        toast.show()
                    }

                })
            }
        }
    }
    /**
     * Decodes a Base64 string into a Bitmap, using the same steps getImgCode performs inline.
     */
    fun sendImage(imgAddress: String): Bitmap {
        val bmp: ByteArray = Base64.decode(imgAddress,Base64.DEFAULT)
        val bitmap = BitmapFactory.decodeByteArray(bmp,0, bmp.size)
        return bitmap;
    }
    /**
     * Asks the server to send an SMS code, passing the current codeKey, the typed image code and
     * the phone number. Both branches toast the server message, so acceptance and rejection look
     * alike except for the text. The countdown is not reset when the request is rejected.
     */
    private fun smscode() {
        GlobalScope.launch(Dispatchers.IO) {
            val call = ApiClient().getInstance()?.getApi()?.smscode(codeKey,findViewById<EditText>(R.id.et_code)?.text.toString(),findViewById<EditText>(R.id.et_phone)?.text.toString())
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<CodeBean> {
                    override fun onFailure(call: Call<CodeBean>?, t: Throwable?) {
                        var toast=Toast.makeText(this@ResgActivity,t.toString(),Toast.LENGTH_SHORT)
                        toast.show()
                    }

                    override fun onResponse(call: Call<CodeBean>?, response: Response<CodeBean>?) {
                        if(response?.body()?.code == 10200){
                            var toast=Toast.makeText(this@ResgActivity,response?.body()?.message.toString(),Toast.LENGTH_SHORT)
                            toast.show()

                        }else{
                            var toast=Toast.makeText(this@ResgActivity,response?.body()?.message.toString(),Toast.LENGTH_SHORT)
                            toast.show()
                        }
                    }
                })
            }
        }
    }
    /**
     * Reads cityjson.json through JsonFileReader and turns each province into one entry in each of
     * the three parallel lists. For example, a province with 2 cities adds one item to
     * provinceItems, a 2-element list to cityItems, and a 2-element list of area lists to
     * areaItems.
     */
    private fun initAddressPicker() {
        // Fresh lists are created on each call, so a repeated call rebuilds the tree instead of
        // appending to it.
        provinceItems = ArrayList()
        cityItems = ArrayList<MutableList<AddressInfoPO>>()
        areaItems = ArrayList<MutableList<MutableList<AddressInfoPO>>>()
        //获取json文件中所有省市区的代号和名字
        val json: String = JsonFileReader().getJson(this, "cityjson.json")
        val list: ArrayList<PCACodePO> = parseData(json) //用Gson 转成实体

        /**
         * jsonBean解析
         */
        for (p in list) {
            val cityList: MutableList<AddressInfoPO> = ArrayList<AddressInfoPO>()
            val proCity: MutableList<MutableList<AddressInfoPO>> = ArrayList()
            for (c in p.city) {
                // Provinces and cities are rebuilt as AddressInfoPO from their code and name,
                // while area entries are added as the parsed objects themselves.
                cityList.add(AddressInfoPO(c.code, c.name))
                val areaList: MutableList<AddressInfoPO> = ArrayList()
                for (a in c.area) {
                    areaList.add(a)
                }
                proCity.add(areaList)
            }
            provinceItems.add(AddressInfoPO(p.code, p.name))
            cityItems.add(cityList)
            areaItems.add(proCity)
        }
    }
    /**
     * Parses the text as a JSON array and converts each element with Gson. Any exception stops the
     * loop, and the entries parsed so far are returned, possibly none. In that case the picker
     * shows fewer provinces, or none.
     */
    private fun parseData(result: String): ArrayList<PCACodePO> {  //Gson 解析
        val detail: ArrayList<PCACodePO> = ArrayList<PCACodePO>()
        try {
            val data = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                val entity: PCACodePO = gson.fromJson(data.optJSONObject(i).toString(), PCACodePO::class.java)
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return detail
    }
}
