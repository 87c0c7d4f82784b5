/*
 * Holds the views of a card layout in final public fields that the constructor sets once: a card
 * view, two relative layouts, a drawee image and two text views. It also holds a slot for a
 * payment view model. Concrete subclasses supply the views and implement setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import app.cart.viewmodel.PaymentViewModel;

public abstract class AvatarCardBinding2 extends ViewDataBinding {

    public final CardView cardView;
    public final RelativeLayout topLayout;
    public final RelativeLayout contentLayout;
    public final SimpleDraweeView imageView;
    public final TextView titleText;
    public final TextView subtitleText;
    /**
     * The constructor does not set this field, so it stays null until something assigns it.
     */
    public PaymentViewModel viewModel;

    public AvatarCardBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , CardView cardView, RelativeLayout topLayout, RelativeLayout contentLayout, SimpleDraweeView imageView
        , TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.topLayout = topLayout;
        this.contentLayout = contentLayout;
        this.imageView = imageView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public abstract void setViewModel(PaymentViewModel viewModel);

}
