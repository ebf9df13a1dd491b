/*
 * Supplies a ViewPager2 with one PlayVideoPagerFragment per Video, passing the video and
 * fromPageId as arguments. Freshly created pages get an onGuideFinished hook that logs and calls
 * readFinishedCallback with true. Pages that the child fragment manager restores get the same hook
 * when they start, so every page reports through the same callback either way.
 */
package app.ui.play.adapter

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.ui.text.AppLogger
import com.x1262880469.bpo.model.bean.Video
import com.x1262880469.bpo.ui.play.pager.PlayVideoPagerFragment

class PlayVideoPageAdapter(
    fragment: Fragment,
    private val videos: List<Video>,
    private val fromPageId: String
) : FragmentStateAdapter(
    fragment.childFragmentManager,
    fragment.lifecycle
) {
    /**
     * Read only when a hook fires, so a callback assigned after pages exist still receives events.
     * While it is null, events are dropped.
     */
    var readFinishedCallback: ((Boolean) -> Unit)? = null

    init {
        // Pages the fragment manager rebuilds itself get the guide-finished hook here.
        fragment.childFragmentManager.registerFragmentLifecycleCallbacks(
            object : FragmentManager.FragmentLifecycleCallbacks() {
                // Runs on every start, so a page started again just has the same hook reassigned.
                override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
                    if (f is PlayVideoPagerFragment) {
                        f.onGuideFinished = {
                            // 回调
                            AppLogger.e("JessieK", "完读率：读完")
                            readFinishedCallback?.invoke(true)
                        }
                    }
                }
            },
            false
        )
    }

    override fun createFragment(position: Int): Fragment {
        Log.d("PlayVideoPageAdapter", "createFragment, $position")
        val video = videos[position]
        return PlayVideoPagerFragment().also { fragment ->
            fragment.arguments = Bundle().also { bundle ->
                bundle.putParcelable("param_video", video)
                bundle.putString("fromPageId", fromPageId)
            }
            // The guide-finished hook lives on the fragment instance, not in the bundle; a
            // fragment the manager rebuilds itself gets it when started.
            fragment.onGuideFinished = {
                // 回调
                AppLogger.e("JessieK", "完读率：读完")
                readFinishedCallback?.invoke(true)
            }
        }
    }

    override fun getItemCount(): Int = videos.size
}
