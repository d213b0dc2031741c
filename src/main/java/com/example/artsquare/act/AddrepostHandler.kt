package com.example.artsquare.act

import android.os.Handler
import android.os.Message

class AddrepostHandler(
    private val activity: AddrepostActivity
) : Handler() {
    override fun handleMessage(msg: Message) {
        // what == 1 uploads the next picture of mSelected; any other value appends a trailing empty entry to
        // listZhu when requeCode is 1001, else to listfu.
        if (msg.what == 1) {
            //适配器
            SetListUpload(activity, activity.mSelected).run()
        } else {
            //根据传回来的重新设置
            if (activity.requeCode == 1001) {
                activity.listZhu?.add("")
                activity.adapter?.setList(activity.listZhu)
                //刷新适配器
                activity.adapter?.notifyDataSetChanged()
            } else {
                activity.listfu?.add("")
                activity.adapterFu?.setList(activity.listfu)
                //刷新适配器
                activity.adapterFu?.notifyDataSetChanged()
            }
        }
    }
}
