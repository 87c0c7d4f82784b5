/*
 * Abstract data-binding holder for a row with a check box, a layout and two text views. A concrete
 * subclass resolves the inflated views and passes them to the constructor, which stores each once
 * in a final field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CheckableRowBinding extends ViewDataBinding {
    public final CheckBox checkBox;

    public final TextView descriptionText;

    public final TextView labelText;

    public final LinearLayout rowLayout;

    public CheckableRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CheckBox checkBox, LinearLayout rowLayout, TextView labelText,
        TextView descriptionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.rowLayout = rowLayout;
        this.labelText = labelText;
        this.descriptionText = descriptionText;
    }
}
