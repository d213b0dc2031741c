/*
 * Fetches an upload token and domain from the API and writes them onto the SendCourseActivity. run
 * enqueues the call on the Main dispatcher and does not wait for the reply, so it can return
 * before either field is set.
 */
package com.example.artsquare.act

import com.example.artsquare.bean.TokenBean
import com.example.artsquare.mvp.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class LoadTokenTask(private val activity: SendCourseActivity) {

    suspend fun run() {
        val call = ApiClient().instance?.api?.mtoken
/*Enqueue就是将请求加入队列中，然后等待服务器返回结果，这个过程是异步的
回调接口回调时是在主线程当中进行的，在这里我们可以进行UI的更新。*/
        withContext(Dispatchers.Main) {
            call?.enqueue(object : Callback<TokenBean> {
/*onResponse:当接收到服务器的响应后该方法会被执行，我们可以在此对请求结果进行相关处理*/
                override fun onResponse(call: Call<TokenBean>, response: Response<TokenBean>) {
                    // Only a body code of 10200 counts as success. Any other code, or a null body,
                    // leaves domain and token unchanged.
                    if (response.body()?.code == 10200) {
                        activity.domain = response.body()?.data?.domain
                        activity.token = response.body()?.data?.token
                    }
                }
/*onFailure:当网络请求失败的时候，会回调该方法，例如网络中断、请求URL地址错误或者数据解析失败等等*/
                override fun onFailure(call: Call<TokenBean>, t: Throwable) {

                }
            })
        }
    }
}
