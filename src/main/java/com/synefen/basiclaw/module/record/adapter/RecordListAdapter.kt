/*
 * Feeds a list of strings to a ListView, one record row per position with the string in its text
 * view; item ids are simply the positions.
 */
package com.synefen.basiclaw.module.record.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.synefen.basiclaw.R

class RecordListAdapter(val recordList: MutableList<String>, val mContext: Context) : BaseAdapter() {
    val layoutInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Holds only the row built by the latest getView call.
     */
    lateinit var mView: View

    override fun getCount(): Int = recordList.size

    override fun getItem(position: Int): Any = recordList[position]

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A fresh row is inflated on every call rather than reusing convertView, then tagged with
        // its holder before the text is set.
        mView = layoutInflater.inflate(R.layout.holder_quiz_record, null)
        RecordViewHolder(mView).apply {
            mView.tag = this
        }.tvRecordDetail.text = recordList[position]
        return mView
    }

    class RecordViewHolder(itemView: View){
        val tvRecordDetail: TextView = itemView.findViewById(R.id.tv_record_detail)
    }
}
