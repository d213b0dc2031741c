/*
 * Shows the user's personal details screen: a RecyclerView whose adapter receives the user profile
 * and a goods list, plus a button that plays or pauses the user's audio clip. onCreate sets up the
 * player and the list, asks for camera and storage permissions and fetches an upload token and
 * domain. onResume refetches the profile and the goods list. An OpenXiangce event opens a
 * one-image picker; its result is uploaded with that token and domain, the resulting URL is sent
 * as shopImg through editUser, and on success the profile is fetched again. Each request is built
 * on an IO coroutine and enqueued from the main thread, and only response code 10200 counts as
 * success.
 */
package com.example.artsquare.act

import android.annotation.SuppressLint
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.MediaStore.MediaColumns
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.artsquare.R
import com.example.artsquare.adapter.PersonalDetailsAdapter
import com.example.artsquare.bean.GoodsListBean
import com.example.artsquare.bean.RepostInfo
import com.example.artsquare.bean.TokenBean
import com.example.artsquare.bean.TuiJianListBean
import com.example.artsquare.bean.TypeShua
import com.example.artsquare.bean.UserInfoBean
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.dialog.LoadingDialog
import com.example.artsquare.eventbean.OpenXiangce
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.HttpUtils
import com.example.artsquare.utils.PicassoImageLoader
import com.example.artsquare.utils.QiNiuCallBack
import com.example.artsquare.utils.SPHelper
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback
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

/*
* 个人详情
* */
class PersonalDetailsActivity : AppCompatActivity() {
    /**
     * Built once in onCreate; later data reaches it through setDataBean and setmList rather than
     * through a new adapter.
     */
    var adapter: PersonalDetailsAdapter?=null
    var dialog: LoadingDialog?=null
    private var linear: LinearLayoutManager?=null
    /**
     * Created in onCreate and set to null in onDestroy; getUserInfos gives it its data source.
     */
    var mediaPlayer:MediaPlayer?=null;
    var spHelper:SPHelper?=null;
    /**
     * Null until getUserInfos succeeds; saveDetails copies its fields, so a save before that sends
     * null for every field except shopImg and userId.
     */
    var  userBean:UserInfoBean.DataBean?=null
    /**
     * Set only once a non-empty audio URL has been handed to the player; the audio button checks
     * it to choose between play/pause and the "no audio" toast.
     */
    var audioUrl:String?="";
    var mpicPath: String=""
    /**
     * Filled by loadToken's response together with mdomain; an image picked before that response
     * arrives is uploaded with the initial empty strings.
     */
    var mtoken:String?=""
    var mdomain:String?=""
    /**
     * Filter value passed to getCouserList; replaced by each TypeShua event.
     */
    var type:String="0"
    var listGoods:List<GoodsListBean.DataBean.RecordsBean>?= ArrayList()
    /**
     * Never changed in this class, so getCouser always asks for page 1.
     */
    var pagerNum=1
    /**
     * Never filled here; it is only passed through to the adapter alongside listGoods.
     */
    var listData:List<TuiJianListBean.DataBean>?= ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_details)
        // Paired with unregister in onDestroy; the two @Subscribe methods receive events only
        // between these calls.
        EventBus.getDefault().register(this)
        mediaPlayer= MediaPlayer()
        dialog = LoadingDialog(this)
        // On Lollipop and later the status bar becomes transparent with the layout drawn behind it
        // and dark icons requested; on KitKat both system bars are made translucent instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            val option = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        // The user id stored under KeyUitls.id in this preferences file is sent with every
        // profile, list and edit request.
        spHelper= SPHelper(this,"appSeeting")
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }

        })
        findViewById<ImageView>(R.id.iv_audio)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {

                if (audioUrl!=null&&audioUrl!="") {
                    // Toggle: a playing clip is paused and the icon switches to "off"; otherwise
                    // start resumes from the current position and the icon switches to "on".
                    if (mediaPlayer?.isPlaying!!) {
                        Log.e("音频","已暂停")
                        mediaPlayer?.pause()
                        findViewById<ImageView>(R.id.iv_audio)?.setBackgroundResource(R.mipmap.wode_shengyin_guan_icon)
                    } else {
                        Log.e("音频","重新播放")
                        if (mediaPlayer!=null)
                            mediaPlayer?.start()

                        findViewById<ImageView>(R.id.iv_audio)?.setBackgroundResource(R.mipmap.wode_shengyin_kai_icon)
                    }
                }else{
                    Toast.makeText(this@PersonalDetailsActivity,"没有音频",Toast.LENGTH_SHORT).show()
                }



            }
        })
        // Returning false means the error is not handled here, so MediaPlayer goes on to call its
        // completion listener.
        mediaPlayer?.setOnErrorListener(object : MediaPlayer.OnErrorListener {
            override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
                Log.e("音频","1111111")

                return false
            }
        })

        // This listener starts playback, but getUserInfos swaps in preparedListener before each
        // prepareAsync, so a loaded clip then waits for the audio button.
        mediaPlayer?.setOnPreparedListener(object :MediaPlayer.OnPreparedListener{
            override fun onPrepared(mp: MediaPlayer) {
                Log.e("音频","333333")
                mp.start()

            }

        })
        // The permission result is ignored and any exception from the request is swallowed, so
        // setup continues whether or not access was granted.
        try {
            PermissionX.init(this)
                    .permissions(
                            android.Manifest.permission.CAMERA,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    .request(object : RequestCallback {
                        override fun onResult(allGranted: Boolean, grantedList: List<String>, deniedList: List<String>) {
                        }
                    })
        }catch (e:Exception){

        }
        linear = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mrecyview)?.layoutManager=linear
        // At this point userBean is still null and both lists are empty; the fetches below fill
        // them in.
        adapter = PersonalDetailsAdapter(this,userBean,listData,listGoods)
        findViewById<RecyclerView>(R.id.mrecyview)?.adapter=adapter
        // The token is fetched once per creation, not on each resume.
        loadToken()
    }

    /**
     * Runs after onCreate and on every return to this screen, including after the image picker
     * closes.
     */
    override fun onResume() {
        super.onResume()
        getUserInfos()
        getCouser()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10002 is the request code used when the picker is opened in eventbean(OpenXiangce);
        // resultCode is not checked, and a null data does nothing.
        if (requestCode == 10002) {
            if (data != null) {
                // The dialog stays up until the upload callback's success or error path dismisses
                // it.
                dialog?.show()

                // MIUI results that carry a Uri are read through a cursor on it. All other results
                // are read from ImagePicker's result list instead.
                if (MIUIUtils.isMIUI() && data.data != null) {
                    // 如果是小米处理

                    var cursor: Cursor? = managedQuery(geturi(data), arrayOf(MediaColumns.DATA), null, null, null);
                    if (cursor != null) {
                        var columns_index: Int = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
                        // Only the first row of the cursor is read.
                        cursor.moveToFirst();
                        var picturePath: String? = cursor.getString(columns_index);
                        // The upload runs on an IO coroutine so the file read and network work
                        // stay off the main thread.
                        GlobalScope.launch(Dispatchers.IO) {
                            HttpUtils.upPicToQiNiu(picturePath, mtoken, mdomain, object : QiNiuCallBack(this@PersonalDetailsActivity, true) {
                                override fun upPicToQiNiuSuccess(msg: String?, pics: String?) {
                                    // The stored URL joins domain and returned key with a slash,
                                    // e.g. domain "D" and key "k.jpg" give "D/k.jpg".
                                    mpicPath = "$mdomain/$pics"
                                    Log.d("Matisse", "mpicPath: $mpicPath")
                                    // Dismissal is posted to the UI thread because dialogs must be
                                    // touched from it.
                                    runOnUiThread(object : Runnable {
                                        override fun run() {
                                            dialog?.dismiss()

                                        }
                                    })
                                    // Sends the profile edit only after the upload has succeeded.
                                    // If the upload fails, onError closes the loading dialog and
                                    // the reason is shown as a toast.
                                    saveDetails()
                                }

                                override fun onError(msg: String?) {
                                    dialog?.dismiss()
                                }
                            })
                        }
                    }
                } else {
                    // 如果不是 走默认的
                    var mSelected: MutableList<ImageItem> = data.getSerializableExtra("extra_result_items") as MutableList<ImageItem>

                    // Only the first selected item is used; the picker is limited to one image.
                    // Its Uri is turned into a file path by HttpUtils.getPathFromUri.
                    var picturePath: String? = HttpUtils.getPathFromUri(this, mSelected.get(0).uri)
                    Log.d("Matisse", "mSelected")
                    GlobalScope.launch(Dispatchers.IO) {
                        HttpUtils.upPicToQiNiu(picturePath, mtoken, mdomain, object : QiNiuCallBack(this@PersonalDetailsActivity, true) {
                            override fun upPicToQiNiuSuccess(msg: String?, pics: String?) {
                                mpicPath = "$mdomain/$pics"
                                Log.d("Matisse", "mpicPath: $mpicPath")
                                runOnUiThread(object : Runnable {
                                    override fun run() {
                                        dialog?.dismiss()

                                    }
                                })
                                // Same success path as the MIUI branch: store the URL, close the
                                // dialog, then send the edit.
                                saveDetails()
                            }

                            override fun onError(msg: String?) {
                                dialog?.dismiss()
                            }
                        })
                    }

                }
            }
        }
    }

    /**
     * Detects MIUI by looking for any of three MIUI system properties in the system build.prop
     * file.
     */
    object MIUIUtils {
        // MIUI 标签
        private var KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code"
        private var KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name"
        private var KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage"

        // 判断是否是MIUI系统 判断方法：MIUI专有系统属性
        fun isMIUI(): Boolean {
            val prop = Properties()
            return try {
                // If the file cannot be read, the IOException makes the result false, so the
                // picker's result list is used instead.
                prop.load(FileInputStream(File(Environment.getRootDirectory(), "build.prop")))
                (prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                        || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                        || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null)
            } catch (e: IOException) {
                e.printStackTrace()
                false
            }
        }
    }
    /**
     * Builds an edit request from the current userBean, changing only shopImg to mpicPath, and
     * refreshes the profile when the server answers 10200; failures are ignored.
     */
    fun saveDetails(){
        var userinfo: RepostInfo? = RepostInfo()
        userinfo?.audio=userBean?.audio
        userinfo?.detail=userBean?.detail
        userinfo?.nickName=userBean?.nickName
        userinfo?.shopName=userBean?.shopName
        userinfo?.shopImg=mpicPath
        userinfo?.photo=userBean?.photo
        // Prefixing "" forces a String, so a missing helper yields the text "null" rather than a
        // null id.
        userinfo?.userId = "" + (spHelper?.getSharedPreference(KeyUitls.id,""))

        GlobalScope.launch(Dispatchers.IO) {
            // The Call object is built on IO, but enqueue is done on Main; Retrofit then runs the
            // request on its own thread and delivers callbacks on Android's main thread.
            val call = ApiClient().getInstance()?.getApi()?.editUser(userinfo)
            withContext(Dispatchers.Main) {
                //更新UI操作
                call.let {
                    it?.enqueue(object : Callback<UserInfoBean> {

                        @SuppressLint("MissingPermission")
                        override fun onResponse(call: Call<UserInfoBean>?, response: Response<UserInfoBean>?) {
                            var code = response?.body()?.code
                            if (code != null && code == 10200) {
                                getUserInfos()
                            }

                        }

                        override fun onFailure(call: Call<UserInfoBean>?, t: Throwable?) {

                        }
                    })
                }
            }
        }
    }
    /**
     * Fetches the profile for the stored user id, hands it to the adapter and, if it has an audio
     * URL, prepares the player for it.
     */
    fun getUserInfos(){
        GlobalScope.launch(Dispatchers.IO) {
            val userInfos = ApiClient().getInstance()?.getApi()?.getUserInfos(""+spHelper?.getSharedPreference(KeyUitls.id,""))
            withContext(Dispatchers.Main) {
                //更新UI操作
                userInfos.let {
                    it?.enqueue(object : Callback<UserInfoBean> {

                        override fun onResponse(call: Call<UserInfoBean>, response: Response<UserInfoBean>) {
                            var code = response.body()?.code
                            if (code != null && code == 10200) {
                                // Replaced even when the body has no data, in which case the
                                // adapter receives null.
                                userBean=response.body()?.data
                                adapter?.setDataBean(userBean)
                                runOnUiThread(object :Runnable{
                                    override fun run() {
                                        try {
                                            // reset returns the player to the Idle state, which
                                            // setDataSource requires when a clip was loaded
                                            // before, e.g. on each onResume.
                                            if (userBean?.audio != null && userBean != null && userBean?.audio != "" &&mediaPlayer!=null) {
                                                mediaPlayer?.reset()
                                                mediaPlayer?.setDataSource(userBean?.audio)
                                                mediaPlayer?.setOnPreparedListener(preparedListener)
                                                mediaPlayer?.prepareAsync()
                                                // If setDataSource throws, this line is skipped and
                                                // audioUrl keeps its earlier value.
                                                audioUrl = userBean?.audio
                                            }

                                        }catch (e: IOException) {
                                            e.printStackTrace()
                                            Log.e("音频效果","***"+e.toString());
                                        }
                                    }
                                })


                            }

                        }

                        override fun onFailure(call: Call<UserInfoBean>, t: Throwable) {

                        }
                    })
                }
            }
        }
    }
    /**
     * Used for every clip loaded by getUserInfos; it logs and reads the duration but does not
     * start playback.
     */
    var preparedListener: MediaPlayer.OnPreparedListener = object :MediaPlayer.OnPreparedListener{
        override fun onPrepared(mp: MediaPlayer?) {
            Log.e("音频","开始播放")
            var duration:Int?= mediaPlayer?.duration

        }

    }

    /**
     * Turns a file-scheme image Uri into a MediaStore content Uri by looking up the image's _ID by
     * path; any other Uri, or one with no match, is returned unchanged.
     */
    fun geturi(intnet:Intent):Uri? {
        var uri: Uri? = intnet.getData()
        var  type =intnet.getType();

        // Applies only to file-scheme Uris whose MIME type is absent or contains "image/".
        if (uri!=null&&uri.getScheme() == "file"&& (type == null || type.contains("image/"))) //检查是否为文件形式图片
        {
            var path = uri.getEncodedPath();
            if (path!=null) {
                // The MediaStore DATA column holds plain paths, so percent escapes are decoded
                // first, e.g. "%20" becomes a space.
                path = Uri.decode(path);
                var cr = this.contentResolver;
                var buff = StringBuffer();
                // 路径作为参数传入，避免引号破坏查询语句
                buff.append("(")
                        .append(MediaColumns.DATA).append("=")
                        .append("?")
                        .append(")");
                var cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.ImageColumns._ID),buff.toString(), arrayOf(path), null);
                var index:Int=0;
                cur!!.moveToFirst()
                // If several rows match, the _ID of the last one is kept.
                while (!cur.isAfterLast()) {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    // set _id value
                    index = cur.getInt(index);
                    cur.moveToNext()
                }
                // An index of 0 means no row matched, so the original Uri is returned below.
                if (index == 0) {
                    //do nothing
                } else {
                    // The id is appended to the external images content path, e.g. id 42 ends the
                    // Uri with "/media/42".
                    var uri_temp = Uri.parse("content://media/external/images/media/"+index);
                    if (uri_temp != null) {
                        uri = uri_temp;
                        return uri;
                    }
                }
            }
        }

        return uri;
    }
    /**
     * Fetches one page of 50 goods for the stored user, filtered by type, and on 10200 replaces
     * listGoods and passes it with listData to the adapter.
     */
    private fun getCouser(){
        GlobalScope.launch(Dispatchers.IO) {
            val couserList = ApiClient().getInstance()?.getApi()?.getCouserList(""+spHelper?.getSharedPreference(KeyUitls.id,""),"50",""+pagerNum,type)
            withContext(Dispatchers.Main) {
                //更新UI操作
                couserList.let {
                    it?.enqueue(object : Callback<GoodsListBean> {
                        override fun onResponse(call: Call<GoodsListBean>, response: Response<GoodsListBean>) {
                            var code=response.body()?.code
                            if (code!=null&&code==10200){
                                listGoods=response.body()?.data?.records
                                adapter?.setmList(listData,listGoods)
                            }

                        }

                        override fun onFailure(call: Call<GoodsListBean>, t: Throwable) {
                        }
                    })
                }
            }

        }

    }

    /**
     * A filter change reloads the goods list with the new type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventbean(bean:TypeShua){

        type=bean.type
        getCouser()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventbean(bean: OpenXiangce){
        // The picker is a shared singleton, so these settings stay on it for any later use in the
        // app.
        var imagePicker = ImagePicker.getInstance()
        imagePicker?.imageLoader = PicassoImageLoader()//设置图片加载器
        imagePicker?.isCrop = false //裁剪不
        imagePicker?.selectLimit = 1 //选中数量限制
        var intent = Intent(this, ImageGridActivity::class.java)
        // The result comes back to onActivityResult under request code 10002.
        startActivityForResult(intent, 10002)
    }
    /**
     * The player reference is dropped after stopping so the audio button's null checks see it as
     * gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.stop()
        mediaPlayer=null
        EventBus.getDefault().unregister(this)
    }
    /**
     * 获取七牛token
     */
    private fun loadToken(){
        // Fetches the upload token and domain; on 10200 both are stored for later uploads, and
        // failures are ignored.
        GlobalScope.launch (Dispatchers.IO){
            val tokenCall = ApiClient().getInstance()?.getApi()?.getMtoken()

            withContext(Dispatchers.Main){
                //更新UI操作
                tokenCall.let {

                    it?.enqueue(object :Callback<TokenBean>{
                        override fun onResponse(call: Call<TokenBean>, response: Response<TokenBean>) {
                            var code=response.body()?.code
                            if (code!=null&&code==10200){
                                mdomain = response.body()?.getData()?.getDomain()
                                mtoken = response.body()?.getData()?.getToken()
                            }
                        }

                        override fun onFailure(call: Call<TokenBean>, t: Throwable) {

                        }

                    })
                }
            }
        }
    }
}
