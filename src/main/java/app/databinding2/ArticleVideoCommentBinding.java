/*
 * Holds the views of one article-video comment row as final fields, filled once by the
 * constructor, plus two plain fields for the bound comment and its position. The class is
 * abstract, so a concrete subclass supplies the data binding behaviour.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.x1262880469.bpo.common.widget.expanableText.ExpandableTextView;
import com.x1262880469.bpo.model.bean.ArticleVideoComment;

public abstract class ArticleVideoCommentBinding extends ViewDataBinding {
    public final ImageView avatar;
    public final ImageView likeIcon;
    public final ImageView replyIcon;
    public final ImageView moreIcon;
    public final LinearLayout layout;
    public final TextView nameText;
    public final TextView timeText;
    public final ExpandableTextView contentText;
    public final TextView likeCountText;
    public final TextView replyCountText;
    public final TextView shareCountText;
    public final TextView commentCountText;
    public final TextView moreText;

    /**
     * The constructor does not set comment or position, so they start as null and 0.
     */
    public ArticleVideoComment comment;
    public int position;

    /**
     * Parameters are stored under other field names: commentIcon goes to likeIcon,
     * commentReplyIcon to replyIcon, forwardIcon to moreIcon and title to contentText. viewCount
     * through viewCount4 go to the like, reply, share and comment count texts, in that order.
     */
    public ArticleVideoCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         ImageView avatar, ImageView commentIcon, ImageView commentReplyIcon,
                                         ImageView forwardIcon, LinearLayout layout, TextView name,
                                         TextView time, ExpandableTextView title, TextView viewCount,
                                         TextView viewCount2, TextView viewCount3, TextView viewCount4,
                                         TextView viewMore) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.likeIcon = commentIcon;
        this.replyIcon = commentReplyIcon;
        this.moreIcon = forwardIcon;
        this.layout = layout;
        this.nameText = name;
        this.timeText = time;
        this.contentText = title;
        this.likeCountText = viewCount;
        this.replyCountText = viewCount2;
        this.shareCountText = viewCount3;
        this.commentCountText = viewCount4;
        this.moreText = viewMore;
    }
}
