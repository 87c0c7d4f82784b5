/*
 * Gives typed access to the views of a card with left, center and right panels: title, name,
 * price, subtitle and footer text views, an icon ImageView, two SimpleDraweeView images named
 * photo and thumbnail, a divider and an overlay view. Its bound variable is a RibbonViewModel
 * called item rather than viewModel, set through the abstract setItem. The constructor stores
 * every view a subclass passes after handing the binding component, root and local field count to
 * ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import app.cart.viewmodel.RibbonViewModel;

public abstract class ProfileCardBinding2 extends ViewDataBinding {
        public final TextView titleText;
            public final CardView card;
            public final RelativeLayout container;
            public final ImageView iconView;
            public final TextView nameText;
            public final TextView priceText;
            public final View divider;
            public final RelativeLayout leftPanel;
            public final RelativeLayout centerPanel;
            public final RelativeLayout rightPanel;
            public final SimpleDraweeView photo;
            public final View overlay;
            public final SimpleDraweeView thumbnail;
            public final TextView subtitleText;
            public final TextView footerText;
    /**
     * Non-final so the implementation of setItem can store the current RibbonViewModel after
     * construction.
     */
    public RibbonViewModel item;
    public ProfileCardBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
            , CardView card
            , RelativeLayout container
            , ImageView iconView
            , TextView nameText
            , TextView priceText
            , View divider
            , RelativeLayout leftPanel
            , RelativeLayout centerPanel
            , RelativeLayout rightPanel
            , SimpleDraweeView photo
            , View overlay
            , SimpleDraweeView thumbnail
            , TextView subtitleText
            , TextView footerText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
            this.card = card;
            this.container = container;
            this.iconView = iconView;
            this.nameText = nameText;
            this.priceText = priceText;
            this.divider = divider;
            this.leftPanel = leftPanel;
            this.centerPanel = centerPanel;
            this.rightPanel = rightPanel;
            this.photo = photo;
            this.overlay = overlay;
            this.thumbnail = thumbnail;
            this.subtitleText = subtitleText;
            this.footerText = footerText;
    }
    /**
     * Implementations decide which of the views take their values from the RibbonViewModel and
     * when a rebind is requested.
     */
    public abstract void setItem(RibbonViewModel item);
}
