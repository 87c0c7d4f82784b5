/*
 * Abstract binding whose constructor receives twenty views and one nested binding from a concrete
 * subclass and stores each. It declares no bound variable and no abstract setter, unlike the
 * bindings here that carry a view model.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.valterix.ui.ValterixWebView;

/**
 * Profile detail layout views, including two ValterixWebView instances and an included section
 * header binding; all are final and assigned only in the constructor.
 */
public abstract class ProfileDetailBinding extends ViewDataBinding {
    public final TextView balanceText;

    public final ValterixWebView aboutWebView;

    public final LinearLayout actionsRow;

    public final CardView avatarCard;

    public final ImageView avatarImage;

    public final ImageView badgeIcon;

    public final TextView bioText;

    public final LinearLayout detailsRow;

    public final TextView emailText;

    public final ImageView editIcon;

    public final LinearLayout footerRow;

    public final LinearLayout headerRow;

    public final TextView joinedText;

    public final TextView lastSeenText;

    public final TextView levelText;

    public final TextView nameText;

    public final TextView pointsText;

    /**
     * Nested binding for an included layout, not a view; its views are reached through its own
     * fields.
     */
    public final SingleTextBinding4 sectionHeader;

    public final LinearLayout statsRow;

    public final ValterixWebView termsWebView;

    public final TextView websiteText;

    /**
     * Nine TextViews, five LinearLayouts, three ImageViews and two web views are matched by
     * position. The parameter order differs from the field order, so swapping two arguments of the
     * same type still compiles but binds the wrong view.
     */
    public ProfileDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView nameText, TextView emailText, CardView avatarCard, LinearLayout headerRow,
        ImageView avatarImage, ImageView editIcon, ImageView badgeIcon, LinearLayout detailsRow,
        LinearLayout statsRow, LinearLayout actionsRow, LinearLayout footerRow,
        TextView balanceText, TextView pointsText, TextView levelText,
        SingleTextBinding4 sectionHeader, TextView joinedText, TextView lastSeenText,
        TextView bioText, TextView websiteText, ValterixWebView aboutWebView,
        ValterixWebView termsWebView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameText = nameText;
        this.emailText = emailText;
        this.avatarCard = avatarCard;
        this.headerRow = headerRow;
        this.avatarImage = avatarImage;
        this.editIcon = editIcon;
        this.badgeIcon = badgeIcon;
        this.detailsRow = detailsRow;
        this.statsRow = statsRow;
        this.actionsRow = actionsRow;
        this.footerRow = footerRow;
        this.balanceText = balanceText;
        this.pointsText = pointsText;
        this.levelText = levelText;
        this.sectionHeader = sectionHeader;
        this.joinedText = joinedText;
        this.lastSeenText = lastSeenText;
        this.bioText = bioText;
        this.websiteText = websiteText;
        this.aboutWebView = aboutWebView;
        this.termsWebView = termsWebView;
    }
}
