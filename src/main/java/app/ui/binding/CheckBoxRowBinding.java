/*
 * Holds the views of a row built around a CheckBox as final fields, set once by a subclass through
 * the constructor: two linear containers, a relative action container, title and subtitle text,
 * and a divider view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CheckBoxRowBinding extends ViewDataBinding {
  public final CheckBox checkBox;

  public final LinearLayout rowContainer;

  public final LinearLayout textContainer;

  public final RelativeLayout actionContainer;

  public final TextView titleText;

  public final TextView subtitleText;

  public final View dividerView;

  /**
   * Calls ViewDataBinding with the component, root and observed field count, then stores the seven
   * views in parameter order.
   */
  public CheckBoxRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, LinearLayout rowContainer, LinearLayout textContainer,
      RelativeLayout actionContainer, TextView titleText, TextView subtitleText, View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.rowContainer = rowContainer;
    this.textContainer = textContainer;
    this.actionContainer = actionContainer;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.dividerView = dividerView;
  }
}
