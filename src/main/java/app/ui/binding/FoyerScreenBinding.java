package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewStubProxy;

import com.valterix.valterix.R;

import me.relex.circleindicator.CircleIndicator;

/**
 * The Layout class for 'foyer_screen_n' layout
 */
public abstract class FoyerScreenBinding extends ViewDataBinding {
    /**
     * Final view references for foyer_screen_n, set once by the constructor.
     */
    public final CircleIndicator indicator;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView detailText;
    public final ViewPager pager;
    public final PercentRelativeLayout contentLayout;
    public final LinearLayout tabRow;
    public final RelativeLayout topLayout;
    public final RelativeLayout bottomLayout;
    public final ViewStubProxy includedBar;
    
    /**
     * Arguments are stored by position. titleText, subtitleText and detailText are all TextView,
     * and topLayout and bottomLayout are both RelativeLayout, so a swapped pair still compiles.
     */
    public FoyerScreenBinding(final Object bindingComponent, final View root,
        final int localFieldCount, final CircleIndicator indicator,final TextView titleText,final TextView subtitleText,final TextView detailText,final ViewPager pager,final PercentRelativeLayout contentLayout,final LinearLayout tabRow,final RelativeLayout topLayout,final RelativeLayout bottomLayout, final ViewStubProxy includedBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.indicator = indicator;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.pager = pager;
        this.contentLayout = contentLayout;
        this.tabRow = tabRow;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.includedBar = includedBar;
    }

    /**
     * Inflates and binds the layout foyer_screen_n and attaches it to the parent.
     *
     * @param layoutInflater The LayoutInflater used to inflate the view.
     * @param viewGroup The viewgroup to attach the view.
     * @param attachToRoot true to attach the view, false otherwise.
     * @return The instance.
     */
    public static FoyerScreenBinding inflate(final LayoutInflater layoutInflater,
        final ViewGroup viewGroup, final boolean attachToRoot) {
        // Supplies the component from DataBindingUtil.getDefaultComponent() and defers to the four-argument form, so both
        // overloads inflate the same layout.
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflate and binds the layout foyer_screen_n and attaches it to the parent.
     *
     * @param layoutInflater The LayoutInflater used to inflate the view.
     * @param viewGroup The viewgroup to attach the view.
     * @param attachToRoot true to attach the view, false otherwise.
     * @param bindingComponent The Binding component used to inflate the view.
     * @return The instance.
     */
    @Deprecated
    public static FoyerScreenBinding inflate(final LayoutInflater layoutInflater,
        final ViewGroup viewGroup, final boolean attachToRoot,
        final Object bindingComponent) {
        // The cast assumes R.layout.foyer_screen_n produces a FoyerScreenBinding. Pointing this at
        // another layout fails with ClassCastException at run time, not at compile time.
        return (FoyerScreenBinding)ViewDataBinding.inflateInternal(layoutInflater, R.layout.foyer_screen_n, viewGroup, attachToRoot, bindingComponent);
    }
}
