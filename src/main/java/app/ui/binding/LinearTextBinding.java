/*
 * Stores final references to a LinearLayout and its title TextView, set once in the constructor
 * after the ViewDataBinding part is built.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LinearTextBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final TextView titleText;

    public LinearTextBinding(Object component, View rootView, int intSet,
                                LinearLayout container, TextView titleText) {
        super(component, rootView, intSet);
        this.container = container;
        this.titleText = titleText;
    }
}
