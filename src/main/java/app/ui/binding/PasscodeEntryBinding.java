/*
 * Abstract binding for a passcode entry layout: one edit text, four image views and a divider,
 * each stored once in a final field by the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class PasscodeEntryBinding extends ViewDataBinding {
    public final ImageView dot1;

    public final ImageView dot2;

    public final ImageView dot3;

    public final ImageView dot4;

    public final EditText passcodeInput;

    public final View divider;

    /**
     * The four dots follow passcodeInput in order dot1 to dot4, and the implementation fills them
     * from mapped slots by position.
     */
    public PasscodeEntryBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EditText passcodeInput, ImageView dot1, ImageView dot2, ImageView dot3, ImageView dot4,
        View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.passcodeInput = passcodeInput;
        this.dot1 = dot1;
        this.dot2 = dot2;
        this.dot3 = dot3;
        this.dot4 = dot4;
        this.divider = divider;
    }
}
