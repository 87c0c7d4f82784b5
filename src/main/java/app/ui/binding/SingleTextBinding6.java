/*
 * Holds one final TextView reference, stored by the constructor after ViewDataBinding receives the
 * component, root and local field count.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding6 extends ViewDataBinding {
    public final TextView textView;

    public SingleTextBinding6(Object layoutComponent, View view, int i, TextView textView) {
        super(layoutComponent, view, i);
        this.textView = textView;
    }
}
