/*
 * Abstract binding for the firebase_ui_screen layout that has no view fields of its own. Its
 * static inflate methods build the binding from that layout, and LinearContainerBinding extends
 * it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

public abstract class FirebaseUiScreenBinding extends ViewDataBinding {

    public FirebaseUiScreenBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public static FirebaseUiScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Passes DataBindingUtil's default component, so callers that have no binding component of
        // their own get the four-argument behaviour.
        return inflate(inflater, parent, attach, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FirebaseUiScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach,
        Object component) {
        // The cast only succeeds if the layout's binding is a FirebaseUiScreenBinding; any other
        // type throws ClassCastException.
        return (FirebaseUiScreenBinding) ViewDataBinding.inflateInternal(inflater, R.layout.firebase_ui_screen, parent, attach, component);
    }

}
