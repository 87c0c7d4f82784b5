/*
 * Holds five views of a screen, a container, an icon, a toolbar, a title and a header view, each
 * stored in a final field by the constructor. The static inflate methods inflate the screen's
 * layout through ViewDataBinding.inflateInternal and cast the result to this type. The
 * three-argument form passes DataBindingUtil's default component.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

public abstract class SignupLocationPermissionBinding extends ViewDataBinding {

    public SignupLocationPermissionBinding(Object bindingComponent, View root_, int localFieldCount, android.widget.LinearLayout container, android.widget.ImageView icon, Toolbar toolbar, android.widget.TextView title, com.valterix.valterix.RibbonsHeaderView ribbonsHeader) {
        super(bindingComponent, root_, localFieldCount);
        this.container = container;
        this.icon = icon;
        this.toolbar = toolbar;
        this.title = title;
        this.ribbonsHeader = ribbonsHeader;
    }
    public final android.widget.LinearLayout container;
    public final com.valterix.valterix.RibbonsHeaderView ribbonsHeader;
    public final android.widget.TextView title;
    public final android.widget.ImageView icon;
    public final Toolbar toolbar;
    public static SignupLocationPermissionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SignupLocationPermissionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // The cast assumes the layout's registered binding is a subclass of this type; any other
        // binding type throws ClassCastException.
        return (SignupLocationPermissionBinding) ViewDataBinding.inflateInternal(inflater, com.valterix.valterix.R.layout.signup_location_permission_screen, root, attachToRoot, bindingComponent);
    }
}
