/*
 * Sends asynchronous HTTP requests through one shared OkHttp client and hands each outcome to a
 * MyNetCall. Both request methods first pass the URL through toServer, then enqueue the call with
 * a callback. That callback sends a network failure to failed and any response the server returns,
 * whatever its HTTP status, to success.
 */
package com.dckj.android.errands.utils

import com.example.artsquare.mvp.ApiClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Asynchronous GET and form POST. URLs written for the app server ("http(s)://server.example/artsquare/...")
 * go to the server setting, ApiClient.serverUrl(). The callbacks run on OkHttp's thread.
 */
class NetUtils private constructor() {
    /**
     * getInstance only ever creates one NetUtils, so every request made through it shares this
     * client and its connection pool.
     */
    private val client = OkHttpClient()

    fun getDataAsynFromNet(url: String, myNetCall: MyNetCall) {
        val request = Request.Builder().url(toServer(url)).get().build()
        client.newCall(request).enqueue(callback(myNetCall))
    }

    fun postDataAsynToNet(url: String, params: Map<String, String>, myNetCall: MyNetCall) {
        val body = FormBody.Builder()
        // Each map entry becomes one form field; an empty map sends an empty form body.
        for ((key, value) in params) {
            body.add(key, value)
        }
        val request = Request.Builder().url(toServer(url)).post(body.build()).build()
        client.newCall(request).enqueue(callback(myNetCall))
    }

    private fun callback(myNetCall: MyNetCall) = object : Callback {
        override fun onFailure(call: Call, e: IOException) = myNetCall.failed(call, e)

        override fun onResponse(call: Call, response: Response) = myNetCall.success(call, response)
    }

    private fun toServer(url: String): String {
        for (prefix in SERVER_PREFIXES) {
            if (url.startsWith(prefix)) {
                return ApiClient.serverUrl() + url.substring(prefix.length)
            }
        }
        return url
    }

    interface MyNetCall {
        @Throws(IOException::class)
        fun success(call: Call, response: Response)

        fun failed(call: Call, e: IOException)
    }

    companion object {
        private val SERVER_PREFIXES = listOf("http://server.example/artsquare/", "https://server.example/artsquare/")
        private val netUtils by lazy { NetUtils() }

        fun getInstance(): NetUtils = netUtils
    }
}
