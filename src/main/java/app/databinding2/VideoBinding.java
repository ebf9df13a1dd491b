/*
 * Holds an image view and a title view as final fields set once by the constructor, and a mutable
 * video field that stays null until it is assigned.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.x1262880469.bpo.model.bean.Video;

public abstract class VideoBinding extends ViewDataBinding {
  public final ImageView image;

  public final TextView title;

  public Video video;

  public VideoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.title = title;
  }
}
