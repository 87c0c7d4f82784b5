/*
 * Abstract base for a large detail-screen binding that stores thirty-four public final references:
 * fourteen ImageHeaderBinding objects, three SingleTextBinding4 objects and seventeen plain views.
 * It has no variables or binding logic. A concrete subclass's constructor maps the layout and
 * passes every reference into this constructor, which assigns each field exactly once. The
 * @NonNull annotations are not checked here, so a null argument would be stored as given.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.valterix.ui.AutoResizeTextView;

public abstract class CardDetailBinding2 extends ViewDataBinding {

    @NonNull
    public final ImageHeaderBinding actionItem;

    @NonNull
    public final LinearLayout actionsLayout;

    @NonNull
    public final ImageHeaderBinding balanceItem;

    @NonNull
    public final ImageHeaderBinding cardItem;

    @NonNull
    public final TextView caption;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final RelativeLayout detailsLayout;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageHeaderBinding discountItem;

    @NonNull
    public final ImageHeaderBinding emptyItem;

    @NonNull
    public final ImageHeaderBinding expiryItem;

    @NonNull
    public final ImageHeaderBinding extraItem;

    /**
     * footer, header and toolbar share the SingleTextBinding4 type, so swapping their arguments in
     * a subclass call compiles silently.
     */
    @NonNull
    public final SingleTextBinding4 footer;

    @NonNull
    public final RelativeLayout footerLayout;

    @NonNull
    public final SingleTextBinding4 header;

    @NonNull
    public final ImageView logo;

    @NonNull
    public final ImageHeaderBinding notesItem;

    @NonNull
    public final View overlay;

    @NonNull
    public final ImageHeaderBinding pointsItem;

    @NonNull
    public final ImageHeaderBinding priceItem;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final ImageHeaderBinding shareItem;

    @NonNull
    public final View shadow;

    @NonNull
    public final ImageHeaderBinding subtitleItem;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final SingleTextBinding4 toolbar;

    @NonNull
    public final View touchArea;

    @NonNull
    public final ImageHeaderBinding titleItem;

    /**
     * This is the only field typed as AutoResizeTextView, so a subclass must pass that type here,
     * not a plain TextView.
     */
    @NonNull
    public final AutoResizeTextView titleTextView;

    /**
     * After the binding component, root and local field count come thirty-four arguments in an
     * order unrelated to the field declarations. Subclasses pass them by position, so inserting or
     * reordering a parameter shifts every later argument. Same-typed neighbours such as the
     * ImageHeaderBinding parameters would still compile.
     */
    public CardDetailBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        SingleTextBinding4 header, SingleTextBinding4 footer, ImageHeaderBinding titleItem,
        ImageHeaderBinding subtitleItem, ImageHeaderBinding priceItem,
        ImageHeaderBinding discountItem, RelativeLayout detailsLayout,
        ImageHeaderBinding cardItem, ImageHeaderBinding actionItem, View divider,
        LinearLayout actionsLayout, ImageView logo, ImageHeaderBinding balanceItem,
        ImageHeaderBinding pointsItem, View separator, ImageHeaderBinding expiryItem,
        View bottomDivider, ImageHeaderBinding rewardItem, ProgressBar progressBar,
        ImageHeaderBinding shareItem, View overlay, RelativeLayout contentLayout,
        RelativeLayout footerLayout, NestedScrollView scrollView, View shadow,
        SingleTextBinding4 toolbar, ImageHeaderBinding emptyItem, TextView statusText,
        AutoResizeTextView titleTextView, TextView caption, View touchArea, View background,
        ImageHeaderBinding extraItem, ImageHeaderBinding notesItem) {
        // Every final field must be assigned exactly once in this constructor or compilation
        // fails, which keeps this list in step with the declarations.
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.footer = footer;
        this.titleItem = titleItem;
        this.subtitleItem = subtitleItem;
        this.priceItem = priceItem;
        this.discountItem = discountItem;
        this.detailsLayout = detailsLayout;
        this.cardItem = cardItem;
        this.actionItem = actionItem;
        this.divider = divider;
        this.actionsLayout = actionsLayout;
        this.logo = logo;
        this.balanceItem = balanceItem;
        this.pointsItem = pointsItem;
        // Views typed only as View, namely this one plus divider, bottomDivider, overlay, shadow,
        // touchArea and background, get no narrower cast, so callers see only View methods on
        // them.
        this.separator = separator;
        this.expiryItem = expiryItem;
        this.bottomDivider = bottomDivider;
        this.rewardItem = rewardItem;
        this.progressBar = progressBar;
        this.shareItem = shareItem;
        this.overlay = overlay;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.scrollView = scrollView;
        this.shadow = shadow;
        this.toolbar = toolbar;
        this.emptyItem = emptyItem;
        this.statusText = statusText;
        this.titleTextView = titleTextView;
        this.caption = caption;
        this.touchArea = touchArea;
        this.background = background;
        this.extraItem = extraItem;
        this.notesItem = notesItem;
    }

    /**
     * This field and the four after it are declared after the constructor. Java lets a constructor
     * assign final fields declared later, so these are set in the same pass as the rest.
     */
    @NonNull
    public final View background;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageHeaderBinding rewardItem;

    @NonNull
    public final View separator;
}
