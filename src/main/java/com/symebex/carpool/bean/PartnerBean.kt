package com.symebex.carpool.bean

import java.io.Serializable

/**
 * des:
 * 人员信息
 */
data class PartnerBean(
    val lists : List<PartnerList>
) : Serializable
