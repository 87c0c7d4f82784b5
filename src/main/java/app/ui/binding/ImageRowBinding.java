/*
 * Holds final references to a row's icon ImageView and its RelativeLayout container, set once by
 * the constructor after ViewDataBinding receives the component, root and local field count.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ImageRowBinding extends ViewDataBinding {
    public final ImageView iconImage;
    public final RelativeLayout rootLayout;

    public ImageRowBinding(Object layoutComponent, View view, int i, ImageView icon, RelativeLayout root) {
        super(layoutComponent, view, i);
        this.iconImage = icon;
        this.rootLayout = root;
    }
}
