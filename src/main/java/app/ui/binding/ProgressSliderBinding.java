/*
 * Abstract binding for a slider card: a SeekBar with its track, three icons, three relative-layout
 * containers, an info row and three text views, plus a PaymentViewModel variable. A concrete
 * subclass supplies the views by position and implements setProgressModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.cart.viewmodel.PaymentViewModel;

public abstract class ProgressSliderBinding extends ViewDataBinding {
    public final RelativeLayout leftContainer;

    public final TextView minText;

    public final CardView sliderCard;

    public final ImageView endIcon;

    public final LinearLayout infoRow;

    public final RelativeLayout rightContainer;

    public final ImageView startIcon;

    public final RelativeLayout sliderContainer;

    public final TextView maxText;

    public final TextView valueText;

    public final ImageView thumbIcon;

    public final View trackView;

    public final SeekBar slider;

    /**
     * Not final and not assigned in the constructor, so it stays null until something sets it.
     */
    public PaymentViewModel mProgressModel;

    /**
     * Three ImageViews, three RelativeLayouts and three TextViews are matched by position, so the
     * argument order here, not the field order, decides which view each field holds.
     */
    public ProgressSliderBinding(Object _bindingComponent, View _root, int _localFieldCount,
        CardView sliderCard, View trackView, ImageView thumbIcon, ImageView startIcon,
        ImageView endIcon, RelativeLayout sliderContainer, LinearLayout infoRow,
        RelativeLayout leftContainer, RelativeLayout rightContainer, SeekBar slider,
        TextView minText, TextView maxText, TextView valueText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sliderCard = sliderCard;
        this.trackView = trackView;
        this.thumbIcon = thumbIcon;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.sliderContainer = sliderContainer;
        this.infoRow = infoRow;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.slider = slider;
        this.minText = minText;
        this.maxText = maxText;
        this.valueText = valueText;
    }

    public abstract void setProgressModel(PaymentViewModel progressModel);
}
