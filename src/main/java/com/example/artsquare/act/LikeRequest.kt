/*
 * Sends a like request for the activity's course and toggles the activity's zantype when the
 * server accepts it. The user id comes from shared preferences, and goodsId and zantype come from
 * CourseDetailsActivity. Enqueueing happens on the main thread so the callback can update tv_zan.
 * On a body code of 10200 it swaps the label, the top icon and zantype. Any other outcome only
 * shows a toast and changes nothing.
 */
package com.example.artsquare.act

import android.widget.TextView
import android.widget.Toast
import com.example.artsquare.R
import com.example.artsquare.bean.MineInfo
import com.example.artsquare.config.KeyUitls
import com.zennomex.pt.transport.map.HttpRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds only the activity reference, so zantype on the activity is the single source of the
 * current like state.
 */
class LikeRequest(val activity: CourseDetailsActivity) {
     /**
      * Does its network work through enqueue rather than suspending, so it completes before the
      * server answers.
      */
     suspend fun send(){
        // zantype is read here, before the response arrives. If it changes in between, the
        // callback acts on the newer value.
        val like =HttpRepository.apiService?.like(activity.spHelper?.getSharedPreference(KeyUitls.id,"").toString(),activity.goodsId,activity.zantype)

            // Only the enqueue call runs inside this block; building the call happens on the
            // caller's dispatcher.
            withContext(Dispatchers.Main){
                like?.enqueue(object : Callback<MineInfo> {
                    // On any transport failure the Throwable's text is shown and zantype is left
                    // as it was.
                    override fun onFailure(call: Call<MineInfo>, t: Throwable) {
                        val toast =
                            Toast.makeText(activity, t.toString(), Toast.LENGTH_SHORT)
                        toast.show()
                    }

                    override fun onResponse(
                        call: Call<MineInfo>,
                        response: Response<MineInfo>
                    ) {
                        // A missing body counts as a rejection, because null?.code never equals
                        // 10200.
                        if (response.body()?.code==10200) {
                            // With zantype "0", a success switches it to "1" with the pre icon;
                            // for example "0" → "1", then on the next success "1" → "0".
                            if (activity.zantype=="0"){
                                activity. findViewById<TextView>(R.id.tv_zan)?.setText("点赞")
                                 activity.zantype="1"
                                val drawable = activity.resources.getDrawable(R.mipmap.dianzan_icon_pre)
                                activity.findViewById<TextView>(R.id.tv_zan)?.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    drawable,
                                    null,
                                    null
                                )
                                // setCompoundDrawablePadding takes pixels, so the gap does not
                                // scale with screen density.
                                activity.findViewById<TextView>(R.id.tv_zan)?.setCompoundDrawablePadding(4)


                            }
                            else {
                                activity. findViewById<TextView>(R.id.tv_zan)?.setText("点赞")
                                activity. zantype="0"
                       // Every value other than "0" reaches this branch and is reset to "0" with
                       // the plain icon.
                       val drawable = activity. resources.getDrawable(R.mipmap.kechegnxiangqing_dianzan_icon)
                                activity. findViewById<TextView>(R.id.tv_zan)?.setCompoundDrawablesWithIntrinsicBounds(
                                    null,
                                    drawable,
                                    null,
                                    null
                                )
                                activity. findViewById<TextView>(R.id.tv_zan)?.setCompoundDrawablePadding(4)

                            }



                        }
                        else{
                            // The server's message, or "null" when the body is absent, is the only
                            // feedback for a rejected like.
                            val toast =
                                Toast.makeText(
                                    activity,
                                    response.body()?.message.toString(),
                                    Toast.LENGTH_SHORT
                                )
                            toast.show()
                        }

                    }
                })
            }




    }
}
