/*
 * Declares a news entry binding with six final views from the constructor and four mutable
 * variables, visible, news, count and ratio. The subclass's setVariable writes these variables and
 * its executeBindings reads them.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.x1262880469.bpo.model.bean.News;
import com.x1262880469.bpo.ui.main.home.news.StatisticsView;

public abstract class NewsStatBinding extends ViewDataBinding {
  public final ImageView image;

  public final StatisticsView statistics;

  public final TextView createTime;

  public final TextView author;

  public final TextView tag;

  public final TextView comments;

  /**
   * All four variables are boxed and may be null; executeBindings turns a null visible or ratio
   * into false or 0f, and a null count into null text.
   */
  public Boolean visible;

  public News news;

  public Integer count;

  public Float ratio;

  public NewsStatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, StatisticsView statistics, TextView createTime, TextView author,
      TextView tag, TextView comments) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.statistics = statistics;
    this.createTime = createTime;
    this.author = author;
    this.tag = tag;
    this.comments = comments;
  }
}
