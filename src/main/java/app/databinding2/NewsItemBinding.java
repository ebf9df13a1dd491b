/*
 * Abstract holder for a news list item: final references to the thumbnail, the statistics view and
 * four text views, plus bindable news, ratio, enabled and count values for a subclass to bind.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.x1262880469.bpo.model.bean.News;
import com.x1262880469.bpo.ui.main.home.news.StatisticsView;

public abstract class NewsItemBinding extends ViewDataBinding {
	@NonNull
	public final ImageView thumbnailView;
	@NonNull
	public final StatisticsView statisticsView;
	@NonNull
	public final TextView titleView;
	@NonNull
	public final TextView sourceView;
	@NonNull
	public final TextView dateView;
	@NonNull
	public final TextView commentView;
	@Bindable
	public News news;
	/**
	 * The three extra variables are boxed types, so each can be null until it is set.
	 */
	@Bindable
	public Float ratio;
	@Bindable
	public Boolean enabled;
	@Bindable
	public Integer count;

	/**
	 * Stores the views as given and passes the local field count straight to ViewDataBinding.
	 */
	public NewsItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
			ImageView thumbnailView, StatisticsView statisticsView, TextView titleView,
			TextView sourceView, TextView dateView, TextView commentView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.thumbnailView = thumbnailView;
		this.statisticsView = statisticsView;
		this.titleView = titleView;
		this.sourceView = sourceView;
		this.dateView = dateView;
		this.commentView = commentView;
	}
}
