/*
 * Lets the user edit their profile: nickname, shop name, bio, avatar image and an audio file. On
 * opening it styles the status bar, asks for camera and storage permissions, wires the click
 * handlers and fetches an upload token and domain through loadToken. The picked image or audio
 * comes back through onActivityResult, which uploads it on an IO coroutine with
 * HttpUtils.upPicToQiNiu and stores domain + "/" + key in userPhoto or videoPath. saveDetails
 * reads the text fields and these stored URLs and sends them through the ApiClient Retrofit API.
 * Any upload that starts before loadToken has answered gets the starting values of mtoken and
 * mdomain.
 */
package com.example.artsquare.act

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.example.artsquare.R
import com.example.artsquare.bean.RepostInfo
import com.example.artsquare.bean.TokenBean
import com.example.artsquare.bean.UserInfoBean
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.dialog.LoadingDialog
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.HttpUtils
import com.example.artsquare.utils.PicassoImageLoader
import com.example.artsquare.utils.QiNiuCallBack
import com.example.artsquare.utils.SPHelper
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.permissionx.guolindev.PermissionX

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Properties

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Profile editing screen. Fields are filled by the sticky UserInfoBean.DataBean event, photo and
 * audio uploads replace userPhoto and videoPath, and saveDetails sends them all in one RepostInfo.
 */
class EditDetailsActivity : AppCompatActivity() {
    /**
     * Shown while an upload runs and dismissed by each upload callback.
     */
    var dialog: LoadingDialog? = null
    var spHelper: SPHelper? = null
    /**
     * Never assigned in this class and only written to the log.
     */
    var mpicPath = ""
    /**
     * Holds the shop image from the sticky event so that saveDetails can send it back as it was.
     */
    private var shopImg = ""
    /**
     * Avatar URL sent as photo by saveDetails. The event sets it first, and a successful image
     * upload replaces it.
     */
    var userPhoto = ""
    /**
     * Despite the name, this holds the audio URL. The event fills it from bean.audio and a music
     * upload overwrites it.
     */
    var videoPath = ""
    /**
     * Upload credentials filled by loadToken. An upload started before that reply arrives uses
     * these starting values.
     */
    var mtoken: String? = ""
    var mdomain: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_details)
        dialog = LoadingDialog(this)
        // On API 21 and above the status bar is made transparent with the light-status-bar flag
        // set. On API 19 and 20 both system bars are made translucent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            val option =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        // The callback ignores its results and any exception is swallowed, so the screen opens
        // whether or not the permissions are granted.
        try {
            PermissionX.init(this)
                .permissions(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .request { allGranted, grantedList, deniedList -> }
        } catch (e: Exception) {
        }
        initData()
    }

    private fun initData() {
        // Sets the title and wires the back frame, the music field, the save button and the
        // avatar.
        findViewById<TextView>(R.id.tvTitle)?.setText("编辑资料")
        findViewById<FrameLayout>(R.id.viewLeft)?.setOnClickListener { finish() }
        // Request code 12 is the one onActivityResult matches for the audio upload.
        findViewById<TextView>(R.id.et_music)?.setOnClickListener {
            startActivityForResult(
                Intent(this, MusicActivity::class.java),
                12
            )
        }
        findViewById<TextView>(R.id.tv_save)?.setOnClickListener { saveDetails() }
        findViewById<ImageView>(R.id.iv_head)?.setOnClickListener {
            // Configures the shared ImagePicker instance for a single image without cropping.
            // Request code 10002 routes the result to the image branch of onActivityResult.
            val instance = ImagePicker.getInstance()
            instance?.setImageLoader(PicassoImageLoader()) //设置图片加载器
            instance?.setCrop(false)
            instance?.setSelectLimit(1)
            val intent = Intent(this, ImageGridActivity::class.java)
            startActivityForResult(intent, 10002)
        }
        // Preferences file that supplies the user id (KeyUitls.id) to saveDetails and
        // getUserInfos. saveDetails also writes the nickname and avatar to it.
        spHelper = SPHelper(this, "appSeeting")
        // Started here so that the token and domain are usually in place before the user picks a
        // file.
        loadToken()
    }

    override fun onResume() {
        super.onResume()
        // The guard is needed because onResume runs on every return to the screen. The screen
        // stays registered until onDestroy, so the sticky event is delivered once and does not
        // reset the edits after a picker returns.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("上传的音频", "啦啦啦啦啦啦啦啦" + KeyUitls.domain + "/")
        // Runs only when MusicActivity returns result code 0 with its intent (a back press gives
        // 0 with no data). The extras "path" and "name" carry the chosen file and the label shown
        // in et_music.
        if (requestCode == 12 && resultCode == 0 && data != null) {
            dialog?.show()
            GlobalScope.launch(Dispatchers.IO) {
                val s = data?.getStringExtra("path")
                val name = data?.getStringExtra("name")
                // mtoken and mdomain are set by loadToken(), which initData starts when the screen
                // opens.
                HttpUtils.upPicToQiNiu("" + s, mtoken, mdomain,
                    object : QiNiuCallBack(this@EditDetailsActivity, true) {
                        override fun upPicToQiNiuSuccess(msg: String?, pics: String?) {
                            // Stored as domain + "/" + uploaded key; for example, domain "d" and
                            // key "k.mp3" give "d/k.mp3". saveDetails sends this value as audio.
                            videoPath = mdomain + "/" + pics
                            runOnUiThread {
                                dialog?.dismiss()
                                Toast.makeText(this@EditDetailsActivity,"上传成功",Toast.LENGTH_SHORT).show()
                                findViewById<TextView>(R.id.et_music).text = "" + name
                            }
                        }
                        // On failure the dialog is closed with no message, and videoPath keeps its
                        // previous value.
                        override fun onError(msg: String?) {
                            dialog?.dismiss()
                        }
                    })
            }
        } else if (requestCode == 10002) {
            Log.e("上传的音频", "*****" + KeyUitls.domain + "/" + 10002)
            if (data != null) {
                dialog?.show()
                // On MIUI, when the result carries a URI, the picked image path is read from its
                // _data column. Otherwise it comes from the ImagePicker result items.
                if (PersonalDetailsActivity.MIUIUtils.isMIUI() && data.data != null) {
                    val cursor: Cursor? =
                        managedQuery(geturi(data), arrayOf("_data"), null, null, null)
                    if (cursor != null) {
                        val actual_image_column_index: Int =
                            cursor.getColumnIndexOrThrow("_data")
                        cursor.moveToFirst()
                        val img_path: String? = cursor.getString(actual_image_column_index)
                        GlobalScope.launch(Dispatchers.IO) {
                            HttpUtils.upPicToQiNiu(img_path, mtoken, mdomain,
                                object : QiNiuCallBack(this@EditDetailsActivity, true) {
                                    override fun upPicToQiNiuSuccess(msg: String?, pics: String?) {
                                        userPhoto = mdomain + "/" + pics
                                        Log.d(
                                            "Matisse",
                                            "mpicPath: $mpicPath"
                                        )
                                        runOnUiThread {
                                            dialog?.dismiss()
                                        }
                                        // In the MIUI branch the profile is submitted as soon as
                                        // the photo upload succeeds, and saveDetails closes the
                                        // screen on success. The other branch only updates the
                                        // avatar and waits for the save button.
                                        saveDetails()
                                    }

                                    // On failure userPhoto stays unchanged and nothing is
                                    // submitted.
                                    override fun onError(msg: String?) {
                                        dialog?.dismiss()
                                    }
                                })
                        }
                    }
                } else {
                    try {
                        // The picker returns its selection as a serializable list. Only the first
                        // item is uploaded, which matches the select limit of 1 set in initData.
                        var mSelected = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS)
                                as MutableList<ImageItem>
                        Log.d("Matisse", "mSelected: $mSelected")
                        // Resolves the item's URI to a file path, because the upload helper takes
                        // a path string.
                        val path =
                            HttpUtils.getPathFromUri(this@EditDetailsActivity, mSelected[0].uri)
                        GlobalScope.launch(Dispatchers.IO) {
                            HttpUtils.upPicToQiNiu(
                                "" + path, mtoken, mdomain,
                                object : QiNiuCallBack(this@EditDetailsActivity, true) {
                                    override fun upPicToQiNiuSuccess(msg: String?, pics: String?) {
                                        Log.e("上传的音频", "*****" + KeyUitls.domain + "/" + pics)
                                        // Same domain + "/" + key form as the audio URL. This
                                        // branch shows the new avatar right away but sends nothing
                                        // until the user taps save.
                                        userPhoto = mdomain + "/" + pics
                                        runOnUiThread {
                                            // Posted with runOnUiThread so that Glide and the
                                            // views are touched on the main thread, whichever
                                            // thread the callback runs on.
                                            Glide.with(this@EditDetailsActivity).load("" + userPhoto)
                                                .asBitmap()
                                                .centerCrop()
                                                .into(object : BitmapImageViewTarget(
                                                    findViewById<ImageView>(
                                                        com.example.artsquare.R.id.iv_head
                                                    )
                                                ) {
                                                    // Wraps the loaded bitmap in a circular
                                                    // RoundedBitmapDrawable so the avatar is drawn as a
                                                    // circle.
                                                    override fun setResource(resource: Bitmap) {
                                                        val drawable =
                                                            RoundedBitmapDrawableFactory.create(
                                                                resources,
                                                                resource
                                                            )
                                                        drawable.isCircular = true
                                                        findViewById<ImageView>(
                                                            com.example.artsquare.R.id.iv_head
                                                        ).setImageDrawable(drawable)
                                                    }
                                                })
                                            dialog?.dismiss()
                                        }
                                    }

                                    override fun onError(msg: String?) {
                                        dialog?.dismiss()
                                    }
                                })
                        }
                    } catch (e: Exception) {
                    }
                }
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show()
            }
        }
    }


    fun geturi(intnet: Intent): Uri? {
        var uri = intnet.data
        val type = intnet.type
        if (uri != null && uri.scheme == "file" && (type == null || type.contains("image/"))) {
            val encodedPath = uri.encodedPath
            if (encodedPath != null) {
                val path = Uri.decode(encodedPath)
                val cr: ContentResolver = contentResolver
                // Builds the selection "(_data=?)", so the path is passed as a bound argument
                // rather than pasted into the query.
                val buf = StringBuffer()
                buf.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=")
                    .append("?").append(")")
                val cur = cr.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.ImageColumns._ID),
                    buf.toString(), arrayOf(path), null
                )
                var index = 0
                cur!!.moveToFirst()
                // If several rows match, the loop keeps the id of the last one. With no rows,
                // isAfterLast is already true and index stays 0.
                while (!cur.isAfterLast) {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID)
                    index = cur.getInt(index)
                    cur.moveToNext()
                }
                // An index of 0 means no row was found, so the original file URI is returned.
                if (index != 0) {
                    uri = Uri.parse("content://media/external/images/media/$index")
                }
            }
        }
        return uri
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onResume and stops later sticky events from reaching a
        // destroyed screen.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Sticky, so an event posted before onResume registers this activity is still delivered. It
     * runs on MAIN because it writes to views. shopImg is set only here and is sent back unchanged
     * by saveDetails.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventBean(bean: UserInfoBean.DataBean) {
        // Called with the sticky event once onResume registers the screen. It seeds userPhoto and
        // videoPath so that a save without new uploads sends the existing values back.
        userPhoto = bean.photo
        shopImg = bean.shopImg
        // The "" + prefix makes a null photo load the text "null" instead of passing null to
        // Glide.
        Glide.with(this).load("" + bean.photo)
            .asBitmap()
            .centerCrop()
            .into(object : BitmapImageViewTarget(findViewById<ImageView>(R.id.iv_head)) {
                override fun setResource(resource: Bitmap) {
                    val drawable = RoundedBitmapDrawableFactory.create(resources, resource)
                    drawable.isCircular = true
                    findViewById<ImageView>(R.id.iv_head).setImageDrawable(drawable)
                }
            })
        // Each text field is filled from the event. The user's edits to them are read back only in
        // saveDetails.
        findViewById<EditText>(R.id.et_nick)?.setText(bean.nickName)
        findViewById<EditText>(R.id.et_show)?.setText(bean.shopName)
        findViewById<EditText>(R.id.et_jianjie)?.setText(bean.detail)
        videoPath = bean.audio
    }

    /**
     * 获取用户信息
     */
    private fun getUserInfos() {
        // Builds the call on an IO coroutine and then enqueues it from the main dispatcher. On
        // success code 10200 it fills the avatar and the three text fields from the server copy,
        // and any other reply or a failure is ignored.
        GlobalScope.launch(Dispatchers.IO) {

            val instance = ApiClient().getInstance()
            val userInfoBean: Call<UserInfoBean>? =
                instance?.api?.getUserInfos("" + spHelper?.getSharedPreference(KeyUitls.id, ""))
            withContext(Dispatchers.Main) {
                userInfoBean?.enqueue(object : Callback<UserInfoBean> {
                    override fun onResponse(
                        call: Call<UserInfoBean>,
                        response: Response<UserInfoBean>
                    ) {
                        if (response.body()?.code == 10200) {
                            var bean = response.body()
                            runOnUiThread {
                                Glide.with(this@EditDetailsActivity).load(bean?.data?.photo + "")
                                    .asBitmap()
                                    .centerCrop()
                                    .into(object : BitmapImageViewTarget(findViewById<ImageView>(R.id.iv_head)) {
                                        override fun setResource(resource: Bitmap) {
                                            val drawable = RoundedBitmapDrawableFactory.create(resources, resource)
                                            drawable.isCircular = true
                                            findViewById<ImageView>(R.id.iv_head).setImageDrawable(drawable)
                                        }
                                    })
                                findViewById<EditText>(R.id.et_jianjie)
                                    .setText(bean?.data?.detail)
                                findViewById<EditText>(R.id.et_nick)
                                    .setText(bean?.data?.nickName)
                                findViewById<EditText>(R.id.et_show)
                                    .setText(bean?.data?.shopName)
                            }
                        }
                    }

                    override fun onFailure(call: Call<UserInfoBean>, t: Throwable) {
                    }
                })
            }
        }
    }

    /**
     * Fetches the upload credentials with the same build-on-IO, enqueue-on-main pattern. Only a
     * 10200 reply sets mdomain and mtoken, so on failure both keep their earlier values.
     */
    private fun loadToken() {
        GlobalScope.launch(Dispatchers.IO) {

            val instance = ApiClient().getInstance()
            // This is Kotlin property access to the API's getMtoken() call.
            val tokenCall: Call<TokenBean>? = instance?.api?.mtoken
            withContext(Dispatchers.Main) {
                tokenCall?.enqueue(object : Callback<TokenBean> {
                    override fun onResponse(
                        call: Call<TokenBean>,
                        response: Response<TokenBean>
                    ) {
                        if (response.body()?.code == 10200) {
                            mdomain = response.body()?.data?.domain
                            mtoken = response.body()?.data?.token
                        }
                    }

                    override fun onFailure(call: Call<TokenBean>, t: Throwable) {
                    }
                })
            }
        }
    }

    /**
     * Gathers the current text fields with userPhoto, videoPath and shopImg into one RepostInfo
     * and sends it with editUser. It is called from the save button and also directly from an
     * upload callback.
     */
    fun saveDetails() {
        var userinfo = RepostInfo()
        userinfo.audio = videoPath
        userinfo.detail = findViewById<EditText>(R.id.et_jianjie)?.text?.toString()
        userinfo.nickName = findViewById<EditText>(R.id.et_nick)?.text?.toString()
        userinfo.shopName = findViewById<EditText>(R.id.et_show)?.text?.toString()
        userinfo.shopImg = shopImg
        userinfo.photo = userPhoto
        userinfo.userId = "" + spHelper?.getSharedPreference(KeyUitls.id, "")
        // The request is built on IO and enqueued on the main dispatcher, so the Retrofit
        // callbacks can touch views and finish the activity.
        GlobalScope.launch(Dispatchers.IO) {

            val instance = ApiClient().getInstance()
            val editUser: Call<UserInfoBean>? = instance?.api?.editUser(userinfo)
            withContext(Dispatchers.Main) {
                editUser?.enqueue(object : Callback<UserInfoBean> {
                    @SuppressLint("MissingPermission")
                    override fun onResponse(
                        call: Call<UserInfoBean>?,
                        response: Response<UserInfoBean>?
                    ) {
                        // Only a 10200 reply shows the success toast, caches the values and closes
                        // the screen. Any other code or a network failure leaves the screen open
                        // with no message.
                        if (response?.body()?.code == 10200) {
                            val toast: Toast = Toast.makeText(
                                this@EditDetailsActivity,
                                "编辑成功",
                                Toast.LENGTH_SHORT
                            )
                            toast.show()
                            // Caches the saved nickname and avatar URL in preferences under
                            // KeyUitls.nickname and KeyUitls.headIcon.
                            spHelper?.put(
                                KeyUitls.nickname,
                                findViewById<EditText>(R.id.et_nick)?.text?.toString()
                            )
                            spHelper?.put(KeyUitls.headIcon, userPhoto)
                            finish()
                        }
                    }

                    override fun onFailure(call: Call<UserInfoBean>?, t: Throwable?) {
                    }
                })
            }
        }
    }


    /**
     * Detects the system by reading build.prop from the system root directory and checking for any
     * of three vendor property keys.
     */
    object MIUIUtils {
        private val KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code"
        private val KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name"
        private val KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage"
        /**
         * 检查是否为MIUI系统
         */
        fun isMIUI(): Boolean {
            val prop = Properties()
            try {
                // An unreadable build.prop counts as not detected, so the method returns false.
                prop.load(FileInputStream(File(Environment.getRootDirectory(), "build.prop")))
            } catch (e: IOException) {
                e.printStackTrace()
                return false
            }
            // Any one of the three keys being present is enough to return true.
            return (prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null)
        }
    }
}
