/*
 * Abstract binding for a screen layout that mixes plain views with six included-layout bindings,
 * each typed by its own binding class, and carries a RibbonViewModel variable. A concrete subclass
 * resolves the views and nested bindings, passes them to the constructor by position, and
 * implements setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import app.cart.viewmodel.RibbonViewModel;

public abstract class MainScreenBinding extends ViewDataBinding {
    /**
     * Included bindings such as this one are child binding objects, not views; the views inside
     * them are reached through their own fields.
     */
    public final ButtonAddNewPaymentBinding appBarInclude;

    public final LinearLayout buttonRow;

    public final LinearLayout contentLayout;

    public final CoordinatorLayout coordinatorLayout;

    public final ProfileCardBinding2 detailInclude;

    public final View divider;

    public final ItemDetailBinding2 headerInclude;

    public final AudioPlayerBinding infoInclude;

    public final View overlay;

    public final PercentRelativeLayout percentRoot;

    public final ProgressSliderBinding sliderInclude;

    public final AbstractSelectorBinding sectionInclude;

    public final ScrollView scrollView;

    public final Toolbar toolbar;

    public final TextView primaryText;

    public final TextView secondaryText;

    public final TextView footerText;

    public final TextView titleText;

    /**
     * Not final and not assigned by the constructor, so it stays null until something sets it.
     */
    public RibbonViewModel mViewModel;

    /**
     * The parameters come in a different order from the field declarations, and several share a
     * type (four TextViews, two LinearLayouts, two plain Views), so a subclass that swaps two
     * same-typed arguments still compiles but wires the wrong view to a field.
     */
    public MainScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ButtonAddNewPaymentBinding appBarInclude, TextView titleText, LinearLayout contentLayout,
        CoordinatorLayout coordinatorLayout, View overlay, AbstractSelectorBinding sectionInclude,
        View divider, ProfileCardBinding2 detailInclude, LinearLayout buttonRow,
        PercentRelativeLayout percentRoot, ItemDetailBinding2 headerInclude,
        AudioPlayerBinding infoInclude, ProgressSliderBinding sliderInclude, ScrollView scrollView,
        Toolbar toolbar, TextView primaryText, TextView secondaryText, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBarInclude = appBarInclude;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.overlay = overlay;
        this.sectionInclude = sectionInclude;
        this.divider = divider;
        this.detailInclude = detailInclude;
        this.buttonRow = buttonRow;
        this.percentRoot = percentRoot;
        this.headerInclude = headerInclude;
        this.infoInclude = infoInclude;
        this.sliderInclude = sliderInclude;
        this.scrollView = scrollView;
        this.toolbar = toolbar;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.footerText = footerText;
    }

    /**
     * Left to the concrete subclass; this class itself never writes mViewModel.
     */
    public abstract void setViewModel(RibbonViewModel viewModel);
}
