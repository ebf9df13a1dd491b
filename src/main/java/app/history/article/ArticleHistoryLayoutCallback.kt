/*
 * Failure placeholder for the article list, built from the failure layout.
 */
package app.history.article

import android.content.Context
import android.view.View
import app.loadsir.ErrorCallback
import com.x1262880469.bpo.R

/**
 * 文章列表失败占位图
 */
class ArticleHistoryLayoutCallback : ErrorCallback() {
    override fun onCreateView() = R.layout.layout_failure

    /**
     * Always returns true for reload events.
     */
    override fun onReloadEvent(context: Context?, view: View?) = true
}
