/*
 * Abstract data-binding holder whose only view reference is img, stored once by the constructor
 * after the base ViewDataBinding setup.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageOnlyBaseBinding extends ViewDataBinding {

  // views
    public final ImageView img;

  public ImageOnlyBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView img) {
    super(_bindingComponent, _root, _localFieldCount);
    this.img = img;
  }
}
