/*
 * Holds final references to a summary screen's text, layouts, button, scroll area, three dividers
 * and three objects typed by their own binding classes. The constructor passes the binding
 * component, root and observed-field count to ViewDataBinding, then assigns each argument to the
 * field of the same name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SummaryScreenBinding extends ViewDataBinding {
    public final TextView titleText;
    public final LinearLayout topLayout;
    public final Button continueButton;
    /**
     * headerBar, itemRow and footerBar are typed by their own classes rather than as views, so
     * their parameters cannot be swapped with view arguments without a compile error.
     */
    public final RelativeCardBinding headerBar;
    public final TextView summaryText;
    public final LinearLayout detailLayout;
    public final LinearLayout priceLayout;
    public final LinearLayout totalLayout;
    /**
     * firstDivider, secondDivider and thirdDivider are all plain View. Swapping any two of them
     * still compiles but points the names at the wrong dividers.
     */
    public final View firstDivider;
    public final LinearLayout leftColumn;
    public final LinearLayout rightColumn;
    public final ScrollView scrollArea;
    public final SingleTextBinding4 itemRow;
    public final View secondDivider;
    public final InfoPanelBinding footerBar;
    public final View thirdDivider;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    
    /**
     * The parameter list spans two lines, and its order must match the fields exactly. For
     * example, the fourth view argument must be a RelativeCardBinding for headerBar.
     */
    public SummaryScreenBinding(final Object bindingComponent, final View root,
        final int localFieldCount, final TextView titleText,final LinearLayout topLayout,final Button continueButton,final RelativeCardBinding headerBar,final TextView summaryText,final LinearLayout detailLayout,final LinearLayout priceLayout,final LinearLayout totalLayout,final View firstDivider,final LinearLayout leftColumn,final LinearLayout rightColumn,
        final ScrollView scrollArea, final SingleTextBinding4 itemRow, final View secondDivider, final InfoPanelBinding footerBar, final View thirdDivider, final TextView labelOne, final TextView labelTwo, final TextView labelThree
    ) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.topLayout = topLayout;
        this.continueButton = continueButton;
        this.headerBar = headerBar;
        this.summaryText = summaryText;
        this.detailLayout = detailLayout;
        this.priceLayout = priceLayout;
        this.totalLayout = totalLayout;
        this.firstDivider = firstDivider;
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;
        this.scrollArea = scrollArea;
        this.itemRow = itemRow;
        this.secondDivider = secondDivider;
        this.footerBar = footerBar;
        this.thirdDivider = thirdDivider;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
    }
}
