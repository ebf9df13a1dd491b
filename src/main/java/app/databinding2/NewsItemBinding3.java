/*
 * Declares a news row binding with five final views set by the constructor and two mutable
 * variables, news and ratio, which stay null until the subclass stores them.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.x1262880469.bpo.model.bean.News;

public abstract class NewsItemBinding3 extends ViewDataBinding {
  public final ImageView image;

  public final TextView createTime;

  public final TextView author;

  public final TextView comments;

  public final TextView title;

  public News news;

  /**
   * A null ratio reaches the font-size step as 0f after safeUnbox in the subclass.
   */
  public Float ratio;

  public NewsItemBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, TextView createTime, TextView author, TextView comments, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.createTime = createTime;
    this.author = author;
    this.comments = comments;
    this.title = title;
  }
}
