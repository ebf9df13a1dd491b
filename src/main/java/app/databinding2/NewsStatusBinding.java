/*
 * Abstract base holding four bindable variables, mNews, mRatio, mCount and mVisible, and six
 * views. The constructor forwards localFieldCount to ViewDataBinding and stores each view in its
 * final field in argument order. It binds nothing and registers no observers itself.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.x1262880469.bpo.model.bean.News;
import com.x1262880469.bpo.ui.main.home.news.StatisticsView;

public abstract class NewsStatusBinding extends ViewDataBinding {

    // variables
    public News mNews;
    public Float mRatio;
    public Integer mCount;
    public Boolean mVisible;
    // views
    public final ImageView icon;
    public final StatisticsView statisticsView;
    public final TextView zanText;
    public final TextView createTimeText;
    public final TextView commentText;
    public final TextView tagText;

    public NewsStatusBinding(Object bindingComponent, View root, int localFieldCount
        , ImageView icon
        , StatisticsView statisticsView
        , TextView zanText
        , TextView createTimeText
        , TextView commentText
        , TextView tagText
    ) {
        // Views are passed by position, so a caller that swaps two TextView arguments still
        // compiles but fills the wrong fields.
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.statisticsView = statisticsView;
        this.zanText = zanText;
        this.createTimeText = createTimeText;
        this.commentText = commentText;
        this.tagText = tagText;
    }
}
