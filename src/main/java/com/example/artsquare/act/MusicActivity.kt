/*
 * A picker screen that lists audio entries from the FileManager singleton and shows a placeholder
 * image when there are none. A tap on a row stores that entry's path and name and passes the
 * position to the adapter. Confirming returns result code 0 with both path and name as extras. The
 * back button returns result code 1 with only the path. Both results reuse the intent that
 * launched this activity as the result data.
 */
package com.example.artsquare.act

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.artsquare.R
import com.example.artsquare.adapter.MusicRecyclerAdapter
import com.example.artsquare.bean.Music
import com.example.artsquare.utils.FileManager
import com.example.artsquare.utils.OnItemClickLitener

class MusicActivity : AppCompatActivity() {
    private lateinit var linear: LinearLayoutManager
    /**
     * name and mPath start as empty strings, so confirming before any tap returns "" for both.
     */
    private var name:String?=""
    private var mPath:String?=""
    private var list:MutableList<Music>?=ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music)
        findViewById<FrameLayout>(R.id.viewLeft)?.setOnClickListener {
            // The result is set on the launching intent itself, so any extras the caller passed in
            // are returned along with "path".
            intent.putExtra("path",mPath)
            setResult(1, intent)
            finish()
        }
        if (Build.VERSION.SDK_INT >= 21) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            val option =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        findViewById<TextView>(R.id.tvTitle)?.text="上传音频"
        val fileManager = FileManager.getInstance(this)
        // The !! throws if getInstance returns null; list is then the same object given to the
        // adapter and read in the click handler.
        list=fileManager!!.musics
        linear= LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyview)?.layoutManager = linear
        var adapter:MusicRecyclerAdapter= MusicRecyclerAdapter(this,list)
        // The placeholder visibility is decided once here; for example, an empty musics list shows
        // iv_zhanwei and leaves the recycler empty.
        if(list!!.size>0){
            findViewById<ImageView>(R.id.iv_zhanwei)?.visibility=View.GONE
        }else{
            findViewById<ImageView>(R.id.iv_zhanwei)?.visibility=View.VISIBLE
        }
        findViewById<RecyclerView>(R.id.recyview)?.adapter = adapter
        adapter.setList(list)
        adapter.notifyDataSetChanged()
        //点击事件
        adapter.setItemClickListener(object : OnItemClickLitener {
            override fun onItemClick(view: View?, position: Int) {
                // The adapter gets the tapped position, and the path and name are read from the
                // same list by that index, so later taps overwrite earlier choices.
                adapter.setPos(position)
                mPath=list?.get(position)?.path
                name=list?.get(position)?.name
            }
            override fun onItemLongClick(view: View?, position: Int) {

            }

        })
        findViewById<TextView>(R.id.tv_ok)?.setOnClickListener {
            intent.putExtra("path",mPath)
            intent.putExtra("name",name)
            setResult(0, intent)
            finish()
        }

    }

    /**
     * This override only calls super and adds no cleanup.
     */
    override fun onDestroy() {
        super.onDestroy()
    }


}
