/*
 * Abstract data-binding holder for a row with a pin image, a RelativeLayout of details and four
 * text views, all kept as final fields for the life of the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageRowBaseBinding extends ViewDataBinding {

  // views
    public final ImageView imgLocationPin;
    public final RelativeLayout linearTextDetails;
    public final TextView txtBreadcrumb;
    public final TextView txtCount;
    public final TextView txtDetails;
    public final TextView txtDistanceValue;

  /**
   * The four TextView parameters come in alphabetical order of their names. Because they share a
   * type, a caller that reorders them still compiles but binds the wrong views.
   */
  public ImageRowBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView imgLocationPin, RelativeLayout linearTextDetails, TextView txtBreadcrumb,
        TextView txtCount, TextView txtDetails, TextView txtDistanceValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgLocationPin = imgLocationPin;
    this.linearTextDetails = linearTextDetails;
    this.txtBreadcrumb = txtBreadcrumb;
    this.txtCount = txtCount;
    this.txtDetails = txtDetails;
    this.txtDistanceValue = txtDistanceValue;
  }
}
