package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.phone.entry.MobileNumberViewModel;

import androidx.databinding.DataBindingUtil;

import com.firebase.ui.auth.ui.phone.CountryListSpinner;
import com.valterix.valterix.R;

/**
 * The Layout class for 'fragment_mobile_entry_screen' layout
 */
public abstract class MobileEntryScreenBinding extends ViewDataBinding {
    /**
     * The view references are final. viewModel below is the only mutable field.
     */
    public final TextView titleText;
    public final CountryListSpinner countrySpinner;
    public final ImageView flagImage;
    public final EditText phoneInput;
    public final ImageView clearImage;
    public final RelativeLayout topLayout;
    public final RelativeLayout middleLayout;
    public final RelativeLayout bottomLayout;
    /**
     * The constructor does not set this field, so it is null until something assigns it.
     */
    public MobileNumberViewModel viewModel;
    
    /**
     * topLayout, middleLayout and bottomLayout share a type, so the compiler does not check their
     * order among the arguments.
     */
    public MobileEntryScreenBinding(final Object bindingComponent, final View root,
        final int localFieldCount, final TextView titleText,final CountryListSpinner countrySpinner,final ImageView flagImage,final EditText phoneInput,final ImageView clearImage,final RelativeLayout topLayout,final RelativeLayout middleLayout,final RelativeLayout bottomLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.countrySpinner = countrySpinner;
        this.flagImage = flagImage;
        this.phoneInput = phoneInput;
        this.clearImage = clearImage;
        this.topLayout = topLayout;
        this.middleLayout = middleLayout;
        this.bottomLayout = bottomLayout;
    }

    /**
     * Subclasses supply the body. This class never assigns viewModel itself.
     */
    public abstract void setViewModel(final MobileNumberViewModel viewModel);

    /**
     * Inflates and binds the layout fragment_mobile_entry_screen and attaches it to the parent.
     *
     * @param layoutInflater The LayoutInflater used to inflate the view.
     * @param viewGroup The viewgroup to attach the view.
     * @param attachToRoot true to attach the view, false otherwise.
     * @return The instance.
     */
    public static MobileEntryScreenBinding inflate(final LayoutInflater layoutInflater,
        final ViewGroup viewGroup, final boolean attachToRoot) {
        // Supplies the component from DataBindingUtil.getDefaultComponent() and defers to the four-argument form, so both
        // overloads inflate the same layout.
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate and binds the layout fragment_mobile_entry_screen and attaches it to the parent.
     *
     * @param layoutInflater The LayoutInflater used to inflate the view.
     * @param viewGroup The viewgroup to attach the view.
     * @param attachToRoot true to attach the view, false otherwise.
     * @param bindingComponent The Binding component used to inflate the view.
     * @return The instance.
     */
    @Deprecated
    public static MobileEntryScreenBinding inflate(final LayoutInflater layoutInflater,
        final ViewGroup viewGroup, final boolean attachToRoot,
        final Object bindingComponent) {
        // The cast assumes fragment_mobile_entry_screen produces this binding type. A mismatch
        // surfaces only as a ClassCastException at run time.
        return (MobileEntryScreenBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_mobile_entry_screen, viewGroup, attachToRoot, bindingComponent);
    }
}
