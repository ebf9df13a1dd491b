/*
 * Abstract holder for a news ad row that keeps final references to the ad container, native
 * template view and statistics view, plus a bindable News; subclasses pass the views in through
 * the constructor and supply the binding logic.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.ads.nativetemplates.TemplateView;
import com.x1262880469.bpo.model.bean.News;
import com.x1262880469.bpo.ui.ad.AdContainer;
import com.x1262880469.bpo.ui.main.home.news.StatisticsView;

public abstract class NewsAdBinding extends ViewDataBinding {
	@NonNull
	public final AdContainer adContainer;
	@NonNull
	public final TemplateView templateView;
	@NonNull
	public final StatisticsView statisticsView;
	@Bindable
	public News news;

	public NewsAdBinding(Object _bindingComponent, View _root, int _localFieldCount,
			AdContainer adContainer, TemplateView templateView, StatisticsView statisticsView) {
		super(_bindingComponent, _root, _localFieldCount);
		this.adContainer = adContainer;
		this.templateView = templateView;
		this.statisticsView = statisticsView;
	}
}
