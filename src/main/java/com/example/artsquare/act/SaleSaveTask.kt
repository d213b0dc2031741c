/*
 * Sends the SendCourseBean through courseSave and reports the result with a toast on the activity.
 * Like the token call, it enqueues on Main and returns without waiting for the reply.
 */
package com.example.artsquare.act

import android.widget.Toast
import com.example.artsquare.bean.SalePageBean
import com.example.artsquare.bean.SendCourseBean
import com.example.artsquare.mvp.ApiClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class SaleSaveTask(private val activity: SendCourseActivity, private val bean: SendCourseBean?) {

    suspend fun run() {
        val call = ApiClient().instance?.api?.courseSave(bean)
        withContext(Dispatchers.Main) {
            call?.enqueue(object : Callback<SalePageBean?> {
                override fun onResponse(call: Call<SalePageBean?>?, response: Response<SalePageBean?>?) {
                    // Code 10200 shows a success toast and then closes the activity. Any other
                    // code shows the server message; the string concatenation prints "null" when
                    // the body or message is missing.
                    if (response?.body()?.code == 10200) {
                        Toast.makeText(activity, "发布成功", Toast.LENGTH_SHORT).show()
                        activity.finish()
                    } else {
                        Toast.makeText(activity, "" + response?.body()?.message, Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<SalePageBean?>?, t: Throwable?) {
                    // Network or parsing failures show the throwable's message, and the activity
                    // stays open.
                    Toast.makeText(activity, "" + t?.message, Toast.LENGTH_SHORT).show()
                }
            })
        }
    }
}
