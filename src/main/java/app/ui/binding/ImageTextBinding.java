/*
 * Keeps final references to one ImageView and one TextView, set in the constructor after
 * ViewDataBinding receives the component, root view and intSet.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final TextView textView;

    public ImageTextBinding(Object component, View rootView, int intSet,
                              ImageView imageView, TextView textView) {
        super(component, rootView, intSet);
        this.imageView = imageView;
        this.textView = textView;
    }
}
