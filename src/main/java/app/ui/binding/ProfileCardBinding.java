/*
 * Abstract holder for a profile card: an image view, a relative content layout and four text
 * views, each stored once in a final public field by the constructor. No data is bound here. The
 * four text views share a type, so subclasses must keep the parameter order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ProfileCardBinding extends ViewDataBinding {

    public final ImageView imageView;
    public final RelativeLayout contentLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView detailText;
    public final TextView footerText;

    public ProfileCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView imageView, RelativeLayout contentLayout, TextView titleText, TextView subtitleText, TextView detailText
        , TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.footerText = footerText;
    }

}
