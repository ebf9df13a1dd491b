package app.core.base.ext

import android.view.View
import app.ui.binding.ClickUtils

/**
 * 防抖点击：500 ms 内的重复点击被忽略。
 */
fun View.onClick(onClick: (View) -> Unit) = ClickUtils.setClickListener(this, onClick)
