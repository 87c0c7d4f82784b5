/*
 * Abstract holder for a layout whose one stored view is a RelativeLayout, kept in a final field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SingleRelativeBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout root;

  public SingleRelativeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout root) {
    super(_bindingComponent, _root, _localFieldCount);
    // This field is separate from the _root view given to the parent constructor.
    this.root = root;
  }
}
