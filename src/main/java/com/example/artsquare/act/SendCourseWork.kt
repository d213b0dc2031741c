/*
 * Runs the network work behind the course editing screen and writes the results straight into
 * SendCourseActivity fields and views. The category load and the course-detail load build their
 * Retrofit call, then enqueue it from the main dispatcher. Their callbacks act only when the body
 * code is 10200, and an empty onFailure means a failed call changes nothing. The video upload goes
 * through HttpUtils and switches to the UI thread itself before it touches any view.
 */
package com.example.artsquare.act

import android.view.View
import android.widget.Toast
import com.bumptech.glide.Glide
import com.example.artsquare.bean.SendCourseBean
import com.example.artsquare.bean.SendCouseBean
import com.example.artsquare.bean.TypeBean
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.HttpUtils
import com.example.artsquare.utils.QiNiuCallBack
import java.io.File
import kotlinx.android.synthetic.main.activity_send_course.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// The work that SendCourseActivity starts: the helper classes, and the loads and the video upload below.
suspend fun loadTokenWork(activity: SendCourseActivity) = LoadTokenTask(activity).run()
/**
 * Each wrapper builds a new task object for every call and runs it, so no task state carries over
 * from one call to the next.
 */
suspend fun salesaveWork(activity: SendCourseActivity, bean: SendCourseBean?) = SaleSaveTask(activity, bean).run()
suspend fun setFengMianWork(activity: SendCourseActivity, path: String) = SetFengMianTask(activity, path).run()
suspend fun setListWork(activity: SendCourseActivity, selected: List<String>?) = SetListTask(activity, selected).run()

/** Loads the course categories into the activity's list. */
suspend fun getDataWork(activity: SendCourseActivity) {
    // Building the call does not send it; the request starts only at enqueue below, and a null
    // client or api leaves call null, so nothing is sent.
    val call = ApiClient().getInstance()?.getApi()?.getcategory("1", "1")
    withContext(Dispatchers.Main) {
        call?.enqueue(object : Callback<TypeBean?> {
            override fun onResponse(call: Call<TypeBean?>?, response: Response<TypeBean?>?) {
                // Any other code, or a null body, leaves listRank and the list untouched.
                if (response?.body()?.code == 10200) {
                    // data is assigned as it comes, so a 10200 reply with no data sets listRank to
                    // null and hands null to the adapter.
                    activity.listRank = response.body()?.data
                    activity.adapterCity?.setList(activity.listRank)
                }
            }

            override fun onFailure(call: Call<TypeBean?>?, t: Throwable?) {
            }
        })
    }
}

/** Loads the course being edited (goodsid) into the form: id, cover, video, detail pictures and texts. */
suspend fun getMDataWork(activity: SendCourseActivity) {
    val call = ApiClient().getInstance()?.getApi()?.courseSaleDetail(activity.goodsid)
    withContext(Dispatchers.Main) {
        call?.enqueue(object : Callback<SendCouseBean> {
            override fun onResponse(call: Call<SendCouseBean>, response: Response<SendCouseBean>) {
                val data = response.body()?.data
                // Both checks must pass: code 10200 with a null data, or data with another code,
                // fills nothing.
                if (response.body()?.code == 10200 && data != null) {
                    activity.listData = data
                    // Null server fields become empty strings here, and the checks below treat an
                    // empty path as absent.
                    activity.mId = data.id ?: ""
                    activity.mFengpicPath = data.img ?: ""
                    activity.mvideoPath = data.video ?: ""
                    // One empty entry is appended after the server's pictures, so two pictures
                    // give the adapter three items.
                    activity.listPic = (data.imgList ?: ArrayList()).toMutableList().apply { add("") }
                    activity.adapter?.setmList(activity.listPic)
                    activity.et_title?.setText(data.name ?: "")
                    activity.et_price?.setText(data.price ?: "")
                    activity.et_content?.setText(data.detail ?: "")
                    // A cover is loaded, and its delete icon shown, only for a non-empty path;
                    // with an empty path neither view is changed.
                    if (activity.mFengpicPath != "") {
                        Glide.with(activity).load(activity.mFengpicPath).into(activity.iv_fengmian)
                        activity.iv_delpic?.visibility = View.VISIBLE
                    }
                    if (activity.mvideoPath != "") activity.iv_delshipin?.visibility = View.VISIBLE
                }
            }

            override fun onFailure(call: Call<SendCouseBean>, t: Throwable) {
            }
        })
    }
}

/** Uploads the picked video; its address becomes mvideoPath and its first frame shows in iv_shipin. */
suspend fun uploadVideoWork(activity: SendCourseActivity, path: String) {
    HttpUtils.upPicToQiNiu(path, activity.token, activity.domain, object : QiNiuCallBack(activity, true) {
        override fun upPicToQiNiuSuccess(msg: String?, pics: String?) {
            // The stored address is the domain, a slash and the returned key: domain "d" and key
            // "v.mp4" give "d/v.mp4". It is set before the UI block runs.
            activity.mvideoPath = activity.domain + "/" + pics
            activity.runOnUiThread {
                Toast.makeText(activity, "上传成功", Toast.LENGTH_SHORT).show()
                activity.dialog?.dismiss()
                // The preview is drawn from the local file that was picked, not from the uploaded
                // address.
                Glide.with(activity).load(File(path)).into(activity.iv_shipin)
                activity.iv_delshipin?.visibility = View.VISIBLE
            }
        }

        override fun onError(msg: String?) {
            activity.dialog?.dismiss()
        }
    })
}
