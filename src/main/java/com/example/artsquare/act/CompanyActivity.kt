/*
 * Collects a courier company and a tracking number for one order and submits them to mark the
 * order as shipped. onCreate reads the order id from the launching intent and wires the back
 * button and title. On confirm it checks both fields before calling getOrder. getOrder builds the
 * request on an IO coroutine and enqueues it from the main thread; on success it posts a FaHuoBean
 * on the default EventBus and closes the screen, otherwise it shows a toast.
 */
package com.example.artsquare.act

import android.os.Bundle
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.example.artsquare.R
import com.example.artsquare.bean.FaHuoBean
import com.example.artsquare.bean.ListOrderBean
import com.example.artsquare.mvp.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CompanyActivity : AppCompatActivity() {

    /**
     * Replaced by the "orderid" intent extra, so it becomes null when that extra is absent and is
     * then sent as is.
     */
    private var orderid: String? = "";
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_company)
        orderid = intent.getStringExtra("orderid")

        findViewById<FrameLayout>(R.id.viewLeft)?.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvTitle).text = "确认发货"

        findViewById<TextView>(R.id.tv_ok)?.setOnClickListener {
            // The checks compare against the empty string exactly, so input made only of spaces
            // passes.
            if ( findViewById<EditText>(R.id.et_company).text.toString()  == ""    ){
                var toast = Toast.makeText(this, "请输入快递公司", Toast.LENGTH_SHORT);
                toast.show()
            }else if (findViewById<EditText>(R.id.et_company_order).text.toString()=="") {
                var toast = Toast.makeText(this, "请输入快递单号", Toast.LENGTH_SHORT);
                toast.show()
            }else{
                getOrder()
            }
        }
    }


    private fun getOrder() {
        GlobalScope.launch(Dispatchers.IO) {
            val apiInstance = ApiClient().getInstance()
            val api = apiInstance?.api
            // When either the client instance or its api is null, call stays null, so nothing is
            // sent and the user sees no message.
            val call = if (apiInstance != null && api != null) {
                api.orderSend(findViewById<EditText>(R.id.et_company)?.text.toString() ,"" +findViewById<EditText>(R.id.et_company_order)?.text.toString(), orderid  )
            } else {
                null
            }
            // Retrofit on Android runs these callbacks on the main thread, so the toasts can be
            // shown directly.
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<ListOrderBean> {
                    override fun onResponse(
                        call: Call<ListOrderBean>,
                        response: Response<ListOrderBean>
                    ) {

                        // 10200 is the server's success code
                        if (response.body()?.code == 10200) {
                            var toast = Toast.makeText(this@CompanyActivity, "发货成功", Toast.LENGTH_SHORT);
                            toast.show()
                            // Posted before finish so that subscribers can react to the shipped
                            // order.
                            EventBus.getDefault().post(FaHuoBean())
                            finish()
                        } else {
                            // An HTTP error has no body: its status text is shown.
                            var toast = Toast.makeText(
                                this@CompanyActivity,
                                (response.body()?.message ?: response.message()).toString(),
                                Toast.LENGTH_SHORT
                            );
                            toast.show()
                        }

                    }

                    // Covers network or parsing errors; a throwable without a message shows the
                    // text "null".
                    override fun onFailure(call: Call<ListOrderBean>, t: Throwable) {
                        var toast = Toast.makeText(this@CompanyActivity, t.message.toString(), Toast.LENGTH_SHORT);
                        toast.show()
                    }
                })
            }

        }

    }

}
