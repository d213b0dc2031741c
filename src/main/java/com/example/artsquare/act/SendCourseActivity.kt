/*
 * Runs a screen for publishing a course, or editing one when the "from" extra is "2", with a
 * title, description, price, category, cover image, video and detail pictures. onCreate wires the
 * click handlers. Each picker launch first sets fromType, and onActivityResult uses that value to
 * choose how to read the result. It resolves the returned URIs to file paths through geturi and
 * getPathFromUri, then passes the work to the …Work functions on IO-dispatched GlobalScope
 * coroutines. listPic backs the detail-picture grid, and mSelected collects picked paths until
 * setList runs. The Handler and EventBus DelPic events change the same list on the main thread.
 */
package com.example.artsquare.act

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView.OnItemClickListener
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.dckj.android.autotrader.bean.AddressInfoPO
import com.example.artsquare.R
import com.example.artsquare.adapter.AddrepostAdapter
import com.example.artsquare.adapter.PiAdapter
import com.example.artsquare.bean.DelPic
import com.example.artsquare.bean.SendCourseBean
import com.example.artsquare.bean.SendCouseBean
import com.example.artsquare.bean.TypeBean
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.dialog.LoadingDialog
import com.example.artsquare.utils.OnItemClickLitener
import com.example.artsquare.utils.PicassoImageLoader
import com.example.artsquare.utils.SPHelper
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.permissionx.guolindev.PermissionX
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Properties
import kotlinx.android.synthetic.main.activity_send_course.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/*发布课程*/
class SendCourseActivity : AppCompatActivity() {
    /**
     * Adapter for the detail-picture grid; it is built over listPic, and the grid code later
     * passes it the changed list with setmList.
     */
    var adapter: PiAdapter? = null
    var adapterCity: AddrepostAdapter? =
        null //用于构建商品分类列表
    var listData: SendCouseBean.DataBean? = null
    var dialog: LoadingDialog? = null
    /**
     * Index into mSelected that setList logs; it is reset to 0 before each detail-picture result
     * is handled.
     */
    var picNum = 0
    private var spHelper:SPHelper?=null//用于缓存数据
    private var uri: Uri? = null
    private var chuancityItems: MutableList<List<AddressInfoPO>>? = null
    private var chuanareaItems: MutableList<List<MutableList<AddressInfoPO>?>>? = null
    lateinit var chuanprovinceItems: List<AddressInfoPO>
    /**
     * Paths picked for detail pictures, gathered here before setList hands them on; handler
     * message 0 clears it.
     */
    private var mSelected: MutableList<String>? = ArrayList()
    var mId = ""
    private val typeName =""
    var goodsid: String? = ""
    private var fromid: String? = "" //1为发布课程 2位编辑课程
    var mFengpicPath = ""  //封面图片路径
    var mvideoPath = ""  //线上视频路径
    var token: String? = ""
    var domain:String? = ""
    /**
     * Records which picker was opened last: "1" cover, "2" detail pictures, "3" video.
     * onActivityResult branches on this value, not on the request code.
     */
    private var fromType = ""
    /**
     * Category entries shown by adapterCity; a tapped position indexes this list to fill
     * tv_fenlei.
     */
    var listRank:MutableList<TypeBean.DataBean?>? = ArrayList()
    val REQUEST_CODE_CHOOSE = 23
    val REQUEST_IMG_CHOOSE = 24
    /**
     * Entries shown by the detail-picture grid; onCreate seeds it with one empty string, which is
     * removed before picked images are processed and put back by handler message 0.
     */
    var listPic:MutableList<String>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_course)
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already in place; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // 5.0以上修改状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            // Makes the status bar transparent with dark icons and lets the layout draw behind it.
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            //虚拟键盘也通透
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }

        // Preferences file "appSeeting"; the submit handler reads the user id from it under
        // KeyUitls.id.
        spHelper =
            SPHelper(this, "appSeeting")
        // "2" means editing an existing course identified by the "goodsid" extra, which is loaded
        // through getMData; other values show the publish title.
        fromid = intent.getStringExtra("from")
        viewLeft.setOnClickListener{finish()}
        if (fromid == "2") {  //代表从详情过来进行的编辑
            goodsid = intent.getStringExtra("goodsid")
            tvTitle.text = "编辑"
            getMData()
        } else {
            tvTitle.text = "发布"
        }
        dialog = LoadingDialog(this)
        //权限请求代码
        try {
            val permissionMediator = PermissionX.init(this)
            // The callback ignores the result, so the screen carries on whether or not the camera
            // and storage permissions are granted.
            permissionMediator.permissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).request { allGranted, grantedList, deniedList -> }
        } catch (e: Exception) {
        }
        //构建九宫格图片视图---------------------------------------------------------
        listPic?.add("")
        // Opens any app that offers video content through ACTION_GET_CONTENT; the chosen video
        // comes back in onActivityResult under fromType "3".
        iv_shipin?.setOnClickListener(View.OnClickListener {
            fromType = "3"
            val intent = Intent() //创建Intent对象
            intent.type = "video/*" //设置类型视频
            intent.action = Intent.ACTION_GET_CONTENT //设置动作
            startActivityForResult(intent, REQUEST_CODE_CHOOSE) //设置请求码
        })

        //选择商品分类--------------------------------------------------------------
        ll_type.setOnClickListener(View.OnClickListener { recyview_city?.setVisibility(View.VISIBLE) })
        // The category list stays hidden until ll_type is tapped, and a choice hides it again.
        val manager = LinearLayoutManager(this)
        recyview_city?.setLayoutManager(manager)
        adapterCity = AddrepostAdapter(this, listRank)
        recyview_city?.setAdapter(adapterCity)
        ll_type?.setOnClickListener(View.OnClickListener { recyview_city?.setVisibility(View.VISIBLE) })
        adapterCity?.setItemClickListener(object : OnItemClickLitener {
            override fun onItemClick(view: View?, position: Int) {
                tv_fenlei.text =
                    listRank?.get(position)?.name
                recyview_city?.setVisibility(View.GONE)
            }

            override fun onItemLongClick(view: View?, position: Int) {}
        })
        //---------------------------------------------------------------------------

        //构建视频封面视图---------------------------------------------------------
        iv_fengmian.setOnClickListener(View.OnClickListener {
            fromType = "1"
            val imagePicker: ImagePicker? =
                ImagePicker.getInstance()
            // The picker is a shared singleton, so loader, crop and limit are set again on every
            // open; the detail-picture handler sets its own limit.
            imagePicker?.setImageLoader(PicassoImageLoader()) //设置图片加载器
            imagePicker?.setCrop(false) //关
            // Only one image is allowed, so onActivityResult reads just the first returned item.
            imagePicker?.setSelectLimit(1) //选择多少张
            val intent = Intent(this@SendCourseActivity, ImageGridActivity::class.java)
            // The result is told apart by result code 1004 and fromType "1", not by 10002.
            startActivityForResult(intent, 10002)
        })
        //---------------------------------------------------------------------------

        //发布商品--------------------------------------------------------
        tv_send?.setOnClickListener(View.OnClickListener {
            // The video and a numeric price are required; the cover and detail pictures may be empty.
            if (mvideoPath == "") {
                val toast = Toast.makeText(this, "请上传视频", Toast.LENGTH_SHORT)
                toast.show()
            } else if ((et_price?.text).toString().trim().toDoubleOrNull() == null) {
                Toast.makeText(this, "请输入价格", Toast.LENGTH_SHORT).show()
            } else {
                // Both branches build the same request; "1" sends an empty id for a new course,
                // and any other value sends mId.
                if(fromid =="1") {
                    // Joins listPic with commas and no trailing comma, for example
                    // ["a.jpg","b.jpg"] gives "a.jpg,b.jpg"; an empty list gives "".
                    val buffer = StringBuffer()
                    if (listPic!!.size > 0) {
                        for (i in 0..listPic!!.size - 1) {
                            if (i == listPic!!.size - 1) {
                                buffer.append("" + listPic!![i])
                            } else {
                                buffer.append("" + listPic!![i] + ",")
                            }
                        }
                    }
                    val sendCourseBean = SendCourseBean()
                    sendCourseBean.detail = (et_content.getText().toString())
                    sendCourseBean.detailImg = (buffer.toString())
                    sendCourseBean.id = ("")
                    sendCourseBean.img = (mFengpicPath)
                    sendCourseBean.name = (et_title?.text).toString()
                    // The price was checked above; a decimal such as 12.5 is sent as it is.
                    sendCourseBean.price = (et_price?.text).toString().trim().toDouble()
                    sendCourseBean.video = (mvideoPath)
                    // The stored user id is turned into text by concatenation before it is sent.
                    sendCourseBean.userId = ("" + spHelper?.getSharedPreference(KeyUitls.id, ""))
                    salesave(sendCourseBean)
                }else{
                    // The edit branch uses the same comma join as above.
                    val buffer = StringBuffer()
                    if (listPic!!.size > 0) {
                        for (i in 0..listPic!!.size - 1) {
                            if (i == listPic!!.size - 1) {
                                buffer.append("" + listPic!![i])
                            } else {
                                buffer.append("" + listPic!![i] + ",")
                            }
                        }
                    }
                    val sendCourseBean = SendCourseBean()
                    sendCourseBean.detail = (et_content.getText().toString())
                    sendCourseBean.detailImg = (buffer.toString())
                    // mId is sent as the course id, so the save targets the existing record.
                    sendCourseBean.id = (mId)
                    sendCourseBean.img = (mFengpicPath)
                    sendCourseBean.name = (et_title?.text).toString()
                    sendCourseBean.price = (et_price?.text).toString().trim().toDouble()
                    sendCourseBean.video = (mvideoPath)
                    sendCourseBean.userId = ("" + spHelper?.getSharedPreference(KeyUitls.id, ""))
                    salesave(sendCourseBean)
                }
            }
        })

        // 加载详情图片
        adapter = PiAdapter(this, listPic)
        recyview.adapter = adapter
        // Tapping the grid opens the picker for more detail pictures. The limit is 10 minus the
        // current list size, so a size of 4 allows 6. At size 10 or more, the picker is not
        // opened.
        recyview?.onItemClickListener =
            OnItemClickListener { parent, view, position, id ->
                fromType = "2"
                val imagePicker: ImagePicker? =
                    ImagePicker.getInstance()
                imagePicker?.setImageLoader(PicassoImageLoader())
                // 设置图片选择限制
                imagePicker?.setSelectLimit(10 - listPic!!.size)
                imagePicker?.setCrop(false)
                if (listPic!!.size <= 9) {
                    val intent = Intent(this@SendCourseActivity, ImageGridActivity::class.java)
                    startActivityForResult(intent, 10003)
                }
            }
        // Removing the cover shows the add icon again and clears mFengpicPath, so a later submit
        // sends an empty cover.
        iv_delpic?.setOnClickListener(View.OnClickListener {
            Log.e("返回数据结构", "***删除数据")
            Glide.with(this)
                .load(R.mipmap.fabukecheng_tianjiatupian_icon)
                .into(iv_fengmian)
            iv_delpic?.setVisibility(View.GONE)
            mFengpicPath = ""
        })
        // Clearing mvideoPath means the submit check refuses to send until a new video is
        // uploaded.
        iv_delshipin?.setOnClickListener(View.OnClickListener {
            Log.e("返回数据结构", "***删除数据")
            Glide.with(this)
                .load(R.mipmap.fabukecheng_tianjiatupian_icon)
                .into(iv_shipin)
            iv_delshipin?.setVisibility(View.GONE)
            mvideoPath = ""
        })
        // Both calls start background work as soon as the screen is built, alongside getMData when
        // editing.
        getData()
        loadToken()
    }

    /**
     * Runs getDataWork on an IO-dispatched GlobalScope coroutine; GlobalScope is not tied to the
     * activity lifecycle, so the work can outlive the screen.
     */
    private fun getData() {
        GlobalScope.launch(Dispatchers.IO) {
            getDataWork(this@SendCourseActivity)
        }
    }

    /**
     * Runs loadTokenWork on an IO-dispatched GlobalScope coroutine with this activity.
     */
    private fun loadToken() {
        GlobalScope.launch(Dispatchers.IO) {
            loadTokenWork(this@SendCourseActivity)
        }
    }

    /**
     * Loads the course being edited by running getMDataWork on an IO-dispatched GlobalScope
     * coroutine.
     */
    fun getMData() {
        GlobalScope.launch(Dispatchers.IO) {
            getMDataWork(this@SendCourseActivity)
        }
    }

    /**
     * A URI with no scheme or a "file" scheme gives its path directly. For "content", the DATA
     * column of the first row is read. Any other scheme, or a query that finds no row, gives null.
     */
    fun getRealFilePath(context: Context, uri: Uri?): String? {
        if (uri == null) {
            return null
        }
        val scheme = uri.scheme
        var data: String? = null
        if (scheme == null) {
            data = uri.path
        } else if ("file" == scheme) {
            data = uri.path
        } else if ("content" == scheme) {
            val cursor = context.contentResolver.query(
                uri,
                arrayOf(MediaStore.Images.ImageColumns.DATA),
                null,
                null,
                null
            )
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) {
                        data = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        return data
    }

    /**
     * Reads build.prop in the system root directory and reports MIUI if any of the three keys
     * exists; if the file cannot be read, the result is false.
     */
    object MIUIUtils {
        private const val KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code"
        private const val KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name"
        private const val KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage"
        fun isMIUI(): Boolean {
            var prop: Properties? = null
            try {
                prop = Properties()
                prop.load(FileInputStream(File(Environment.getRootDirectory(), "build.prop")))
            } catch (e: IOException) {
                e.printStackTrace()
                return false
            }
            return (prop!!.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null)
        }
    }

    /**
     * Results are told apart by fromType together with the result code. "3" needs RESULT_OK, "1"
     * and "2" need result code 1004, and "2" with RESULT_OK falls back to a "select_result" string
     * list.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (fromType == "3") {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    dialog?.show()
                    // Turns the chosen video URI into a file path, then checks that the file
                    // exists and its size before uploading.
                    uri = data?.data
                    val mpath = getPathFromUri(this, uri)
                    // A null path makes File() throw. The catch below closes the dialog and says
                    // there is nothing to upload.
                    val file = File(mpath)
                    if (!file.exists()) {
                        dialog?.dismiss()
                        return
                    }
                    // 104857600 bytes is 100 × 1024 × 1024, so a file of exactly 100 MiB still
                    // uploads and one byte more is refused.
                    if (file.length() > 104857600) {
                        val toast = Toast.makeText(this, "文件大于100M", Toast.LENGTH_SHORT)
                        toast.show()
                        dialog?.dismiss()
                        return
                    }
                    // The loading dialog opened above stays up while uploadVideo runs in the
                    // background.
                    uploadVideo(mpath.toString())
                } catch (e: Exception) {
                    dialog?.dismiss()
                    Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show()
                } catch (e: OutOfMemoryError) {
                }
            }
        }
        else if (resultCode == 1004 && fromType == "1") {
            if (data != null) {
                dialog?.show()
                // On MIUI a returned intent URI resolves the picked image. Otherwise it is
                // resolved through the first selected ImageItem.
                if (MIUIUtils.isMIUI() && data.data != null) {
                    // geturi may turn a file URI into a media content URI first, so the DATA
                    // column lookup can return a file path.
                    val imgpath = managedQuery(
                        geturi(data),
                        arrayOf(MediaStore.Images.Media.DATA),
                        null,
                        null,
                        null
                    )
                    if (imgpath != null) {
                        val column_index =
                            imgpath.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                        // Only the first row is read; a single cover image is expected.
                        imgpath.moveToFirst()
                        val picturePath = imgpath.getString(column_index)
                        setFengMian(picturePath)
                    }
                } else {
                    // The image picker returns its selection as a serialized ImageItem list; with
                    // the limit of 1, index 0 is the cover.
                    val mSelected =
                        data.getSerializableExtra("extra_result_items") as MutableList<ImageItem>
                    Log.d("Matisse", "mSelected: $mSelected")
                    setFengMian(
                        getPathFromUri(
                            this,
                            mSelected[0].uri
                        ).toString()
                    )
                }
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show()
            }
        } else if (resultCode == 1004 && fromType == "2") {
            if (data != null) {
                // Resets the index that setList logs before this batch of pictures is handled.
                picNum = 0
                dialog?.show()
                if (MIUIUtils.isMIUI() && data.data != null) {
                    val path = managedQuery(
                        geturi(data),
                        arrayOf(MediaStore.Images.Media.DATA),
                        null,
                        null,
                        null
                    )
                    if (path != null) {
                        val column_index =
                            path.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                        path.moveToFirst()
                        val picturePath = path.getString(column_index)
                        // The MIUI path adds one picture and hands the whole gathered list to
                        // setList straight away.
                        mSelected?.add(picturePath)
                        setList(mSelected)
                    }
                } else {
                    val images =
                        data.getSerializableExtra("extra_result_items") as MutableList<ImageItem>

                    // Drops the trailing empty entry before new pictures are handled; handler
                    // message 0 adds it back when nothing was resolved.
                    listPic?.let { it.removeAt(it.size - 1) }
                    for (i in images.indices) {
                        val filePath = getPathFromUri(
                            this,
                            images[i].uri
                        )
                        // A URI whose path cannot be resolved is skipped.
                        if (filePath != null) mSelected?.add(filePath)
                        // setList runs once, after the last path has been added; with no path,
                        // message 0 puts the placeholder back and closes the dialog.
                        if (i == images.size - 1) {
                            if (mSelected.isNullOrEmpty()) handler.sendEmptyMessage(0) else setList(mSelected)
                        }
                    }
                }
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show()
            }
        } else if (fromType == "2" && resultCode == Activity.RESULT_OK) {
            // Takes the returned list as the new selection and drops the trailing empty entry; no
            // upload is started in this branch.
            mSelected = data?.getStringArrayListExtra("select_result")
            listPic?.let { it.removeAt(it.size - 1) }
        }
    }

    fun geturi(intnet: Intent): Uri? {
        val uri = intnet.data
        val type = intnet.type
        if (uri?.scheme == "file") {
            var imageId = 0
            // A file URI with no intent type is looked up as an image too.
            if (type == null || type.contains("image/")) {
                val path = uri.encodedPath
                if (path != null) {
                    val decodedPath = Uri.decode(path)
                    val cursor = this.contentResolver.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(
                            MediaStore.Images.ImageColumns._ID
                        ), "(" + MediaStore.Images.ImageColumns.DATA + "=?)",
                        arrayOf(decodedPath),
                        null
                    )
                    cursor!!.moveToFirst()
                    // Walks every matching row, so if several rows share the path, the last _ID
                    // read is kept.
                    while (!cursor.isAfterLast) {
                        imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID))
                        cursor.moveToNext()
                    }
                    if (imageId != 0) {
                        return Uri.parse("content://media/external/images/media/$imageId")
                    }
                }
            }
        }
        return uri
    }
    //--------------------------------------------------------------------------------------------------------------------------------------

    //发布和编辑商品调取的接口-----------------------------------------------------------------------------------------------------------------
    private fun salesave(sendCourseBean: SendCourseBean) {
        GlobalScope.launch(Dispatchers.IO) {
            salesaveWork(this@SendCourseActivity, sendCourseBean)
        }
    }

    //视频上传--------------------------------------------------------------
    private fun uploadVideo(mpath: String) {
        GlobalScope.launch(Dispatchers.IO) {
            uploadVideoWork(this@SendCourseActivity, mpath)
        }
    }
    /**
     * Runs setFengMianWork with the cover path on an IO-dispatched GlobalScope coroutine.
     */
    private fun setFengMian(path: String) {
        GlobalScope.launch(Dispatchers.IO) {
            setFengMianWork(this@SendCourseActivity, path)
        }
    }

    //此方法用于接收各Activity发送过来的消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(bean: DelPic) {
        listPic?.removeAt(bean.pos)
        adapter?.setmList(listPic)
        adapter?.notifyDataSetChanged()
    }

    /**
     * Unregistering balances the registration in onCreate, so the destroyed activity gets no
     * further DelPic events.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Logs the entry at picNum, then runs setListWork with the list on an IO-dispatched
     * GlobalScope coroutine.
     */
    private fun setList(mSelected: List<String>?) {
        Log.e("mmmmmm", "***" + mSelected?.get(picNum))
        GlobalScope.launch(Dispatchers.IO) {
            setListWork(this@SendCourseActivity, mSelected)
        }
    }

    //使用Handler在主线程中刷新UI
    val handler = Handler(Handler.Callback { msg ->
        when (msg.what) {
            0 -> {
                listPic?.add("")
                mSelected?.clear()
                adapter?.setmList(listPic)
                dialog?.dismiss()
            }
            1 -> setList(mSelected)
        }
        false
    })

    /**
     * Document URIs are handled by authority. "primary:DCIM/a.mp4" from external storage becomes
     * the external storage directory plus "/DCIM/a.mp4", and "SD01:x.mp4" becomes
     * "/storage/SD01/x.mp4". A downloads id is stripped of "raw:" or queried by number, and
     * "video:42" is queried as video row 42. Other URIs give a path by scheme, and anything else
     * gives null.
     */
    @SuppressLint("NewApi")
    fun getPathFromUri(context: Context, uri: Uri?): String? {
        //先按新版本处理，可能是EXTERNAL_CONTENT_URI
        if (uri == null) {
            return null
        }
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            if ("com.android.externalstorage.documents" == uri.authority) {
                val docId: String = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                // The document id is split at ':' into the volume or media type and the rest of
                // the path.
                val type = split[0]
                return if ("primary" == type) {
                    Environment.getExternalStorageDirectory().absolutePath + "/" + split[1]
                } else "/storage/" + type + "/" + split[1]
            } else if ("com.android.providers.downloads.documents" == uri.authority) {
                val id = DocumentsContract.getDocumentId(uri)
                if (id.startsWith("raw:")) {
                    return id.replaceFirst("raw:".toRegex(), "")
                }
                // A numeric download id is appended to the public downloads URI and its DATA
                // column is queried; an id that is not a number makes Long.valueOf throw.
                return queryAbsolutePath(
                    context, ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), java.lang.Long.valueOf(id)
                    )
                )
            } else if ("com.android.providers.media.documents" == uri.authority) {
                val docId: String = DocumentsContract.getDocumentId(uri)
                val split = docId.split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val type = split[0]
                var contentUri: Uri? = null
                // Only image, video and audio map to a MediaStore table; any other type returns
                // null.
                when (type) {
                    "image" -> {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    }
                    "video" -> {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                    }
                    "audio" -> {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                    }
                    else -> return null
                }
                return queryAbsolutePath(
                    context, ContentUris.withAppendedId(
                        contentUri!!, java.lang.Long.valueOf(split[1])
                    )
                )
            }
        } else {
            //MediaStore (and general)
            if ("content" == uri.scheme) {
                return queryAbsolutePath(context, uri)
            } else if ("file" == uri.scheme) {
                return uri.path
            }
        }
        return null
    }

    /**
     * Reads the DATA column of the first row. It returns null if there is no row, the query fails
     * or the column is missing; errors are logged, and the cursor is closed in every case.
     */
    fun queryAbsolutePath(context: Context, uri: Uri): String? {
        val projection = arrayOf(MediaStore.MediaColumns.DATA)
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(uri, projection, null, null, null)
            if (cursor != null && cursor.moveToFirst()) {
                val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                return cursor.getString(columnIndex)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            if (cursor != null) {
                cursor.close()
            }
        }
        return null
    }
}
