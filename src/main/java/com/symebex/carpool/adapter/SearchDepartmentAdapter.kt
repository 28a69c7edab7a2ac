/*
 * Lists department search results, each row showing a department label and a coloured initial
 * badge. A tap hands the row's Department to itemClickListener. The label and badge are computed
 * again in bindItem on every bind.
 */
package com.symebex.carpool.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.symebex.carpool.R
import com.symebex.carpool.bean.ContactTreeBeanJv
import com.example.jacky.utils.picvisit.cache.key.CacheKeyBuilder

import android.graphics.drawable.GradientDrawable

/**
 * 查找部门adapter
 */
class SearchDepartmentAdapter(private val context: Context, val data: List<ContactTreeBeanJv.Department>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var itemClickListener: ((item: ContactTreeBeanJv.Department) -> Unit)? = null

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(group, viewType)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as ViewHolder, position)
    }

    fun createItemViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_member, parent, false)
        return ViewHolder(itemView)
    }

    @SuppressLint("SetTextI18n")
    fun bindItem(holder: ViewHolder, position: Int) {
        val itemView = holder.itemView
        // At depth 4 or more, fullname is split on commas and shown as the fourth segment and the
        // last one: "A,B,C,D,E" gives "D/E", and "A,B,C,D" gives "D/D". Shallower departments show
        // name.
        if (data[position].deep != null && data[position].deep.toInt() >= 4) {
            val list = data[position].fullname.split(",")
            itemView.findViewById<TextView>(R.id.name).text = "${list[3]}/${list[list.size - 1]}"
        } else {
            itemView.findViewById<TextView>(R.id.name).text = data[position].name
        }
        itemView.findViewById<TextView>(R.id.letter).visibility = View.VISIBLE
        // The badge shows the first character of the label just set. Its background colour is the
        // first six hex digits of that character's MD5 used as #RRGGBB, so the same initial always
        // gets the same colour. mutate() keeps the colour change from reaching other views that
        // share the drawable.
        itemView.findViewById<TextView>(R.id.letter).text = itemView.findViewById<TextView>(R.id.name).text.subSequence(0, 1).toString()
        (itemView.findViewById<TextView>(R.id.letter).background.mutate() as GradientDrawable).setColor(Color.parseColor("#${CacheKeyBuilder.md5(itemView.findViewById<TextView>(R.id.name).text.subSequence(0, 1).toString()).substring(0, 6)}"))
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // position is fixed at bind time, so the Department passed on is the one at that
                // index in data.
                itemClickListener?.invoke(data[position])
            }
        })
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
