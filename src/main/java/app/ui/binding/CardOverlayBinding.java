/*
 * Holds typed references to the thirteen views of a card overlay layout, so callers reach them
 * directly instead of looking each one up by id. A concrete subclass finds the views in the
 * inflated layout and passes them to the constructor, which stores each one once. Every field is
 * final, so the set of views stays fixed for the life of the binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

public abstract class CardOverlayBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout overlayFrame;

    @NonNull
    public final View topDividerView;

    @NonNull
    public final View middleDividerView;

    @NonNull
    public final View bottomDividerView;

    @NonNull
    public final View shadowView;

    @NonNull
    public final PercentRelativeLayout headerLayout;

    @NonNull
    public final View overlayView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final PercentRelativeLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView valueText;

    /**
     * Initialises ViewDataBinding with the binding component, root and local field count first, as
     * Java requires, then stores the views in parameter order; callers must pass views already
     * cast to these types, since nothing here checks them.
     */
    public CardOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout overlayFrame, View topDividerView, View middleDividerView,
            View bottomDividerView, View shadowView, PercentRelativeLayout headerLayout,
            View overlayView, ImageView iconImage, RelativeLayout footerLayout,
            PercentRelativeLayout contentLayout, TextView titleText, TextView subtitleText,
            TextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.overlayFrame = overlayFrame;
        this.topDividerView = topDividerView;
        this.middleDividerView = middleDividerView;
        this.bottomDividerView = bottomDividerView;
        this.shadowView = shadowView;
        this.headerLayout = headerLayout;
        this.overlayView = overlayView;
        this.iconImage = iconImage;
        this.footerLayout = footerLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }

}
