/*
 * Binds a cart screen that nests three included layouts (a merchant details panel, an item count
 * layout and a section header) beside its own title, total and label views. Each child binding is
 * registered as a contained binding. invalidateAll, hasPendingBindings and executeBindings each
 * handle this binding's own flags and then pass through to the three children. Dirty bit 8 means a
 * full rebind and is the only bit that makes executeBindings apply fonts. Bits 1, 2 and 4 are set
 * by onFieldChange when the item count, details or header binding reports a whole-object change.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class MerchantCartBinding extends SummaryScreenBinding {

    /**
     * Sized for the 22 binding slots; the static block records which slots hold included layouts.
     */
    public static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(22);
    public static final SparseIntArray viewsById;
    public final LinearLayout cartItemsLayout;
    public final TextView totalAmountText;
    /**
     * Starts at -1, but invalidateAll in the constructor overwrites it with 8 before any bind
     * runs.
     */
    public long dirtyFlags = -1;
    public final RelativeLayout rootLayout;

    public MerchantCartBinding(DataBindingComponent lc, View root) {
        this(lc, root, ViewDataBinding.mapBindings(lc, root, 22, includes, viewsById));
    }

    public MerchantCartBinding(DataBindingComponent formTextViewHeader, View rootView, Object[] allBindings) {
        // The 3 tells the parent class to track three observed local fields, the ones
        // onFieldChange switches on.
        super(formTextViewHeader, rootView, 3,
                (TextView) allBindings[6], (LinearLayout) allBindings[2], (Button) allBindings[15],
                (RelativeCardBinding) allBindings[8],
                (TextView) allBindings[13], (LinearLayout) allBindings[17], (LinearLayout) allBindings[20],
                (LinearLayout) allBindings[18], (View) allBindings[21], (LinearLayout) allBindings[3],
                (LinearLayout) allBindings[11], (ScrollView) allBindings[16],
                (SingleTextBinding4) allBindings[10], (View) allBindings[14],
                (InfoPanelBinding) allBindings[9], (View) allBindings[19],
                (TextView) allBindings[4], (TextView) allBindings[12], (TextView) allBindings[7]);
        this.titleText.setTag(null);
        this.topLayout.setTag(null);
        setContainedBinding(this.headerBar);
        // These views are kept by this class rather than the parent: slot 0 is the root, slot 1
        // hosts the merchant details include and slot 5 shows the total.
        this.rootLayout = (RelativeLayout) allBindings[0];
        this.rootLayout.setTag(null);
        this.cartItemsLayout = (LinearLayout) allBindings[1];
        this.cartItemsLayout.setTag(null);
        this.totalAmountText = (TextView) allBindings[5];
        this.totalAmountText.setTag(null);
        this.leftColumn.setTag(null);
        setContainedBinding(this.itemRow);
        setContainedBinding(this.footerBar);
        this.labelOne.setTag(null);
        this.labelThree.setTag(null);

        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // This binding's own lock is released before the children are asked, so each child checks
        // its own flags under its own lock.
        if (this.headerBar.hasPendingBindings() || this.footerBar.hasPendingBindings() ||
                this.itemRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning replaces any pending bits 1, 2 and 4 with bit 8, the only bit
            // executeBindings acts on.
            this.dirtyFlags = 8;
        }
        this.headerBar.invalidateAll();
        this.footerBar.invalidateAll();
        this.itemRow.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId picks which observed child changed. Each handler accepts only fieldId 0,
        // the id data binding uses for a change to the whole object, and returns false for
        // anything else so no rebind is requested.
        switch (localFieldId) {
            case 0:
                return onChangeItemCount((InfoPanelBinding) object, fieldId);
            case 1:
                return onChangeCartSummary((RelativeCardBinding) object, fieldId);
            case 2:
                return onChangeMerchantPanel((SingleTextBinding4) object, fieldId);
            default:
                return false;
        }
    }

    public final boolean onChangeItemCount(InfoPanelBinding viewBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    public final boolean onChangeCartSummary(RelativeCardBinding viewBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    public final boolean onChangeMerchantPanel(SingleTextBinding4 viewBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    static {
        // Each entry places one included layout. The first number (1, 2 or 3) is the parent view's
        // slot, and 8, 9 and 10 are the slots that receive the child bindings, matching the
        // RelativeCardBinding, InfoPanelBinding and SingleTextBinding4 casts in the constructor.
        includes.setIncludes(1, new String[]{"merchant_details_panel"}, new int[]{8}, new int[]{R.layout.merchant_details_panel});
        includes.setIncludes(2, new String[]{"order_ahead_item_count_layout"}, new int[]{9}, new int[]{R.layout.order_ahead_item_count_layout});
        includes.setIncludes(3, new String[]{"section_header"}, new int[]{10}, new int[]{R.layout.section_header});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsById = sparseIntArray;
        // Views without binding tags are found by id and placed in slots 11 to 21 in the order
        // listed.
        sparseIntArray.put(R.id.rlCartSummary_, 11);
        viewsById.put(R.id.totalAmount_, 12);
        viewsById.put(R.id.lblOrderTotal, 13);
        viewsById.put(R.id.seperator, 14);
        viewsById.put(R.id.btnAddToCart, 15);
        viewsById.put(R.id.scrollView1, 16);
        viewsById.put(R.id.llItemCategories, 17);
        viewsById.put(R.id.llQtyPanel, 18);
        viewsById.put(R.id.topSeparator, 19);
        viewsById.put(R.id.llItemCategories_, 20);
        viewsById.put(R.id.qtyExtraSeparator, 21);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Example: after construction the flags are 8, and 8 & 8 applies the fonts. A later
        // onChangeCartSummary alone leaves 2, and 2 & 8 is 0, so only the child bindings run.
        if ((dirtyFlags2 & 8) != 0) {
            FontHelper.setFont(this.titleText, "font_opensans");

            FontHelper.setFont(this.totalAmountText, "font_opensans");
            FontHelper.setFont(this.labelOne, "font_opensans_semi_bold");
            FontHelper.setFont(this.labelThree, "font_opensans");
        }
        // The three children run after this binding's own work on every pass, whatever bits were
        // set.
        ViewDataBinding.executeBindingsOn(this.headerBar);
        ViewDataBinding.executeBindingsOn(this.footerBar);
        ViewDataBinding.executeBindingsOn(this.itemRow);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled while storing nothing.
        return true;
    }
}
