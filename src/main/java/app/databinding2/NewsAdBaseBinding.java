/*
 * Abstract base for news ad bindings. It holds three bound views fixed at construction and a
 * mutable News variable that subclasses set through setVariable.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.ads.nativetemplates.DetailTemplateView;
import com.x1262880469.bpo.model.bean.News;
import com.x1262880469.bpo.ui.ad.AdContainer;
import com.x1262880469.bpo.ui.main.home.news.StatisticsView;

public abstract class NewsAdBaseBinding extends ViewDataBinding {

    public final AdContainer adContainer;
    public final DetailTemplateView detailTemplateView;
    public final StatisticsView statisticsView;
    public News news;

    public NewsAdBaseBinding(Object obj, View view, int i, AdContainer adContainer, DetailTemplateView detailTemplateView, StatisticsView statisticsView) {
        // Passes the binding component, the root view and the local field count straight to
        // ViewDataBinding.
        super(obj, view, i);
        this.adContainer = adContainer;
        this.detailTemplateView = detailTemplateView;
        this.statisticsView = statisticsView;
    }
}
