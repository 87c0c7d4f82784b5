/*
 * Abstract base that holds an icon image and a label text view for a binding subclass. The
 * constructor hands the component, root and observed field count to ViewDataBinding and stores the
 * two views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class IconLabelBinding extends ViewDataBinding
{

    // views
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView labelText;

    public IconLabelBinding(Object bindingComponent, @NonNull View root, int localFieldCount, @NonNull ImageView iconImage, @NonNull TextView labelText)
    {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.labelText = labelText;
    }
}
