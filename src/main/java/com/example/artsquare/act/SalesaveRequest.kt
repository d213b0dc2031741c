/*
 * Sends one sale save request and reports the answer on the given AddrepostActivity. The ApiClient
 * instance and call are built in the caller's coroutine context. The call is then queued on the
 * main dispatcher, so its callbacks can show toasts and finish the activity.
 */
package com.example.artsquare.act

import android.widget.Toast
import com.example.artsquare.bean.SalePageBean
import com.example.artsquare.bean.SaveSaleBean
import com.example.artsquare.mvp.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SalesaveRequest(

    private val activity: AddrepostActivity,
    private val bean: SaveSaleBean,
) {
    /**
     * Returns once the call is queued, not when the server answers; if the instance or api is
     * null, nothing is sent and no toast appears.
     */
    suspend fun run() {
        val apiService = ApiClient().getInstance()?.api
        val call = apiService?.salesave(bean)
        withContext(Dispatchers.Main) {
            call?.enqueue(object : Callback<SalePageBean?> {
                override fun onResponse(
                    call: Call<SalePageBean?>?,
                    response: Response<SalePageBean?>?
                ) {
                    val code = response?.body()?.code
                    // Only a body whose code is exactly 10200 counts as success; any other code,
                    // or no body, shows the server's message instead.
                    if (code != null && code == 10200) {
                        Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show()
                        activity.finish()
                    } else {
                        Toast.makeText(
                            activity,
                            "" + response?.body()?.message,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                // Network or conversion errors leave the activity open and show only the
                // throwable's message.
                override fun onFailure(call: Call<SalePageBean?>?, t: Throwable?) {
                    Toast.makeText(activity, "" + t?.message, Toast.LENGTH_SHORT).show()
                }

            })
        }
    }

}
