/*
 * Holds one search word and its hot flag; both fields have defaults.
 */
package com.x1262880469.bpo.model.bean

import androidx.annotation.Keep

@Keep
data class HotSearchWord(val name: String = "", val isHot: Boolean = false)
