/*
 * Shows another user's page: header, recommended users and a works-or-courses list, all in one
 * RecyclerView adapter, plus a button that plays the author's audio. onCreate builds the adapter
 * with empty data and loads recommendations once. onResume reloads the header and the list on
 * every return to the screen. EventBus events from the adapter switch the list type or reload the
 * header. Each loader builds its Retrofit call on the IO dispatcher, then enqueues it on Main;
 * only a body code of 10200 changes data, and failures change nothing.
 */
package com.example.artsquare.act

import android.media.MediaPlayer
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.artsquare.R
import com.example.artsquare.adapter.AuthorRecyclerAdapter
import com.example.artsquare.bean.GoodsListBean
import com.example.artsquare.bean.TuiJianListBean
import com.example.artsquare.bean.TypeShua
import com.example.artsquare.bean.UserInfoBean
import com.example.artsquare.config.KeyUitls
import com.example.artsquare.eventbean.EvResh
import com.example.artsquare.mvp.ApiClient
import com.example.artsquare.utils.SPHelper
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
* 作者详情：另一个用户的主页（extra "userid"）
* */
class AuthorDetailsActivity : AppCompatActivity() {
    var adapter: AuthorRecyclerAdapter? = null
    var spHelper: SPHelper? = null
    var userBean: UserInfoBean.DataBean? = null
    /**
     * With no "userid" extra this holds the text "null", and that text is then sent as the author
     * ID.
     */
    var authorId = ""
    /**
     * Starts at "0" and is sent as the last argument of getCouserList; a TypeShua event replaces
     * it, and later reloads keep the new value.
     */
    var type = "0"
    /**
     * The URL currently loaded into mediaPlayer; getAuthorInfos compares against it so that
     * reloading the header does not reset playback.
     */
    var audioUrl: String? = ""
    /**
     * Released and set to null in onDestroy; after that, every ?. call on it does nothing.
     */
    var mediaPlayer: MediaPlayer? = MediaPlayer()
    var listData: List<TuiJianListBean.DataBean>? = ArrayList()
    var listGoods: List<GoodsListBean.DataBean.RecordsBean>? = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_details)
        spHelper = SPHelper(this, "appSeeting")
        authorId = "" + intent.getStringExtra("userid")
        findViewById<ImageView>(R.id.iv_close)?.setOnClickListener { finish() }
        findViewById<ImageView>(R.id.iv_audio)?.setOnClickListener {
            // With no audio the button only shows a toast; otherwise it toggles play and pause and
            // switches the icon to match.
            if (audioUrl == null || audioUrl == "") {
                Toast.makeText(this, "没有音频", Toast.LENGTH_SHORT).show()
            } else if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.pause()
                it.setBackgroundResource(R.mipmap.wode_shengyin_guan_icon)
            } else {
                mediaPlayer?.start()
                it.setBackgroundResource(R.mipmap.wode_shengyin_kai_icon)
            }
        }
        findViewById<RecyclerView>(R.id.mrecyview)?.layoutManager = LinearLayoutManager(this)
        // Starts with a null header bean and empty lists; the loaders fill these in later through
        // the adapter's setters.
        adapter = AuthorRecyclerAdapter(this, userBean, listData, listGoods, "")
        findViewById<RecyclerView>(R.id.mrecyview)?.adapter = adapter
        getTuiJianUser()
    }

    override fun onStart() {
        super.onStart()
        // Only the screen in front answers the adapter's events, not an author page further back.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        getAuthorInfos()
        getCouser()
    }

    override fun onStop() {
        super.onStop()
        // Paired with register in onStart, so events reach this screen only while it is visible.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * The current user's ID, read under KeyUitls.id from the "appSeeting" preferences, with "" as
     * the default.
     */
    private fun myId() = "" + spHelper?.getSharedPreference(KeyUitls.id, "")

    /** The author's header, with follow "0"/"1" as seen by the user of this app. */
    fun getAuthorInfos() {
        GlobalScope.launch(Dispatchers.IO) {
            val call = ApiClient().getInstance()?.getApi()?.getAuthorInfos(myId(), authorId)
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<UserInfoBean> {
                    override fun onResponse(call: Call<UserInfoBean>, response: Response<UserInfoBean>) {
                        val data = response.body()?.data
                        if (response.body()?.code == 10200 && data != null) {
                            userBean = data
                            adapter?.setDataBean(data)
                            // Only a new, non-empty URL resets the player, so a header reload on
                            // resume keeps the current playback and position.
                            if (data.audio != null && data.audio != "" && data.audio != audioUrl) {
                                try {
                                    mediaPlayer?.reset()
                                    mediaPlayer?.setDataSource(data.audio)
                                    // prepareAsync returns at once. audioUrl is set only after
                                    // these calls succeed, so a URL that throws is tried again on
                                    // the next header load.
                                    mediaPlayer?.prepareAsync()
                                    audioUrl = data.audio
                                } catch (e: Exception) {
                                    Log.e("音频效果", "***$e")
                                }
                            }
                        }
                    }

                    override fun onFailure(call: Call<UserInfoBean>, t: Throwable) {
                    }
                })
            }
        }
    }

    /** The users recommended beside this author. */
    private fun getTuiJianUser() {
        GlobalScope.launch(Dispatchers.IO) {
            val call = ApiClient().getInstance()?.getApi()?.getTuiJianUser(authorId)
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<TuiJianListBean> {
                    override fun onResponse(call: Call<TuiJianListBean>, response: Response<TuiJianListBean>) {
                        if (response.body()?.code == 10200) {
                            listData = response.body()?.data
                            // If the header has not arrived yet, userBean is null and "" is passed
                            // as the follow state.
                            adapter?.setmList(listData, userBean?.follow ?: "")
                        }
                    }

                    override fun onFailure(call: Call<TuiJianListBean>, t: Throwable) {
                    }
                })
            }
        }
    }

    /** The author's works ("0") or courses ("1"), by the tab picked. */
    private fun getCouser() {
        GlobalScope.launch(Dispatchers.IO) {
            val call = ApiClient().getInstance()?.getApi()?.getCouserList(authorId, "50", "1", type)
            withContext(Dispatchers.Main) {
                call?.enqueue(object : Callback<GoodsListBean> {
                    override fun onResponse(call: Call<GoodsListBean>, response: Response<GoodsListBean>) {
                        if (response.body()?.code == 10200) {
                            // records may be null, and it is passed to the adapter as it is.
                            listGoods = response.body()?.data?.records
                            adapter?.setGoodsList(listGoods)
                        }
                    }

                    override fun onFailure(call: Call<GoodsListBean>, t: Throwable) {
                    }
                })
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventbean(bean: TypeShua) {
        // This also decides which type the next onResume reload fetches.
        type = bean.type
        getCouser()
    }

    /** After a follow or unfollow the header is loaded again, with the follow state the server now holds. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventbean(bean: EvResh) {
        getAuthorInfos()
    }
}
