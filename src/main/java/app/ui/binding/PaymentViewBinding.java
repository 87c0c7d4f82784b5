/*
 * Holds final references to the thirteen views of the payment view layout and offers static
 * inflate methods that create its concrete binding. The three-argument inflate supplies
 * DataBindingUtil's default binding component and delegates to the four-argument form. That form
 * inflates R.layout.layout_payment_view through ViewDataBinding and casts the binding it gets
 * back.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

public abstract class PaymentViewBinding extends ViewDataBinding {

    @NonNull
    public final View backgroundView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ImageView cardIcon;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final RadioButton selectRadio;

    @NonNull
    public final LinearLayout infoContainer;

    @NonNull
    public final RelativeLayout methodRow;

    @NonNull
    public final RelativeLayout actionRow;

    @NonNull
    public final SeekBar amountSeekBar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView amountText;

    @NonNull
    public final TextView footerText;

    public PaymentViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            View backgroundView, ImageView iconImage, ImageView cardIcon,
            RelativeLayout rootLayout, RadioButton selectRadio, LinearLayout infoContainer,
            RelativeLayout methodRow, RelativeLayout actionRow, SeekBar amountSeekBar,
            TextView titleText, TextView subtitleText, TextView amountText, TextView footerText) {
        // Initialises ViewDataBinding before the final view fields are stored, in parameter order.
        super(_bindingComponent, _root, _localFieldCount);
        this.backgroundView = backgroundView;
        this.iconImage = iconImage;
        this.cardIcon = cardIcon;
        this.rootLayout = rootLayout;
        this.selectRadio = selectRadio;
        this.infoContainer = infoContainer;
        this.methodRow = methodRow;
        this.actionRow = actionRow;
        this.amountSeekBar = amountSeekBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.amountText = amountText;
        this.footerText = footerText;
    }

    @NonNull
    public static PaymentViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // getDefaultComponent returns whatever component was last registered with
        // DataBindingUtil.setDefaultComponent, possibly null, and it is passed on unchanged.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the payment view layout using the given binding component.
     *
     * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
     */
    @NonNull
    @Deprecated
    public static PaymentViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot follows LayoutInflater: when true, the inflated tree is added to root; the
        // cast throws ClassCastException if the binding created for this layout is not a
        // PaymentViewBinding.
        return (PaymentViewBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_payment_view, root,
                attachToRoot, component);
    }

}
