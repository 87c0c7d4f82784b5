/*
 * Exposes the views of an order progress layout as final fields, supplied once by a subclass
 * through the constructor. They are an ArcProgress view, left and right icons, a title, two linear
 * and two relative containers, and three labels.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.myorders.ArcProgress;

public abstract class OrderProgressBinding extends ViewDataBinding {
  public final ArcProgress progress;

  public final ImageView leftIcon;

  public final ImageView rightIcon;

  public final TextView titleText;

  public final LinearLayout topContainer;

  public final LinearLayout bottomContainer;

  public final RelativeLayout stepOne;

  public final RelativeLayout stepTwo;

  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  /**
   * After ViewDataBinding receives the component, root and local field count, the eleven views are
   * stored in parameter order. labelOne to labelThree share a type, so swapped arguments would
   * compile without error.
   */
  public OrderProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ArcProgress progress, ImageView leftIcon, ImageView rightIcon, TextView titleText,
      LinearLayout topContainer, LinearLayout bottomContainer, RelativeLayout stepOne,
      RelativeLayout stepTwo, TextView labelOne, TextView labelTwo, TextView labelThree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progress = progress;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.titleText = titleText;
    this.topContainer = topContainer;
    this.bottomContainer = bottomContainer;
    this.stepOne = stepOne;
    this.stepTwo = stepTwo;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
  }
}
