/*
 * Loads a list of users into a RecyclerView and opens AuthorDetailsActivity for the tapped entry.
 * onCreate reads two intent extras, attaches listData to LooklistAdapter, then picks one of two
 * loaders based on the "from" extra. Each loader creates a Retrofit call in an IO coroutine,
 * enqueues it from the Main context and, on a 10200 response, rebuilds listData from the response
 * items before passing it back to the adapter. listData is the one list shared by the adapter and
 * the click handler, so a clicked position indexes straight into it.
 */
package com.example.artsquare.act

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.artsquare.R
import com.example.artsquare.adapter.LooklistAdapter
import com.example.artsquare.bean.MdataBean
import com.example.artsquare.bean.TuiJianListBean
import com.example.artsquare.bean.TypeListBean
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.OnItemClickLitener
import com.example.artsquare.utils.SPHelper
import com.zennomex.pt.transport.map.HttpRepository
import kotlinx.android.synthetic.main.activity_look.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LookActivity : AppCompatActivity() {
    private lateinit var spHelper: SPHelper
    // "1" 走 getTuiJian，其余走 getTuiJianUser
    private var type: String? = "";

    var adapter: LooklistAdapter? = null
    /**
     * Holds the "type" extra and is sent as the request argument by whichever loader runs.
     */
    var from: String? = ""
    /**
     * Only the two response handlers change it, clearing and refilling it on each 10200 response.
     */
    var listData = ArrayList<MdataBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_look)
        spHelper= SPHelper(this,"appSeeting")

        viewLeft.setOnClickListener {
            finish()
        }
        // From API 21 the app draws a transparent status bar itself and asks for dark icons,
        // though the light-status-bar flag only takes effect from API 23. KitKat gets translucent
        // status and navigation bars instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            // 浅色状态栏，布局保持稳定
            val option = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }

        tvTitle.text = "查看全部"
        // The extras cross over: from takes "type" and type takes "from". So the "from" extra
        // chooses the endpoint at the branch below, and the "type" extra becomes its parameter.
        from = intent.getStringExtra("type")
        type = intent.getStringExtra("from")
        val manager = LinearLayoutManager(this)
        recyview.layoutManager = manager
        // The adapter receives the same list instance that the handlers and the click listener
        // use.
        adapter = LooklistAdapter(this, listData)
        recyview.adapter = adapter
        adapter?.setItemClickListener(object : OnItemClickLitener {
            override fun onItemClick(view: View?, position: Int) {
                val intent = Intent(this@LookActivity, AuthorDetailsActivity::class.java)
                // Concatenating with "" turns the id into a string, so a null id is sent as
                // "null".
                intent.putExtra("userid", "" + listData[position].id)
                startActivity(intent)
            }

            override fun onItemLongClick(view: View?, position: Int) {}
        })

        // Any value other than "1", including a missing extra (null), goes to getTuiJianUser.
        if (type == "1") {
            getTuiJian()
        } else {
            getTuiJianUser()
        }
    }

    /**
     * 按分类获取用户列表
     */
    private fun getTuiJian() {
        GlobalScope.launch(Dispatchers.IO) {
            // If getInstance() or getApi() returns null, call is null and enqueue below is
            // skipped, so no request is made.
            val call: Call<TypeListBean>? = ApiClient().getInstance()?.getApi()?.getcategoryuser(from)
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<TypeListBean> {
                    override fun onResponse(call: Call<TypeListBean>?, response: Response<TypeListBean>?) {
                        //結果返回
                        if (response?.body()?.code == 10200) {
                            listData.clear()
                            // A 10200 response whose data is null leaves the list empty.
                            for (i in 0 until (response.body()?.data?.size ?: 0)) {
                                val bean = MdataBean()
                                bean.detail = response.body()?.data?.get(i)?.detail
                                bean.id = response.body()?.data?.get(i)?.id
                                bean.nickName = response.body()?.data?.get(i)?.nickName
                                bean.photo = response.body()?.data?.get(i)?.photo
                                // The concatenation makes sort a string, so a null sort becomes
                                // "null". getTuiJianUser copies sort unchanged.
                                bean.sort = "" + response.body()?.data?.get(i)?.sort
                                listData.add(bean)
                            }
                            adapter?.setList(listData)
                        }
                    }

                    // A failed request is ignored and the list keeps its previous contents.
                    override fun onFailure(call: Call<TypeListBean>?, t: Throwable?) {
                    }

                })

            }
        }
    }

    /**
     * 获取推荐用户列表
     */
    private fun getTuiJianUser() {
        GlobalScope.launch(Dispatchers.IO) {
            // With from null, the concatenation sends the text "null" as the parameter.
            val call: Call<TuiJianListBean>? = HttpRepository.apiService?.getTuiJianUser("" + from)
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<TuiJianListBean> {
                    override fun onResponse(call: Call<TuiJianListBean>, response: Response<TuiJianListBean>) {
                        //結果返回
                        if (response.body()?.code == 10200) {
                            listData.clear()
                            for (i in 0 until (response.body()?.data?.size ?: 0)) {
                                val bean = MdataBean()
                                bean.detail = response.body()?.data?.get(i)?.detail
                                bean.id = response.body()?.data?.get(i)?.id
                                bean.nickName = response.body()?.data?.get(i)?.nickName
                                bean.photo = response.body()?.data?.get(i)?.photo
                                bean.sort =  response.body()?.data?.get(i)?.sort
                                listData.add(bean)
                            }
                            adapter?.setList(listData)
                        }
                    }

                    // As in getTuiJian, a failure changes nothing on screen.
                    override fun onFailure(call: Call<TuiJianListBean>, t: Throwable) {
                    }
                })
            }
        }
    }

}
