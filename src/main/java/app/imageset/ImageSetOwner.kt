package app.imageset

import com.x1262880469.bpo.model.bean.News
import com.x1262880469.bpo.ui.detail.imageset.ImageSetActivity

/**
 * Holder of an image-set comment writer: the screen and the set the comment goes to.
 */
interface ImageSetOwner {
    val activity: ImageSetActivity
    val news: News
}
