/*
 * Holds final references to the views of a menu grid layout: four rows with four icons, a title, a
 * footer text and two nested bindings. A concrete subclass supplies every reference through the
 * constructor, and all fields are final, so none can be replaced later.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MenuGridBinding extends ViewDataBinding {

    /**
     * A nested SingleTextBinding4 for an included layout rather than a view; its own views are
     * reached through this binding, and the same holds for secondRowItem.
     */
    @NonNull
    public final SingleTextBinding4 firstRowItem;

    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final ImageView iconFour;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final SingleTextBinding4 secondRowItem;

    @NonNull
    public final RelativeLayout rowOne;

    @NonNull
    public final RelativeLayout rowTwo;

    @NonNull
    public final RelativeLayout rowThree;

    @NonNull
    public final RelativeLayout rowFour;

    @NonNull
    public final TextView footerText;

    /**
     * Initialises ViewDataBinding first, then stores the twelve references in parameter order
     * without checking them.
     */
    public MenuGridBinding(Object _bindingComponent, View _root, int _localFieldCount,
            SingleTextBinding4 firstRowItem, ImageView iconOne, ImageView iconTwo,
            ImageView iconThree, ImageView iconFour, TextView titleText,
            SingleTextBinding4 secondRowItem, RelativeLayout rowOne, RelativeLayout rowTwo,
            RelativeLayout rowThree, RelativeLayout rowFour, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstRowItem = firstRowItem;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.titleText = titleText;
        this.secondRowItem = secondRowItem;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.footerText = footerText;
    }

}
