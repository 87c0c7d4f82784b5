/*
 * Holds a screen made of a CoordinatorLayout with a Toolbar, a ScrollView, a PercentRelativeLayout
 * and several text views, along with nested bindings for included sections:
 * ButtonAddNewPaymentBinding, AbstractSelectorBinding, AvatarCardBinding2, ItemDetailBinding2,
 * AudioPlayerBinding and ProgressSliderBinding. The constructor receives every view and nested
 * binding from a subclass, forwards the binding component, root and local field count to
 * ViewDataBinding and stores them in final fields. setViewModel is abstract and takes the same
 * PaymentViewModel type that AudioPlayerBinding declares.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import app.cart.viewmodel.PaymentViewModel;

public abstract class MainScreenBinding2 extends ViewDataBinding {
        /**
         * Fields typed as bindings rather than views give access to the nested layout's own views
         * and setters, such as fabView.setViewModel.
         */
        public final ButtonAddNewPaymentBinding contentLayout;
            public final TextView titleText;
            public final LinearLayout bodyLayout;
            public final CoordinatorLayout coordinator;
            public final AbstractSelectorBinding headerView;
            public final View overlay;
            public final AvatarCardBinding2 cardView;
            public final TextView subtitleText;
            public final LinearLayout container;
            public final PercentRelativeLayout percentLayout;
            public final ItemDetailBinding2 tabBar;
            public final AudioPlayerBinding fabView;
            public final ProgressSliderBinding listView;
            public final ScrollView scrollView;
            public final Toolbar toolbar;
            public final TextView titleText2;
            public final TextView footerText;
            public final TextView extraText;
    /**
     * Non-final so the subclass's setViewModel can store the value after construction.
     */
    public PaymentViewModel viewModel;
    public MainScreenBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , ButtonAddNewPaymentBinding contentLayout
            , TextView titleText
            , LinearLayout bodyLayout
            , CoordinatorLayout coordinator
            , AbstractSelectorBinding headerView
            , View overlay
            , AvatarCardBinding2 cardView
            , TextView subtitleText
            , LinearLayout container
            , PercentRelativeLayout percentLayout
            , ItemDetailBinding2 tabBar
            , AudioPlayerBinding fabView
            , ProgressSliderBinding listView
            , ScrollView scrollView
            , Toolbar toolbar
            , TextView titleText2
            , TextView footerText
            , TextView extraText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
            this.titleText = titleText;
            this.bodyLayout = bodyLayout;
            this.coordinator = coordinator;
            this.headerView = headerView;
            this.overlay = overlay;
            this.cardView = cardView;
            this.subtitleText = subtitleText;
            this.container = container;
            this.percentLayout = percentLayout;
            this.tabBar = tabBar;
            this.fabView = fabView;
            this.listView = listView;
            this.scrollView = scrollView;
            this.toolbar = toolbar;
            this.titleText2 = titleText2;
            this.footerText = footerText;
            this.extraText = extraText;
    }
    /**
     * Only the declaration lives here; whether the view model is passed on to nested bindings such
     * as fabView is left to the implementation.
     */
    public abstract void setViewModel(PaymentViewModel viewModel);
}
