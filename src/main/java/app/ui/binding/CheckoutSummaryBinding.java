/*
 * Binds a checkout summary layout whose views, and one included section-header binding, are
 * located by a single 22-slot view lookup. The second constructor hands those views to the
 * superclass and registers the header as observed local field 0. A flags long, guarded by this
 * object's lock, records pending work: bit 0x1 for a header change and bit 0x2 for a full rebind.
 * invalidateAll sets the full-rebind bit and schedules a pass. executeBindings then applies one
 * named font to twelve text views and runs the header's own pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class CheckoutSummaryBinding extends ScrollFormBinding {

    /**
     * One include group: the section_header layout sits inside the view at slot 1, and its binding
     * is stored in slot 14 of the mapped array.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-mapped views take slots 15–21, above every slot used for tagged views and the include, so
     * they can be passed to the superclass by position.
     */
    public static final SparseIntArray sViewsWithIds;
    // views
    public final RelativeLayout rootLayout;
    /**
     * Slot 1, which is also the parent view in which sIncludes looks for the header include.
     */
    public final LinearLayout contentLayout;
    // pending-change bits; -1 until the first binding pass
    public long dirtyFlags = -1L;

    static {
        // Sized to the same 22 slots that the first constructor passes to mapBindings; every index
        // below must stay under that count.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(1
                , new String[]{"section_header"}
                , new int[]{14}
                , new int[]{R.layout.section_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 15);
        sViewsWithIds.put(R.id.ivProgress, 16);
        sViewsWithIds.put(R.id.rlViewOrderPanel, 17);
        sViewsWithIds.put(R.id.mainLayout, 18);
        sViewsWithIds.put(R.id.llMenuItemList, 19);
        sViewsWithIds.put(R.id.rlCreditCardSurcharge, 20);
        sViewsWithIds.put(R.id.rlOrangeFailsStatus, 21);
    }

    /**
     * Walks the inflated view tree once, fills a 22-element array with id-mapped views, tagged
     * views and the included binding, then delegates to the array constructor.
     */
    public CheckoutSummaryBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 22, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A non-zero value, including the initial -1, means work is pending; only when this
            // binding is clean does the header's own pending state decide.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (headerSection.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 2 replaces any earlier header bit, but the header still gets its pass
            // because it is invalidated next and executeBindings runs it on every call.
            dirtyFlags = 2;
        }
        headerSection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id and stores nothing, so a set call never changes what
        // executeBindings does.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field 0 is the only observed field, matching the count of 1 passed to the superclass;
        // any other id returns false and marks nothing.
        switch (localFieldId) {
            case 0:
                return onChangeSectionHeader((SingleTextBinding4) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 marks this binding dirty, with bit 0x1, and returns true; any other field id
     * leaves the flags alone and returns false.
     */
    public final boolean onChangeSectionHeader(SingleTextBinding4 SectionHeaderBinding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Copying and zeroing the flags in one locked step means a change that arrives during the
        // pass sets fresh bits for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // fonts are applied only on a full rebind
        if ((dirtyFlags & 0x2L) != 0) {
            FontHelper.setFont(headerText, "font_opensans");
            FontHelper.setFont(titleText, "font_opensans");
            FontHelper.setFont(subtitleText, "font_opensans");
            FontHelper.setFont(detailText, "font_opensans");
            FontHelper.setFont(firstText, "font_opensans");
            FontHelper.setFont(secondText, "font_opensans");
            FontHelper.setFont(thirdText, "font_opensans");
            FontHelper.setFont(fourthText, "font_opensans");
            FontHelper.setFont(fifthText, "font_opensans");
            FontHelper.setFont(sixthText, "font_opensans");
            FontHelper.setFont(seventhText, "font_opensans");
            FontHelper.setFont(eighthText, "font_opensans");
        }
        // Runs on every pass regardless of which bits were set, so the header bit needs no branch
        // of its own.
        ViewDataBinding.executeBindingsOn(headerSection);
    }

    /**
     * Passes 1 as the observed-field count, then the mapped slots in the superclass's parameter
     * order; each cast must match the view type at that slot or construction throws
     * ClassCastException.
     */
    public CheckoutSummaryBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 1
                , (ProgressBar) bindings[16]
                , (TextView) bindings[5]
                , (TextView) bindings[7]
                , (TextView) bindings[10]
                , (TextView) bindings[9]
                , (LinearLayout) bindings[19]
                , (LinearLayout) bindings[18]
                , (RelativeLayout) bindings[20]
                , (RelativeLayout) bindings[21]
                , (RelativeLayout) bindings[17]
                , (ScrollView) bindings[15]
                , (SingleTextBinding4) bindings[14]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[6]
                , (TextView) bindings[13]
                , (TextView) bindings[12]
                , (TextView) bindings[11]
                , (TextView) bindings[8]);
        // Tags are cleared on the twelve font targets plus the root and the include parent.
        this.headerText.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.detailText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        // Links the header binding to this one, so a rebind it requests is routed through this
        // binding.
        setContainedBinding(headerSection);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        this.fourthText.setTag(null);
        this.fifthText.setTag(null);
        this.sixthText.setTag(null);
        this.seventhText.setTag(null);
        this.eighthText.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        // Sets the full-rebind bit and schedules the first pass, which applies the fonts.
        invalidateAll();
    }

}
