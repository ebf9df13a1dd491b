package com.x1262880469.bpo.common.widget.expanableText

/**
 * The state an ExpandableTextView row keeps with its item: the text, and whether it was expanded,
 * so a recycled view shows each item as the user left it.
 */
class ViewModelWithFlag(content: String = "") {

    /** The text shown. */
    var title: String = content

    /** True once the user expanded the text to show it in full. */
    var isExpanded: Boolean = false
}
