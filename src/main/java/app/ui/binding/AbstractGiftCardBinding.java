/*
 * Keeps a gift card's views as public final fields: two CardViews, barcode and hint containers, a
 * business image, a separator, and the brand, value, vendor, date and number texts.
 * GiftCardBinding4 resolves these from its layout, passes them here, then styles the texts.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.valterix.ui.AutoResizeTextView;

public abstract class AbstractGiftCardBinding extends ViewDataBinding {

    public final RelativeLayout cvMainBarcodeContainer;
    public final ImageView ivBusinessImage;
    public final RelativeLayout rlTapToViewHintContainer;
    public final View separatorView;
    public final TextView tvValue;
    public final AutoResizeTextView vendorName;
    public final TextView vouncherDate;
    public final TextView vouncherNumber;
    public final TextView brandText;
    public final CardView giftCardContainer;
    public final CardView giftCardImageContainer;
    /**
     * Parameters follow this order, not the field order above. GiftCardBinding4 relies on it,
     * passing bindings[1] as brandText and bindings[6] and bindings[9] as the two CardViews.
     * Moving a parameter without changing that call would cast and assign views into the wrong
     * fields.
     */
    public AbstractGiftCardBinding(Object bindingComponent, View root, int localFieldCount,

                                      TextView brandText, CardView giftCardContainer, CardView giftCardImageContainer, RelativeLayout cvMainBarcodeContainer,
                                      ImageView ivBusinessImage, RelativeLayout rlTapToViewHintContainer,
                                      View separatorView, TextView tvValue, AutoResizeTextView vendorName, TextView vouncherDate,
                                      TextView vouncherNumber) {
        super(bindingComponent, root, localFieldCount);
        this.brandText = brandText;
        this.giftCardContainer = giftCardContainer;
        this.giftCardImageContainer = giftCardImageContainer;
        this.cvMainBarcodeContainer = cvMainBarcodeContainer;
        this.ivBusinessImage = ivBusinessImage;
        this.rlTapToViewHintContainer = rlTapToViewHintContainer;
        this.separatorView = separatorView;
        this.tvValue = tvValue;
        this.vendorName = vendorName;
        this.vouncherDate = vouncherDate;
        this.vouncherNumber = vouncherNumber;
    }
}
