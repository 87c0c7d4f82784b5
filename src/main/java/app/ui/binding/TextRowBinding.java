/*
 * Holds final references to a row's LinearLayout and its label, value and detail text views; the
 * constructor passes the first three arguments to ViewDataBinding and stores the rest in order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextRowBinding extends ViewDataBinding {
    public final TextView labelText;
    public final LinearLayout rowLayout;
    public final TextView valueText;
    public final TextView detailText;

    public TextRowBinding(Object layoutComponent, View view, int i, TextView label, LinearLayout row, TextView value, TextView detail) {
        super(layoutComponent, view, i);
        this.labelText = label;
        this.rowLayout = row;
        this.valueText = value;
        this.detailText = detail;
    }
}
