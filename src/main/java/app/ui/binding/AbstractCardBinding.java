/*
 * Exposes the views of a card layout as public final fields: two CardViews, the header, footer and
 * details containers, an image, a drawee avatar and the title texts. A subclass constructor
 * resolves them from the inflated layout and sets them once.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.ui.AutoResizeTextView;

public abstract class AbstractCardBinding extends ViewDataBinding {

    public final SimpleDraweeView avatarImage;
    public final RelativeLayout cardContainer;
    public final LinearLayout cardDetailsContainer;
    public final AutoResizeTextView cardDetailsName;
    public final ImageView cardImage;
    public final TextView cardName;
    public final TextView cardSubtitle;
    public final RelativeLayout footerContainer;
    public final RelativeLayout headerContainer;
    public final CardView leftCard;
    public final CardView rightCard;

    /**
     * localFieldCount goes straight to ViewDataBinding and sets how many observable fields the
     * binding can watch. The other arguments are assigned by position, so leftCard and rightCard
     * (both CardViews) and the three RelativeLayouts must arrive in exactly this order. A swap
     * still compiles but wires the wrong view.
     */
    public AbstractCardBinding(Object bindingComponent, View root, int localFieldCount,

                                  CardView leftCard, CardView rightCard, RelativeLayout cardContainer, ImageView cardImage,
                                  SimpleDraweeView avatarImage, TextView cardName, LinearLayout cardDetailsContainer,
                                  RelativeLayout headerContainer, RelativeLayout footerContainer, AutoResizeTextView cardDetailsName,
                                  TextView cardSubtitle) {
        super(bindingComponent, root, localFieldCount);
        this.leftCard = leftCard;
        this.rightCard = rightCard;
        this.cardContainer = cardContainer;
        this.cardImage = cardImage;
        this.avatarImage = avatarImage;
        this.cardName = cardName;
        this.cardDetailsContainer = cardDetailsContainer;
        this.headerContainer = headerContainer;
        this.footerContainer = footerContainer;
        this.cardDetailsName = cardDetailsName;
        this.cardSubtitle = cardSubtitle;
    }
}
