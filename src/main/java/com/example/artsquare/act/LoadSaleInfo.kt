/*
 * Fetches a goods detail for goodsid through the API service and fills the AddrepostActivity
 * publish form with it. The call is built on the calling coroutine, then enqueued from the Main
 * dispatcher, and Retrofit delivers the callback on the main thread. There it writes saleBean,
 * listZhu and listfu, refreshes adapter and adapterFu, and sets the text and selection views. Both
 * picture lists end with an empty entry, like the one AddrepostHandler appends.
 */
package com.example.artsquare.act

import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.example.artsquare.R
import com.example.artsquare.bean.SaleInfoBean
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.ApiService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// 加载出售的数据源
suspend fun AddrepostActivity.loadSaleInfo() {
    val mApiclient: ApiService? = ApiClient().getInstance()?.api
    // A null client or api leaves call null, so nothing is enqueued and the form stays as it is.
    var call: Call<SaleInfoBean>? = mApiclient?.getdetail(goodsid)
    withContext(Dispatchers.Main) {
        call?.enqueue(object : Callback<SaleInfoBean> {
            override fun onResponse(call: Call<SaleInfoBean>?, response: Response<SaleInfoBean>?) {
                // Only code 10200 fills the form; any other code, or a missing body, falls to the
                // else branch.
                if (response?.body()?.code == 10200) {
                    saleBean = response?.body()?.data
                    Log.e("&&&&&&", "非常的天安门" + saleBean?.detail)

                    // An empty string is appended after the fetched pictures, so the list ends
                    // with one trailing entry.
                    listZhu = saleBean?.img
                    listZhu?.add("")

                    adapter?.setList(listZhu)
                    //刷新适配器
                    adapter?.notifyDataSetChanged()

                    listfu = saleBean?.imgList
                    listfu?.add("")

                    adapterFu?.setList(listfu)
                    //刷新适配器
                    adapterFu?.notifyDataSetChanged()
                    //将商品名称赋值
                    findViewById<EditText>(R.id.et_title)?.setText("" + saleBean?.name)
                    //将商品价格赋值
                    findViewById<EditText>(R.id.et_price)?.setText("" + saleBean?.price)
                    //商品介绍
                    findViewById<EditText>(R.id.et_jieshao)?.setText("" + saleBean?.detail)
                    //将商品类别赋值
                    if (typeName != null && typeName != "") {
                        findViewById<TextView>(R.id.tv_fenlei)?.setText(typeName)
                    }
                    //免邮还是加邮费的判断
                    if (saleBean?.freight!! > 0) {
                        findViewById<EditText>(R.id.et_youfei_price)?.setText("" + saleBean?.freight)
                        typeyes = 2
                        findViewById<ImageView>(R.id.iv_yes)
                            .setBackgroundResource(R.mipmap.fabu_weixuanzhong_icon)
                        findViewById<ImageView>(R.id.iv_no)
                            .setBackgroundResource(R.mipmap.fabu_xuanzhong_icon)
                    } else {
                        findViewById<EditText>(R.id.et_youfei_price)?.setText("" + saleBean?.freight)
                    }
                } else {
                    typeyes = 1
                    findViewById<ImageView>(R.id.iv_yes)
                        .setBackgroundResource(R.mipmap.fabu_xuanzhong_icon)
                    findViewById<ImageView>(R.id.iv_no)
                        .setBackgroundResource(R.mipmap.fabu_weixuanzhong_icon)
                }
            }

            // Failures are only logged; lists and views keep their contents.
            override fun onFailure(call: Call<SaleInfoBean>?, t: Throwable?) {
                Log.e("&&&&&&", "报错信息" + t)
            }
        })
    }
}
