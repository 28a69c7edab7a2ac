package com.symebex.carpool.bean

/**
 * @description :地址解析
 */
data class PlaceBean(
    var country: String? = "",
    var state: String? = "",
    var city: String? = "",
    var featureName: String? = "",
    var thoroughfare: String? = "",
    var area: String? = "",
    var detail:String?="",   //格式化后的完整地址
    var latitude: String? = "",
    var longitude: String? = "",
    var code: String? = ""
)
