/*
 * Feeds a list widget with one row per ChongZhiBean.DataBean, showing its amount followed by 元 and
 * highlighting a single selected row. The data lives in list and the selection in pos; setPoos and
 * setmList each replace one of them and call notifyDataSetChanged, so getView repaints every row
 * against the new state.
 */
package com.zennomex.pt.shipmaster.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.example.artsquare.R
import com.example.artsquare.bean.ChongZhiBean

class YueAdapter(context: Context,list: MutableList<ChongZhiBean.DataBean>?): BaseAdapter() {
    var list: MutableList<ChongZhiBean.DataBean>? = mutableListOf()
    private val inflate: LayoutInflater? = LayoutInflater.from(context)
    /**
     * -1 matches no position, so until setPoos is called every row gets the fanghui background.
     */
    var pos=-1
    var context: Context? =null

    init {
        this.context = context
        this.list = list
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {

        // convertView is ignored, so a fresh row is inflated on every call.
        val view = inflate?.inflate(R.layout.yue_layout_item, parent, false)
        val stv=view!!.findViewById<TextView>(R.id.textChong)
        stv.text="${this.list?.get(position)?.amount}元"
        if(position==pos){
            stv.setBackgroundResource(R.drawable.fang_huang)
        }else{
            stv.setBackgroundResource(R.drawable.fanghui)
        }
        return view
    }
    fun setPoos(position: Int){
        pos=position
        notifyDataSetChanged()
    }

    fun setmList(list1: MutableList<ChongZhiBean.DataBean>?){
        list = list1
        notifyDataSetChanged()
    }
    override fun getItem(position: Int): ChongZhiBean.DataBean? {
        return list?.get(position)
    }

    override fun getCount(): Int {
        // A null list makes this throw NullPointerException instead of returning 0, including
        // after setmList(null).
        return list?.size?:throw NullPointerException()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


}
