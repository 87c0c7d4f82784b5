/*
 * Abstract holder for a row made of a title text view, a linear container and a relative content
 * layout. The constructor stores each in a final public field once, for subclasses that map them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SimpleRowBinding extends ViewDataBinding {

    public final TextView titleText;
    public final LinearLayout container;
    public final RelativeLayout contentLayout;

    public SimpleRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView titleText, LinearLayout container, RelativeLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.container = container;
        this.contentLayout = contentLayout;
    }

}
