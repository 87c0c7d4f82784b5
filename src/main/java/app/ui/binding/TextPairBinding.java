/*
 * Abstract holder for a layout with two bound TextViews, assigned to primaryText and secondaryText
 * in constructor argument order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextPairBinding extends ViewDataBinding {

    public final TextView primaryText;
    public final TextView secondaryText;

    public TextPairBinding(Object obj, View view, int i, TextView textView, TextView textView2) {
        super(obj, view, i);
        this.primaryText = textView;
        this.secondaryText = textView2;
    }
}
