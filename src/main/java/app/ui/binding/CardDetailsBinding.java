/*
 * Exposes the title, value and action text views, two relative containers and a divider view of a
 * card details layout as final fields, which a subclass fills through the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CardDetailsBinding extends ViewDataBinding {
  public final TextView titleText;

  public final RelativeLayout cardContainer;

  public final RelativeLayout detailsContainer;

  public final View dividerView;

  public final TextView valueText;

  public final TextView actionText;

  /**
   * Forwards the first three arguments to ViewDataBinding and keeps the six views exactly as
   * passed.
   */
  public CardDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, RelativeLayout cardContainer, RelativeLayout detailsContainer,
      View dividerView, TextView valueText, TextView actionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.cardContainer = cardContainer;
    this.detailsContainer = detailsContainer;
    this.dividerView = dividerView;
    this.valueText = valueText;
    this.actionText = actionText;
  }
}
