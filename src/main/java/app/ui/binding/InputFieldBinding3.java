/*
 * Abstract base that keeps an EditText, its LinearLayout container and two TextViews for a binding
 * subclass. The constructor passes the component, root and observed field count to ViewDataBinding
 * before storing the views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class InputFieldBinding3 extends ViewDataBinding
{
    // layout
    @NonNull
    public final LinearLayout inputContainer;

    // views
    @NonNull
    public final EditText inputField;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final TextView hintText;

    /**
     * inputField is passed before inputContainer, though the fields declare the container first.
     * labelText and hintText are both TextViews, so their order must be kept by hand.
     */
    public InputFieldBinding3(Object bindingComponent, @NonNull View root, int localFieldCount
                                , @NonNull EditText inputField
                                , @NonNull LinearLayout inputContainer
                                , @NonNull TextView labelText
                                , @NonNull TextView hintText)
    {
        super(bindingComponent, root, localFieldCount);
        this.inputField = inputField;
        this.inputContainer = inputContainer;
        this.labelText = labelText;
        this.hintText = hintText;
    }
}
