/*
 * Abstract binding whose constructor stores an included header binding and a title text view.
 * SectionHeaderBindingImpl supplies both and keeps the included binding in step with its own
 * rebinds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SectionHeaderBinding extends ViewDataBinding {
    public final SingleTextBinding4 sectionHeader;

    public final TextView titleText;

    public SectionHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
        SingleTextBinding4 sectionHeader, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sectionHeader = sectionHeader;
        this.titleText = titleText;
    }
}
