package com.symebex.carpool.bean

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes

/**
 * 首页底部的一个 tab：页面、标题和图标
 */
class Tab(val fragment: Class<*>, @StringRes val title: Int, @DrawableRes val icon: Int)
