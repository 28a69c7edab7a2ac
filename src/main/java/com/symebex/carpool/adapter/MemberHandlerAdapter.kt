/*
 * Shows a list in a RecyclerView, rendering either department rows or user rows in the item_member
 * layout. setData loads the user rows from the tree's handlers, together with the selected invites
 * and the excluded IM ids. bindItem then draws each row from that shared state and connects clicks
 * to the four optional callbacks. When departmentList has entries it takes precedence over
 * userList, both in the item count and in binding. checkMode, checkedInvites and beInIds are read
 * again on every bind, so a change only shows after a notify.
 */
package com.symebex.carpool.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.symebex.carpool.R
import com.symebex.carpool.bean.ContactTreeBeanJv
import com.symebex.carpool.bean.InviteBean
import com.symebex.carpool.bean.User
import com.symebex.carpool.utils.CacheManager
import com.symebex.carpool.weights.CircleImageView
import com.example.jacky.common_utils.ImageLoader
import com.example.jacky.utils.picvisit.cache.key.CacheKeyBuilder

class MemberHandlerAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Set only by setData; it controls whether checkboxes show and whether a user-row click
     * toggles selection or opens details.
     */
    private var checkMode:Boolean = false
    private var treeData:ContactTreeBeanJv = ContactTreeBeanJv()
    private val departmentList:ArrayList<ContactTreeBeanJv.Department> = ArrayList()
    private val userList:ArrayList<ContactTreeBeanJv.ContactUser> = ArrayList()
    /**
     * Matched with InviteBean equality through contains, using the name and the lowercased IM id.
     */
    private val checkedInvites:ArrayList<InviteBean> = ArrayList()
    /**
     * Lowercased IM ids whose rows are shown with their checkbox disabled and cannot be toggled.
     */
    private val beInIds:ArrayList<String> = ArrayList()
    /**
     * Read once from the cache under the key "User" and may be null, in which case department rows
     * leave the ifIn badge as it was.
     */
    private val currentUser:User?
    var departmentClickListener:((String,String,String) -> Unit)? = null
    var userDetailListener:((String,String,Int,String) -> Unit)? = null
    var checkListener:((InviteBean,Boolean) -> Unit)? = null
    var userClickListener:((String,String,Int,String) -> Unit)? = null

    init {
        currentUser = CacheManager.getInstance().get(User::class.java,"User")
    }


     /**
      * Throws if position is outside userList, and does nothing at all when the list is empty,
      * including the replacement of the selection list.
      */
     fun updateUserImId(imID:String,position: Int,checkList:MutableList<InviteBean>){
        if(userList.isNotEmpty()){
            userList[position].im_id=imID
            checkedInvites.clear()
            checkedInvites.addAll(checkList)
            notifyDataSetChanged()
        }
    }

    fun createHolder(parent:ViewGroup, viewType: Int):ViewHolder{
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_member,parent,false))
    }

    fun bindItem(holder: ViewHolder,position: Int){
        val view = holder.itemView
        if(departmentList.isNotEmpty()){
            view.findViewById<ImageView>(R.id.checkBox).visibility = View.GONE
            view.findViewById<TextView>(R.id.letter).visibility = View.VISIBLE
            view.findViewById<CircleImageView>(R.id.userHead).visibility = View.GONE
            // The badge shows the first character of the name, so an empty department name makes
            // substring throw.
            view.findViewById<TextView>(R.id.letter).text = departmentList[position].name.substring(0,1)
            // badge colour is taken from the hash of the department's first letter
            (view.findViewById<TextView>(R.id.letter).background as GradientDrawable).setColor(Color.parseColor("#"+ CacheKeyBuilder.md5(departmentList[position].name.substring(0,1)).substring(0,6)))
            view.findViewById<TextView>(R.id.name).text = departmentList[position].name
            view.setOnClickListener {
                departmentClickListener?.invoke(departmentList[position].id,departmentList[position].name,departmentList[position].deep)
            }

            // ifIn shows when the row's id appears in the user's comma-separated department path
            // or equals their own department id; for example, path "1,4,9" with row id "4" makes
            // it visible.
            if(currentUser != null && currentUser!!.department_info != null){
                view.findViewById<TextView>(R.id.ifIn).visibility = if (currentUser!!.department_info.path.split(",").contains(departmentList[position].id) || currentUser!!.department_info.id.toString() == departmentList[position].id) View.VISIBLE else View.GONE
            }
        }

        if(userList.isNotEmpty()){
            view.findViewById<ImageView>(R.id.checkBox).visibility = if (checkMode) View.VISIBLE else View.GONE
            view.findViewById<TextView>(R.id.letter).visibility = View.GONE
            view.findViewById<CircleImageView>(R.id.userHead).visibility = View.VISIBLE
            if(userList[position].imgpath != null){
                ImageLoader.getInstance().loadImage(view.context,"http://images.example/carpool/images/users/"+userList[position].imgpath,view.findViewById<CircleImageView>(R.id.userHead),R.drawable.nim_avatar_default)
            }else{
                view.findViewById<CircleImageView>(R.id.userHead).setImageResource(R.drawable.nim_avatar_default)
            }
            view.findViewById<TextView>(R.id.name).text = userList[position].general_name

            // Selection is rebuilt from checkedInvites on every bind, and a null IM id is treated
            // as "" for this match.
            userList[position].ifCheckVisible = checkedInvites.contains(InviteBean(userList[position].name,if(userList[position].im_id != null) userList[position].im_id.toLowerCase() else ""))
            view.findViewById<ImageView>(R.id.checkBox).isSelected = userList[position].ifCheckVisible ?: false
            // A row is disabled when its lowercased IM id is in beInIds.
            userList[position].isEnable = !beInIds.contains(if(userList[position].im_id != null) userList[position].im_id.toLowerCase() else "")
            view.findViewById<ImageView>(R.id.checkBox).isEnabled = userList[position].isEnable

            view.setOnClickListener{
                if(isCheckMode()){
                    if(userList[position].isEnable){
                        // A user with no IM id cannot be toggled here. The click goes to
                        // userClickListener with the tag "check".
                        if(userList[position].im_id == null || userList[position].im_id?.isEmpty()!!) {
                            userClickListener?.invoke(userList[position].uid, userList[position].name, position, "check")
                            return@setOnClickListener
                        }
                        // Flips the checkbox and mirrors it into ifCheckVisible, then reports the
                        // new state. checkedInvites is not changed here, so the next bind shows
                        // only what setData or setCheckedInvites supplied.
                        view.findViewById<ImageView>(R.id.checkBox).isSelected = !view.findViewById<ImageView>(R.id.checkBox).isSelected
                        userList[position].ifCheckVisible = view.findViewById<ImageView>(R.id.checkBox).isSelected
                        checkListener?.invoke(InviteBean(userList[position].name,userList[position].im_id.toLowerCase()),view.findViewById<ImageView>(R.id.checkBox).isSelected)
                    }
                }else{
                    // Opens details with the lowercased IM id (or ""), the uid, the position and
                    // the tag "detail".
                    if(!isCheckMode())
                        userDetailListener?.invoke(if(userList[position].im_id != null) userList[position].im_id.toLowerCase() else "",userList[position].uid,position,"detail")
                }
            }
        }



    }



    fun isCheckMode():Boolean{
        return checkMode
    }

    /**
     * Replaces the mode, selections, exclusions and user rows. If handlers is null, the list stays
     * empty.
     */
    fun setData(mData:ContactTreeBeanJv, checkable:Boolean, checkList:MutableList<InviteBean>,beInList:MutableList<String>){
        treeData = mData
        checkMode = checkable
        checkedInvites.clear()
        checkedInvites.addAll(checkList)
        beInIds.clear()
        beInIds.addAll(beInList)
        userList.clear()
        if(treeData.handlers != null) userList.addAll(treeData.handlers)
        notifyDataSetChanged()
    }

    fun setCheckedInvites(checkList: MutableList<InviteBean>){
        checkedInvites.clear()
        checkedInvites.addAll(checkList)
        notifyDataSetChanged()
    }

    /**
     * Removes the rows but keeps checkMode, checkedInvites and beInIds.
     */
    fun clearData(){
        userList.clear()
        departmentList.clear()
        notifyDataSetChanged()
    }

    /**
     * For example, 3 departments and 10 users give 3, because only departments are shown.
     */
    override fun getItemCount(): Int {
        if(departmentList.isNotEmpty()) return departmentList.size
        if(userList.isNotEmpty()) return userList.size
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder is the only place holders are made.
        bindItem(holder as ViewHolder,position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent,viewType)
    }

    /**
     * Holds no view references, so bindItem looks each view up with findViewById on every bind.
     */
    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)
}
