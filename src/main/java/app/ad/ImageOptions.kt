/*
 * Holds mutable image-loading settings, usually filled in with apply, that
 * ImageLoader.buildRequestOptions reads. By default centerCrop is on and every other flag and
 * resource id is off or zero.
 */
package app.ad

class ImageOptions {
    var placeholderRes: Int = 0
    var errorRes: Int = 0
    var fallbackRes: Int = 0
    var cornerRadius: Int = 0
    var dontAnimate: Boolean = false
    var diskCacheEnabled: Boolean = true
    var centerCrop: Boolean = true
    var hasBorder: Boolean = false
    var blur: Boolean = false
    var circleCrop: Boolean = false
}
