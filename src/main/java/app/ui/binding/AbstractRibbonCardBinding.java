/*
 * Holds the views of a ribbon-style card as public final fields. These are left and right percent
 * panels with their images, a business drawee image, a prepaid-credit image, top, bottom and three
 * lettered containers, a ribbon header view, four transaction TextViews and an auto-resizing
 * vendor name. A subclass finds these in its layout and passes them to the constructor once. The
 * class itself neither reads nor changes them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.RibbonsHeaderView;
import com.valterix.ui.AutoResizeTextView;

public abstract class AbstractRibbonCardBinding extends ViewDataBinding {

    public final RelativeLayout containerA;
    public final RelativeLayout containerB;
    public final RelativeLayout containerC;
    public final RelativeLayout containerTop;
    public final RelativeLayout containerBottom;
    public final SimpleDraweeView business;
    public final ImageView imageLeft;
    public final ImageView imageRight;
    public final PercentRelativeLayout leftPanel;
    public final ImageView prepaidCreditCard;
    public final PercentRelativeLayout rightPanel;
    public final RibbonsHeaderView ribbonHeader;
    public final TextView transactionAmount;
    public final TextView transactionQuantity;
    public final TextView transactionTotalLabel;
    public final TextView transactionValueLabel;
    public final AutoResizeTextView vendorName;
    /**
     * There are seventeen positional arguments, most sharing a type: two PercentRelativeLayouts,
     * five RelativeLayouts, three ImageViews and four TextViews. The compiler therefore catches
     * few ordering mistakes. A subclass must pass them exactly as listed here, which is not the
     * field declaration order. For example, containerTop and containerBottom come after
     * prepaidCreditCard, and transactionAmount comes before transactionQuantity.
     */
    public AbstractRibbonCardBinding(Object bindingComponent, View root, int localFieldCount,

                                        PercentRelativeLayout leftPanel, PercentRelativeLayout rightPanel, ImageView imageLeft,
                                        ImageView imageRight, SimpleDraweeView business, ImageView prepaidCreditCard,
                                        RelativeLayout containerTop, RelativeLayout containerBottom, RibbonsHeaderView ribbonHeader,
                                        RelativeLayout containerA, RelativeLayout containerB, RelativeLayout containerC,
                                        TextView transactionAmount, TextView transactionQuantity, TextView transactionTotalLabel,
                                        TextView transactionValueLabel, AutoResizeTextView vendorName) {
        super(bindingComponent, root, localFieldCount);
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.business = business;
        this.prepaidCreditCard = prepaidCreditCard;
        this.containerTop = containerTop;
        this.containerBottom = containerBottom;
        this.ribbonHeader = ribbonHeader;
        this.containerA = containerA;
        this.containerB = containerB;
        this.containerC = containerC;
        this.transactionAmount = transactionAmount;
        this.transactionQuantity = transactionQuantity;
        this.transactionTotalLabel = transactionTotalLabel;
        this.transactionValueLabel = transactionValueLabel;
        this.vendorName = vendorName;
    }
}
