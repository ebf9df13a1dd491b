/*
 * Defines a news card binding with eight final view fields taken from the constructor and four
 * mutable variable fields, visible, news, ratio and count. The subclass's setVariable writes those
 * fields and then schedules a rebind.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.x1262880469.bpo.model.bean.News;
import com.x1262880469.bpo.ui.main.home.news.StatisticsView;

public abstract class NewsCardBinding extends ViewDataBinding {
  public final ImageView firstImage;

  public final ImageView secondImage;

  public final ImageView thirdImage;

  public final StatisticsView statistics;

  public final TextView createTime;

  public final TextView author;

  public final TextView tag;

  /**
   * ratioView is written by both setHighlightedTitle and setFontSize.
   */
  public final TextView ratioView;

  /**
   * Boxed types allow null; the subclass unboxes visible and ratio with safeUnbox, so null acts as
   * false and 0f.
   */
  public Boolean visible;

  public News news;

  public Float ratio;

  /**
   * Shown as text through toString, so a null count yields null text.
   */
  public Integer count;

  public NewsCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView firstImage, ImageView secondImage, ImageView thirdImage, StatisticsView statistics,
      TextView createTime, TextView author, TextView tag, TextView ratioView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.statistics = statistics;
    this.createTime = createTime;
    this.author = author;
    this.tag = tag;
    this.ratioView = ratioView;
  }
}
