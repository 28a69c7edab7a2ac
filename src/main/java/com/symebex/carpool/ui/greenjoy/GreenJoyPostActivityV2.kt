/*
 * Collects a post's title, description, price or ask-only choice, category and up to nine images,
 * then hands them to the presenter to publish. Images upload one at a time as they are picked.
 * Album picks wait in chooseImgList, and each UpLoadImageBean result in SuccessCallback adds the
 * local path to imgPaths and the server record to postPicData, then starts the next queued upload.
 * imgPaths and postPicData stay index-aligned, so the adapter's delete callback can remove the
 * same position from both. The category comes back from GreenJoyCategoriesActivity through
 * onActivityResult, and confirm_btn checks the form before building the request map and signed
 * headers.
 */
package com.symebex.carpool.ui.greenjoy

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.symebex.carpool.R
import com.symebex.carpool.adapter.PostGreenjoyImgAdapter
import com.symebex.carpool.bean.CategoriesBean
import com.symebex.carpool.bean.PostPicBean
import com.symebex.carpool.bean.TweetData
import com.symebex.carpool.bean.UpLoadImageBean
import com.symebex.carpool.utils.HttpHeaderUtils
import com.symebex.carpool.utils.ImageFileUtils
import com.symebex.carpool.utils.KeyboardUtil
import com.example.jacky.utils.StringUtils
import com.symebex.carpool.utils.ToastUtils
import com.symebex.carpool.view.PhotoPopup
import com.example.jacky.http.model.HttpHeaders
import com.example.jacky.mvp.annotation.BindPresenter
import com.example.jacky.mvp.view.AbstractMvpAppCompatActivity
import com.google.gson.Gson
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import kotlinx.android.synthetic.main.activity_greenjoy_post_v2.*
import java.io.File

@BindPresenter(value = GreenJoyPresenter::class)
class GreenJoyPostActivityV2 : AbstractMvpAppCompatActivity<GreenJoyView, GreenJoyPresenter>(), GreenJoyView {

    /**
     * Built in initView; until then the ?. calls in initEvent would do nothing, so initView must
     * run first.
     */
    private var popWindow: PhotoPopup? = null
    private var tweetData: TweetData? = null
    /**
     * Compressed path of the last camera shot, added to imgPaths on upload success only when no
     * album files are queued.
     */
    private var photoPath: String? = null
    private var selectedCategory: CategoriesBean.ListBean? = null
    /**
     * Local paths shown by imgAdapter; each index matches the same index in postPicData.
     */
    private val imgPaths: ArrayList<String> = arrayListOf()
    private val postPicData: ArrayList<PostPicBean> = arrayListOf()
    /**
     * Album files not yet uploaded; the head entry is the upload currently in flight.
     */
    private val chooseImgList: ArrayList<AlbumFile> = arrayListOf()
    private val imgAdapter by lazy {
        PostGreenjoyImgAdapter(this, imgPaths)
    }
    /**
     * Request code for the category picker, checked again in onActivityResult.
     */
    private val requestCode = 101

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_greenjoy_post_v2)
        // Order matters: initView creates popWindow and binds imgAdapter before initEvent attaches
        // listeners to them.
        initData()
        initView()
        initEvent()
    }

    override fun initData() {
        // Optional "data" extra; tweetData stays null when it is absent.
        val serializableExtra = intent.getSerializableExtra("data")
        if (serializableExtra != null) {
            tweetData = serializableExtra as TweetData
        }
    }

    override fun initView() {
        val layoutManager = LinearLayoutManager(GreenJoyPostActivityV2@ this)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        imgRecyclerView.layoutManager = layoutManager
        imgRecyclerView.adapter = imgAdapter

        popWindow = object : PhotoPopup(GreenJoyPostActivityV2@ this, R.layout.pop_img_type, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT) {}
    }

    override fun FailCallback(errMsg: String?) {
        ToastUtils.show2(errMsg)
        // Dropping the queue stops any remaining album uploads, and the next album pick starts a
        // fresh chain because the queue is empty again.
        chooseImgList.clear()
    }


    override fun SuccessCallback(vararg result: Any?) {
        // Trace for album picks A, B, C: the queue is [A,B,C] and A uploads; its success adds A's
        // path, leaves [B,C] and uploads B; after C the queue is empty and the chain stops.
        if (result[0] is UpLoadImageBean) {
            if (chooseImgList.isNotEmpty()) {
                imgPaths.add(chooseImgList[0].path)
                chooseImgList.removeAt(0)
                imgAdapter.notifyDataSetChanged()
            } else {
                // Reached when no album queue is pending, so the result is taken to be the camera
                // upload.
                if (photoPath != null && !photoPath!!.isEmpty()) {
                    imgPaths.add(photoPath!!)
                    imgAdapter.notifyDataSetChanged()
                }
            }

            val upLoadImageBean = result[0] as UpLoadImageBean
            val postPicBean = PostPicBean()
            postPicBean.id = upLoadImageBean.id
            postPicBean.extra_info = upLoadImageBean.extra_info
            postPicBean.path = upLoadImageBean.path
            // Server id, extra_info and path are kept for the JSON "images" field sent on publish.
            postPicData.add(postPicBean)
            // Upload the next chosen image, if any are still waiting
            if (chooseImgList.isNotEmpty()) {
                val compressImageToFile = ImageFileUtils.compressImageToFile(chooseImgList[0].path)
                presenter.uploadImage(compressImageToFile)
            }
        } else if (result[0] is String && result[0] == "发布成功") {
            ToastUtils.show2(resources.getString(R.string.greenjoy_post_success))
            // RESULT_OK tells the caller the post was published.
            setResult(Activity.RESULT_OK)
            finish()
        }

    }

    override fun initEvent() {
        price.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.isEmpty()) {
                    priceDelete.visibility = View.GONE
                } else {
                    priceDelete.visibility = View.VISIBLE
                }
            }

        })

        priceDelete.setOnClickListener {
            price.text.clear()
        }

        // Ask mode hides the price row; on submit it sends price "0" and is_seller "0".
        check_ask.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                ll_price.visibility = View.GONE
            } else {
                ll_price.visibility = View.VISIBLE
            }
        }

        ll_categories.setOnClickListener {
            val intent = Intent(GreenJoyPostActivityV2@ this, GreenJoyCategoriesActivity::class.java)
            startActivityForResult(intent, requestCode)
        }

        // Removes the same position from both lists so they stay aligned.
        imgAdapter.listener = { position ->
            postPicData.removeAt(position)
            imgPaths.removeAt(position)
            imgAdapter.notifyDataSetChanged()
        }
        popWindow?.setOnChoosePhotoListener {
            // More than 8 means nine images are already shown. selectCount then caps the picks;
            // for example, 6 images allow at most 3 more.
            if (imgPaths.size > 8) {
                ToastUtils.show2(resources.getString(R.string.most_img_num))
                return@setOnChoosePhotoListener
            }
            Album.image(this).multipleChoice().selectCount(9 - imgPaths.size).onResult(object : Action<ArrayList<AlbumFile>> {
                override fun onAction(result: ArrayList<AlbumFile>) {
                    // When no album upload is running, only the first picked file is uploaded
                    // here. The rest follow from onUploadResult.
                    val uploadIdle = chooseImgList.isEmpty()
                    chooseImgList.addAll(result)
                    if (uploadIdle) {
                        val compressImageToFile = ImageFileUtils.compressImageToFile(chooseImgList[0].path)
                        presenter.uploadImage(compressImageToFile)
                    }
                }

            }).start()
        }
        popWindow?.setOnChooseCameraListener {
            if (imgPaths.size > 8) {
                ToastUtils.show2(resources.getString(R.string.most_img_num))
                return@setOnChooseCameraListener
            }
            // Camera uploads are not queued; photoPath records which file SuccessCallback should
            // display.
            Album.camera(context).image().onResult(object : Action<String> {
                override fun onAction(result: String) {
                    val compressImageToFile = ImageFileUtils.compressImageToFile(File(result).path)
                    photoPath = compressImageToFile.path
                    presenter.uploadImage(compressImageToFile)
                }

            }).start()
        }

        add_pic.setOnClickListener {
            // Hides the keyboard so the bottom popup is not covered.
            KeyboardUtil.hideKeyboard(desc_tv)
            popWindow?.show(parentLayout, Gravity.BOTTOM, 0, 0)
        }
        confirm_btn.setOnClickListener {
            // Checks run in order: title, a description of at least 15 characters, at least one
            // uploaded image (postPicData, not just picked), then a category.
            if (StringUtils.isEmpty(title_tv.text.toString())) {
                ToastUtils.show2(resources.getString(R.string.input_title))
                return@setOnClickListener
            } else if (desc_tv.text.toString().length < 15) {
                ToastUtils.show2(resources.getString(R.string.txt_less_15))
                return@setOnClickListener
            } else if (postPicData.size == 0) {
                ToastUtils.show2(resources.getString(R.string.less_photo))
                return@setOnClickListener
            } else if (categories.text.isEmpty()) {
                ToastUtils.show2(resources.getString(R.string.choose_type))
                return@setOnClickListener
            }

            val params = HashMap<String, Any>()
            var headerParams: HttpHeaders
            if (!check_ask.isChecked) {
                if (StringUtils.isEmpty(price.text.toString())) {
                    ToastUtils.show2(resources.getString(R.string.input_price))
                    return@setOnClickListener
                }
                params["price"] = price.text.toString()
                params["is_seller"] = "1"
                // The signature covers the title and the same price string that is sent in params.
                headerParams = HttpHeaderUtils.signedHeaders(title_tv.text.toString(), price.text.toString())
            } else {
                params["price"] = "0"
                params["is_seller"] = "0"
                headerParams = HttpHeaderUtils.signedHeaders(title_tv.text.toString(), "0")
            }
            params["title"] = title_tv.text.toString()
            params["desc"] = desc_tv.text.toString()
            // The image records are sent as one JSON string, not as a list.
            params["images"] = Gson().toJson(postPicData)
            // Single-element list; it falls back to id 0 when no category was chosen.
            val categoriesList: ArrayList<Int> = arrayListOf(selectedCategory?.id ?: 0)
            params["categories"] = (categoriesList)
            //TODO 修正定位
            params["location"] = "  "

            presenter.publishPost(params, headerParams)


        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The picker reports success with the custom code 100 rather than RESULT_OK.
        if (requestCode == this.requestCode && resultCode == 100 && data != null) {
            val serializableExtra = data.getSerializableExtra("categories")
            if (serializableExtra != null) {
                val bean = serializableExtra as CategoriesBean.ListBean
                selectedCategory = bean
                categories.text = bean.name
            }
        }
    }

    companion object


}
