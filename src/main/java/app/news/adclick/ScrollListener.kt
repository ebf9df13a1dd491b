/*
 * Adds vertical scroll distance to the fragment's currentIndex. Once its magnitude reaches one
 * screen height, it resets to zero and an ExposureUploadTask for the page runs on the big-data
 * thread.
 */
package app.news.adclick

import androidx.recyclerview.widget.RecyclerView
import app.report.init.ExposureUploadTask
import app.report.init.SafeRunner
import com.x1262880469.bpo.ui.main.home.news.NewsListFragment
import kotlin.math.abs

internal class ScrollListener(private val fragment: NewsListFragment) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            fragment.run {
                currentIndex += dy
                // Example: on a 2000 px screen, scrolls of 1200 and 900 reach 2100 and trigger one
                // upload; upward scrolls count too, through abs.
                if (abs(currentIndex) >= activity!!.resources.displayMetrics.heightPixels) {
                    currentIndex = 0
                    //曝光
                    val task = ExposureUploadTask(fragment.pageId)
                    SafeRunner.runOnBigDataThread(task)
                }
            }
        }
    }
