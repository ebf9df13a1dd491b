/*
 * Abstract base for news item bindings. The recycler, statistics and title views are fixed at
 * construction, while news, ratio and adapter are variables that a subclass fills in through
 * setVariable and reads when binding.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.x1262880469.bpo.model.bean.News;
import com.x1262880469.bpo.ui.main.home.news.StatisticsView;

public abstract class NewsItemBaseBinding extends ViewDataBinding {
    public News news;
    public Float ratio;
    public RecyclerView.Adapter adapter;

    public final RecyclerView recyclerView;
    public final StatisticsView statisticsView;
    public final TextView titleText;

    public NewsItemBaseBinding(Object obj, View view, int i, RecyclerView recyclerView, StatisticsView statisticsView, TextView textView) {
        super(obj, view, i);
        this.recyclerView = recyclerView;
        this.statisticsView = statisticsView;
        this.titleText = textView;
    }
}
