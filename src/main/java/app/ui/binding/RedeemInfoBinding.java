/*
 * Holds final references to sixteen views of a redeem layout: two CardViews, two linear
 * containers, a SimpleDraweeView, a ProgressBar and ten text views. A concrete subclass such as
 * RedeemDetailBinding maps these from the inflated layout and passes them in. It may keep further
 * views of its own and apply fonts or other settings to these fields on rebind. The fields are
 * final, so the references never change after construction.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class RedeemInfoBinding extends ViewDataBinding {

    @NonNull
    public final CardView merchantInfoCard;

    @NonNull
    public final CardView redeemInfoCard;

    @NonNull
    public final LinearLayout redeemCountdownContainer;

    @NonNull
    public final LinearLayout redeemInfoContainer;

    @NonNull
    public final SimpleDraweeView merchantIcon;

    @NonNull
    public final TextView merchantTitleText;

    @NonNull
    public final TextView merchantAddressText;

    @NonNull
    public final TextView merchantCategoryText;

    @NonNull
    public final TextView redeemAmountText;

    @NonNull
    public final TextView redeemCodeText;

    @NonNull
    public final TextView redeemExpiryText;

    @NonNull
    public final TextView redeemCountdownText;

    @NonNull
    public final TextView redeemStatusText;

    @NonNull
    public final TextView redeemNoteText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView redeemMessageText;

    /**
     * ViewDataBinding is initialised first, then each of the sixteen views is stored in parameter
     * order; since ten parameters share the TextView type, a caller that passes them in the wrong
     * order compiles but swaps the views.
     */
    public RedeemInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CardView merchantInfoCard, CardView redeemInfoCard,
            LinearLayout redeemCountdownContainer, LinearLayout redeemInfoContainer,
            SimpleDraweeView merchantIcon, TextView merchantTitleText,
            TextView merchantAddressText, TextView merchantCategoryText,
            TextView redeemAmountText, TextView redeemCodeText, TextView redeemExpiryText,
            TextView redeemCountdownText, TextView redeemStatusText, TextView redeemNoteText,
            ProgressBar progressBar, TextView redeemMessageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.merchantInfoCard = merchantInfoCard;
        this.redeemInfoCard = redeemInfoCard;
        this.redeemCountdownContainer = redeemCountdownContainer;
        this.redeemInfoContainer = redeemInfoContainer;
        this.merchantIcon = merchantIcon;
        this.merchantTitleText = merchantTitleText;
        this.merchantAddressText = merchantAddressText;
        this.merchantCategoryText = merchantCategoryText;
        this.redeemAmountText = redeemAmountText;
        this.redeemCodeText = redeemCodeText;
        this.redeemExpiryText = redeemExpiryText;
        this.redeemCountdownText = redeemCountdownText;
        this.redeemStatusText = redeemStatusText;
        this.redeemNoteText = redeemNoteText;
        this.progressBar = progressBar;
        this.redeemMessageText = redeemMessageText;
    }

}
