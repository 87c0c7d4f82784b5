/*
 * Holds public final references to an edit row's EditText, four ImageViews and a divider. The
 * constructor hands the component, root and local field count to ViewDataBinding and stores the
 * rest in order; it binds nothing itself.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageEditBinding extends ViewDataBinding {
    public final EditText inputField;
    public final ImageView firstIcon;
    public final ImageView secondIcon;
    public final ImageView thirdIcon;
    public final ImageView fourthIcon;
    public final View divider;

    public ImageEditBinding(Object layoutComponent, View view, int i, EditText editText, ImageView image1, ImageView image2, ImageView image3, ImageView image4, View divider) {
        super(layoutComponent, view, i);
        this.inputField = editText;
        this.firstIcon = image1;
        this.secondIcon = image2;
        this.thirdIcon = image3;
        this.fourthIcon = image4;
        this.divider = divider;
    }
}
