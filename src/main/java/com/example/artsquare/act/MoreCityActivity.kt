/*
 * Lists all cities from the server and marks the row the user taps. The adapter starts empty. One
 * citylist request is built on the IO dispatcher and enqueued on Main, and a body code of 10200
 * replaces the adapter's list. Tapping a row only passes its position to the adapter.
 */
package com.example.artsquare.act

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.artsquare.R
import com.example.artsquare.adapter.CityAdapter
import com.example.artsquare.bean.CityListBean
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.OnItemClickLitener
import kotlinx.android.synthetic.main.activity_look.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/*
* 更多城市：ShowActivity 的“更多”，列出全部城市
* */
class MoreCityActivity : AppCompatActivity() {
    var cityAdapter: CityAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_look)
        tvTitle.text = "城市"
        viewLeft.setOnClickListener { finish() }
        recyview.layoutManager = LinearLayoutManager(this)
        // Starts with an empty list; setList passes the same -1 again when the cities arrive.
        cityAdapter = CityAdapter(this, ArrayList(), -1)
        recyview.adapter = cityAdapter
        cityAdapter?.setItemClickListener(object : OnItemClickLitener {
            override fun onItemClick(view: View?, position: Int) {
                // A tap only tells the adapter the position; nothing is returned, and the activity
                // stays open.
                cityAdapter?.setPos(position)
            }

            override fun onItemLongClick(view: View?, position: Int) {}
        })
        GlobalScope.launch(Dispatchers.IO) {
            val call = ApiClient().getInstance()?.getApi()?.citylist
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<CityListBean> {
                    override fun onResponse(call: Call<CityListBean>, response: Response<CityListBean>) {
                        // Any other code, a missing body or a failure leaves the list empty.
                        if (response.body()?.code == 10200) cityAdapter?.setList(response.body()?.data, -1)
                    }

                    override fun onFailure(call: Call<CityListBean>, t: Throwable) {}
                })
            }
        }
    }
}
