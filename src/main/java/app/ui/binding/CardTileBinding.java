/*
 * Gives typed, final access to the views of a card tile: two CardView instances, an icon, an
 * overlay view, containers and several text views, including an AutoResizeTextView for the value.
 * A subclass obtains the views from the inflated layout and passes them in through the single
 * constructor, and nothing here changes them afterwards.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.valterix.ui.AutoResizeTextView;

public abstract class CardTileBinding extends ViewDataBinding {
  public final TextView titleText;

  public final CardView cardView;

  public final CardView shadowCard;

  public final RelativeLayout tileContainer;

  public final ImageView iconImage;

  public final RelativeLayout contentContainer;

  public final View overlayView;

  public final TextView subtitleText;

  public final AutoResizeTextView valueText;

  public final TextView footerText;

  public final TextView badgeText;

  /**
   * The superclass takes the component, root and local field count. The eleven views are then
   * assigned one to one, so a null argument leaves that field null for good.
   */
  public CardTileBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, CardView cardView, CardView shadowCard, RelativeLayout tileContainer,
      ImageView iconImage, RelativeLayout contentContainer, View overlayView,
      TextView subtitleText, AutoResizeTextView valueText, TextView footerText, TextView badgeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.cardView = cardView;
    this.shadowCard = shadowCard;
    this.tileContainer = tileContainer;
    this.iconImage = iconImage;
    this.contentContainer = contentContainer;
    this.overlayView = overlayView;
    this.subtitleText = subtitleText;
    this.valueText = valueText;
    this.footerText = footerText;
    this.badgeText = badgeText;
  }
}
