/*
 * Runs a phone-binding screen: it hides the password, repeat-password, agreement and login rows of
 * its layout, shows a city picker, loads a captcha image and requests an SMS code behind a
 * 60-second countdown, then hands the phone, codes, captcha key and city to SelectTypeActivity.
 * codeKey is the shared state that ties these steps together: getImgCode writes it, and smscode
 * and the next-step handler read it. initAddressPicker must fill the three nested address lists
 * before the picker can be opened. Every network call builds its Retrofit call on an IO coroutine
 * and enqueues it on the main thread, and a body code of 10200 counts as success. The screen
 * subscribes to EventFinsh and closes itself when one is posted.
 */
package com.example.artsquare.act

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.CountDownTimer
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import butterknife.BindView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.dckj.android.autotrader.bean.AddressInfoPO
import com.dckj.android.autotrader.bean.CCodePO
import com.example.artsquare.MainActivity
import com.example.artsquare.R
import com.example.artsquare.base.BasicActivity
import com.example.artsquare.bean.BindPhoneBean
import com.example.artsquare.bean.CodeBean
import com.example.artsquare.bean.ForgetCode
import com.example.artsquare.bean.ImgCodeBean
import com.example.artsquare.bean.LoginBean
import com.example.artsquare.bean.PCACodePO
import com.example.artsquare.bean.ResponseResg
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.eventbean.EventFinsh
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.JsonFileReader
import com.example.artsquare.utils.SPHelper
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_resg.*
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

class BinfPhoneActivity : BasicActivity() {

    /**
     * The three address lists run in parallel: provinceItems[i] is a province, cityItems[i][j] is
     * a city in it, and areaItems[i][j][k] is an area of that city. initAddressPicker fills them
     * once.
     */
    private lateinit var areaItems: MutableList<MutableList<MutableList<AddressInfoPO>>>
    private lateinit var cityItems: MutableList<MutableList<AddressInfoPO>>
    lateinit var provinceItems: MutableList<AddressInfoPO>

    @BindView(R.id.viewLeft)
    var viewLeft: View? = null

    @BindView(R.id.ivLeft)
    var ivLeft: ImageView? = null

    @BindView(R.id.tv_title)
    var tvtitle: TextView? = null

    @BindView(R.id.ll_address)
    var llAddress: LinearLayout? = null

    @BindView(R.id.view_address)
    var viewAddress: View? = null

    @BindView(R.id.tv_resg)
    var tvResg: TextView? = null

    @BindView(R.id.iv_code)
    var ivCode: ImageView? = null

    @BindView(R.id.et_code)
    var etCode: EditText? = null

    @BindView(R.id.et_phone)
    var etPhone: EditText? = null

    @BindView(R.id.et_pwd)
    var etPwd: EditText? = null

    @BindView(R.id.et_note_code)
    var etNoteCode: EditText? = null

    @BindView(R.id.et_agin_pwd)
    var etAginPwd: EditText? = null

    @BindView(R.id.tv_xieyi)
    var tvXieyi: TextView? = null

    @BindView(R.id.tv_login)
    var tvLogin: TextView? = null

    @BindView(R.id.tv_send)
    var tvSend: TextView? = null

    private var from: String? = null
    private var keyCode = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_resg
    }

    /**
     * The order matters here: spHelper and the address lists are set up before any listener that
     * reads them can fire, and the first captcha request goes out at the end of setup.
     */
    override fun initData() {

        // EventBus throws if the same subscriber registers twice, so the guard keeps a repeated
        // initData from crashing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The listener is attached only when the bound viewLeft is non-null.
        viewLeft?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })

        // spHelper has to be assigned here, because the bind and login callbacks later write the
        // user's id, avatar, nickname, phone and login flag through it.
        spHelper = SPHelper(this@BinfPhoneActivity, "appSeeting")
        keyCode = "" + spHelper.getSharedPreference(KeyUitls.code, "")

        findViewById<TextView>(R.id.tvTitle)?.text = ""
        // This runs before et_address gets its click listener, because the listener passes the
        // lateinit lists to the picker and reading them before this call would throw.
        initAddressPicker()
        tv_title?.text = "绑定手机号"
        tv_resg?.text = "下一步"
        ll_address?.setVisibility(View.VISIBLE)
        view_address?.setVisibility(View.VISIBLE)
        ll_xieyi?.setVisibility(View.GONE)
        ll_pwd.setVisibility(View.GONE)
        view_pwd.setVisibility(View.GONE)
        ll_agin_pwd.setVisibility(View.GONE)
        view_agin_pwd.setVisibility(View.GONE)
        tv_login?.setVisibility(View.GONE)
        // The next step checks only that the phone, captcha and SMS fields are not empty; the
        // 11-character phone check happens only when an SMS code is requested.
        tv_resg?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (et_phone?.text.toString() == "") {
                    showToast("请输入手机号")
                    return
                }
                if (et_code?.text.toString() == "") {
                    showToast("请输入图形验证码")
                    return
                }
                if (et_note_code?.text.toString() == "") {
                    showToast("请输入短信验证码")
                    return
                }
                // codeKey is the key of the most recently loaded captcha, so the typed captcha
                // text is matched against that image. The password extra is passed as an empty
                // string.
                startActivity<SelectTypeActivity>(
                    "city" to et_address?.text.toString(),
                    "code" to et_note_code?.text.toString(),
                    "codeKey" to codeKey,
                    "imgcode" to et_code?.text.toString(),
                    "password" to "",
                    "phone" to et_phone?.text.toString()
                )

            }
        })

        tv_login?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        iv_code?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                getImgCode()
            }
        })

        // The phone is trimmed before its length is counted, so " 13800000000 " passes the
        // 11-character check.
        tv_send?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val phone = "${et_phone?.text}"
                if (phone.trim().length != 11) {
                    Toast.makeText(this@BinfPhoneActivity, "请输入正确手机号", Toast.LENGTH_SHORT).show()
                    return
                }
                // The countdown starts before the request is sent, so it also runs when the SMS
                // request fails.
                timer?.start()
                smscode()
            }

        })

        // tempImg switches between 1 (unselected icon) and 2 (selected icon) on each tap; nothing
        // else in this screen changes it.
        iv_resg?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (tempImg==1){
                    tempImg= 2
                    iv_resg.setBackgroundResource(R.mipmap.zhuce_xuanzhong_icon)
                }else{
                    tempImg=1
                    iv_resg.setBackgroundResource(R.mipmap.zhcue_weixuanzhong_icon)
                }
            }
        })

        // The first captcha is loaded here, and each tap on iv_code fetches a new image and key.
        getImgCode()

        et_address?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                //把输入键盘隐藏
                var inputM: View? = getCurrentFocus()
                if (null != inputM) {
                    val mInputMethodManager = this@BinfPhoneActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    mInputMethodManager.hideSoftInputFromWindow(inputM.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                }

                showAddressPicker(provinceItems, cityItems, areaItems)
            }

        })
    }

    /**
     * Shows a three-column picker that shares the same indices as the nested lists. On selection
     * options1 picks the province, option2 the city within it and options3 the area within that
     * city, and only the city name is written to et_address. For example, indices (0, 2, 1) write
     * cityItems[0][2].name.
     */
    private fun showAddressPicker(
        provinceItems: MutableList<AddressInfoPO>,
        cityItems: MutableList<MutableList<AddressInfoPO>>, areaItems: MutableList<MutableList<MutableList<AddressInfoPO>>>
    ) {
        val options = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
            Log.e("ssssss", "${provinceItems.get(options1).name}${cityItems.get(options1).get(
                option2
            ).name}  ${areaItems.get(options1).get(option2).getOrNull(
                options3
            )?.name}")
            et_address?.text = cityItems.get(options1).get(option2).name
        })
            .setTitleText("城市选择").setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .build<AddressInfoPO>()

        options.setPicker(provinceItems, cityItems, areaItems)
        options.show()
    }

    /**
     * Builds the bind request from the form fields, the current codeKey and the stored user id. On
     * 10200 it stores the returned id, photo and nickname, the phone and a login flag, opens
     * MainActivity, posts EventFinsh and finishes; any other code shows the server message.
     */
    private fun resg() {
        val item = BindPhoneBean()
        item.city = "${tv_address?.text}"
        item.code = "${et_note_code?.text}"
        item.codeKey = codeKey
        item.imgcode = "${et_code?.text}"
        item.userId = "" + spHelper.getSharedPreference(KeyUitls.id, "")
        item.phone = "${et_phone?.text}"
        // The call object is created on the IO dispatcher and enqueued on the main thread, and
        // Retrofit on Android delivers the callbacks on the main thread, which is why the Toasts
        // can be shown directly.
        GlobalScope.launch(Dispatchers.IO) {
            val req = ApiClient().instance?.api?.bindphone(item)
            withContext(Dispatchers.Main) {
                req?.enqueue(object : Callback<ResponseResg> {
                    override fun onResponse(call: Call<ResponseResg>?, response: Response<ResponseResg>?) {
                        if (response?.body()?.code == 10200) {
                            Toast.makeText(this@BinfPhoneActivity, "绑定成功", Toast.LENGTH_SHORT).show()

                            runOnUiThread {
                                startActivity(Intent(this@BinfPhoneActivity, MainActivity::class.java))
                                spHelper.put(KeyUitls.id, "" + response?.body()?.data?.id)
                                spHelper.put(KeyUitls.headIcon, "" + response?.body()?.data?.photo)
                                spHelper.put(KeyUitls.nickname, "" + response?.body()?.data?.nickName)
                                spHelper.put(KeyUitls.phone, "" + et_phone.text.toString())
                                spHelper.put(KeyUitls.login, true)
                                // Any other screen subscribed to EventFinsh closes as well, and so
                                // does this one through eventBus.
                                EventBus.getDefault().post(EventFinsh())
                                finish()
                            }
                        }else{
                            Toast.makeText(this@BinfPhoneActivity, "" + response?.body()?.message, Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onFailure(call: Call<ResponseResg>?, t: Throwable?) {
                        Toast.makeText(this@BinfPhoneActivity, "" + t, Toast.LENGTH_SHORT).show()
                    }

                })
            }
        }
    }

    /**
     * Sends a password reset with the SMS code, captcha, codeKey, new password and phone. Only a
     * non-10200 reply is reported; a successful reply has no visible effect.
     */
    private fun forget() {
        val item = ForgetCode()
        item.code = "${et_note_code?.text}"
        item.codeKey = codeKey
        item.imgcode = "${et_code?.text}"
        item.password = "${et_pwd?.text}"
        item.phone = "${et_phone?.text}"
        GlobalScope.launch(Dispatchers.IO) {
            val req = ApiClient().instance?.api?.forgetpwd(item)
            withContext(Dispatchers.Main) {
                req?.enqueue(object : Callback<CodeBean> {
                    override fun onResponse(call: Call<CodeBean>?, response: Response<CodeBean>?) {
                        if (response?.body()?.code != 10200) {
                            Toast.makeText(this@BinfPhoneActivity, "" + response?.body()?.message, Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onFailure(call: Call<CodeBean>?, t: Throwable?) {
                        Toast.makeText(this@BinfPhoneActivity, "" + t, Toast.LENGTH_SHORT).show()
                    }

                })
            }
        }
    }

    /**
     * Any EventFinsh posted while this screen is registered closes it on the main thread, whether
     * it was posted from here or from another screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun eventBus(bean: EventFinsh) {
        finish()
    }


    /**
     * Fetches a new captcha, decodes its Base64 image into iv_code and replaces codeKey with the
     * key that goes with that image. After a refresh, earlier captcha text belongs to the old key,
     * so the user must type the new one.
     */
    private fun getImgCode() {
        GlobalScope.launch(Dispatchers.IO) {
            val req = ApiClient().instance?.api?.imgcode()
            withContext(Dispatchers.Main) {
                req?.enqueue(object : Callback<ImgCodeBean> {
                    override fun onResponse(call: Call<ImgCodeBean>?, response: Response<ImgCodeBean>?) {
                        if (response?.body()?.code == 10200) {
                            val decode = Base64.decode("${response?.body()?.data?.imgBase64}", Base64.DEFAULT)
                            // decodeByteArray returns null for bytes that do not form an image,
                            // and then setImageBitmap clears the view.
                            val bitmap: Bitmap? = BitmapFactory.decodeByteArray(decode, 0, decode.size)
                            iv_code?.setImageBitmap(bitmap)
                            codeKey = response?.body()?.data?.codeKey
                        }else{
                            Toast.makeText(this@BinfPhoneActivity, "" + response?.body()?.message, Toast.LENGTH_SHORT).show()
                        }
                    }

                    // A network failure is shown; the old image and codeKey stay until the image is
                    // tapped again.
                    override fun onFailure(call: Call<ImgCodeBean>?, t: Throwable?) {
                        Toast.makeText(this@BinfPhoneActivity, "" + t, Toast.LENGTH_SHORT).show()
                    }
                })
            }
        }
    }

    /**
     * Logs in with the password and phone fields. On 10200 it saves the same user fields as the
     * bind flow and finishes, but it does not open MainActivity or post EventFinsh.
     */
    private fun login() {
        GlobalScope.launch(Dispatchers.IO) {
            val req = ApiClient().instance?.api?.loginphone(
                "${et_pwd?.text}",
                "${et_phone?.text}"
            )
            withContext(Dispatchers.Main) {
                req?.enqueue(object : Callback<LoginBean?> {
                    override fun onResponse(call: Call<LoginBean?>?, response: Response<LoginBean?>?) {
                        if (response?.body()?.code == 10200) {
                            spHelper.put(KeyUitls.id, "" + response?.body()?.data?.id)
                            spHelper.put(KeyUitls.headIcon, "" + response?.body()?.data?.photo)
                            spHelper.put(KeyUitls.nickname, "" + response?.body()?.data?.nickName)
                            spHelper.put(KeyUitls.phone, "" + et_phone.text.toString())
                            spHelper.put(KeyUitls.login, true)
                            finish()
                        }else{
                            Toast.makeText(this@BinfPhoneActivity, "" + response?.body()?.message, Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onFailure(call: Call<LoginBean?>?, t: Throwable?) {
                        Toast.makeText(this@BinfPhoneActivity, "" + t, Toast.LENGTH_SHORT).show()
                    }

                })
            }
        }
    }

    /**
     * Decodes a Base64 string into a Bitmap in the same way as getImgCode. The return type is
     * non-null, so input that decodes to no image makes the platform's null result throw here.
     */
    fun sendImage(imgAddress: String): Bitmap {
        val decode = Base64.decode(imgAddress, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decode, 0, decode.size)
    }

    /*
     *发送验证码
     */
    private var codeKey: String? = ""
    var tempImg = 1
    /**
     * Requests an SMS code using the current codeKey, the typed captcha and the phone. Both the
     * success and the error branch show the server's message, so the user sees the server's text
     * either way.
     */
    private fun smscode() {

        GlobalScope.launch(Dispatchers.IO) {
            val req = ApiClient().instance?.api?.smscode(codeKey,"${et_code?.text}","${et_phone?.text}")
            withContext(Dispatchers.Main) {
                req?.enqueue(object : Callback<CodeBean?> {
                    override fun onResponse(call: Call<CodeBean?>?, response: Response<CodeBean?>?) {
                        if (response?.body()?.code == 10200) {
                            Toast.makeText(this@BinfPhoneActivity, "" + response?.body()?.message, Toast.LENGTH_SHORT).show()
                        }else{
                            Toast.makeText(this@BinfPhoneActivity, "" + response?.body()?.message, Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onFailure(call: Call<CodeBean?>?, t: Throwable?) {
                        Toast.makeText(this@BinfPhoneActivity, "" + t, Toast.LENGTH_SHORT).show()
                    }

                })
            }
        }
    }

    /**
     * The countdown lasts 60,000 ms and ticks every 1,000 ms. A tick at 59,999 ms remaining shows
     * "59S", because integer division drops the fraction, and the send button stays disabled until
     * onFinish.
     */
    var timer: CountDownTimer? = object : CountDownTimer((1 * 60 * 1000).toLong(), 1000) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            // The lookup is repeated on every tick, and the null check lets a tick pass without
            // error when the view cannot be found.
            if (findViewById<TextView>(R.id.tv_send) != null) {
                val btn: TextView = findViewById(R.id.tv_send)
                btn.isEnabled = false
                val tv: TextView = findViewById(R.id.tv_send)
                tv.text = (millisUntilFinished / 1000).toString() + "S"
            }
        }

        // onFinish re-enables the send button and restores its label, so a new code can be
        // requested.
        override fun onFinish() {
            val btn: TextView = findViewById(R.id.tv_send)
            btn.isEnabled = true
            val tv: TextView = findViewById(R.id.tv_send)
            tv.text = "获取验证码"
        }
    }

    /**
     * Reads the bundled city JSON and turns each province into one entry in each of the three
     * lists. All three are added in the same loop pass, so index i refers to the same province in
     * every list.
     */
    private fun initAddressPicker() {

        var json: String = JsonFileReader().getJson(this, "cityjson.json")
        provinceItems = ArrayList()
        cityItems = ArrayList()
        areaItems = ArrayList()
        val provinceHeaderBeans = parseData(json)
        for (provinceHeaderBean: PCACodePO in provinceHeaderBeans) {
            var provinceBeans: ArrayList<AddressInfoPO> = ArrayList()
            var areaBeans: ArrayList<MutableList<AddressInfoPO>> = ArrayList()
            for (cityHeaderBean: CCodePO in provinceHeaderBean.city) {
                // provinceBeans collects the cities of the current province, and areaBeans
                // collects each city's area list in the same order.
                provinceBeans.add(AddressInfoPO(cityHeaderBean.code, cityHeaderBean.name))
                var areaBean: ArrayList<AddressInfoPO> = ArrayList()
                // 该市的地区数据为空时，可直接添加空数据，然后继续循环
                for (newareaBean: AddressInfoPO in cityHeaderBean.area) {
                    areaBean.add(newareaBean)
                }
                areaBeans.add(areaBean)
            }
            provinceItems.add(AddressInfoPO(provinceHeaderBean.code, provinceHeaderBean.name))
            cityItems.add(provinceBeans)
            areaItems.add(areaBeans)
        }


    }

    /**
     * Converts each object of the JSON array into a PCACodePO with Gson. If any exception occurs,
     * the objects parsed so far are returned; unparseable input such as an empty string gives an
     * empty list, and the picker then has no provinces to show.
     */
    private fun parseData(result: String): ArrayList<PCACodePO> { // Gson 解析
        val detail: java.util.ArrayList<PCACodePO> =
            java.util.ArrayList<PCACodePO>()
        try {
            val data: JSONArray = JSONArray(result)
            val gson = Gson()
            for (i in 0 until data.length()) {
                // optJSONObject returns null for an element that is not an object, and calling
                // toString on that null throws. The catch then ends the loop, and the entries
                // after it are dropped.
                val entity = gson.fromJson<PCACodePO>(
                    data.optJSONObject(i)
                        .toString(), PCACodePO::class.java
                )
                detail.add(entity)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return detail
    }
}
