/*
 * Holds final references to the nine views of an enlarged card layout: a ValterixViewPager with a
 * CircleIndicator, two images, a button container, a background view, a content layout and two
 * text views. A concrete subclass maps these views out of the inflated layout and passes them to
 * the constructor, which stores them unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.valterix.ui.ValterixViewPager;

import me.relex.circleindicator.CircleIndicator;

public abstract class EnlargedCardBinding extends ViewDataBinding {

    @NonNull
    public final CircleIndicator circleIndicator;

    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final ImageView updateBalanceImage;

    @NonNull
    public final LinearLayout bottomButtonContainer;

    @NonNull
    public final View backgroundView;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ValterixViewPager cardPager;

    public EnlargedCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            CircleIndicator circleIndicator, ImageView closeImage, ImageView updateBalanceImage,
            LinearLayout bottomButtonContainer, View backgroundView,
            RelativeLayout contentLayout, TextView titleText, TextView subtitleText,
            ValterixViewPager cardPager) {
        // ViewDataBinding must be initialised before any field is assigned; the nine views are
        // then stored in parameter order.
        super(_bindingComponent, _root, _localFieldCount);
        this.circleIndicator = circleIndicator;
        this.closeImage = closeImage;
        this.updateBalanceImage = updateBalanceImage;
        this.bottomButtonContainer = bottomButtonContainer;
        this.backgroundView = backgroundView;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.cardPager = cardPager;
    }

}
