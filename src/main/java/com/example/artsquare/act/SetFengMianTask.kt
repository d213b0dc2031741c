/*
 * Uploads one chosen image file as the course cover, then stores its URL on the activity and
 * displays it. The success callback touches views only inside runOnUiThread, while onError just
 * dismisses the progress dialog.
 */
package com.example.artsquare.act

import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.example.artsquare.R
import com.example.artsquare.utils.HttpUtils
import com.example.artsquare.utils.QiNiuCallBack

internal class SetFengMianTask(private val activity: SendCourseActivity, private val selected: String) {

    suspend fun run() {
        // Reads the token and domain that LoadTokenTask writes on the activity.
        HttpUtils.upPicToQiNiu("" + selected, activity.token, activity.domain, object : QiNiuCallBack(activity, true) {
            override fun upPicToQiNiuSuccess(msg: String?, pics: String?) {
                // The URL is the domain, a slash and the key returned by the upload. For example,
                // domain "d" and key "k" give "d/k".
                activity.mFengpicPath = activity.domain + "/" + pics
                activity.runOnUiThread {
                    Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show()
                    activity.dialog?.dismiss()
                    Glide.with(activity).load(activity.mFengpicPath).into(activity.findViewById<View>(R.id.iv_fengmian) as ImageView)
                    // The delete icon appears only after a successful upload. The nullable cast
                    // means a missing view is simply left alone.
                    val delPic: ImageView? = activity.findViewById<View>(R.id.iv_delpic) as ImageView?
                    delPic?.visibility = View.VISIBLE
                }
            }

            override fun onError(msg: String?) {
                activity.dialog?.dismiss()
            }
        })
    }
}
