/*
 * Holds final references to the views of an edit form layout: one EditText, a LinearLayout, a
 * RelativeLayout and four TextViews. A subclass passes them in once through the constructor, which
 * first hands the component, root view and intSet to ViewDataBinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EditFormBinding extends ViewDataBinding {
    public final EditText inputField;
    public final LinearLayout container;
    public final RelativeLayout rootLayout;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;

    /**
     * The four TextView parameters share a type, so passing them in the wrong order still compiles
     * but points each label field at the wrong view.
     */
    public EditFormBinding(Object component, View rootView, int intSet,
                              EditText inputField, LinearLayout container, RelativeLayout rootLayout,
                              TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour) {
        super(component, rootView, intSet);
        this.inputField = inputField;
        this.container = container;
        this.rootLayout = rootLayout;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
    }
}
