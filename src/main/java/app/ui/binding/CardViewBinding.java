/*
 * Abstract base binding that stores a CardView and a LinearLayout passed in by a subclass
 * constructor and adds no binding logic; the card comes before the content layout in the argument
 * order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class CardViewBinding extends ViewDataBinding {

    @NonNull
    public final CardView card;

    @NonNull
    public final LinearLayout contentLayout;

    public CardViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CardView card, LinearLayout contentLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.card = card;
        this.contentLayout = contentLayout;
    }
}
