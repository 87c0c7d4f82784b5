/*
 * Abstract holder for two percent relative layouts, a relative content layout and an auto-resizing
 * text view. The constructor assigns each to a final public field once. Subclasses must pass the
 * views in the constructor's parameter order, because both percent layouts share a type and could
 * be swapped without an error.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.valterix.ui.AutoResizeTextView;

public abstract class PercentLayoutBinding extends ViewDataBinding {

    public final PercentRelativeLayout topLayout;
    public final PercentRelativeLayout bottomLayout;
    public final RelativeLayout contentLayout;
    public final AutoResizeTextView textView;

    public PercentLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , PercentRelativeLayout topLayout, PercentRelativeLayout bottomLayout, RelativeLayout contentLayout, AutoResizeTextView textView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.contentLayout = contentLayout;
        this.textView = textView;
    }

}
