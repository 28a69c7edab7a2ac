/*
 * Composes and publishes a bulletin-board post, either new or as a forward of a TweetData passed
 * in the launching intent under "data". Images come from the camera or the album through a
 * PhotoPopup. They are compressed and uploaded one at a time through the bound BbsPresenter, and
 * each upload reply in showSuccess starts the next upload. Local paths feed the thumbnail adapter,
 * while the server paths are collected for the publish call, which sends them as a JSON array
 * along with the topic name and content. A topic picked in TopicListActivity comes back through
 * onActivityResult.
 */
package com.symebex.carpool.ui.bbs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.symebex.carpool.R
import com.symebex.carpool.adapter.PostTopicImgAdapter
import com.symebex.carpool.bean.TopicData
import com.symebex.carpool.bean.TweetData
import com.symebex.carpool.bean.UpLoadImageBean
import com.symebex.carpool.ui.bbs.cache.TweetCache
import com.symebex.carpool.utils.ImageFileUtils
import com.symebex.carpool.utils.KeyboardUtil
import com.symebex.carpool.utils.ToastUtils
import com.symebex.carpool.view.PhotoPopup
import com.symebex.carpool.weights.CircleImageView
import com.example.jacky.common_utils.ImageLoader
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.google.gson.Gson
import com.vanniktech.emoji.EmojiEditText
import com.vanniktech.emoji.EmojiPopup
import com.vanniktech.emoji.EmojiTextView
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumFile
import java.io.File

@BindPresenter(BbsPresenter::class)
class PostTopicActivity : AbstractMvpAppCompatActivity<BbsView, BbsPresenter>(), BbsView {

    /**
     * Set only in initData from the intent extra; when it is non-null, initView switches the
     * screen into forward mode.
     */
    private var forwardData: TweetData? = null
    /**
     * Filled from the forwarded item's id and passed to publishTweet; it stays null for a new
     * post.
     */
    private var topicId: Int? = null
    /**
     * Local paths shown as thumbnails. This list grows in step with uploadedPaths, which is why
     * the delete listener removes the same position from both.
     */
    private val imgPaths = ArrayList<String>()
    // 上传后返回的图片路径
    private val uploadedPaths = ArrayList<String>()
    // 选择的图片
    private val chosenFiles = ArrayList<AlbumFile>()
    /**
     * Compressed file path of the latest camera shot, used by showSuccess when no album files are
     * queued.
     */
    private var imagePath: String? = null
    private val imgAdapter by lazy { PostTopicImgAdapter(this, imgPaths) }
    private var imgTypePopup: PhotoPopup? = null
    /**
     * Sent as the only entry of the topic list when publishing; it stays empty if no topic was
     * chosen or carried over.
     */
    private var topicName = ""
    companion object Launcher {
        /**
         * Starts the screen without extras, so forwardData stays null and a new post is composed.
         */
        fun launch(context: Context) {
            val intent = Intent(context, PostTopicActivity::class.java)
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_topic)
        // initData must run before initView, because initView reads forwardData to decide whether
        // to show the forward block.
        initData()
        initView()
        initEvent()
        initEmoji()
    }
    // 初始化emoji
    private fun initEmoji() {
        //初始化emoji编辑器
        val emojiPopup = EmojiPopup.Builder.fromRootView(findViewById<RelativeLayout>(R.id.parentLayout)).build(findViewById<EmojiEditText>(R.id.content))
        // The button's selected state follows the popup: it is set on opening and cleared on each
        // dismiss path in this method.
        findViewById<ImageView>(R.id.emojiBtn).setOnClickListener {
            if (emojiPopup.isShowing) {
                findViewById<ImageView>(R.id.emojiBtn).isSelected = false
                emojiPopup.dismiss()
            } else {
                findViewById<ImageView>(R.id.emojiBtn).isSelected = true
                emojiPopup.toggle()
            }
        }
        // 点击输入框时候emoji键盘消失
        findViewById<EmojiEditText>(R.id.content).setOnClickListener {
            if (emojiPopup.isShowing) {
                findViewById<ImageView>(R.id.emojiBtn).isSelected = false
                emojiPopup.dismiss()
            }
        }
    }

    override fun initData() {
        // 获取转发的数据
        val sData = intent.getSerializableExtra("data")
        // An absent extra leaves forwardData null and the screen in new-post mode.
        if (sData != null) {
            this.forwardData = sData as TweetData
        }
    }

    override fun initView() {
        // 设置收集照片横向list
        val imgLayoutManager = LinearLayoutManager(this)
        // Horizontal, so the thumbnails scroll sideways in a single row.
        imgLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.imgRecyclerView).layoutManager = imgLayoutManager
        findViewById<RecyclerView>(R.id.imgRecyclerView).adapter = imgAdapter
        //初始化选择图片类型的窗体
        imgTypePopup = object : PhotoPopup(this, R.layout.pop_img_type, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT) {}
        if (forwardData != null) {
            // 转发数据显示
            findViewById<TextView>(R.id.titleText).text = "转发"
            findViewById<LinearLayout>(R.id.forwardLayout).visibility = View.VISIBLE
            // 用户头像
            ImageLoader.getInstance().loadImage(context,
                    "http://images.example/carpool/images/users/" + forwardData!!.user.imgpath,
                    findViewById<CircleImageView>(R.id.forwardIcon), 1, R.drawable.nim_avatar_default)
            // 用户信息
            findViewById<TextView>(R.id.forwardUser).text =
                    forwardData!!.user.nativename + "/" +
                    forwardData!!.user.department.replace(",","/")
            // 内容
            findViewById<EmojiTextView>(R.id.forwardContent).text = forwardData!!.content
            // 话题
            if (forwardData!!.topic != null && forwardData!!.topic!!.isNotEmpty()) {
                // Only the first topic of the forwarded item is carried over; a null name becomes
                // empty, and the topic views then stay hidden.
                topicName = forwardData!!.topic!![0].name?: ""
                if (topicName.isNotEmpty()) {
                    findViewById<TextView>(R.id.forwardTopic).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.forwardTopic).text = "#${forwardData!!.topic!![0].name}#"
                    findViewById<TextView>(R.id.topicName).text = "#${forwardData!!.topic!![0].name}#"
                    // Prefills the editor with a string resource, so the empty-content check on
                    // confirm passes without typing.
                    findViewById<EmojiEditText>(R.id.content)
                            .setText(resources.getString(R.string.forward_topic))
                }
            }
            topicId = forwardData!!.id
        }
    }

    override fun showError(error: String?) {
        ToastUtils.show2(error)
        // Drops any queued album files, so a failed upload ends the batch instead of continuing
        // with the remaining files.
        chosenFiles.clear()
    }

    override fun showSuccess(vararg results: Any?) {
        // Two reply types arrive here: an image upload result, or the published TweetData.
        if (results[0] is UpLoadImageBean) {
            //照片路径
            if (chosenFiles.isNotEmpty()) {
                // chosenFiles works as a queue whose head is the file just uploaded, so the head
                // moves into imgPaths and is removed before the next upload starts.
                imgPaths.add(chosenFiles[0].path)
                // 移除压缩好上传的图片
                chosenFiles.removeAt(0)
                imgAdapter.notifyDataSetChanged()
            } else if (imagePath != null && imagePath!!.isNotEmpty()) {
                imgPaths.add(imagePath!!)
                imgAdapter.notifyDataSetChanged()
            }
            // 链接路径
            uploadedPaths.add((results[0] as UpLoadImageBean).path)
            //图片批量上传
            if (chosenFiles.isNotEmpty()) {
                // Uploading the next head only after this reply keeps the uploads sequential. For
                // example, picking three photos gives three uploads in turn, each started by the
                // previous reply.
                val newPath = ImageFileUtils.compressImageToFile(chosenFiles[0].path)
                presenter.uploadImage(newPath)
            }
        } else if (results[0] is TweetData) {
            ToastUtils.show2("发布成功")
            // Stores the new post and its flags in TweetCache for other screens to read, then
            // closes this screen.
            TweetCache.loaded = true
            TweetCache.pageCount = TweetCache.typeGossip
            TweetCache.tweet = results[0] as TweetData
            finish()
        }
    }

    override fun initEvent () {
       // 删除图片
        imgAdapter.deleteListener = { position ->
            uploadedPaths.removeAt(position)
            imgPaths.removeAt(position)
            imgAdapter.notifyDataSetChanged()
        }
        // 拍照
        imgTypePopup?.setOnChooseCameraListener {
            // size > 8 blocks a tenth image: with 9 thumbnails already shown, neither the camera
            // nor the album opens.
            if (imgPaths.size > 8) {
                ToastUtils.show2("最多选择9张图片")
                return@setOnChooseCameraListener
            }
            Album.camera(context).image()
                    .onResult(object : Action<String> {
                        override fun onAction(result: String) {
                            // The shot is compressed first, and its path is kept so showSuccess
                            // can add the thumbnail once the upload returns.
                            val newPath = ImageFileUtils.compressImageToFile(File(result).path)
                            imagePath = newPath.path
                            presenter.uploadImage(newPath)
                        }
                    }).start()
        }
        // 选择图片
        imgTypePopup?.setOnChoosePhotoListener {
            if (imgPaths.size > 8) {
                ToastUtils.show2("最多选择9张图片")
                return@setOnChoosePhotoListener
            }
            // selectCount limits the pick to the remaining room; for example, 4 thumbnails already
            // shown allows 5 more.
            Album.image(this).multipleChoice()
                    .selectCount(9 - imgPaths.size)
                    .onResult(object : Action<ArrayList<AlbumFile>> {
                        override fun onAction(result: ArrayList<AlbumFile>) {
                            chosenFiles.addAll(result)
                            // Only the first file is uploaded here; showSuccess uploads the rest
                            // one by one.
                            val newPath = ImageFileUtils.compressImageToFile(chosenFiles[0].path)
                            presenter.uploadImage(newPath)
                        }
                    }).start()
        }
        // 选择照片
        findViewById<ImageView>(R.id.chooseImg).setOnClickListener {
            // 收起键盘
            KeyboardUtil.hideKeyboard(findViewById<ImageView>(R.id.chooseImg))
            if (imgTypePopup != null) {
                imgTypePopup!!.show(findViewById(R.id.parentLayout), Gravity.BOTTOM, 0, 0)
            }
        }
        // 提交发布帖子
        findViewById<TextView>(R.id.confirm).setOnClickListener {
            // Only zero-length input is rejected; whitespace-only text passes, because isEmpty
            // checks length alone.
            if (findViewById<EmojiEditText>(R.id.content).text?.isEmpty() == true) {
                ToastUtils.show2(resources.getString(R.string.input_content))
            } else {
                // Publishes the topic name as a one-element list (an empty string if none was
                // chosen), topicId, the content text, and uploadedPaths serialized by Gson as a
                // JSON array of strings.
                presenter.publishTweet("401", ArrayList<String>().apply {
                    add(topicName)
                }, if (topicId != null) topicId else null, findViewById<EmojiEditText>(R.id.content).text.toString(), Gson().toJson(uploadedPaths))
            }
        }
        // 选择话题
        findViewById<TextView>(R.id.topicName).setOnClickListener {
            val intent = Intent(this, TopicListActivity::class.java)
            // Request code 100 is matched in onActivityResult together with result code 101 or
            // 102.
            startActivityForResult(intent, 100)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result 101 carries a TopicData object and result 102 a plain name string; both update
        // the label and topicName, and any other code leaves them unchanged.
        if (requestCode == 100 && resultCode == 101) {
            if (data != null) {
                val sData = data!!.getSerializableExtra("data")
                if (sData != null) {
                    findViewById<TextView>(R.id.topicName).text = "#" + (sData as TopicData).name + "#"
                    topicName = sData.name?: ""
                }
            }
        } else if (requestCode == 100 && resultCode == 102) {
            if (data != null) {
                val sData = data!!.getStringExtra("data")
                if (sData != null) {
                    findViewById<TextView>(R.id.topicName).text = "#" + sData + "#"
                    topicName = sData
                }
            }
        }
    }
}
