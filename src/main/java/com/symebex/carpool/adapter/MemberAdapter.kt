/*
 * Shows one level of a contact tree in a RecyclerView, as rows of departments or rows of users,
 * each inflated from item_member. bindData loads a ContactTreeBeanJv into departmentList or
 * userList, reorders departments around the cached current user and stores the invite selection
 * and the already-present IM ids. The row count and row binding look at departmentList first. Row
 * taps are passed out through the four callback properties. The caller keeps the selection in sync
 * by passing lists back through setCheckedInvites, updateUserImId or bindData, and each of these
 * triggers a full redraw.
 */
package com.symebex.carpool.adapter

import android.annotation.SuppressLint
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
import com.symebex.carpool.utils.Logger
import com.symebex.carpool.weights.CircleImageView
import com.example.jacky.common_utils.ImageLoader
import com.example.jacky.utils.picvisit.cache.key.CacheKeyBuilder

class MemberAdapter(private val context: Context) : RecyclerView.Adapter<MemberAdapter.ViewHolder>() {
    /**
     * Holds the most recent tree given to bindData; rows are drawn from the two lists below, not
     * from this object.
     */
    private var contactData = ContactTreeBeanJv()
    private val departmentList = ArrayList<ContactTreeBeanJv.Department>()
    private val userList = ArrayList<ContactTreeBeanJv.ContactUser>()

    /**
     * Receives the tapped department's id, name and deep value.
     */
    var departmentClickListener: ((String, String, String) -> Unit)? = null
    /**
     * Called in check mode for an enabled user with no IM id, with uid, name, row position and the
     * literal "check".
     */
    var userCheckListener: ((String, String, Int, String) -> Unit)? = null
    /**
     * Called outside check mode with the lowercased IM id (or ""), uid, position and the literal
     * "detail".
     */
    var userClickListener: ((String, String, Int, String) -> Unit)? = null
    /**
     * Receives the toggled invite and its new selected state.
     */
    var inviteCheckListener: ((InviteBean, Boolean) -> Unit)? = null
    private var checkMode = false
    val isCheckMode: Boolean
        get() = checkMode

    /**
     * Rows test membership with contains, so a match depends on how InviteBean defines equality
     * for a name and a lowercased IM id.
     */
    private val checkedInvites = ArrayList<InviteBean>()
    /**
     * Lowercased IM ids; a user row whose id is listed here is bound as disabled.
     */
    private val existingImIds = ArrayList<String>()

    /**
     * Read once when the adapter is built; if it is null, departments are neither reordered nor
     * marked with ifIn.
     */
    private val currentUser = CacheManager.getInstance().get(User::class.java, "User")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return createItemView(parent, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindItemView(holder, position)
    }

    /**
     * Departments win when both lists have entries; the count is 0 only when both are empty.
     */
    override fun getItemCount(): Int {
        return if(departmentList.isNotEmpty()){
            departmentList.size
        }else if(userList.isNotEmpty()){
            userList.size
        }else{
            0
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Gives the row at position the IM id that was obtained for it and replaces the selection;
     * position must be a valid index into userList, and nothing happens while no users are loaded.
     */
    fun updateUserImId(imID:String,position:Int,checkList:List<InviteBean>){
        if(userList.isNotEmpty()) {
            userList[position].im_id = imID
            checkedInvites.clear()
            checkedInvites.addAll(checkList)
            notifyDataSetChanged()
        }
    }

    private fun createItemView(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_member, parent, false)

        return ViewHolder(view)
    }

    /**
     * b switches check mode on, checkList is the current selection, and beInList holds IM ids that
     * must show as disabled.
     */
    fun bindData(mData: ContactTreeBeanJv,b:Boolean,checkList:List<InviteBean>,beInList:List<String>){
        this.contactData = mData
        checkMode = b
        checkedInvites.clear()
        checkedInvites.addAll(checkList)

        existingImIds.clear()
        existingImIds.addAll(beInList)

        val firstDEpartment = contactData.department
        if(firstDEpartment != null){
            userList.clear()
            departmentList.clear()
            if(currentUser != null && currentUser.department_info != null) {
                // Move a department on the current user's path to the top
                val pathList = currentUser.department_info.path
                // path is a comma-separated list of ids compared as strings; with path "1,5,9" and
                // departments 3,5,9, the match is [5,9] and 5 moves to the front.
                val inDepartment = firstDEpartment.filter {
                    pathList.split(",").contains(it.id)
                }
                if(inDepartment.isNotEmpty()){
                    // Removing and reinserting edits the list held by the tree object itself, not
                    // a copy.
                    firstDEpartment.remove(inDepartment[0])
                    firstDEpartment.add(0,inDepartment[0])
                }
                // The current user's own department goes first
                val userDEpartment = firstDEpartment.filter {
                    currentUser.department_info.id.toString() == it.id
                }
                if(userDEpartment.isNotEmpty()){
                    firstDEpartment.remove(userDEpartment[0])
                    firstDEpartment.add(0,userDEpartment[0])
                }
            }
            departmentList.addAll(firstDEpartment)
        }

        val firstUser = contactData.user
        // When the tree has users, departments are dropped so that the user rows are the ones
        // counted and bound.
        if(firstUser != null){
            departmentList.clear()
            userList.addAll(firstUser)
        }

        // With neither list present, both are emptied and the adapter shows no rows.
        if(contactData.user == null && contactData.department == null){
            userList.clear()
            departmentList.clear()
        }

        Logger.logDebug("-------::::::"+userList.size+"  ->>"+departmentList.size)

        notifyDataSetChanged()
    }

    fun setCheckedInvites(checkList:List<InviteBean>){
        checkedInvites.clear()
        checkedInvites.addAll(checkList)
        notifyDataSetChanged()
    }

    fun clearData(){
        userList.clear()
        departmentList.clear()
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    private fun bindItemView(holder: ViewHolder, position: Int){
        holder.itemView.run {
            if(departmentList.isNotEmpty()){
                findViewById<ImageView>(R.id.checkBox).visibility = View.GONE
                findViewById<TextView>(R.id.letter).visibility = View.VISIBLE
                findViewById<CircleImageView>(R.id.userHead).visibility = View.GONE
                // substring(0,1) requires a non-empty department name.
                findViewById<TextView>(R.id.letter).text = departmentList[position].name.substring(0,1)
                // Background color derived from the hash of the first letter
                (findViewById<TextView>(R.id.letter).background.mutate() as GradientDrawable).setColor(
                    Color.parseColor("#"+ (CacheKeyBuilder.md5(departmentList[position].name.substring(0,1)).substring(0,6)))
                )
                findViewById<TextView>(R.id.name).text = departmentList[position].name
                this.setOnClickListener{
                    departmentClickListener?.invoke(departmentList[position].id,departmentList[position].name,departmentList[position].deep)
                }

                // ifIn marks a department that lies on the current user's path or is the user's
                // own.
                if(currentUser != null && currentUser.department_info != null) {
                    findViewById<TextView>(R.id.ifIn).visibility =
                        if (currentUser.department_info.path.split(",")
                                .contains(departmentList[position].id) || currentUser.department_info.id.toString() == departmentList[position].id
                        ) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                }
            }
            if(userList.isNotEmpty()){
                findViewById<ImageView>(R.id.checkBox).visibility = if(checkMode) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.letter).visibility = View.GONE
                findViewById<TextView>(R.id.ifIn).visibility = View.GONE
                findViewById<CircleImageView>(R.id.userHead).visibility = View.VISIBLE
                // With no imgpath the default avatar is set directly, so a recycled view does not
                // keep another user's picture.
                if(userList[position].imgpath != null){
                    ImageLoader.getInstance().loadImage(context, "http://images.example/carpool/images/users/${userList[position].imgpath}", findViewById<CircleImageView>(R.id.userHead),R.drawable.nim_avatar_default)
                }else{
                    findViewById<CircleImageView>(R.id.userHead).setImageResource(R.drawable.nim_avatar_default)
                }
                findViewById<TextView>(R.id.name).text = userList[position].general_name
                // Selection is recomputed on every bind from checkedInvites, using the lowercased
                // IM id, or "" when the id is null.
                userList[position].ifCheckVisible = checkedInvites.contains(InviteBean(userList[position].name,userList[position].im_id?.toLowerCase()?:""))
                findViewById<ImageView>(R.id.checkBox).isSelected = userList[position].ifCheckVisible ?: false
                // A user whose IM id is already in existingImIds is bound disabled and ignores
                // taps in check mode.
                userList[position].isEnable = !existingImIds.contains(userList[position].im_id?.toLowerCase()?:"")
                findViewById<ImageView>(R.id.checkBox).isEnabled = userList[position].isEnable
                this.setOnClickListener{
                    if(isCheckMode && userList[position].isEnable){
                        // A user with an IM id toggles in place and reports the change; one
                        // without asks the caller through userCheckListener, which can later
                        // supply an id through updateUserImId.
                        if(userList[position].im_id != null && userList[position].im_id.isNotEmpty()) {
                            findViewById<ImageView>(R.id.checkBox).isSelected =
                                !findViewById<ImageView>(R.id.checkBox).isSelected
                            userList[position].ifCheckVisible = findViewById<ImageView>(R.id.checkBox).isSelected
                            inviteCheckListener?.invoke(InviteBean(userList[position].name,userList[position].im_id.toLowerCase()),findViewById<ImageView>(R.id.checkBox).isSelected)
                        }else{
                            userCheckListener?.invoke(userList[position].uid,userList[position].name,position,"check")
                        }
                    }else if(!isCheckMode){
                        userClickListener?.invoke(userList[position].im_id?.toLowerCase()?:"",userList[position].uid,position,"detail")
                    }
               }
            }
        }
    }
}
