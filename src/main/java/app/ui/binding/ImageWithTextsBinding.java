/*
 * Keeps final references to an ImageView, a RelativeLayout, a divider View and two TextViews. Each
 * is stored once in the constructor, after ViewDataBinding receives the component, root view and
 * intSet.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageWithTextsBinding extends ViewDataBinding {

    public final ImageView imageView;
    public final RelativeLayout relativeLayout;
    public final View divider;
    public final TextView textOne;
    public final TextView textTwo;

    /**
     * divider is typed as plain View, so any view type fits that argument; textOne and textTwo
     * must come in this order.
     */
    public ImageWithTextsBinding(Object component, View rootView, int intSet,
                                    ImageView imageView, RelativeLayout relativeLayout,
                                    View divider, TextView textOne, TextView textTwo) {
        super(component, rootView, intSet);
        this.imageView = imageView;
        this.relativeLayout = relativeLayout;
        this.divider = divider;
        this.textOne = textOne;
        this.textTwo = textTwo;
    }
}
