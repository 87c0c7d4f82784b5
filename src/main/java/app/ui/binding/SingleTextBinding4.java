/*
 * Abstract holder for a layout with one bound TextView, which the constructor stores after passing
 * the component, root and observed-field count to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding4 extends ViewDataBinding {
    
    public final TextView labelText;

    public SingleTextBinding4(Object obj, View view, int i, TextView textView) {
        super(obj, view, i);
        this.labelText = textView;
    }
}
