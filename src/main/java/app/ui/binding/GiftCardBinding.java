/*
 * Collects the nineteen views of a gift card layout into final fields. These are the background,
 * logo, chip, barcode and shine images, four corner images, a frame and nested containers, and the
 * title, value and code text. The class binds no data itself. A concrete subclass finds the views
 * in the inflated layout and passes them, in order, to the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class GiftCardBinding extends ViewDataBinding {
  public final ImageView cardBackground;

  public final ImageView cardLogo;

  public final FrameLayout cardFrame;

  public final ImageView chipImage;

  public final ImageView barcodeImage;

  public final ImageView shineImage;

  public final ImageView cornerTopLeft;

  public final ImageView cornerTopRight;

  public final ImageView cornerBottomLeft;

  public final ImageView cornerBottomRight;

  public final RelativeLayout topContainer;

  public final RelativeLayout middleContainer;

  public final LinearLayout leftContainer;

  public final RelativeLayout rightContainer;

  public final LinearLayout bottomContainer;

  public final RelativeLayout footerContainer;

  public final TextView titleText;

  public final TextView valueText;

  public final TextView codeText;

  /**
   * Hands the first three arguments to ViewDataBinding, then assigns each of the nineteen views.
   * The parameter order must match the order in which a subclass supplies the views: many share a
   * type such as ImageView or RelativeLayout, so a swap would still compile and silently bind the
   * wrong view.
   */
  public GiftCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cardBackground, ImageView cardLogo, FrameLayout cardFrame, ImageView chipImage,
      ImageView barcodeImage, ImageView shineImage, ImageView cornerTopLeft,
      ImageView cornerTopRight, ImageView cornerBottomLeft, ImageView cornerBottomRight,
      RelativeLayout topContainer, RelativeLayout middleContainer, LinearLayout leftContainer,
      RelativeLayout rightContainer, LinearLayout bottomContainer, RelativeLayout footerContainer,
      TextView titleText, TextView valueText, TextView codeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardBackground = cardBackground;
    this.cardLogo = cardLogo;
    this.cardFrame = cardFrame;
    this.chipImage = chipImage;
    this.barcodeImage = barcodeImage;
    this.shineImage = shineImage;
    this.cornerTopLeft = cornerTopLeft;
    this.cornerTopRight = cornerTopRight;
    this.cornerBottomLeft = cornerBottomLeft;
    this.cornerBottomRight = cornerBottomRight;
    this.topContainer = topContainer;
    this.middleContainer = middleContainer;
    this.leftContainer = leftContainer;
    this.rightContainer = rightContainer;
    this.bottomContainer = bottomContainer;
    this.footerContainer = footerContainer;
    this.titleText = titleText;
    this.valueText = valueText;
    this.codeText = codeText;
  }
}
