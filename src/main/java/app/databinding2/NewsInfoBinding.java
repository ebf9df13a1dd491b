/*
 * Abstract base holding the four bindable variables and eight views of a news card;
 * NewsDetailBinding assigns the variables in setVariable and reads them in executeBindings. The
 * constructor only forwards localFieldCount and stores each view, so argument order must match the
 * subclass's casts.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.x1262880469.bpo.model.bean.News;
import com.x1262880469.bpo.ui.main.home.news.StatisticsView;

public abstract class NewsInfoBinding extends ViewDataBinding {

    // variables
    public News news;
    public Boolean visibleFlag;
    public Integer count;
    public Float ratio;
    // views
    public final ImageView iconView;
    public final ImageView badgeView;
    public final StatisticsView statisticsView;
    public final TextView zanText;
    public final TextView createTimeText;
    public final TextView commentText;
    public final TextView tagText;
    public final TextView collectText;

    public NewsInfoBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView iconView
        , ImageView badgeView
        , StatisticsView statisticsView
        , TextView zanText
        , TextView createTimeText
        , TextView commentText
        , TextView tagText
        , TextView collectText
    ) {
        // Each view field is final and set once here. If two arguments of the same type are
        // swapped, values bind to the wrong view without a compile error.
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.badgeView = badgeView;
        this.statisticsView = statisticsView;
        this.zanText = zanText;
        this.createTimeText = createTimeText;
        this.commentText = commentText;
        this.tagText = tagText;
        this.collectText = collectText;
    }
}
