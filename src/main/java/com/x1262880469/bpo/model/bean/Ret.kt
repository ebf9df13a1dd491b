package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

/**
 * 返回数据中的<ret>字段的封装
 */
@Keep
data class Ret<T>(var ret: T?)
