/*
 * A RelativeLayout holding one TextView whose height and scroll offset follow vertical finger
 * drags. The first measure pass lays out textDescribe at this view's measured width to get the
 * full text height, then shrinks the TextView to a collapsed minimum height. onTouch grows the
 * TextView on upward drags up to expandHeight and scrolls the text once it reaches that limit. On
 * downward drags it scrolls back to the top before shrinking toward minHeight. onMeasure lays out
 * textDescribe rather than textView.text, so the constructor sets both from the same attribute.
 */
package com.x1262880469.bpo.ui.main.home.news

import android.content.Context
import android.content.res.TypedArray
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.x1262880469.bpo.R
import com.x1262880469.bpo.R.styleable
import l0.w.r

/**
 * 带滚动的文本控件
 * 继承自相对布局VG
 * 包含了展开功能
 * @see RelativeLayout*/
class PicTextView: RelativeLayout, View.OnTouchListener {
    // 文本控件
    lateinit var textView: TextView

    // 最小高度 执行完measure方法后才获得值，在其它任何方法前，最小高度为0
    var minHeight = 0
        set(value){ field = value }
        get() = field

    // 文本内容截至高度，初始值为0，在执行完measure方法后被赋值
    var contentHeight = 0
        set(value){ field = value }
        get() = field

    // 文本简介
    var textDescribe: String = ""
        set(value){ field = value}
        get() = field

    // 最小行数
    var minLineNum = 4.5
    // 手指上一次断点的位置
    var motionY: Int = 0

    // 展开后的最大高度，为屏幕高度的三分之一
    var expandHeight: Int = 0

    constructor(context: Context):this(context,null)
    constructor(context: Context, attrs: AttributeSet?):this(context,attrs,0)
    /**
     * Creates the TextView and reads the first PicText attribute into textDescribe, falling back
     * to an empty string when it is absent.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context,attrs,defStyleAttr){
        textView = TextView(context)
        addView(textView)
            // 设置滚动方法实例
        textView.movementMethod = ScrollingMovementMethod.getInstance()
            // 设置文本颜色
        textView.setTextColor(r.U(R.color.white))
            // 设置滑动监听器
        textView.setOnTouchListener(this)
        textView.includeFontPadding = false

        val arr: TypedArray = context.obtainStyledAttributes(attrs,styleable.PicText)
        textDescribe = arr.getString(0) ?: ""
        arr.recycle()
        textView.text = textDescribe
        textView.invalidate()
        Log.v("setText", "刷新文本")
        // The integer division runs before the multiply by 1, so a 2000px screen gives 666.
        expandHeight = context.resources.displayMetrics.heightPixels/3 * 1
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // 控件根据需要的宽度，得到文本内容截至高度
        if (minHeight == 0){
            // From API 23 on StaticLayout.Builder is used, and the older constructor below
            // otherwise; both use the TextView's paint.
            val srl = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StaticLayout.Builder.obtain(textDescribe, 0, textDescribe.length, textView.paint, measuredWidth)
                    .build()
            }else{
                StaticLayout(textDescribe,textView.paint,measuredWidth, Layout.Alignment.ALIGN_NORMAL, 1f,0f, false)
            }
            Log.v("onMeasure", textView.measuredWidth.toString())
            // contentHeight is the full text height, which onTouch uses as the scroll limit.
            contentHeight = srl.height
            Log.v("setTextHeight","当前内容高度$contentHeight")
            // The collapsed height is lineHeight times (minLineNum + 1.3), truncated; a 40px line
            // height gives 40 * 5.8 = 232.
            minHeight = ((textView.lineHeight.toDouble()*(minLineNum+1.3))).toInt()
            textView.height = minHeight
            Log.v("setTextHeight","最小高度$minHeight")
        }


    }

    /**
     * Returning true consumes the event, so text of four or fewer lines ignores drags entirely;
     * actions other than DOWN and MOVE return false.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val lineCount = textView.lineCount
        if (lineCount<=4) return true
        when(event?.action){
            // 记录放下的坐标
            MotionEvent.ACTION_DOWN-> motionY = event.rawY.toInt()
            MotionEvent.ACTION_MOVE->{
                // 手指位移相对上次的偏差
                val moveY: Int = motionY-event.rawY.toInt()
                val nowHeight = textView.height+moveY
                // 本次的位移作为下一次的初始位置
                motionY = event.rawY.toInt()
                if (moveY>0){
                    /*
                    最大高度的时候，若还继续上滑，就开始滚动文本
                    */
                    if (nowHeight>expandHeight){
                        Log.v("setTextHeight","文本滚动距离${textView.scrollY}")
                        textView.height = expandHeight

                        if (contentHeight>expandHeight){
                            // 1、将textView高度设置为最大浮层高度
                            // 2、控制滚动距离，防止底部出现空白
                            if (textView.scrollY+moveY>contentHeight-expandHeight) {
                                textView.scrollBy(0,contentHeight - expandHeight - textView.scrollY)
                                Log.v("setTextHeight","当前高度 > 浮层高度，滚动剩余距离${contentHeight - textView.scrollY}")
                                return true
                            }
                            textView.scrollBy(0,moveY)
                            Log.v("setTextHeight","当前高度 > 浮层高度，正常滚动$moveY")
                        }
                        return true
                    }
                    // Below the limit, an upward drag only grows the height.
                    textView.height = nowHeight
                    return true
                }
                // 高度小于最小高度时，控制高度，不再让它变小
                if (nowHeight<minHeight){
                    textView.height = minHeight
                    return true
                }
                // 控制滚动距离，防止顶部出现空白
                // 如果移动后的滚动距离 < 0，
                // 就将滚动距离直接设置为0
                if (textView.scrollY+moveY<0){
                    textView.scrollBy(0,-textView.scrollY)
                    Log.v("setTextHeight","当前高度 < 行高 * 4.5，滚动剩余距离${-textView.scrollY}")
                }else{
                    textView.scrollBy(0,moveY)
                    Log.v("setTextHeight","当前高度 < 行高 * 4.5，正常滚动$moveY")
                }
                // 文本已滚动到顶部时，才继续缩小高度
                if (textView.scrollY == 0) textView.height = nowHeight
                return true
            }
        }
        return false
    }


}
