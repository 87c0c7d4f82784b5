package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds a dialog's OK button and title. The third argument goes straight to ViewDataBinding.
 */
public abstract class MessageDialogBinding extends ViewDataBinding {
    public final TextView btnOK;
    public final TextView titleText;

    public MessageDialogBinding(Object bindingComponent, View root, int localFieldCount, TextView btnOK, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.btnOK = btnOK;
        this.titleText = titleText;
    }
}
