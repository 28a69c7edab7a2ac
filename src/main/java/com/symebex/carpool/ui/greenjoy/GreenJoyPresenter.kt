package com.symebex.carpool.ui.greenjoy

import android.os.Bundle
import com.example.jacky.http.model.HttpHeaders
import com.example.jacky.http.model.Response
import com.example.jacky.mvp.presenter.Presenter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.symebex.carpool.R
import com.symebex.carpool.base.MyApplication
import com.symebex.carpool.bean.BaseBean
import com.symebex.carpool.bean.CarPoolCommonList
import com.symebex.carpool.bean.CategoriesBean
import com.symebex.carpool.bean.CompanyBean
import com.symebex.carpool.bean.GreenJoyBean
import com.symebex.carpool.bean.GreenJoyBeanV2
import com.symebex.carpool.bean.GreenJoyDetailBean
import com.symebex.carpool.bean.MarketCategoriesBean
import com.symebex.carpool.bean.UpLoadImageBean
import com.symebex.carpool.bean.User
import com.symebex.carpool.callback.DialogTypedCallback
import com.symebex.carpool.callback.ToastDialogCallback
import com.symebex.carpool.callback.ToastDialogTypedCallback
import com.symebex.carpool.callback.TypedCallback
import com.symebex.carpool.utils.CacheManager
import java.io.File

/**
 * 绿享市场：组装请求参数，经 GreenJoyApi 发出，结果交给 GreenJoyView.showData / showError。
 * 每个请求都带缓存用户的 uid，列表和评论带 type "100"。
 */
class GreenJoyPresenter : Presenter<GreenJoyView>() {

    private var user: User? = null

    private val api = GreenJoyApi()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        user = CacheManager.getInstance().get(User::class.java, "User")
    }

    private fun params(vararg pairs: Pair<String, Any>): MutableMap<String, Any> {
        val map: MutableMap<String, Any> = hashMapOf(*pairs)
        map["uid"] = user?.uid ?: ""
        return map
    }

    private fun isEmptyError(response: Response<*>) =
            response.exception?.message == MyApplication.getAppContext().getString(R.string.http_20002)

    /**
     * 检查长时间未更新的帖子，没有时返回 "emptyPost"
     */
    fun loadPosts() {
        api.checkZombies(params(), object : TypedCallback<BaseBean<GreenJoyBean>>() {
            override fun onSuccess(response: Response<BaseBean<GreenJoyBean>>) {
                val bean = response.body().data
                if (bean?.list.isNullOrEmpty()) {
                    view?.showError("emptyPost")
                } else {
                    view?.showData(bean)
                }
            }

            override fun onError(response: Response<BaseBean<GreenJoyBean>>) {
                super.onError(response)
                view?.showError(if (isEmptyError(response)) "emptyPost" else "errorPost")
            }
        })
    }

    /**
     * 有二手交易的公司，返回 ArrayList<CompanyBean>
     */
    fun loadCompanies() {
        api.getDynamicCompany(params(), object : TypedCallback<BaseBean<Any>>() {
            override fun onSuccess(response: Response<BaseBean<Any>>) {
                val gson = Gson()
                val companies: ArrayList<CompanyBean> = gson.fromJson(gson.toJson(response.body().data),
                        object : TypeToken<ArrayList<CompanyBean>>() {}.type) ?: ArrayList()
                view?.showData(companies)
            }

            override fun onError(response: Response<BaseBean<Any>>) {
                super.onError(response)
                view?.showError(response.exception?.message)
            }
        })
    }

    /**
     * 公司下的商品分类
     */
    fun loadMarketCategories(companyId: String) {
        api.getDynamicCategories(params("company_id" to companyId), object : TypedCallback<BaseBean<MarketCategoriesBean>>() {
            override fun onSuccess(response: Response<BaseBean<MarketCategoriesBean>>) {
                view?.showData(response.body().data)
            }

            override fun onError(response: Response<BaseBean<MarketCategoriesBean>>) {
                super.onError(response)
                view?.showError(response.exception?.message)
            }
        })
    }

    /**
     * 商品列表，pageToken 为空时是第一页
     */
    fun loadMarketPosts(companyId: String, categoryId: String, pageToken: String) {
        val map = params("type" to "100", "company_id" to companyId, "category_id" to categoryId, "nextToken" to pageToken)
        api.getIdleList(map, object : TypedCallback<BaseBean<GreenJoyBeanV2>>() {
            override fun onSuccess(response: Response<BaseBean<GreenJoyBeanV2>>) {
                view?.showData(response.body().data)
            }

            override fun onError(response: Response<BaseBean<GreenJoyBeanV2>>) {
                super.onError(response)
                view?.showError(response.exception?.message)
            }
        })
    }

    /**
     * 按关键字搜索商品，返回与商品列表相同的 GreenJoyBeanV2
     */
    fun searchPosts(keyword: String, pageToken: String) {
        api.smartSearchIdle(params("type" to "100", "keyword" to keyword, "nextToken" to pageToken), object : TypedCallback<BaseBean<GreenJoyBeanV2>>() {
            override fun onSuccess(response: Response<BaseBean<GreenJoyBeanV2>>) {
                view?.showData(response.body().data)
            }

            override fun onError(response: Response<BaseBean<GreenJoyBeanV2>>) {
                super.onError(response)
                view?.showError(response.exception?.message)
            }
        })
    }

    /**
     * 商品详情，没有这件商品时返回 "noMarketDetail"
     */
    fun loadDetail(id: String) {
        api.getIdleDetail(params("type" to "100", "iid" to id), object : TypedCallback<BaseBean<GreenJoyDetailBean>>() {
            override fun onSuccess(response: Response<BaseBean<GreenJoyDetailBean>>) {
                view?.showData(response.body().data)
            }

            override fun onError(response: Response<BaseBean<GreenJoyDetailBean>>) {
                super.onError(response)
                view?.showError(if (isEmptyError(response)) "noMarketDetail" else response.exception?.message)
            }
        })
    }

    /**
     * 评论列表，返回 List<CarPoolCommonList.ListBean>；没有评论 "noCommon"，其他错误 "commonError"
     */
    fun loadCommonList(map: MutableMap<String, Any>) {
        map["uid"] = user?.uid ?: ""
        api.getCommentList(map, object : TypedCallback<BaseBean<CarPoolCommonList>>() {
            override fun onSuccess(response: Response<BaseBean<CarPoolCommonList>>) {
                view?.showData(response.body().data?.list ?: ArrayList<CarPoolCommonList.ListBean>())
            }

            override fun onError(response: Response<BaseBean<CarPoolCommonList>>) {
                super.onError(response)
                view?.showError(if (isEmptyError(response)) "noCommon" else "commonError")
            }
        })
    }

    /**
     * 记录浏览足迹，结果不通知页面
     */
    fun removePost(map: MutableMap<String, Any>) {
        map["uid"] = user?.uid ?: ""
        api.updateFootprint(map, object : TypedCallback<BaseBean<Any>>() {
            override fun onSuccess(response: Response<BaseBean<Any>>) {
            }
        })
    }

    fun addLike(map: MutableMap<String, Any>) {
        map["uid"] = user?.uid ?: ""
        map["type"] = "100"
        api.updateLikeStatus(map, object : DialogTypedCallback<BaseBean<Any>>() {
            override fun onSuccess(response: Response<BaseBean<Any>>) {
                view?.showData("添加点赞")
            }

            override fun onError(response: Response<BaseBean<Any>>) {
                super.onError(response)
                view?.showError("点赞失败")
            }
        })
    }

    /**
     * 收藏或取消收藏（status 1 / -1）
     */
    fun addFavorite(map: MutableMap<String, Any>) {
        map["uid"] = user?.uid ?: ""
        map["type"] = "100"
        api.updateCollectionStatus(map, object : DialogTypedCallback<BaseBean<Any>>() {
            override fun onSuccess(response: Response<BaseBean<Any>>) {
                view?.showData("添加收藏")
            }

            override fun onError(response: Response<BaseBean<Any>>) {
                super.onError(response)
                view?.showError("添加收藏失败")
            }
        })
    }

    fun addComment(map: MutableMap<String, Any>, headers: HttpHeaders) {
        map["uid"] = user?.uid ?: ""
        api.postComment(map, headers, object : ToastDialogTypedCallback<BaseBean<Any>>() {
            override fun onSuccess(response: Response<BaseBean<Any>>) {
                view?.showData("评论成功")
            }

            override fun onError(response: Response<BaseBean<Any>>) {
                super.onError(response)
                view?.showError(response.exception?.message)
            }
        })
    }

    /**
     * CommonAdapter 删除评论或回复
     */
    fun deleteComment(map: MutableMap<String, Any>, headers: HttpHeaders) {
        map["uid"] = user?.uid ?: ""
        api.updateComment(map, headers, object : ToastDialogTypedCallback<BaseBean<Any>>() {
            override fun onSuccess(response: Response<BaseBean<Any>>) {
                view?.showData("删除评论成功")
            }

            override fun onError(response: Response<BaseBean<Any>>) {
                super.onError(response)
                view?.showError(response.exception?.message)
            }
        })
    }

    fun uploadImage(file: File) {
        val map = params("type" to "image", "module" to "content/idle", "title" to "GreenJoyPic")
        api.uploadAttachment(map, file, object : ToastDialogCallback<BaseBean<UpLoadImageBean>>() {
            override fun onSuccess(response: Response<BaseBean<UpLoadImageBean>>) {
                view?.showData(response.body().data)
            }

            override fun onError(response: Response<BaseBean<UpLoadImageBean>>) {
                super.onError(response)
                view?.showError(response.exception?.message)
            }
        })
    }

    fun publishPost(map: MutableMap<String, Any>, headers: HttpHeaders) {
        map["uid"] = user?.uid ?: ""
        api.postIdle(map, headers, object : ToastDialogTypedCallback<BaseBean<Any>>() {
            override fun onSuccess(response: Response<BaseBean<Any>>) {
                view?.showData("发布成功")
            }

            override fun onError(response: Response<BaseBean<Any>>) {
                super.onError(response)
                view?.showError(response.exception?.message)
            }
        })
    }

    /**
     * 删除(-99)、完结(-1)、擦亮(99)，返回 status 和行位置
     */
    fun updateStatus(map: MutableMap<String, Any>, headers: HttpHeaders, position: Int? = null) {
        map["uid"] = user?.uid ?: ""
        api.updateIdle(map, headers, object : DialogTypedCallback<BaseBean<Any>>() {
            override fun onSuccess(response: Response<BaseBean<Any>>) {
                view?.showData(map["status"].toString(), position)
            }

            override fun onError(response: Response<BaseBean<Any>>) {
                super.onError(response)
                view?.showError(response.exception?.message)
            }
        })
    }

    /**
     * 我发布的商品
     */
    fun loadGreenJoy(pageToken: String) {
        api.fetchPersonalPosts(params("type" to "100", "nextToken" to pageToken), object : TypedCallback<BaseBean<GreenJoyBean>>() {
            override fun onSuccess(response: Response<BaseBean<GreenJoyBean>>) {
                view?.showData(response.body().data)
            }

            override fun onError(response: Response<BaseBean<GreenJoyBean>>) {
                super.onError(response)
                view?.showError(response.exception?.message)
            }
        })
    }

    /**
     * 我收藏的商品
     */
    fun loadMorePosts(pageToken: String) {
        api.getCollectionList(params("type" to "100", "nextToken" to pageToken), object : TypedCallback<BaseBean<GreenJoyBean>>() {
            override fun onSuccess(response: Response<BaseBean<GreenJoyBean>>) {
                view?.showData(response.body().data)
            }

            override fun onError(response: Response<BaseBean<GreenJoyBean>>) {
                super.onError(response)
                view?.showError(response.exception?.message)
            }
        })
    }

    /**
     * 发布时选择的商品分类，返回 ArrayList<CategoriesBean.ListBean>
     */
    fun loadCategories() {
        api.getCategories(params("type" to "100"), object : ToastDialogTypedCallback<BaseBean<CategoriesBean>>() {
            override fun onSuccess(response: Response<BaseBean<CategoriesBean>>) {
                view?.showData(ArrayList(response.body().data?.list ?: emptyList()))
            }

            override fun onError(response: Response<BaseBean<CategoriesBean>>) {
                super.onError(response)
                view?.showError(response.exception?.message)
            }
        })
    }
}
