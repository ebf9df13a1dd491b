/*
 * Shows or hides three views of a SearchActivity together: the search head, the history FlowLayout
 * and the divider. It is used as a single callback that takes a Boolean.
 */
package app.search.ui

import android.view.View
import android.widget.RelativeLayout
import com.x1262880469.bpo.R
import com.x1262880469.bpo.common.widget.FlowLayout
import com.x1262880469.bpo.ui.search.SearchActivity
import kotlin.jvm.internal.Lambda
import kotlin.jvm.functions.Function1

class SearchHeadVisibilityLambda(
    private val owner: SearchActivity
) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    override fun invoke(headVisible: Boolean) {
        if (headVisible) {
            owner.findViewById<RelativeLayout>(R.id.rlSearchHead).visibility = View.VISIBLE
            owner.findViewById<FlowLayout>(R.id.flSearchHistory).visibility = View.VISIBLE
            owner.findViewById<View>(R.id.viewDivider).visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so hidden views take no layout space; all three views
            // are looked up by id again on every call.
            owner.findViewById<RelativeLayout>(R.id.rlSearchHead).visibility = View.GONE
            owner.findViewById<FlowLayout>(R.id.flSearchHistory).visibility = View.GONE
            owner.findViewById<View>(R.id.viewDivider).visibility = View.GONE
        }
    }
}
