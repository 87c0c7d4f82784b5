package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of a discount slider row. The third argument is the observed local field count,
 * passed straight to ViewDataBinding.
 */
public abstract class DiscountSliderBinding extends ViewDataBinding {
    public final TextView titleText;
    public final LinearLayout contentLayout;
    public final RelativeLayout discountTypeContainer;
    public final RelativeLayout amountContainer;
    public final RelativeLayout sliderContainer;
    public final RelativeLayout dropDownContainer;
    public final SeekBar seekBar;
    public final TextView amountText;

    /**
     * The four RelativeLayout parameters sit together. A swapped argument compiles but fills the
     * wrong container.
     */
    public DiscountSliderBinding(Object layoutComponent, View view, int i, TextView title, LinearLayout content, RelativeLayout discountType, RelativeLayout amount, RelativeLayout slider, RelativeLayout dropDown, SeekBar seek, TextView amountText) {
        super(layoutComponent, view, i);
        this.titleText = title;
        this.contentLayout = content;
        this.discountTypeContainer = discountType;
        this.amountContainer = amount;
        this.sliderContainer = slider;
        this.dropDownContainer = dropDown;
        this.seekBar = seek;
        this.amountText = amountText;
    }
}
