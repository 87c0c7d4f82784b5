/*
 * Abstract binding for the link-card confirmation screen. It holds the container, toolbar, title
 * and message texts and the ribbons header view in final fields that the constructor sets once.
 * Its static inflate methods build it from the link_card_confim_screen layout, and the
 * three-argument form supplies DataBindingUtil's default component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import com.valterix.valterix.RibbonsHeaderView;

public abstract class LinkCardConfirmBinding extends ViewDataBinding {

    public final LinearLayout container;
    public final Toolbar toolbar;
    public final TextView titleText;
    public final RibbonsHeaderView headerView;
    public final TextView messageText;

    public LinkCardConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container, Toolbar toolbar, TextView titleText, RibbonsHeaderView headerView, TextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.headerView = headerView;
        this.messageText = messageText;
    }

    public static LinkCardConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return inflate(inflater, parent, attach, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LinkCardConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach,
        Object component) {
        // The cast requires that layout's binding to be a LinkCardConfirmBinding; any other type
        // throws ClassCastException.
        return (LinkCardConfirmBinding) ViewDataBinding.inflateInternal(inflater, R.layout.link_card_confim_screen, parent, attach, component);
    }

}
