/*
 * Keeps the root RelativeLayout and one label TextView of a simple row as final fields set by a
 * subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RelativeRowBinding extends ViewDataBinding {
  public final RelativeLayout rootLayout;

  public final TextView labelText;

  /**
   * Stores both views after the superclass call.
   */
  public RelativeRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, TextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.labelText = labelText;
  }
}
