/*
 * Abstract holder for a web content screen with thirteen views: title, subtitle and message texts,
 * a card, a drawee image, a Lottie animation, an overlay, a toolbar, loading, content and error
 * layouts, a coordinator layout and a custom web view. The constructor stores each in a final
 * public field once. No data is bound here, so subclasses supply the views and any binding logic.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.ui.ValterixWebView;

public abstract class WebContentBinding4 extends ViewDataBinding {

    public final TextView titleText;
    public final TextView subtitleText;
    public final CardView cardView;
    public final SimpleDraweeView imageView;
    public final LottieAnimationView animationView;
    public final View overlay;
    public final Toolbar toolbar;
    public final RelativeLayout loadingLayout;
    public final RelativeLayout contentLayout;
    public final CoordinatorLayout coordinatorLayout;
    public final RelativeLayout errorLayout;
    public final TextView messageText;
    public final ValterixWebView webView;

    /**
     * The thirteen view parameters follow the base arguments and must come in exactly this order.
     * Several of them share a type, so swapping two would compile but give the fields the wrong
     * views.
     */
    public WebContentBinding4(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText, TextView subtitleText, CardView cardView, SimpleDraweeView imageView
        , LottieAnimationView animationView, View overlay, Toolbar toolbar, RelativeLayout loadingLayout, RelativeLayout contentLayout
        , CoordinatorLayout coordinatorLayout, RelativeLayout errorLayout, TextView messageText, ValterixWebView webView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.cardView = cardView;
        this.imageView = imageView;
        this.animationView = animationView;
        this.overlay = overlay;
        this.toolbar = toolbar;
        this.loadingLayout = loadingLayout;
        this.contentLayout = contentLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.errorLayout = errorLayout;
        this.messageText = messageText;
        this.webView = webView;
    }

}
