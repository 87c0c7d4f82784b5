/*
 * Abstract binding for a card holding an image, four relative-layout containers and two value text
 * views. The constructor stores each view once in a final field for RibbonsFoyerBindingImpl, which
 * also applies their fonts.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class RibbonsFoyerBinding extends ViewDataBinding {
    public final TextView primaryValueText;

    public final TextView secondaryValueText;

    public final ImageView foyerRibbonsImage;

    public final RelativeLayout animatingContainer;

    public final RelativeLayout foyerValueContainer;

    public final RelativeLayout overlayContainer;

    public final RelativeLayout viewContainer;

    public final CardView ribbonsCard;

    /**
     * Four RelativeLayouts and two TextViews arrive by position. The implementation passes the
     * layout root as overlayContainer, so that argument must stay the fifth view argument.
     */
    public RibbonsFoyerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CardView ribbonsCard, RelativeLayout animatingContainer, ImageView foyerRibbonsImage,
        RelativeLayout foyerValueContainer, RelativeLayout overlayContainer,
        RelativeLayout viewContainer, TextView primaryValueText, TextView secondaryValueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ribbonsCard = ribbonsCard;
        this.animatingContainer = animatingContainer;
        this.foyerRibbonsImage = foyerRibbonsImage;
        this.foyerValueContainer = foyerValueContainer;
        this.overlayContainer = overlayContainer;
        this.viewContainer = viewContainer;
        this.primaryValueText = primaryValueText;
        this.secondaryValueText = secondaryValueText;
    }
}
