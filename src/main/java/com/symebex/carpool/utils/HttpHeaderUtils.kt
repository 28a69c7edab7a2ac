/*
 * Builds request headers from the TokenBean cached under key Token in CacheManager. The Bearer
 * Authorization uses carpooltoken or integralToken and is left out when the bean or token is
 * missing. Signed variants start from the carpooltoken headers and add a Sign header holding the
 * MD5 of the given content.
 */
package com.symebex.carpool.utils

import com.example.jacky.http.model.HttpHeaders
import com.symebex.carpool.bean.TokenBean

/**
 * 请求头：登录 token、积分 token、带签名的请求头
 */
object HttpHeaderUtils {

    private fun bearer(token: String?): HttpHeaders {
        val headers = HttpHeaders()
        if (token != null) {
            headers.put("Authorization", "Bearer $token")
        }
        return headers
    }

    /**
     * Authorization: Bearer 缓存的 carpooltoken（未登录时不带）
     */
    @JvmStatic
    fun tokenHeaders(): HttpHeaders {
        return bearer(CacheManager.getInstance().get(TokenBean::class.java, "Token")?.carpooltoken)
    }

    @JvmStatic
    fun getHeaders(): HttpHeaders {
        return tokenHeaders()
    }

    /**
     * 积分商城：Authorization: Bearer 缓存的 integralToken
     */
    @JvmStatic
    fun integralHeaders(): HttpHeaders {
        return bearer(CacheManager.getInstance().get(TokenBean::class.java, "Token")?.integralToken)
    }

    /**
     * token 请求头加 Sign：请求内容的 md5，服务端用同样的内容校验
     */
    @JvmStatic
    fun signedHeaders(content: String): HttpHeaders {
        val headers = tokenHeaders()
        headers.put("Sign", HashUtils.hash(content))
        return headers
    }

    @JvmStatic
    fun signedHeaders(tweetId: Any?, delete: Any?): HttpHeaders {
        // The two values are joined as text, e.g. 12 and true give "12true"; a null becomes
        // "null".
        return signedHeaders("$tweetId$delete")
    }
}
