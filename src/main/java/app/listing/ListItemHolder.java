/*
 * View holder for one list row: container, title, subtitle, main icon and secondary icon, set once
 * and read back through getters.
 */
package app.listing;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ListItemHolder {

    /**
     * Read and written through getContainer and setContainer, despite the field name.
     */
    public RelativeLayout arrowView;

    public ImageView secondaryIconView;

    public ImageView iconView;

    public TextView subtitleView;

    public TextView titleView;

    public final ImageView getSecondaryIconView() {
        return this.secondaryIconView;
    }

    public final ImageView getIconView() {
        return this.iconView;
    }

    public final RelativeLayout getContainer() {
        return this.arrowView;
    }

    public final TextView getSubtitleView() {
        return this.subtitleView;
    }

    public final TextView getTitleView() {
        return this.titleView;
    }

    public final void setSecondaryIconView(ImageView secondaryIconView) {
        this.secondaryIconView = secondaryIconView;
    }

    public final void setIconView(ImageView iconView) {
        this.iconView = iconView;
    }

    public final void setContainer(RelativeLayout container) {
        this.arrowView = container;
    }

    public final void setSubtitleView(TextView subtitleView) {
        this.subtitleView = subtitleView;
    }

    public final void setTitleView(TextView titleView) {
        this.titleView = titleView;
    }
}
