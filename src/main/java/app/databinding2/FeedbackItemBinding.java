/*
 * Holds an image and two text views of a feedback row as final fields, plus a mutable feedback
 * field that the subclass's setVariable fills.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.x1262880469.bpo.model.bean.Feedback;

public abstract class FeedbackItemBinding extends ViewDataBinding {
  public final ImageView image;

  public final TextView name;

  public final TextView detail;

  /**
   * Stays null until it is set, and the subclass's executeBindings then writes null values.
   */
  public Feedback feedback;

  public FeedbackItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, TextView name, TextView detail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.name = name;
    this.detail = detail;
  }
}
