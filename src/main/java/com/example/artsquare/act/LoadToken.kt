/*
 * Requests the upload domain and token and stores them on AddrepostActivity. The fields change
 * only on response code 10200, and failures are ignored.
 */
package com.example.artsquare.act

import com.example.artsquare.bean.TokenBean
import com.example.artsquare.mvp.ApiClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// 加载Token
suspend fun AddrepostActivity.loadToken() {
    // If the client or its api is null, tokenCall is null and no request is made.
    val mApiclient = ApiClient().getInstance()?.api
    val tokenCall = mApiclient?.mtoken
    withContext(Dispatchers.Main) {
        tokenCall?.enqueue(object : Callback<TokenBean> {
            override fun onResponse(call: Call<TokenBean>, response: Response<TokenBean>) {
                if (response.body()?.code == 10200) {
                    domain = response.body()?.data?.domain
                    token = response.body()?.data?.token
                }
            }

            override fun onFailure(call: Call<TokenBean>, t: Throwable) {
            }
        })
    }
}
