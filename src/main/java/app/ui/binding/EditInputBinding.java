/*
 * Stores final references to an input row's EditText, its LinearLayout and three TextViews. Each
 * is set once in the constructor, after ViewDataBinding has been given the component, root view
 * and intSet.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EditInputBinding extends ViewDataBinding {
    public final EditText inputField;
    public final LinearLayout container;
    public final TextView textOne;
    public final TextView textTwo;
    public final TextView textThree;

    /**
     * textOne to textThree are matched by position only, so a subclass must pass them in this
     * order.
     */
    public EditInputBinding(Object component, View rootView, int intSet,
                               EditText inputField, LinearLayout container,
                               TextView textOne, TextView textTwo, TextView textThree) {
        super(component, rootView, intSet);
        this.inputField = inputField;
        this.container = container;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
    }
}
