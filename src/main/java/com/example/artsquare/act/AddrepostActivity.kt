/*
 * Runs a screen that either creates a new listing (intent extra "from" is "1") or edits an
 * existing one ("2"), then submits title, price, freight choice, category, main pictures and
 * detail pictures as one SaveSaleBean. Picked images come back through onActivityResult, are
 * gathered in mSelected and handed to SetListUpload; setList then appends a batch to listZhu or
 * listfu, whichever requeCode names. Network callbacks run on OkHttp threads and only post to the
 * handler, whose what codes 3, 4, 5 and 17 update views on the main thread. listZhu and listfu are
 * shared by the adapters, the save button, the DelPic event and the upload path, and each normally
 * ends with a "" add slot. EventBus is registered in onCreate and unregistered in onDestroy.
 */
package com.example.artsquare.act

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.os.StrictMode
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.artsquare.R
import com.example.artsquare.adapter.AddrepostAdapter
import com.example.artsquare.adapter.PicAdapter
import com.example.artsquare.bean.DelBean
import com.example.artsquare.bean.DelPic
import com.example.artsquare.bean.GetOneBean
import com.example.artsquare.bean.GoodInfoBean
import com.example.artsquare.bean.SaleInfoBean
import com.example.artsquare.bean.SaveSaleBean
import com.example.artsquare.bean.TypeBean
import com.example.artsquare.bean.WeiXinInfoBean
import com.example.artsquare.wxapi.Constants
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.utils.HttpUtils
import com.example.artsquare.utils.OnItemClickLitener
import com.example.artsquare.utils.PicassoImageLoader
import com.example.artsquare.utils.SPHelper
import com.google.gson.Gson
import com.lzy.imagepicker.ImagePicker
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import com.permissionx.guolindev.PermissionX
import com.squareup.picasso.Picasso
import com.yancy.imageselector.ImageConfig
import com.yancy.imageselector.ImageLoader
import com.yancy.imageselector.ImageSelector

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Properties

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AddrepostActivity : AppCompatActivity() {

    /**
     * Shows listZhu in the horizontal recy_zhu row in mode 1; any item click opens the picker for
     * main pictures.
     */
    var adapter: PicAdapter? = null
    /**
     * Shows listfu in recy_fu in mode 2; handler case 17 replaces it with a new adapter over the
     * same list object.
     */
    var adapterFu: PicAdapter? = null
    /**
     * Shows category names in recyview_city; a click reads listRank at the same position, so both
     * must hold the same order.
     */
    var adapterCity: AddrepostAdapter? = null

    /**
     * Reset to 0 each time a picker result starts a new upload batch.
     */
    var picNum = 0
    /**
     * Filled only by handler case 5 with the data part of a SaleInfoBean.
     */
    var saleBean: SaleInfoBean.DataBean? = null
    private var spHelper: SPHelper? = null
    var typeName: String? = ""
    /**
     * Names the list the next picker batch goes to: 1001 means listZhu, any other value means
     * listfu. The add-slot click listeners set it, and onActivityResult and setList both read it.
     */
    var requeCode = 1001
    var token: String? = ""
    var domain: String? = ""
    /**
     * Local file paths of the batch being uploaded; emptied when a result with code 1004 arrives,
     * then filled and passed to SetListUpload.
     */
    var mSelected: MutableList<String>? = ArrayList<String>()
    /**
     * Only "1" and "2" configure the screen; with any other value no data loads and the save
     * button does nothing.
     */
    private var from: String? = ""
    /**
     * Read from the intent only in edit mode; sent as bean.id on save and used as the id in
     * getData and getInfoBean.
     */
    var goodsid: String? = ""
    /**
     * Freight choice: 1 sends freight "0"; any other value sends the text of et_youfei_price.
     */
    var typeyes = 1
    /**
     * Category id sent as categoryId. It is set by a category list click, by the "path" extra of
     * result 1122, by handler case 17, and cleared to "" by result 1111.
     */
    private var typeId: String? = ""


    /**
     * Holds copies (name, id as string) of the categories from handler case 3; repeated case 3
     * messages append rather than replace.
     */
    internal var listRank: MutableList<TypeBean.DataBean> = ArrayList<TypeBean.DataBean>()


    /**
     * Main picture entries plus a trailing "" add slot. Click limits trace as: size 1 gives
     * selectLimit 6 - 1 = 5; after 5 pictures size is 6, and 6 > 5 blocks further picks, so at
     * most 5 pictures.
     */
    var listZhu: MutableList<String>? = ArrayList<String>()
    /**
     * Detail picture entries plus a trailing "" slot; size 1 gives selectLimit 10 - 1 = 9, and at
     * size 10 further picks are refused, so at most 9 pictures.
     */
    var listfu: MutableList<String>? = ArrayList<String>()

    /**
     * Built while the activity is constructed on the main thread, so handleMessage runs there;
     * background callbacks hand results over by posting a what code and a bean in obj.
     */
    internal val handler: Handler = object : Handler() {

        override fun handleMessage(msg: Message) {
            val activity = this@AddrepostActivity
            when (msg.what) {
                // Upload progress from SetListUpload: next picture, or all done (or failed).
                0, 1 -> AddrepostHandler(activity).handleMessage(msg)
                // Sent by salesave after a response with code 200; shows a success toast and
                // closes the screen.
                4 -> {
                    Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show()
                    activity.finish()
                }
                // Result of getInfoBean; stores the data and fills the goods summary views.
                // bean.data must be non-null; missing goodsInfo fields just leave text null.
                5 -> {
                    var bean = msg.obj as SaleInfoBean
                    activity.saleBean = bean.data
                    Glide.with(activity).load(bean.data!!.goodsInfo?.img).into(activity.findViewById<ImageView>(R.id.imag_url))
                    activity.findViewById<TextView>(R.id.txt_title)?.text = bean.data.goodsInfo?.title
                    activity.findViewById<TextView>(R.id.txt_price)?.text = "¥ "+bean.data.goodsInfo?.sellPrice
                    activity.findViewById<TextView>(R.id.txt_yuanjia)?.text = "¥ "+bean.data.goodsInfo?.price
                    activity.findViewById<TextView>(R.id.txt_mianji)?.text = bean.data.goodsInfo?.specif
                    activity.findViewById<TextView>(R.id.txt_tiaoxing)?.text = bean.data.goodsInfo?.style
                    activity.findViewById<TextView>(R.id.txt_caizhi)?.text = bean.data.goodsInfo?.materials
                }
                // Result of getData: rebuilds listfu from the stored detail image URLs and fills
                // every edit field from the loaded goods.
                17 ->{
                    var bean = msg.obj as GetOneBean
                    // Appends every stored URL; with an empty img list the range 0..-1 is empty
                    // and nothing is added.
                    for (i in 0 .. (bean.data!!.img!!.size-1)) {
                            activity.listfu!!.add(bean.data.img!!.get(i).url!!)
                    }
                    // Decides the trailing entry by the text after the last ".". For
                    // ["a.jpg","b.mp4"] listfu becomes ["a.jpg"] with no "" slot; for ["a.jpg"] it
                    // becomes ["a.jpg",""]; for [] it becomes [""].
                    if(bean.data.img!!.size>0) {
                        var list =
                            bean.data.img!!.get(bean.data.img!!.size - 1).url!!.split(".")
                        if (list[list.size - 1] == "mp4") {
                            // The index is img.size - 1, so it points at the last URL only when
                            // listfu was empty before this message.
                            activity.listfu!!.removeAt(bean.data.img!!.size - 1)
                        } else {
                            activity.listfu!!.add("")
                        }
                    }else{
                        activity.listfu!!.add("")
                    }

                    // New adapter over the same listfu, with a listener that behaves like the one
                    // from onCreate: requeCode 1002, limit 10 - size, request code 2.
                    activity.adapterFu = PicAdapter(activity, activity.listfu, 2)
                    activity.adapterFu?.setItemClickListener(object : OnItemClickLitener {
                        override fun onItemClick(view: View?, position: Int) {
                            activity.requeCode = 1002
                            // With size 10 (9 pictures plus slot) the toast shows and the picker
                            // is not opened.
                            if (activity.listfu!!.size > 9) {
                                Toast.makeText(activity, "最多上传9张图片", Toast.LENGTH_SHORT).show()
                            } else {
                                val imagePicker = ImagePicker.getInstance()
                                if (imagePicker != null) {
                                    imagePicker!!.imageLoader = PicassoImageLoader()
                                }
                                if (imagePicker != null) {
                                    imagePicker!!.selectLimit = 10 - activity.listfu!!.size
                                }
                                if (imagePicker != null) {
                                    imagePicker!!.isCrop = false
                                }
                                if (activity.listfu!!.size <= 9) {
                                    val intent = Intent(activity, ImageGridActivity::class.java)
                                    activity.startActivityForResult(intent, 2)
                                }
                            }
                            //发布图片
                        }

                        override fun onItemLongClick(view: View?, position: Int) {}
                    })
                    activity.findViewById<RecyclerView>(R.id.recy_fu)?.adapter =
                        activity.adapterFu

                    activity.findViewById<TextView>(R.id.et_title).text = bean.data.title

                    activity.findViewById<TextView>(R.id.et_price).text = "" + bean.data.price

                    activity.findViewById<TextView>(R.id.et_youfei_price).text = "" + bean.data.freight

                    // freight_type must be non-null; its value becomes typeyes, and only 1 marks
                    // the "yes" icon, any other value marks "no".
                    activity.typeyes = bean.data.freight_type!!.toInt()
                    if (bean.data.freight_type!!.toInt() == 1) {
                        activity.findViewById<ImageView>(R.id.iv_yes)
                            .setBackgroundResource(R.mipmap.fabu_xuanzhong_icon)
                        activity.findViewById<ImageView>(R.id.iv_no)
                            .setBackgroundResource(R.mipmap.fabu_weixuanzhong_icon)
                    } else {
                        activity.findViewById<ImageView>(R.id.iv_yes)
                            .setBackgroundResource(R.mipmap.fabu_weixuanzhong_icon)
                        activity.findViewById<ImageView>(R.id.iv_no)
                            .setBackgroundResource(R.mipmap.fabu_xuanzhong_icon)
                    }

                    // category_id and category_name must both be non-null, or this message throws
                    // on the main thread.
                    activity.typeId = bean.data.category_id!!.toString()
                    activity.findViewById<TextView>(R.id.tv_fenlei)
                        .setText(bean.data.category_name!!.toString())


                    // The thumbnail of the first video is loaded only when the video list is
                    // non-null and non-empty; otherwise the video block is hidden.
                    if(bean.data.video!=null&&bean.data.video!!.size>0) {
                        Picasso.get().load(bean.data.video!!.get(0)!!.firstUrl!!).into(activity.findViewById<ImageView>(R.id.one_img))
                        activity.findViewById<RelativeLayout>(R.id.video_one).setVisibility(View.VISIBLE)
                    }else{
                        activity.findViewById<RelativeLayout>(R.id.video_one).setVisibility(View.GONE)
                    }

                    activity.findViewById<RelativeLayout>(R.id.video_one)?.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            if(bean.data.video!!.size>0) {
                                if (bean.data.video!!.get(0)!!.video!!.contains("https://")) {
                                    val intent =
                                        Intent(activity, VideoPlayActivity::class.java)
                                    intent.putExtra("url", bean.data.video!!.get(0)!!.video!!)
                                    activity.startActivityForResult(intent, 999999)
                                } else {
                                    val intent =
                                        Intent(activity, VideoPlayActivity::class.java)
                                    intent.putExtra(
                                        "url",
                                        HttpUtils.YLURL + bean.data.video!!.get(0)!!.video!!
                                    )
                                    activity.startActivityForResult(intent, 999999)
                                }
                            }
                        }

                    })

                    activity.findViewById<EditText>(R.id.et_jieshao).setText("" + bean.data.detaile)
                }
                // Only refreshes the category list; its sender is not in this class.
                2 -> {
                    activity.adapterCity?.notifyDataSetChanged()
                }
                // Result of getTypeList. listRank gets converted copies while the adapter gets
                // info.data itself, and clicks index listRank, so positions match only when
                // listRank was empty before.
                3 -> {
                    //请求的集合数据
                    val info = msg.obj as TypeBean

                    for(i in 0.. (info!!.data!!.size-1)){
                        val imageBean =TypeBean.DataBean()
                        imageBean.name=info!!.data!!.get(i)!!.name
                        imageBean.id=info!!.data!!.get(i)!!.id.toString()
                        activity.listRank.add(imageBean!!)
                    }
                    activity.adapterCity?.setList(info.data)
                    activity.adapterCity?.notifyDataSetChanged()
                }

            }
        }
    }


    /**
     * Builds the whole screen in a fixed order: window and EventBus setup, the mode branch that
     * seeds or loads data, then the three lists, and finally every click handler, including save.
     */
    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        builder.detectFileUriExposure()
        setContentView(R.layout.activity_addrepost)
        // API 21 and up: opaque-free status bar drawn by the app with dark icons; API 19–20:
        // translucent status and navigation bars instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            //清除透明状态栏标志
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            //添加Flag把状态栏设为可绘制模式，使状态栏具有绘制背景的能力
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            //设置状态栏颜色为透明
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window = window
            //透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            //透明导航栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }


        // EventBus throws when the same subscriber registers twice, so registration is guarded;
        // onDestroy pairs it with unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            //加上判断
            EventBus.getDefault().register(this)
        }

        // Asks for camera and storage access; the result callback is empty and any exception is
        // swallowed, so the screen opens whether or not access is granted.
        try {
            PermissionX.init(this)
                .permissions(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .request { allGranted, grantedList, deniedList ->
                }
        } catch (e: Exception) {
        }



        from = intent.getStringExtra("from")
        findViewById<FrameLayout>(R.id.viewLeft).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // New mode seeds both lists with the "" add slot before the adapters are built below; edit
        // mode leaves them empty for handler case 17 to fill.
        when (from) {
            "1" -> {
                listZhu?.add("")
                listfu?.add("")
                findViewById<TextView>(R.id.tvTitle).setText("新增发布")
                GlobalScope.launch(Dispatchers.IO) { loadTypes() }
            }
            "2" -> {
                findViewById<TextView>(R.id.tvTitle).setText("编辑")
                goodsid = intent.getStringExtra("goodsid")
                Log.e("mmm", "sss" + goodsid)
                GlobalScope.launch(Dispatchers.IO) { loadSaleInfo() }

            }
        }

        // Read on save for the user id, so it must be set before the save button can be used,
        // which onCreate ensures.
        spHelper = SPHelper(this, "appSeeting")

        var context = this

        val linearLayoutManager = LinearLayoutManager(context)
        //设置 RecyclerView 布局方向 默认是纵向布局
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        val recycy_sell = findViewById<RecyclerView>(R.id.recy_zhu)
        recycy_sell.layoutManager = linearLayoutManager


        adapter = PicAdapter(context, listZhu, 1)

        // Any item click, not only the add slot, opens the picker; the result arrives with request
        // code 1001, but onActivityResult routes by requeCode.
        adapter?.setItemClickListener(object : OnItemClickLitener {
            override fun onItemClick(view: View?, position: Int) {
                requeCode = 1001
                if (listZhu!!.size > 5) {
                    Toast.makeText(this@AddrepostActivity, "最多上传" + (5) + "张图片", Toast.LENGTH_SHORT).show()
                } else {
                    val imagePicker = ImagePicker.getInstance()
                    if (imagePicker != null) {
                        imagePicker!!.imageLoader = PicassoImageLoader()
                    }
                    if (imagePicker != null) {
                        // Remaining room counting the slot: with 3 pictures plus slot, size is 4
                        // and the limit is 6 - 4 = 2.
                        imagePicker!!.selectLimit = 5 + 1 - listZhu!!.size
                    }
                    if (imagePicker != null) {
                        imagePicker!!.setCrop(false)
                    }

                    if (listZhu!!.size <= 5) {
                        val intent = Intent(this@AddrepostActivity, ImageGridActivity::class.java)
                        this@AddrepostActivity.startActivityForResult(intent,1001);
                    }
                }
                //发布图片
            }

            override fun onItemLongClick(view: View?, position: Int) {}
        })
        findViewById<RecyclerView>(R.id.recy_zhu)?.adapter = adapter

        val linearLayoutManagerFu = LinearLayoutManager(context)
        //设置 RecyclerView 布局方向 默认是纵向布局
        linearLayoutManagerFu.orientation = LinearLayoutManager.HORIZONTAL
        val recycylishi = findViewById<RecyclerView>(R.id.recy_fu)
        recycylishi.layoutManager = linearLayoutManagerFu


        // Detail picture row, wired like the main row but with a limit of 9 and request code 2.
        adapterFu = PicAdapter(context, listfu, 2)

        adapterFu?.setItemClickListener(object : OnItemClickLitener {
            override fun onItemClick(view: View?, position: Int) {
                requeCode = 1002
                if (listfu!!.size > 9) {
                    Toast.makeText(this@AddrepostActivity, "最多上传" + (9) + "张图片", Toast.LENGTH_SHORT).show()
                } else {
                    val imagePicker = ImagePicker.getInstance()
                    if (imagePicker != null) {
                        imagePicker!!.imageLoader = PicassoImageLoader()
                    }
                    if (imagePicker != null) {
                        imagePicker!!.selectLimit = 9 + 1 - listfu!!.size
                    }
                    if (imagePicker != null) {
                        imagePicker!!.setCrop(false)
                    }
                    if (listfu!!.size <= 9) {
                        val intent = Intent(this@AddrepostActivity, ImageGridActivity::class.java)
                        this@AddrepostActivity.startActivityForResult(intent,2);
                    }
                }
                //发布图片
            }

            override fun onItemLongClick(view: View?, position: Int) {}
        })
        findViewById<RecyclerView>(R.id.recy_fu)?.adapter = adapterFu

        val linearLayoutManagercity = LinearLayoutManager(context)


        // Vertical list of categories; it is hidden once a category is clicked.
        findViewById<RecyclerView>(R.id.recyview_city).layoutManager = linearLayoutManagercity

        adapterCity = AddrepostAdapter(this@AddrepostActivity, listRank)
        findViewById<RecyclerView>(R.id.recyview_city)?.adapter = adapterCity


        // Opens TypeActivity; its answer is handled by result code 1111 or 1122 in
        // onActivityResult.
        findViewById<LinearLayout>(R.id.ll_type).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@AddrepostActivity, TypeActivity::class.java)
                startActivityForResult(intent, 0)
            }
        })


        // Picking a category stores its id, shows its name and hides the list.
        adapterCity?.setItemClickListener(object : OnItemClickLitener {
            override fun onItemClick(view: View?, position: Int) {
                typeId = listRank.get(position).id
                findViewById<TextView>(R.id.tv_fenlei).setText(listRank.get(position).name)

                findViewById<RecyclerView>(R.id.recyview_city)?.visibility = View.GONE
            }

            override fun onItemLongClick(view: View?, position: Int) {}
        })


        GlobalScope.launch(Dispatchers.IO) { loadToken() }


        // Freight option 1: freight is sent as "0" on save.
        findViewById<LinearLayout>(R.id.ll_yes).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                typeyes = 1
                findViewById<ImageView>(R.id.iv_yes)
                    .setBackgroundResource(R.mipmap.fabu_xuanzhong_icon)
                findViewById<ImageView>(R.id.iv_no)
                    .setBackgroundResource(R.mipmap.fabu_weixuanzhong_icon)
            }
        })

        // Freight option 2: the freight typed in et_youfei_price is sent on save.
        findViewById<LinearLayout>(R.id.ll_no).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                typeyes = 2
                findViewById<ImageView>(R.id.iv_yes)
                    .setBackgroundResource(R.mipmap.fabu_weixuanzhong_icon)
                findViewById<ImageView>(R.id.iv_no)
                    .setBackgroundResource(R.mipmap.fabu_xuanzhong_icon)
            }
        })

        // Both branches build the same SaveSaleBean and start SalesaveRequest on the IO
        // dispatcher; they differ only in bean.id, "" for new and goodsid for edit.
        findViewById<TextView>(R.id.tv_save)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Log.e("zimu", "***分类" + typeyes + "QQQ" + findViewById<EditText>(R.id.et_price)?.text.toString())
                when (from) {
                    "1" -> {

                        val sb = StringBuffer()
                        // The joined string includes the trailing "" add slot. For example,
                        // ["a.jpg", "b.jpg", ""] becomes "a.jpg,b.jpg,"; the final comma is
                        // removed below, so only the uploaded URLs are sent.
                        if (listZhu!!.size > 0) {
                            for (j in 0..(listZhu!!.size - 1)) {
                                if (j == listZhu!!.size - 1) {
                                    sb.append("" + listZhu!!.get(j))
                                } else {
                                    sb.append("" + listZhu!!.get(j) + ",")
                                }
                            }
                        }
                        val sb1 = StringBuffer()
                        // Joins listfu the same way as listZhu, including its trailing "" slot.
                        if (listfu!!.size > 0) {
                            for (j in 0..(listfu!!.size - 1)) {
                                if (j == listfu!!.size - 1) {
                                    sb1.append("" + listfu!!.get(j))
                                } else {
                                    sb1.append("" + listfu!!.get(j) + ",")
                                }
                            }
                        }

                        // [""] alone has size 1, so at least one main picture besides the slot is
                        // required; detail pictures are optional.
                        if (listZhu!!.size < 2) {
                            Toast.makeText(this@AddrepostActivity, "请上传主图", Toast.LENGTH_SHORT).show()
                        } else {
                            val bean = SaveSaleBean()
                            bean.freight = if (typeyes == 1) "0" else findViewById<EditText>(R.id.et_youfei_price)?.text.toString()
                            bean.categoryId = typeId
                            bean.detail = findViewById<EditText>(R.id.et_jieshao)?.text.toString()
                            // trim then removeSuffix drops the slot's trailing comma: ["x.jpg",""]
                            // gives "x.jpg," and then "x.jpg"; [""] alone gives "".
                            bean.detailImg = "" + sb1.toString().trim().removeSuffix(",")
                            bean.img = "" + sb.toString().trim().removeSuffix(",")
                            // Reads the user id stored under KeyUitls.id, defaulting to "".
                            bean.userId = "" + spHelper?.getSharedPreference(KeyUitls.id, "")
                            bean.id = ""
                            bean.name = findViewById<EditText>(R.id.et_title)?.text.toString()
                            bean.price = findViewById<EditText>(R.id.et_price).text.toString()
                            GlobalScope.launch(Dispatchers.IO) { SalesaveRequest(this@AddrepostActivity, bean).run() }
                        }
                    }
                    "2" -> {
                        val sb = StringBuffer()
                        if (listZhu!!.size > 0) {
                            for (j in 0..(listZhu!!.size - 1)) {
                                if (j == listZhu!!.size - 1) {
                                    sb.append("" + listZhu!!.get(j))
                                } else {
                                    sb.append("" + listZhu!!.get(j) + ",")
                                }
                            }
                        }
                        val sb1 = StringBuffer()
                        if (listfu!!.size > 0) {
                            for (j in 0..(listfu!!.size - 1)) {
                                if (j == listfu!!.size - 1) {
                                    sb1.append("" + listfu!!.get(j))
                                } else {
                                    sb1.append("" + listfu!!.get(j) + ",")
                                }
                            }
                        }

                        if (listZhu!!.size < 2) {
                            Toast.makeText(this@AddrepostActivity, "请上传主图", Toast.LENGTH_SHORT).show()
                        } else {
                            val bean = SaveSaleBean()
                            bean.freight = if (typeyes == 1) "0" else findViewById<EditText>(R.id.et_youfei_price)?.text.toString()
                            bean.categoryId = typeId
                            bean.detail = findViewById<EditText>(R.id.et_jieshao)?.text.toString()
                            bean.detailImg = "" + sb1.toString().trim().removeSuffix(",")
                            bean.img = "" + sb.toString().trim().removeSuffix(",")
                            bean.userId = "" + spHelper?.getSharedPreference(KeyUitls.id, "")
                            // Edit mode sends the goods id so the save targets the existing
                            // listing.
                            bean.id = goodsid
                            bean.name = findViewById<EditText>(R.id.et_title)?.text.toString()
                            bean.price = findViewById<EditText>(R.id.et_price).text.toString()

                            GlobalScope.launch(Dispatchers.IO) { SalesaveRequest(this@AddrepostActivity, bean).run() }
                        }
                    }
                }
            }
        })
    }


    /**
     * Runs on the main thread after a picture's delete is posted: mtype 1 removes from listZhu,
     * any other value from listfu. pos must be a valid index in that list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventBus(bean: DelPic) {
        if (bean.mtype == 1) {
            listZhu?.removeAt(bean.pos)
            adapter?.setList(listZhu)
            adapter?.notifyDataSetChanged()

        } else {
            listfu?.removeAt(bean.pos)
            adapterFu?.setList(listfu)
            adapterFu?.notifyDataSetChanged()
        }

    }


    fun geturi(intnet: Intent): Uri? {
        var uri = intnet.getData()
        val type = intnet.getType()
        //file 类型的图片 Uri 转换为媒体库中的 content Uri
        if (uri?.getScheme() == "file" && (type!!.contains("image/"))) {
            var path = uri!!.getEncodedPath()
            if (path != null) {
                path = Uri.decode(path)
                val cr = contentResolver
                val buff = StringBuffer()
                buff.append("(")
                    .append(MediaStore.Images.ImageColumns.DATA)
                    .append("=")
                    .append("?")
                    .append(")")
                val cur = cr.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Images.ImageColumns._ID),
                    buff.toString(), arrayOf(path), null
                )
                var index = 0
                // When several rows match, the id of the last row is kept.
                while (cur!!.moveToNext()) {
                    index = cur!!.getColumnIndex(MediaStore.Images.ImageColumns._ID)
                    index = cur!!.getInt(index)
                }
                if (index != 0) {
                    val uri_temp = Uri
                        .parse("content://media/external/images/media/$index")
                    if (uri_temp != null) {
                        uri = uri_temp
                    }
                }
            }
        }
        return uri
    }

    /**
     * Posts the bean as JSON to SAVE_GOOD; only a reply with code 200 reaches the handler as what
     * 4, other codes and network failures only log or are ignored. enqueue is itself asynchronous,
     * so the coroutine only starts the call.
     */
    private fun salesave(bean: SaveSaleBean) {

        GlobalScope.launch(Dispatchers.IO) {

            val postBody = HttpUtils.jsonBody(bean, HttpUtils.URL.SAVE_GOOD)
            val request = Request.Builder().url(HttpUtils.URL.SAVE_GOOD).post(postBody).build()
            val client = OkHttpClient()
            client.newCall(request).enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    val result = response.body!!.string()

                    Log.e("mylove", result)
                    val info = Gson().fromJson(result, DelBean::class.java)
                    if (info!!.code!!.toInt() == 200) {
                        Log.e("mylove", "")
                        val msg = handler.obtainMessage()
                        msg.what = 4  //与 handler 中的 what 保持一致
                        msg.obj = info
                        handler.sendMessage(msg)
                    } else {
                        Log.e("mylove", "")
                    }

                }

                override fun onFailure(call: Call, e: IOException) {

                }
            })
        }
    }

    /**
     * Fetches the goods detail for goodsid by GET and hands a code 200 reply to the handler as
     * what 17.
     */
    private fun getData() {
        GlobalScope.launch(Dispatchers.IO) {

            val url = HttpUtils.URL.GOODSDETAIL + "?id=" + goodsid
            val request = Request.Builder().url(url).get().build()

            val client = OkHttpClient()
            client.newCall(request).enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    val result = response.body!!.string()

                    Log.e("mylove", result)
                    val info = Gson().fromJson(result, GetOneBean::class.java)
                    if (info!!.code!!.toInt() == 200) {
                        Log.e("mylove", "")
                        val msg = handler.obtainMessage()
                        msg.what = 17  //与 handler 中的 what 保持一致
                        msg.obj = info
                        handler.sendMessage(msg)
                    } else {
                        Log.e("mylove", "")
                    }

                }

                override fun onFailure(call: Call, e: IOException) {

                }
            })
        }
    }

    /**
     * Fetches the category list and hands a code 200 reply to the handler as what 3.
     */
    private fun getTypeList(){

        GlobalScope.launch(Dispatchers.IO) {

            val request = Request.Builder().url(HttpUtils.URL.GET_TYPE).get().build()
            val client = OkHttpClient()
            client.newCall(request).enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    val result = response.body!!.string()

                    Log.e("mylove", result)
                    val info = Gson().fromJson(result, TypeBean::class.java)
                    if (info!!.code!!.toInt() == 200) {
                        Log.e("mylove", "")
                        val msg = handler.obtainMessage()
                        msg.what = 3
                        msg.obj = info
                        handler.sendMessage(msg)
                    } else {
                        Log.e("mylove", "")
                    }
                }

                override fun onFailure(call: Call, e: IOException) {

                }
            })
        }
    }


    /**
     * Posts a one-item query (page 1, size 1, queryState 1) for goodsid and hands a code 200 reply
     * to the handler as what 5.
     */
    internal fun getInfoBean() {

        GlobalScope.launch(Dispatchers.IO) {

            val bean = GoodInfoBean()
            bean.page = 1
            bean.pageSize = 1
            bean.queryState = 1
            bean.id = "" + goodsid

            val body = HttpUtils.jsonBody(bean, HttpUtils.URL.INFO_GET_ONE_GOOD)

            val request = Request.Builder().url(HttpUtils.URL.INFO_GET_ONE_GOOD).post(body).build()

            val client = OkHttpClient()
            client.newCall(request).enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    val result = response.body!!.string()

                    Log.e("mylove", result)
                    val info = Gson().fromJson(result, SaleInfoBean::class.java)
                    if (info!!.code!!.toInt() == 200) {
                        Log.e("mylove", "")
                        val msg = handler.obtainMessage()
                        msg.what = 5
                        msg.obj = info
                        handler.sendMessage(msg)
                    } else {
                        Log.e("mylove", "")
                    }
                }

                override fun onFailure(call: Call, e: IOException) {

                }
            })
        }
    }


    //第三方图片加载(这里使用的是Glide加载引擎)
    inner class GlideLoader : ImageLoader {

        /**
         * Lets ImageSelector draw its thumbnails with Glide.
         */
        override fun displayImage(context: Context, path: String, imageView: ImageView) {
            Glide.with(context)
                .load(path)
                .into(imageView)
        }
    }

    //打开相册选择图片，shu 为最多可选张数
    private fun openXiangce(code: Int, shu: Int) {
        // Opens ImageSelector in multi-select mode with the camera shown; photos taken go to
        // "/ImageSelector/Pictures".
        ImageSelector.open(
            ImageConfig.Builder(
                this,
                GlideLoader()
            )
                .mutiSelect() // 设置多选
                .mutiSelectMaxSize(shu) // 设置多选数量
                .filePath(
                    "/ImageSelector/Pictures"
                ) // 设置拍照下存储的图片目录
                .showCamera() // 设置是否显示相机
                .build()
        )
    }

    /**
     * Branches on resultCode only: 1111 clears the category, 1122 sets it, 1004 handles picked
     * images; request codes are not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cleared for the picker's result only, so the upload receives only the paths picked in
        // it; a category or video player result leaves an upload that is still running alone.
        if (resultCode == 1004) mSelected?.clear()

        if(resultCode == 1111){
            typeId = ""
        }else if (resultCode == 1122) {
                // The "path" extra carries the category id, and "name" the label shown in
                // tv_fenlei.
                typeId = data?.getStringExtra("path")
                typeName = data?.getStringExtra("name")
                if (findViewById<View>(R.id.tv_fenlei) != null) {
                    findViewById<TextView>(R.id.tv_fenlei).setText(typeName)
                }
        } else if (resultCode == 1004) {
            // The list is chosen by requeCode, which the last add-slot click set, not by
            // requestCode. Only the picker's result lands here; a cancelled picker, a back from
            // TypeActivity and the return from the video player leave the lists alone.
            if (requeCode == 1001) {

                // The trailing "" placeholder is dropped, and the handler puts it back after the
                // last picked image is uploaded.
                listZhu?.removeAt(listZhu!!.size - 1)
                // Each picker result starts a new batch counter before the upload begins.
                picNum = 0
                if (data != null) {
                    val isMIUI = MIUIUtils.isMIUI
                    // On MIUI a result with a data Uri is resolved through geturi and MediaStore.
                    // Only the first cursor row is read, so a single path is added.
                    if (isMIUI && data.data != null) {
                        // The DATA column of the resolved Uri gives the file path.
                        val cursor =
                            this.managedQuery(this.geturi(data), arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
                        if (cursor != null) {
                            val column_index =
                                cursor!!.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)
                            cursor!!.moveToFirst()
                            val url = cursor!!.getString(column_index)
                            if (mSelected != null) {
                                mSelected!!.add(url)
                            }

                            // Starts the upload with the single resolved path.
                            SetListUpload(this, mSelected).run()
                        }
                    } else {
                        // The in-app picker returns ImagePicker items, also on MIUI. Each Uri is
                        // turned into a file path, which must be non-null.
                        val images =
                            data!!.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as List<ImageItem>
                        Log.d("Matisse", "mSelected: $images")
                        // Every picked item adds one path to mSelected in picker order.
                        for (i in images.indices) {
                            val pathFromUri = HttpUtils.getPathFromUri(this, images[i].uri)
                            Log.d(
                                "Matissesss",
                                "mSelected: " + pathFromUri
                            )
                            if (mSelected != null) {
                                mSelected!!.add(
                                    pathFromUri!!
                                )
                            }
                            // The upload starts once, after the last item. With an empty result it
                            // never runs.
                            if (i == images.size - 1) {
                                SetListUpload(this, mSelected).run()
                                Log.d("Matissesss", "mSelected: " + mSelected?.get(i))
                            }
                        }
                    }
                }

            } else {
                // Detail branch, used for any requeCode other than 1001: drops listfu's trailing
                // slot and uploads the batch the same way as the main branch.
                listfu?.removeAt(listfu!!.size - 1)
                picNum = 0
                if (data != null) {
                    val isMIUI = MIUIUtils.isMIUI
                    // Same MIUI single-path route as the main branch, resolved through geturi.
                    if (isMIUI && data.data != null) {
                        val cursor =
                            this.managedQuery(this.geturi(data), arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
                        if (cursor != null) {
                            val column_index =
                                cursor!!.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)
                            cursor!!.moveToFirst()
                            val url = cursor!!.getString(column_index)
                            if (mSelected != null) {
                                mSelected!!.add(url)
                            }

                            SetListUpload(this, mSelected).run()
                        }
                    } else {
                        val images =
                            data!!.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as List<ImageItem>
                        Log.d("Matisse", "mSelected: $images")
                        // Each item's Uri is converted to a path, which must be non-null, and the
                        // upload starts once after the last item.
                        for (i in images.indices) {
                            val pathFromUri = HttpUtils.getPathFromUri(this, images[i].uri)
                            Log.d(
                                "Matissesss",
                                "mSelected: " + pathFromUri
                            )
                            if (mSelected != null) {
                                mSelected!!.add(
                                    pathFromUri!!
                                )
                            }
                            if (i == images.size - 1) {
                                SetListUpload(this, mSelected).run()
                                Log.d("Matissesss", "mSelected: " + mSelected?.get(i))
                            }
                        }
                    }
                }

            }


        }
    }

    /**
     * Detects MIUI by reading build.prop in the system root directory on each access of isMIUI;
     * true when any of the three keys is present, false when the file cannot be read.
     */
    object MIUIUtils {
        private var KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code"
        private var KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name"
        private var KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage"

        val isMIUI: Boolean
            get() {
                val prop = Properties()
                try {
                    prop.load(FileInputStream(File(Environment.getRootDirectory(), "build.prop")))
                } catch (e: IOException) {
                    e.printStackTrace()
                    return false
                }

                return (prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                        || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                        || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null)
            }
    }

    /**
     * Appends a finished batch to the list named by requeCode at the moment this runs, then
     * restores the "" slot and refreshes that row. The work is moved to the main thread, where the
     * click handlers and the DelPic event also change these lists.
     */
    internal fun setList(mSelected: List<String>?) {

        GlobalScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                if (requeCode == 1001) {
                    for (i in mSelected!!.indices) {
                        this@AddrepostActivity.listZhu!!.add(mSelected[i])
                    }
                    //末尾保留添加图片的占位项
                    listZhu!!.add("")
                    adapter!!.notifyDataSetChanged()
                } else {
                    for (i in mSelected!!.indices) {
                        this@AddrepostActivity.listfu!!.add(mSelected[i])
                    }
                    //末尾保留添加图片的占位项
                    listfu!!.add("")
                    adapterFu!!.notifyDataSetChanged()
                }
            }
        }

    }

    /**
     * Requests a client_credential access token from the WeChat API using the Constants app id and
     * secret; errcode 0 stores access_token in token, other errcodes and failures leave token
     * unchanged.
     */
    private fun loadWeiXinToken() {

        GlobalScope.launch(Dispatchers.IO) {

            val webApi = "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=" + Constants.APP_ID + "&secret=" + Constants.APP_SECRET

            val request = Request.Builder().url(webApi).build()

            val client = OkHttpClient()
            client.newCall(request).enqueue(object : Callback {
                override fun onResponse(call: Call, response: Response) {
                    val result = response.body!!.string()
                    val weixinBean = Gson().fromJson(result, WeiXinInfoBean::class.java)


                    if (weixinBean!!.errcode == 0) {
                        // Written from OkHttp's callback thread, not the main thread.
                        token = weixinBean!!.access_token
                    }

                }

                override fun onFailure(call: Call, e: IOException) {

                }
            })
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the guarded register in onCreate so the destroyed activity receives no more
        // DelPic events.
        EventBus.getDefault().unregister(this)
    }
    }
