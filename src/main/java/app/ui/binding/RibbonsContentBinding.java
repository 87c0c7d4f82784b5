/*
 * Exposes title and subtitle text views, a RelativeLayout content area and the
 * RibbonsAnimatingView custom view as final fields. The constructor passes the binding component,
 * root and local field count to ViewDataBinding before storing them; RibbonsContentBindingImpl
 * fills them from its bindings array and adds fonts.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.receiptscan.view.RibbonsAnimatingView;

public abstract class RibbonsContentBinding extends ViewDataBinding {
        public final TextView titleText;
            public final TextView subtitleText;
            public final RelativeLayout contentLayout;
            public final RibbonsAnimatingView ribbonsView;
    public RibbonsContentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText
            , TextView subtitleText
            , RelativeLayout contentLayout
            , RibbonsAnimatingView ribbonsView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
            this.subtitleText = subtitleText;
            this.contentLayout = contentLayout;
            this.ribbonsView = ribbonsView;
    }
}
