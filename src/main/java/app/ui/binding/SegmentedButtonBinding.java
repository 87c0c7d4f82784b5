/*
 * Wraps a layout whose only exposed view is a SegmentedButton, stored once through the
 * constructor.
 */
package app.ui.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.valterix.ui.segmentedbutton.SegmentedButton;

public abstract class SegmentedButtonBinding extends ViewDataBinding {
  public final SegmentedButton segmentedButton;

  /**
   * Hands setup to ViewDataBinding, then keeps the button.
   */
  public SegmentedButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SegmentedButton segmentedButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.segmentedButton = segmentedButton;
  }
}
