/*
 * Keeps one final TextView reference, titleText, set once in the constructor after ViewDataBinding
 * is given the component, root view and intSet.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding5 extends ViewDataBinding {
    public final TextView titleText;

    public SingleTextBinding5(Object component, View rootView, int intSet,
                                 TextView titleText) {
        super(component, rootView, intSet);
        this.titleText = titleText;
    }
}
