/*
 * Exposes two label TextViews of a layout as final fields, set once through a subclass
 * constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TwoLabelBinding extends ViewDataBinding {
  public final TextView labelOne;

  public final TextView labelTwo;

  /**
   * Both labels share a type, so argument order alone decides which field gets which view.
   */
  public TwoLabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView labelOne, TextView labelTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
  }
}
