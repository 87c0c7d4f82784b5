/*
 * Holds the views of a screen built around a custom web view: a Toolbar, a RibbonsHeaderView, top
 * and bottom LinearLayouts, a divider, a NestedScrollView and title and footer text views. The
 * constructor passes the binding component, root and local field count to ViewDataBinding before
 * storing each view in a final field. No data variable or inflate helper is declared, so the class
 * serves only as a typed holder for these views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.RibbonsHeaderView;
import com.valterix.ui.ValterixWebView;

public abstract class WebViewScreenBinding2 extends ViewDataBinding {
        public final LinearLayout topLayout;
            public final LinearLayout bottomLayout;
            public final View divider;
            public final NestedScrollView scrollView;
            public final TextView titleText;
            public final Toolbar toolbar;
            public final RibbonsHeaderView ribbonsHeader;
            public final TextView footerText;
            public final ValterixWebView webView;
    public WebViewScreenBinding2(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout topLayout
            , LinearLayout bottomLayout
            , View divider
            , NestedScrollView scrollView
            , TextView titleText
            , Toolbar toolbar
            , RibbonsHeaderView ribbonsHeader
            , TextView footerText
            , ValterixWebView webView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topLayout = topLayout;
            this.bottomLayout = bottomLayout;
            this.divider = divider;
            this.scrollView = scrollView;
            this.titleText = titleText;
            this.toolbar = toolbar;
            this.ribbonsHeader = ribbonsHeader;
            this.footerText = footerText;
            this.webView = webView;
    }
}
