/*
 * Loads one course's details through a Retrofit call and writes the result straight into the views
 * of a CourseDetailsActivity. The caller builds the class with the activity and a possibly null
 * Call<CouresBean>, then calls enqueue(); a null call does nothing. On a response whose code is
 * 10200, onResponse fills in the name, price, rating stars, review, like and collect toggles,
 * image list and video player. It then sets the purchase button and player state in a fixed order,
 * where later checks overwrite earlier ones. Besides views, it writes mPrice, zantype, collecttype
 * and listImg on the activity, and reads its from, guanzhuid, adapter and spHelper.
 */
package com.example.artsquare.act

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.jzvd.JZVideoPlayerStandard

import com.bumptech.glide.Glide
import com.example.artsquare.R
import com.example.artsquare.bean.CouresBean
import com.example.artsquare.config.KeyUitls

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds the activity whose views are written and the call to run; the anonymous callback captures
 * this object, so the activity stays referenced until the callback is delivered.
 */
internal class CourseDetailsEnqueue (val activity: CourseDetailsActivity, val detailsCall: Call<CouresBean>?){
    /**
     * Starts the request asynchronously with Retrofit's enqueue; a Retrofit Call can be enqueued
     * only once, so each use needs a fresh Call.
     */
    fun enqueue(){
        detailsCall?.enqueue(object : Callback<CouresBean> {
            // Retrofit's default Android executor runs this on the main thread, which lets it
            // touch views directly. Any body whose code is not 10200, including a null body,
            // leaves the screen untouched.
            override fun onResponse(call: Call<CouresBean>, response: Response<CouresBean>) {
                if(response.body()?.code==10200){
                    // data may still be null; every later read goes through a safe call, so
                    // missing fields reach the views as null values rather than stopping the
                    // method.
                    val data = response.body()?.data
                    activity.findViewById<TextView>(R.id.tv_goods_name)?.text = data?.name
                    // mPrice keeps the raw price as a string, while tv_price gets a yen prefix: a
                    // price of 30 gives mPrice "30" and the text "¥30".
                    activity.mPrice = "" + data?.price
                    activity.findViewById<TextView>(R.id.tv_price)?.text = "¥" + data?.price

                    // The count is shown inside spaced parentheses, so 12 becomes "( 12 )".
                    activity.findViewById<TextView>(R.id.tv_evl_num)?.text = "( " + data?.evaluateCount + " )"
                    activity.findViewById<TextView>(R.id.tv_details)?.text = data?.detail

                    // Avatar, nickname and date all come from the single evaluate entry that the
                    // response carries.
                    Glide.with(activity).load(data?.evaluate?.photo)?.into(activity.findViewById<ImageView>(R.id.iv_head))
                    activity.findViewById<TextView>(R.id.tv_name)?.text = data?.evaluate?.nickName
                    activity.findViewById<TextView>(R.id.tv_date)?.text = data?.evaluate?.gmtCreate
                    // Only an exact count of 0 hides the review block; any other count, or null
                    // data, leaves its visibility as the layout or an earlier call set it.
                    if (data?.evaluateCount==0){
                        activity.findViewById<LinearLayout>(R.id.ll_pingjia)?.visibility = View.GONE
                        activity.findViewById<LinearLayout>(R.id.ll_pingjia)?.visibility = View.GONE
                    }
                    // The score sets how many of the five stars, iv_one through iv_five, get
                    // pingjia_icon_pre, filled from the left; the rest get pingjia_icon. For score
                    // 3, iv_one to iv_three are filled and iv_four and iv_five stay plain. A null
                    // score, or one outside 0 to 5, matches no branch, so the stars keep whatever
                    // backgrounds they had.
                    when (data?.evaluate?.score) {
                        0 -> {
                            activity.findViewById<ImageView>(R.id.iv_one)
                                .setBackgroundResource(R.drawable.pingjia_icon)
                            activity.findViewById<ImageView>(R.id.iv_two)
                                .setBackgroundResource(R.drawable.pingjia_icon)
                            activity.findViewById<ImageView>(R.id.iv_three)
                                .setBackgroundResource(R.drawable.pingjia_icon)
                            activity.findViewById<ImageView>(R.id.iv_four)
                                .setBackgroundResource(R.drawable.pingjia_icon)
                            activity.findViewById<ImageView>(R.id.iv_five)
                                .setBackgroundResource(R.drawable.pingjia_icon)
                        }
                        1 -> {
                            activity.findViewById<ImageView>(R.id.iv_one)
                                .setBackgroundResource(R.drawable.pingjia_icon_pre)
                            activity.findViewById<ImageView>(R.id.iv_two)
                                .setBackgroundResource(R.drawable.pingjia_icon)
                            activity.findViewById<ImageView>(R.id.iv_three)
                                .setBackgroundResource(R.drawable.pingjia_icon)
                            activity.findViewById<ImageView>(R.id.iv_four)
                                .setBackgroundResource(R.drawable.pingjia_icon)
                            activity.findViewById<ImageView>(R.id.iv_five)
                                .setBackgroundResource(R.drawable.pingjia_icon)
                        }
                        2 -> {
                            activity.findViewById<ImageView>(R.id.iv_one)
                                .setBackgroundResource(R.drawable.pingjia_icon_pre)
                            activity.findViewById<ImageView>(R.id.iv_two)
                                .setBackgroundResource(R.drawable.pingjia_icon_pre)
                            activity.findViewById<ImageView>(R.id.iv_three)
                                .setBackgroundResource(R.drawable.pingjia_icon)
                            activity.findViewById<ImageView>(R.id.iv_four)
                                .setBackgroundResource(R.drawable.pingjia_icon)
                            activity.findViewById<ImageView>(R.id.iv_five)
                                .setBackgroundResource(R.drawable.pingjia_icon)
                        }
                        3 -> {
                            activity.findViewById<ImageView>(R.id.iv_one)
                                .setBackgroundResource(R.drawable.pingjia_icon_pre)
                            activity.findViewById<ImageView>(R.id.iv_two)
                                .setBackgroundResource(R.drawable.pingjia_icon_pre)
                            activity.findViewById<ImageView>(R.id.iv_three)
                                .setBackgroundResource(R.drawable.pingjia_icon_pre)
                            activity.findViewById<ImageView>(R.id.iv_four)
                                .setBackgroundResource(R.drawable.pingjia_icon)
                            activity.findViewById<ImageView>(R.id.iv_five)
                                .setBackgroundResource(R.drawable.pingjia_icon)
                        }
                        4 -> {
                            activity.findViewById<ImageView>(R.id.iv_one)
                                .setBackgroundResource(R.drawable.pingjia_icon_pre)
                            activity.findViewById<ImageView>(R.id.iv_two)
                                .setBackgroundResource(R.drawable.pingjia_icon_pre)
                            activity.findViewById<ImageView>(R.id.iv_three)
                                .setBackgroundResource(R.drawable.pingjia_icon_pre)
                            activity.findViewById<ImageView>(R.id.iv_four)
                                .setBackgroundResource(R.drawable.pingjia_icon_pre)
                            activity.findViewById<ImageView>(R.id.iv_five)
                                .setBackgroundResource(R.drawable.pingjia_icon)
                        }
                        5 -> {
                            activity.findViewById<ImageView>(R.id.iv_one)
                                .setBackgroundResource(R.drawable.pingjia_icon_pre)
                            activity.findViewById<ImageView>(R.id.iv_two)
                                .setBackgroundResource(R.drawable.pingjia_icon_pre)
                            activity.findViewById<ImageView>(R.id.iv_three)
                                .setBackgroundResource(R.drawable.pingjia_icon_pre)
                            activity.findViewById<ImageView>(R.id.iv_four)
                                .setBackgroundResource(R.drawable.pingjia_icon_pre)
                            activity.findViewById<ImageView>(R.id.iv_five)
                                .setBackgroundResource(R.drawable.pingjia_icon_pre)
                        }
                    }
                    // The review text comes from the same evaluate entry as the avatar and stars.
                    activity.findViewById<TextView>(R.id.tv_content)?.text = data?.evaluate?.content

                    // like == 1 marks the course as liked: zantype becomes "1" and the top
                    // drawable becomes dianzan_icon_pre. Any other value, null included, gives "0"
                    // and the kechegnxiangqing_dianzan_icon drawable. The label text is the same
                    // in both branches, so only the icon shows the state.
                    if (data?.like == 1) {
                        activity.zantype = "1"
                        activity.findViewById<TextView>(R.id.tv_zan).text = "点赞"
                        val drawable = activity.getResources().getDrawable(R.mipmap.dianzan_icon_pre)
                        activity.findViewById<TextView>(R.id.tv_zan).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            drawable,
                            null,
                            null
                        )
                        // setCompoundDrawablePadding takes pixels, so this puts a 4 px gap between
                        // the top icon and the label.
                        activity.findViewById<TextView>(R.id.tv_zan).setCompoundDrawablePadding(4)
                    } else {
                        activity.zantype = "0"
                        activity.findViewById<TextView>(R.id.tv_zan).text = "点赞"
                        val drawable3 =
                            activity.getResources().getDrawable(R.mipmap.kechegnxiangqing_dianzan_icon)
                        activity.findViewById<TextView>(R.id.tv_zan).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            drawable3,
                            null,
                            null
                        )
                        activity.findViewById<TextView>(R.id.tv_zan).setCompoundDrawablePadding(4)

                    }
                    // This follows the same pattern for collecting: collect == 1 sets collecttype
                    // to "1" with pingjia_icon_pre, and every other value sets "0" with
                    // xiangqing_shoucang_icon; the label stays 收藏 either way.
                    if (data?.collect == 1) {
                        activity.findViewById<TextView>(R.id.tv_collet)?.text = "收藏"
                        activity.collecttype = "1"
                        val drawable3 =
                            activity.getResources().getDrawable(R.mipmap.pingjia_icon_pre)
                        activity.findViewById<TextView>(R.id.tv_collet).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            drawable3,
                            null,
                            null
                        )
                        activity.findViewById<TextView>(R.id.tv_collet).setCompoundDrawablePadding(4)
                    } else {
                        activity.findViewById<TextView>(R.id.tv_collet)?.text = "收藏"
                        activity.collecttype = "0"
                        val drawable3 =
                            activity.getResources().getDrawable(R.mipmap.xiangqing_shoucang_icon)
                        activity.findViewById<TextView>(R.id.tv_collet).setCompoundDrawablesWithIntrinsicBounds(
                            null,
                            drawable3,
                            null,
                            null
                        )
                        activity.findViewById<TextView>(R.id.tv_collet).setCompoundDrawablePadding(4)

                    }

                    //课程详情的列表
                    activity.listImg = data?.imgList
                    // The image list is stored on the activity first and then handed to the
                    // adapter; with a null adapter the list is stored but nothing is redrawn.
                    activity.adapter?.setList(activity.listImg)

                    // The player gets the video URL with a single space as its title. Glide then
                    // loads the cover image into the player's own thumbImageView, so the cover
                    // shows before playback.
                    activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)
                        ?.setUp(data?.video, 0, " ")
                    Glide.with(activity).load(data?.img)
                        .into(activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer).thumbImageView)
                    // buy decides the purchase area. With 1, the button reads 已购买 (purchased), is
                    // disabled, and the player controls are enabled. With 2, the button is removed
                    // with GONE and the price made INVISIBLE, keeping its space, and the player is
                    // enabled. Any other value falls through to the price check.
                    if (data?.buy==1){
                        activity.findViewById<TextView>(R.id.tv_lijigoumai)?.text = "已购买"
                        activity.findViewById<TextView>(R.id.tv_lijigoumai)?.isEnabled = false
                        activity.findViewById<TextView>(R.id.tv_lijigoumai)?.setBackgroundResource(R.drawable.line_zong)
                        activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)?.loadingProgressBar?.isEnabled = true
                        activity.findViewById<ImageView>(R.id.iv_goods)?.visibility = View.GONE
                        activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)?.startButton?.isEnabled = true
                        activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)?.thumbImageView?.isEnabled = true
                    }else if (data?.buy==2){
                        activity.findViewById<TextView>(R.id.tv_lijigoumai)?.visibility = View.GONE
                        activity.findViewById<TextView>(R.id.tv_price)?.visibility = View.INVISIBLE
                        activity.findViewById<TextView>(R.id.tv_lijigoumai)?.isEnabled = false
                        activity.findViewById<TextView>(R.id.tv_lijigoumai)?.setBackgroundResource(R.drawable.line_zong)
                        activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)?.loadingProgressBar?.isEnabled = true
                        activity.findViewById<ImageView>(R.id.iv_goods)?.visibility = View.GONE
                        activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)?.startButton?.isEnabled = true
                        activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)?.thumbImageView?.isEnabled = true
                    }else{
                        // A price above 0 makes the button read 立即购买 (buy now) and stay enabled,
                        // shows iv_goods, and disables the start button, progress bar and
                        // thumbnail, so the video cannot be started from them. A price of 0 or
                        // below shows 免费 (free) on a disabled button with the line_f2 background,
                        // hides the price and iv_goods, and enables the player.
                        if (data?.price?.toDouble()!!>0){
                            activity.findViewById<TextView>(R.id.tv_lijigoumai)?.text = "立即购买"
                            activity.findViewById<TextView>(R.id.tv_lijigoumai)?.isEnabled = true
                            activity.findViewById<TextView>(R.id.tv_lijigoumai)?.setBackgroundResource(R.drawable.line_zong)
                            activity.findViewById<ImageView>(R.id.iv_goods)?.visibility = View.VISIBLE
                            activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)?.startButton?.isEnabled = false
                            activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)?.loadingProgressBar?.isEnabled = false
                            activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)?.thumbImageView?.isEnabled = false
                        }else{
                            activity.findViewById<TextView>(R.id.tv_lijigoumai)?.text = "免费"
                            activity.findViewById<TextView>(R.id.tv_lijigoumai)?.isEnabled = false
                            activity.findViewById<TextView>(R.id.tv_lijigoumai)?.setBackgroundResource(R.drawable.line_f2)
                            activity.findViewById<TextView>(R.id.tv_price)?.visibility = View.GONE
                            activity.findViewById<ImageView>(R.id.iv_goods)?.visibility = View.GONE
                            activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)?.startButton?.isEnabled = true
                            activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)?.loadingProgressBar?.isEnabled = true
                            activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)?.thumbImageView?.isEnabled = true

                        }

                    }
                    //判断是不是自己的id
                    if (data?.id == "${activity.spHelper?.getSharedPreference(KeyUitls.id, "")}"){
                        // The three blocks from here run after the buy logic, and each overwrites
                        // it the same way: price text cleared, button hidden, iv_goods hidden,
                        // player enabled. This one runs when data.id equals the id stored under
                        // KeyUitls.id; the stored value is read with an empty default and wrapped
                        // in a string template before comparing. Example: buy 0 with price 30
                        // first shows 立即购买 with the player locked, and a match here then unlocks
                        // the player and hides the button.
                        activity.findViewById<TextView>(R.id.tv_price)?.text=""
                        activity.findViewById<TextView>(R.id.tv_lijigoumai)?.visibility=View.GONE
                        activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)?.loadingProgressBar?.isEnabled = true
                        activity.findViewById<ImageView>(R.id.iv_goods)?.visibility = View.GONE
                        activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)?.startButton?.isEnabled = true
                        activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)?.thumbImageView?.isEnabled = true

                    }
                    // This applies the same override when the activity's from field is the string
                    // "1", whatever buy and price produced above.
                    if (activity.from=="1"){
                        activity.findViewById<TextView>(R.id.tv_price)?.text=""
                        activity.findViewById<TextView>(R.id.tv_lijigoumai)?.visibility=View.GONE
                        activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)?.loadingProgressBar?.isEnabled = true
                        activity.findViewById<ImageView>(R.id.iv_goods)?.visibility = View.GONE
                        activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)?.startButton?.isEnabled = true
                        activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)?.thumbImageView?.isEnabled = true
                    }
                    //判断关注的id是不是自己的id
                    if (activity.guanzhuid ==activity.spHelper?.getSharedPreference(KeyUitls.id, "")){
                        // This applies the same override when the activity's guanzhuid equals the
                        // stored id; it compares the raw preference value directly, without the
                        // string template used in the check on data.id.
                        activity.findViewById<TextView>(R.id.tv_price)?.text=""
                        activity.findViewById<TextView>(R.id.tv_lijigoumai)?.visibility=View.GONE
                        activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)?.loadingProgressBar?.isEnabled = true
                        activity.findViewById<ImageView>(R.id.iv_goods)?.visibility = View.GONE
                        activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)?.startButton?.isEnabled = true
                        activity.findViewById<JZVideoPlayerStandard>(R.id.videoplayer)?.thumbImageView?.isEnabled = true
                    }
                }
            }

            override fun onFailure(call: Call<CouresBean>, t: Throwable) {
            }
        })
    }
}
