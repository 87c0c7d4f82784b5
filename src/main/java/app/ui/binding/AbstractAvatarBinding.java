/*
 * Holds the views of an avatar row as public final fields, so callers reach them without lookups.
 * A subclass resolves the views and passes them once to the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class AbstractAvatarBinding extends ViewDataBinding {

    public final SimpleDraweeView avatarImage;
    public final RelativeLayout containerLayout;
    public final TextView detailText;
    public final View divider;
    public final TextView nameText;
    public final TextView statusText;
    /**
     * Views are matched by position. The three TextViews share a type, so swapping name, detail
     * and status here still compiles and silently puts the wrong view in each field.
     */
    public AbstractAvatarBinding(Object bindingComponent, View root, int localFieldCount,

                                    RelativeLayout containerLayout, SimpleDraweeView avatarImage, View divider,
                                    TextView nameText, TextView detailText, TextView statusText) {
        super(bindingComponent, root, localFieldCount);
        this.containerLayout = containerLayout;
        this.avatarImage = avatarImage;
        this.divider = divider;
        this.nameText = nameText;
        this.detailText = detailText;
        this.statusText = statusText;
    }
}
