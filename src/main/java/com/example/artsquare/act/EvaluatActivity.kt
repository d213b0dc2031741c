/*
 * Collects a star rating and written review for an order's goods and posts it to the server.
 * onCreate reads the order id, goods id and avatar URL from the launching intent and styles the
 * status bar. It also wires the rating listener, which stores the score in mFenZhi, and the submit
 * button. The submit button calls evaluate() only when a score and text are present. evaluate()
 * builds the request on an IO coroutine, enqueues it from Main, and on response code 10200 shows a
 * toast and closes the screen.
 */
package com.example.artsquare.act

import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.example.artsquare.R
import com.example.artsquare.bean.BalanceListBean
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.SPHelper
import kotlinx.android.synthetic.main.activity_evaluat.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class EvaluatActivity : AppCompatActivity() {

    /**
     * A value of 0 means no rating yet and blocks submission; evaluate() truncates it with
     * toInt(), so a rating of 3.5 is sent as 3.
     */
    private var mFenZhi:Float=0f
    private var spHelper: SPHelper? = null

    private var userhead:String? = ""
    private var orderid:String? = ""
    private var goodsid:String? = ""
    var temp=0F

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_evaluat)
        // On API 21+ the status bar is drawn transparent with light-status-bar and layout-stable
        // flags; API 19–20 fall back to translucent flags instead.
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            decorView.systemUiVisibility =View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) //虚拟键盘也透明
        }
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "评价"
        val viewLeft = findViewById<FrameLayout>(R.id.viewLeft)
        viewLeft.setOnClickListener { finish() }
        // Missing extras leave these null, and they are passed unchanged to Glide and into the
        // request.
        orderid= this.intent.getStringExtra("orderid")
        goodsid= this.intent.getStringExtra("goodsid")
        userhead= this.intent.getStringExtra("userhead")
        // evaluate() reads the user id under KeyUitls.id from this "appSeeting" preference file.
        spHelper = SPHelper(this, "appSeeting")
        if (rb!=null){
            // Every change is stored whether or not fromUser is true, so programmatic rating
            // changes also count as a score.
            rb.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
                mFenZhi=rating
                Log.e("未打分","***"+mFenZhi.toString())
            }
        }

        if (tv_pingjia != null) {
            tv_pingjia.setOnClickListener(View.OnClickListener {
                // Score is checked before text, and only a nonzero score with non-empty text
                // reaches evaluate(); whitespace-only text still passes.
                if (mFenZhi == 0f) {
                    val toast: Toast = Toast.makeText(this, "请先打分", Toast.LENGTH_SHORT)
                    toast.show()
                } else if (et_content?.text.toString() == "") {
                    val toast: Toast = Toast.makeText(this, "输入内容为空", Toast.LENGTH_SHORT)
                    toast.show()
                } else {
                    evaluate()
                }
            })
        }



        Glide.with(this).load(userhead).into(iv_head)

        // Sets rb's height to the pixel height of the pingjia_icon bitmap. A null bitmap or layout
        // params that are not LinearLayout.LayoutParams throw, and the catch below swallows it.
        try {
            val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.pingjia_icon)

            val heights = bitmap.height
            val lp = rb?.getLayoutParams() as LinearLayout.LayoutParams
            lp.width= ViewGroup.LayoutParams.WRAP_CONTENT
            lp.height = heights
            rb?.setLayoutParams(lp)
        } catch (e: Exception) {
            e.printStackTrace()
        }



    }

    private fun evaluate() {
        val evaluateBeans = EvaluateBeans()
        evaluateBeans!!.content = et_content.text.toString()
        // Concatenating with "" turns the stored preference value into a String.
        evaluateBeans!!.userId = ""+spHelper?.getSharedPreference(KeyUitls.id, "")
        evaluateBeans!!.goodsId=goodsid
        evaluateBeans!!.orderId=orderid
        evaluateBeans!!.score=mFenZhi.toInt()
        // Only creating the Call runs on IO. The actual request runs asynchronously after enqueue,
        // and the callbacks show toasts and call finish().
        GlobalScope.launch(Dispatchers.IO) {
            // Switch this coroutine to IO thread
            val call=ApiClient().instance?.api?.evaluate(evaluateBeans)
            // Switch this coroutine to Main thread
            withContext(Dispatchers.Main) {
                call?.enqueue(object: Callback<BalanceListBean> {
                    override fun onResponse(call: Call<BalanceListBean>, response: Response<BalanceListBean>) {
                        // Any code other than 10200, including a null body, shows the server's
                        // message, which appears as "null" when the body is missing.
                        if (response.body()?.code!=10200){
                            val toast: Toast = Toast.makeText(this@EvaluatActivity, "${response.body()?.message.toString()}", Toast.LENGTH_SHORT)
                            toast.show()
                        }else{
                            val toast: Toast = Toast.makeText(this@EvaluatActivity, "评价成功", Toast.LENGTH_SHORT)
                            toast.show()
                            finish()
                        }
                    }
                    // A network failure is only logged, and the screen stays open without telling
                    // the user.
                    override fun onFailure(call: Call<BalanceListBean>, t: Throwable) {
                        Log.e("返回信息rz_status","****对对对")
                    }
                })
            }
        }
    }

}
