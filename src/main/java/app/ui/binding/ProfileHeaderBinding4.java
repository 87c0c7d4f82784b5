/*
 * Holds final references to the views of a profile header layout: an avatar image, two linear
 * containers, a header layout, a footer text and a nested RelativeCardBinding. A concrete subclass
 * supplies them all through the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileHeaderBinding4 extends ViewDataBinding {

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final LinearLayout nameContainer;

    @NonNull
    public final LinearLayout detailContainer;

    @NonNull
    public final RelativeLayout headerLayout;

    /**
     * A nested binding for an included layout rather than a view; its views are reached through
     * this object.
     */
    @NonNull
    public final RelativeCardBinding summaryPanel;

    @NonNull
    public final TextView footerText;

    /**
     * ViewDataBinding is initialised first, then the six references are stored unchanged.
     */
    public ProfileHeaderBinding4(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView avatarImage, LinearLayout nameContainer, LinearLayout detailContainer,
            RelativeLayout headerLayout, RelativeCardBinding summaryPanel, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.nameContainer = nameContainer;
        this.detailContainer = detailContainer;
        this.headerLayout = headerLayout;
        this.summaryPanel = summaryPanel;
        this.footerText = footerText;
    }

}
