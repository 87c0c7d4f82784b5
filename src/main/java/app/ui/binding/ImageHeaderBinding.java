/*
 * Gives code direct access to a header's ImageView, RelativeLayout, title and subtitle TextViews
 * through final fields, filled once by the constructor after the ViewDataBinding part is set up.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageHeaderBinding extends ViewDataBinding {
    public final ImageView imageView;
    public final RelativeLayout relativeLayout;
    public final TextView titleText;
    public final TextView subtitleText;

    /**
     * The two TextView arguments are told apart by order alone, so titleText must come before
     * subtitleText.
     */
    public ImageHeaderBinding(Object component, View rootView, int intSet,
                                 ImageView imageView, RelativeLayout relativeLayout,
                                 TextView titleText, TextView subtitleText) {
        super(component, rootView, intSet);
        this.imageView = imageView;
        this.relativeLayout = relativeLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
