/*
 * Holds the views of a loyalty card list item, so list code can reach each view directly. They
 * include a nested ImageHeaderBinding, two progress bars, three rows and SimpleDraweeView images
 * for the logo and thumbnail. All twenty references are final and come from a subclass through the
 * constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class LoyaltyCardListItemBinding extends ViewDataBinding {
  public final CardView cardView;

  public final LinearLayout contentLayout;

  public final ImageView iconImage;

  /**
   * Holds a child binding rather than a view, so its views are reached through it. Nothing in this
   * class runs or registers that binding.
   */
  public final ImageHeaderBinding header;

  public final TextView titleText;

  public final LinearLayout leftContainer;

  public final LinearLayout rightContainer;

  public final ProgressBar progressOne;

  public final ProgressBar progressTwo;

  public final RelativeLayout rowOne;

  public final RelativeLayout rowTwo;

  public final RelativeLayout rowThree;

  public final SimpleDraweeView logoImage;

  public final ImageView badgeImage;

  public final SimpleDraweeView thumbnailImage;

  public final TextView valueText;

  public final TextView subtitleText;

  public final TextView detailText;

  public final RelativeLayout footerLayout;

  public final RelativeLayout bottomLayout;

  /**
   * Forwards the component, root and local field count to ViewDataBinding, then stores each
   * argument. The header binding is kept as passed and is not registered as a contained binding
   * here.
   */
  public LoyaltyCardListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cardView, LinearLayout contentLayout, ImageView iconImage, ImageHeaderBinding header,
      TextView titleText, LinearLayout leftContainer, LinearLayout rightContainer,
      ProgressBar progressOne, ProgressBar progressTwo, RelativeLayout rowOne,
      RelativeLayout rowTwo, RelativeLayout rowThree, SimpleDraweeView logoImage,
      ImageView badgeImage, SimpleDraweeView thumbnailImage, TextView valueText,
      TextView subtitleText, TextView detailText, RelativeLayout footerLayout,
      RelativeLayout bottomLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.header = header;
    this.titleText = titleText;
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
    this.progressOne = progressOne;
    this.progressTwo = progressTwo;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.logoImage = logoImage;
    this.badgeImage = badgeImage;
    this.thumbnailImage = thumbnailImage;
    this.valueText = valueText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
    this.footerLayout = footerLayout;
    this.bottomLayout = bottomLayout;
  }
}
