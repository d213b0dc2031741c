/*
 * Uploads one picture with HttpUtils.upPicToQiNiu and records its stored path on
 * AddrepostActivity. It shares state with the activity: picNum picks the file, token and domain
 * drive the upload, and requeCode chooses between listZhu and listfu. The activity's handler is
 * told whether the batch is finished.
 */
package com.example.artsquare.act

import android.os.Message
import com.example.artsquare.utils.HttpUtils
import com.example.artsquare.utils.QiNiuCallBack

/**
 * Uploads the picture at activity.picNum; each success advances picNum by one. A failure is shown
 * and ends the batch: message 0 gives the list its add slot back.
 */
class SetListUpload(
    private val activity: AddrepostActivity,
    private val mSelected: MutableList<String>?
) {
    /**
     * Reads mSelected at picNum, so picNum must be below the list size when this is called.
     */
    fun run() {
        HttpUtils.upPicToQiNiu(
            "" + mSelected?.get(activity.picNum), activity.token,
            activity.domain, object : QiNiuCallBack(activity, true) {
                override fun onError(msg: String?) {
                    activity.handler.sendEmptyMessage(0)
                }

                override fun upPicToQiNiuSuccess(msg: String?, pics: String?) {
                    // The stored path is the activity's domain, a slash, then the name returned by
                    // the upload.
                    val mpicPath = activity.domain+"/"+pics

                    // picNum and the lists are changed on the UI thread, in the same order as the
                    // handler messages.
                    activity.runOnUiThread {
                        activity.picNum++
                        if (activity.picNum == mSelected?.size) {
                            // A requeCode of 1001 sends the path to listZhu; any other value sends
                            // it to listfu.
                            if (activity.requeCode == 1001) {
                                activity.listZhu?.add(mpicPath)
                                val message = Message()
                                message.what = 0
                                activity.handler.sendMessage(message)
                            } else {
                                activity.listfu?.add(mpicPath)
                                val message = Message()
                                message.what = 0
                                activity.handler.sendMessage(message)
                            }
                        } else {
                            if (activity.requeCode == 1001) {
                                activity.listZhu?.add(mpicPath)
                                val message = Message()
                                message.what = 1
                                activity.handler.sendMessage(message)
                            } else {
                                activity.listfu?.add(mpicPath)
                                val message = Message()
                                message.what = 1
                                activity.handler.sendMessage(message)
                            }
                        }
                    }

                }
            }
        )
    }

}
