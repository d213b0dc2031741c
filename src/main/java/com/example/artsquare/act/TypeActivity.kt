/*
 * Lets the user pick one or more categories from a list loaded from the server, then returns the
 * picked ids and names to the calling screen as an activity result. onCreate sets up the window,
 * the RecyclerView and its adapter, and the click handlers. getData fills `list` afterwards. Item
 * clicks toggle positions in listSelect, and the confirm button turns those positions back into
 * items of `list`, so the selection only makes sense against the list that is currently shown.
 */
package com.example.artsquare.act

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.artsquare.R
import com.example.artsquare.adapter.TypeRecyclerAdapter
import com.example.artsquare.bean.TypeBean
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.OnItemClickLitener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TypeActivity : AppCompatActivity() {

    private var linear: LinearLayoutManager? = null
    private var list : MutableList<TypeBean.DataBean>? = ArrayList()
    private var adapter : TypeRecyclerAdapter? = null
    /**
     * Positions into `list` in the order they were clicked; a position is never stored twice
     * because a second click removes it.
     */
    var listSelect : MutableList<Int>? = ArrayList()
    /**
     * Index inside listSelect of the clicked position, or -1 when it is not there; reset at the
     * start of each click.
     */
    var temp = -1
    var  listType : MutableList<String>? = ArrayList()

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_type)
        val viewLeft = findViewById<FrameLayout>(R.id.viewLeft)
        // The back area returns result code 1111 with an empty "path" extra on the intent this
        // activity was started with.
        viewLeft?.setOnClickListener {
            intent.putExtra("path","")
            setResult(1111, intent)
            finish()
        }
        if(Build.VERSION.SDK_INT >= 21) {
            // transparent status bar with dark status bar icons
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            val option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if(Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        findViewById<TextView>(R.id.tvTitle)?.text = "选择分类"
        linear = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyview)?.layoutManager = linear
        // The adapter starts with the empty list; rows appear once getData replaces the list.
        adapter = TypeRecyclerAdapter(this, list)
        findViewById<RecyclerView>(R.id.recyview)?.adapter = adapter
        adapter?.setList(list)
        adapter?.notifyDataSetChanged()
        adapter?.setItemClickListener(object : OnItemClickLitener {
            override fun onItemClick(view: View?, position: Int) {
                temp = -1

                // toggle the clicked position in the selection
                if (listSelect?.size!! > 0) {
                    var i = listSelect?.size!! - 1
                    if (i >= 0) {
                        for (x in 0..i) {
                            if (listSelect?.get(x) == position) {
                                temp = x;
                            }
                            if(x == listSelect?.size!! - 1){
                                if (temp != -1)
                                    listSelect?.removeAt(temp)
                                else
                                    listSelect?.add(position)
                            }
                            if (x == i) {
                                break
                            }
                        }
                    }

                } else {
                    listSelect?.add(position)
                }
                // Hands the updated selection to the adapter so it can mark the chosen rows.
                adapter?.setPos(listSelect)
            }

            override fun onItemLongClick(view: View?, position: Int) {}
        })
        //确定
        findViewById<TextView>(R.id.tv_ok)?.setOnClickListener {
            var bufferPath = StringBuffer()
            var bufferName = StringBuffer()
            // The last element gets no trailing comma. Example: listSelect [2, 0] with ids 7 and 3
            // at those positions gives path "7,3". Names follow the same click order, not list
            // order.
            if((listSelect?.size!! - 1)>=0) {
                for (i in 0..(listSelect?.size!! - 1)) {
                    var id = list?.get(listSelect!![i])?.id
                    var name = list?.get(listSelect!![i])?.name
                    if (i == (listSelect?.size!! - 1)) {
                        bufferPath.append(id)
                        bufferName.append(name)

                    } else {
                        bufferPath.append(id+",")
                        bufferName.append(name+",")

                    }
                }
            }

            // An empty path means nothing is selected, so a toast is shown and the activity stays
            // open; otherwise result code 1122 carries both the path and name extras.
            if (!bufferPath.toString().equals("")) {
                intent.putExtra("path",bufferPath.toString())
                intent.putExtra("name",bufferName.toString())
                setResult(1122, intent)
                finish()
            } else {
                val toast = Toast.makeText(this@TypeActivity, "请选择分类", Toast.LENGTH_SHORT)
                toast.show()
            }
        }

        getData()
    }

    private fun getData() {
        // The call object is built on the IO dispatcher and then enqueued from Main; enqueue runs
        // the request asynchronously, and Retrofit on Android delivers the callbacks on the main
        // thread, where views can be touched.
        GlobalScope.launch(Dispatchers.IO) {
            val call = ApiClient().getInstance()?.api?.getcategory("0","1")
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<TypeBean?> {
                    override fun onResponse(call: Call<TypeBean?>?,
                                            response: Response<TypeBean?>?) {
                        if (response?.body()?.code != null) {
                            // Only code 10200 replaces the list; any other code keeps the list
                            // that was there before.
                            if (response?.body()?.code == 10200) {
                                list = response?.body()?.data
                                adapter?.setList(list)
                                // The iv_zhanwei image is hidden while there are items and shown
                                // when the returned list is empty.
                                if (list?.size!! > 0) {
                                    findViewById<ImageView>(R.id.iv_zhanwei)?.visibility = View.GONE
                                } else {
                                    findViewById<ImageView>(R.id.iv_zhanwei)?.visibility = View.VISIBLE
                                }
                            }
                        }
                    }

                    // On failure nothing changes: the list, the adapter and the iv_zhanwei image
                    // keep their current state.
                    override fun onFailure(p0: Call<TypeBean?>?, p1: Throwable?) {
                    }
                })
            }
        }
    }
}
