package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds an input, an icon and three texts. The third argument is the observed local field count,
 * passed straight to ViewDataBinding.
 */
public abstract class EditFieldBaseBinding extends ViewDataBinding {
    public final EditText inputField;
    public final ImageView iconImage;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView detailText;

    public EditFieldBaseBinding(Object layoutComponent, View view, int i, EditText editText, ImageView imageView, TextView title, TextView subtitle, TextView detail) {
        super(layoutComponent, view, i);
        this.inputField = editText;
        this.iconImage = imageView;
        this.titleText = title;
        this.subtitleText = subtitle;
        this.detailText = detail;
    }
}
