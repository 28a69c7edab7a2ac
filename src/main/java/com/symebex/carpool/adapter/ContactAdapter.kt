/*
 * Lists departments, each with a coloured initial badge and a marker for departments on the cached
 * user's department path, and passes the tapped department to departmentClickListener. The user is
 * read from the cache only once, when the adapter is built, so a later change to the cached user
 * shows up only in a new adapter.
 */
package com.symebex.carpool.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.symebex.carpool.R
import com.symebex.carpool.bean.ContactTreeBeanJv
import com.symebex.carpool.bean.User
import com.symebex.carpool.utils.CacheManager
import com.example.jacky.utils.picvisit.cache.key.CacheKeyBuilder

class ContactAdapter(private val context: Context, data: List<ContactTreeBeanJv.Department>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var departmentClickListener: ((ContactTreeBeanJv.Department)->Unit)? = null
    /**
     * The list is held as given, not copied, and no method here replaces it.
     */
    private val departments : List<ContactTreeBeanJv.Department> = data
    /**
     * May be null. In that case no row's marker visibility is set.
     */
    private val user = CacheManager.getInstance().getObject(User::class.java, "User")

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindDepartment(holder as DepartmentHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateDepartmentHolder(parent, viewType)
    }
    fun bindDepartment (holder: DepartmentHolder, position: Int) {
        val itemView = holder.itemView
        val item = departments[position]
        itemView.findViewById<TextView>(R.id.name).text = item.name
        itemView.findViewById<TextView>(R.id.letter).visibility = View.VISIBLE
        // The name must be non-empty, because substring(0, 1) throws on an empty string. The badge
        // drawable is mutated before colouring, so each row gets its own drawable state and one
        // badge's colour is not shared by every row. The first six hex characters of the digest
        // form "#RRGGBB", so equal initials always get equal colours.
        itemView.findViewById<TextView>(R.id.letter).text = item.name.substring(0, 1)
        // Badge color comes from the hash of the first letter
        (itemView.findViewById<TextView>(R.id.letter).background.mutate() as GradientDrawable).setColor(Color.parseColor("#" + CacheKeyBuilder.md5(item.name.substring(0, 1)).substring(0, 6)))
        itemView.setOnClickListener {
            departmentClickListener?.invoke(item)
        }
        // Marks departments that lie on the current user's department path
        if(user != null && user.department_info != null) {
            val path = user.department_info.path
            // The path is split on commas and each part is matched whole. With path "1,5,12", id
            // "5" shows the marker and id "51" hides it.
            itemView.findViewById<TextView>(R.id.ifIn).visibility = if(!path.split(",").contains(item.id)) View.GONE else View.VISIBLE
        }
    }

    fun inflateDepartmentHolder(parent: ViewGroup, viewType: Int): DepartmentHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_member, parent, false)
        return DepartmentHolder(view)
    }

    override fun getItemCount(): Int {
        return departments.size
    }
    class DepartmentHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
