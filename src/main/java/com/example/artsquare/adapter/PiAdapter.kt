/*
 * Binds a list of image strings to picture cells for an AdapterView, loading each one through
 * Glide. The final entry acts as a trailing slot with no delete icon, and it is hidden completely
 * once the list has more than three entries. Tapping a delete icon posts DelPic on the default
 * EventBus. setmList swaps in new data and redraws.
 */
package com.example.artsquare.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.example.artsquare.R
import com.example.artsquare.bean.DelPic

import org.greenrobot.eventbus.EventBus

class PiAdapter(context: Context, var list: List<String>?) : BaseAdapter() {

    var context: Context? = context

    private val inflate: LayoutInflater = LayoutInflater.from(context)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        // Inflates a new view on every call and ignores convertView.
        val view = inflate.inflate(R.layout.pic_item_layout, parent, false)
        val iv_bg = view.findViewById<ImageView>(R.id.iv_bg)
        val iv_del = view.findViewById<ImageView>(R.id.iv_del)

        // With size 4, position 3 hides both icons, so the trailing slot vanishes, while positions
        // 0 to 2 show their images.
        if (list!!.size > 3) {

            if (position == list!!.size - 1) {
                iv_del.visibility = View.GONE
                iv_bg.visibility = View.GONE
                Glide.with(context!!).load(R.mipmap.fabukecheng_tianjiatupian_icon).into(iv_bg)
            } else {
                iv_del.visibility = View.VISIBLE
                Glide.with(context!!).load(list!![position]).into(iv_bg)
            }

        } else {

            // With three or fewer entries, the last position keeps its background view but loads
            // nothing into it.
            if (position == list!!.size - 1) {
                iv_del.visibility = View.GONE
            } else {
                iv_del.visibility = View.VISIBLE
                Glide.with(context!!).load(list!![position]).into(iv_bg)
            }

        }


        iv_del.setOnClickListener {

            // Subscribers get the tapped position, and the second value is always 1 here.
            EventBus.getDefault().post(DelPic(position, 1))

        }

        return view

    }

    fun setmList(mList: List<String>?) {

        this.list = mList
        notifyDataSetChanged()

    }

    override fun getItem(position: Int): String? {

        return list?.get(position)

    }

    override fun getItemId(position: Int): Long {

        return position.toLong()

    }

    override fun getCount(): Int {

        // Throws if list is null, so the list has to be set before this count is asked for.
        return list!!.size

    }

}
