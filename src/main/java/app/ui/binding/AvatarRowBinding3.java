/*
 * Abstract base for a data-binding class that stores nine views of one layout as public final
 * fields and adds no variables or binding logic of its own. A concrete subclass's constructor
 * looks up the views and passes them here, together with the binding component, root view and
 * local field count.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

public abstract class AvatarRowBinding3 extends ViewDataBinding {

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final RelativeLayout bottomLayout;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final ProgressBar loading;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final SimpleDraweeView photo;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final RelativeLayout topLayout;

    @NonNull
    public final TextView titleText;

    public AvatarRowBinding3(Object _bindingComponent, View _root, int _localFieldCount,
        TextView nameText, ImageView avatarImage, SimpleDraweeView photo, ProgressBar loading,
        RelativeLayout topLayout, RelativeLayout bottomLayout, TextView titleText,
        TextView subtitleText, TextView detailText) {
        // The three leading arguments go straight to ViewDataBinding. The view arguments follow in
        // an order unlike the field declarations, nameText first and detailText last, so a
        // subclass must pass them by position.
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.avatarImage = avatarImage;
        this.photo = photo;
        this.loading = loading;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
    }
}
