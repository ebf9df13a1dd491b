/*
 * Abstract base holding the viewModel and adapter variables and eleven views of a news action
 * layout, which NewsActionBinding fills and binds. The constructor forwards localFieldCount to
 * ViewDataBinding and stores each view in the final field at the same position. So the caller's
 * argument order alone decides which view each field holds.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.news.comment.actions.NewsDetailViewModel;

public abstract class NewsListBinding extends ViewDataBinding {

    // variables
    public NewsDetailViewModel viewModel;
    public RecyclerView.Adapter adapter;
    // views
    public final ImageView likeIcon;
    public final ImageView commentIcon;
    public final ImageView shareIcon;
    public final FrameLayout likeContainer;
    public final FrameLayout commentContainer;
    public final FrameLayout shareContainer;
    public final ImageView moreIcon;
    public final LinearLayout actionBar;
    public final RecyclerView recyclerView;
    public final TextView titleText;
    public final TextView countText;

    public NewsListBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView likeIcon
        , ImageView commentIcon
        , ImageView shareIcon
        , FrameLayout likeContainer
        , FrameLayout commentContainer
        , FrameLayout shareContainer
        , ImageView moreIcon
        , LinearLayout actionBar
        , RecyclerView recyclerView
        , TextView titleText
        , TextView countText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.likeIcon = likeIcon;
        this.commentIcon = commentIcon;
        this.shareIcon = shareIcon;
        this.likeContainer = likeContainer;
        this.commentContainer = commentContainer;
        this.shareContainer = shareContainer;
        this.moreIcon = moreIcon;
        this.actionBar = actionBar;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.countText = countText;
    }

    /**
     * Implementations set the adapter as dirty and request a rebind, as NewsActionBinding does
     * with bit 0x2. setVariable also uses this path for variable id 1.
     */
    public abstract void setAdapter(RecyclerView.Adapter adapter);
}
