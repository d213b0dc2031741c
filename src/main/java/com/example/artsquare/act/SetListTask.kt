/*
 * Uploads the picture at the activity's current picNum and reports to activity.handler. The index
 * and the collected URLs live on the activity, so each run continues from where the previous one
 * stopped.
 */
package com.example.artsquare.act

import android.os.Message
import android.util.Log
import com.example.artsquare.utils.HttpUtils
import com.example.artsquare.utils.QiNiuCallBack

internal class SetListTask(private val activity: SendCourseActivity, private val selected: List<String>?) {

    suspend fun run() {
        // Uploads only the picture at index picNum. picNum advances only on success; a failed
        // upload is shown and ends the batch through message 0.
        HttpUtils.upPicToQiNiu("" + selected?.get(activity.picNum), activity.token, activity.domain, object : QiNiuCallBack(activity, true) {
            override fun upPicToQiNiuSuccess(msg: String?, pics: String?) {
                val path = activity.domain + "/" + pics
                Log.e("mmmmmm", "***$path")
                activity.runOnUiThread {
                    // picNum is incremented on the UI thread before the comparison. With three
                    // pictures, the third success moves picNum from 2 to 3, which equals the size,
                    // so message 0 is sent; earlier successes send message 1. Both branches add
                    // the URL first.
                    activity.picNum++
                    if (activity.picNum == selected?.size) {
                        activity.listPic?.add(path)
                        val msg = Message()
                        msg.what = 0
                        activity.handler.sendMessage(msg)
                    } else {
                        activity.listPic?.add(path)
                        val msg = Message()
                        msg.what = 1
                        activity.handler.sendMessage(msg)
                    }
                }
            }

            override fun onError(msg: String?) {
                activity.handler.sendEmptyMessage(0)
            }
        })
    }
}
