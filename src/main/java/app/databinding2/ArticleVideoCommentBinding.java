package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.x1262880469.bpo.common.widget.expanableText.ExpandableTextView;
import com.x1262880469.bpo.model.bean.ArticleVideoComment;

/**
 * Shared view fields for an article video comment row; a subclass fills them and binds the comment
 * and its position.
 */
public abstract class ArticleVideoCommentBinding extends ViewDataBinding {
    public final ImageView avatar;
    public final ImageView commentIcon;
    public final ImageView commentReplyIcon;
    public final ImageView forwardIcon;
    public final LinearLayout layout;
    public final TextView name;
    public final TextView time;
    public final ExpandableTextView title;
    public final TextView viewCount;
    public final TextView viewCount2;
    public final TextView viewCount3;
    public final TextView viewCount4;
    public final TextView viewMore;

    /**
     * Bound data for the row: the comment shown and its position in the list, set by the subclass
     * when variables are assigned.
     */
    public ArticleVideoComment mComment;
    public int mPosition;

    /**
     * Views are stored exactly as given, in this fixed order; a subclass must pass them in the
     * same order as the parameters.
     */
    public ArticleVideoCommentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                         ImageView avatar, ImageView commentIcon, ImageView commentReplyIcon,
                                         ImageView forwardIcon, LinearLayout layout, TextView name,
                                         TextView time, ExpandableTextView title, TextView viewCount,
                                         TextView viewCount2, TextView viewCount3, TextView viewCount4,
                                         TextView viewMore) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.commentIcon = commentIcon;
        this.commentReplyIcon = commentReplyIcon;
        this.forwardIcon = forwardIcon;
        this.layout = layout;
        this.name = name;
        this.time = time;
        this.title = title;
        this.viewCount = viewCount;
        this.viewCount2 = viewCount2;
        this.viewCount3 = viewCount3;
        this.viewCount4 = viewCount4;
        this.viewMore = viewMore;
    }
}
