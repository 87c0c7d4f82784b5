/*
 * Binds a profile settings layout built from 17 included header and item bindings, plus id-mapped
 * panels, separators, an icon, a progress bar and a resizing label, all located by one 36-slot
 * view lookup. Each included binding is an observed local field 0–16: a change reported for field
 * N sets bit 1<<N in the flags. Bit 0x20000 marks a full rebind and is set by invalidateAll.
 * hasPendingBindings, invalidateAll and executeBindings each fan out to every included binding, so
 * their state is checked, reset and executed together with this one. Fonts go to three text views
 * only on a full rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import com.valterix.ui.AutoResizeTextView;

import app.util.FontHelper;

public class ProfileSettingsBinding extends CardDetailBinding2 {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    // views
    public final LinearLayout contentLayout2;
    /**
     * Slot 5, kept here rather than in the superclass; one of the three font targets.
     */
    public final TextView titleText;
    // one bit per included binding (0x1..0x10000) plus 0x20000 for a full rebind
    public long dirtyFlags = -1L;

    static {
        // Sized to the same 36 slots that the first constructor passes to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(36);
        // Sixteen includes inside the slot-1 view; layout names, slot indices and layout ids are
        // matched by position, so the three arrays must keep the same length and order. Slots 6, 8
        // and 17 are section headers and are cast to SingleTextBinding4 in the constructor; the
        // rest are list items cast to ImageHeaderBinding.
        sIncludes.setIncludes(1
                , new String[]{"section_header", "section_header", "profile_list_item", "profile_list_item", "profile_list_item", "profile_list_item", "profile_list_item", "profile_list_item", "profile_list_item", "profile_list_item", "section_header", "profile_list_item", "profile_list_item", "profile_list_item", "profile_list_item", "profile_list_item"}
                , new int[]{6, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22}
                , new int[]{R.layout.section_header, R.layout.section_header, R.layout.profile_list_item, R.layout.profile_list_item, R.layout.profile_list_item, R.layout.profile_list_item, R.layout.profile_list_item, R.layout.profile_list_item, R.layout.profile_list_item, R.layout.profile_list_item, R.layout.section_header, R.layout.profile_list_item, R.layout.profile_list_item, R.layout.profile_list_item, R.layout.profile_list_item, R.layout.profile_list_item});
        // A second group: one list item at slot 7, found inside the view at slot 2.
        sIncludes.setIncludes(2
                , new String[]{"profile_list_item"}
                , new int[]{7}
                , new int[]{R.layout.profile_list_item});
        // Ids fill slots 23–35, above all include slots 6–22 and the tagged views at 0–5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView1, 23);
        sViewsWithIds.put(R.id.elEmailPanel, 24);
        sViewsWithIds.put(R.id.rlLogoutPanel, 25);
        sViewsWithIds.put(R.id.logoutIcon, 26);
        sViewsWithIds.put(R.id.seperator, 27);
        sViewsWithIds.put(R.id.viewEditDetailSeparator, 28);
        sViewsWithIds.put(R.id.payWithPrepaidSeparator, 29);
        sViewsWithIds.put(R.id.paymentMethodSeparator, 30);
        sViewsWithIds.put(R.id.redeemCodeSectionDivider, 31);
        sViewsWithIds.put(R.id.liveChatSectionDivider, 32);
        sViewsWithIds.put(R.id.view, 33);
        sViewsWithIds.put(R.id.progressBar, 34);
        sViewsWithIds.put(R.id.txtDomainName, 35);
    }

    public ProfileSettingsBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 36, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Own flags are checked first. Then each included binding is asked in turn, and the
            // first that reports work returns true without asking the rest.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (footer.hasPendingBindings()) {
            return true;
        }
        if (notesItem.hasPendingBindings()) {
            return true;
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (discountItem.hasPendingBindings()) {
            return true;
        }
        if (titleItem.hasPendingBindings()) {
            return true;
        }
        if (balanceItem.hasPendingBindings()) {
            return true;
        }
        if (pointsItem.hasPendingBindings()) {
            return true;
        }
        if (expiryItem.hasPendingBindings()) {
            return true;
        }
        if (extraItem.hasPendingBindings()) {
            return true;
        }
        if (cardItem.hasPendingBindings()) {
            return true;
        }
        if (shareItem.hasPendingBindings()) {
            return true;
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        if (subtitleItem.hasPendingBindings()) {
            return true;
        }
        if (emptyItem.hasPendingBindings()) {
            return true;
        }
        if (rewardItem.hasPendingBindings()) {
            return true;
        }
        if (priceItem.hasPendingBindings()) {
            return true;
        }
        if (actionItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 131072 is 1<<17 (0x20000), the first bit above the seventeen per-include bits
            // 0x1..0x10000. Assigning it drops any per-include bits, which is covered because
            // every include is invalidated below.
            dirtyFlags = 131072;
        }
        footer.invalidateAll();
        notesItem.invalidateAll();
        toolbar.invalidateAll();
        discountItem.invalidateAll();
        titleItem.invalidateAll();
        balanceItem.invalidateAll();
        pointsItem.invalidateAll();
        expiryItem.invalidateAll();
        extraItem.invalidateAll();
        cardItem.invalidateAll();
        shareItem.invalidateAll();
        header.invalidateAll();
        subtitleItem.invalidateAll();
        emptyItem.invalidateAll();
        rewardItem.invalidateAll();
        priceItem.invalidateAll();
        actionItem.invalidateAll();
        // All 17 includes are contained bindings, so the rebind requests they make while being
        // invalidated go through this binding as well.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field id fixes each include's dirty bit: id N maps to bit 1<<N. Example:
        // onFieldChange(9, cardItem, 0) reaches onChangeCardItem, which ORs in 0x200 (1<<9) and
        // returns true. Fields 0, 2 and 6 are cast to SingleTextBinding4 and the others to
        // ImageHeaderBinding, so the registered object must have that type or a ClassCastException
        // follows.
        switch (localFieldId) {
            case 0:
                return onChangeFooter((SingleTextBinding4) object, fieldId);
            case 1:
                return onChangeNotesItem((ImageHeaderBinding) object, fieldId);
            case 2:
                return onChangeToolbar((SingleTextBinding4) object, fieldId);
            case 3:
                return onChangeDiscountItem((ImageHeaderBinding) object, fieldId);
            case 4:
                return onChangeTitleItem((ImageHeaderBinding) object, fieldId);
            case 5:
                return onChangeBalanceItem((ImageHeaderBinding) object, fieldId);
            case 6:
                return onChangePointsItem((SingleTextBinding4) object, fieldId);
            case 7:
                return onChangeExpiryItem((ImageHeaderBinding) object, fieldId);
            case 8:
                return onChangeExtraItem((ImageHeaderBinding) object, fieldId);
            case 9:
                return onChangeCardItem((ImageHeaderBinding) object, fieldId);
            case 10:
                return onChangeShareItem((ImageHeaderBinding) object, fieldId);
            case 11:
                return onChangeHeader((ImageHeaderBinding) object, fieldId);
            case 12:
                return onChangeSubtitleItem((ImageHeaderBinding) object, fieldId);
            case 13:
                return onChangeEmptyItem((ImageHeaderBinding) object, fieldId);
            case 14:
                return onChangeRewardItem((ImageHeaderBinding) object, fieldId);
            case 15:
                return onChangePriceItem((ImageHeaderBinding) object, fieldId);
            case 16:
                return onChangeActionItem((ImageHeaderBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Every handler below has this shape: only fieldId 0 ORs in the handler's own bit and returns
     * true, while any other field id leaves the flags untouched and returns false.
     */
    public final boolean onChangeFooter(SingleTextBinding4 binding, int fieldId) {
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

    public final boolean onChangeNotesItem(ImageHeaderBinding binding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Field 2, bit 0x4; one of the three section-header handlers, with footer (field 0) and points
     * item (field 6).
     */
    public final boolean onChangeToolbar(SingleTextBinding4 binding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeDiscountItem(ImageHeaderBinding binding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeTitleItem(ImageHeaderBinding binding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeBalanceItem(ImageHeaderBinding binding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Field 6, bit 0x40; ORing rather than assigning keeps bits already recorded for other
     * includes.
     */
    public final boolean onChangePointsItem(SingleTextBinding4 binding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeExpiryItem(ImageHeaderBinding binding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeExtraItem(ImageHeaderBinding binding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeCardItem(ImageHeaderBinding binding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeShareItem(ImageHeaderBinding binding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeHeader(ImageHeaderBinding binding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeSubtitleItem(ImageHeaderBinding binding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeEmptyItem(ImageHeaderBinding binding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2000L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeRewardItem(ImageHeaderBinding binding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4000L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangePriceItem(ImageHeaderBinding binding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8000L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Highest per-include bit, 0x10000 (1<<16); the full-rebind bit 0x20000 sits directly above
     * it, so the two kinds of bits never overlap.
     */
    public final boolean onChangeActionItem(ImageHeaderBinding binding, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10000L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Taking and clearing the flags in one locked step means a change reported during the pass
        // sets a fresh bit for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // fonts are applied only on a full rebind
        if ((dirtyFlags & 0x20000L) != 0) {
            FontHelper.setFont(titleText, "openSans");
            FontHelper.setFont(statusText, "openSans");
            FontHelper.setFont(caption, "openSans");
        }
        // Every included binding runs its pass on every call, whatever bits were set. The
        // per-include bits only make this binding report pending work until the next pass.
        ViewDataBinding.executeBindingsOn(footer);
        ViewDataBinding.executeBindingsOn(notesItem);
        ViewDataBinding.executeBindingsOn(toolbar);
        ViewDataBinding.executeBindingsOn(discountItem);
        ViewDataBinding.executeBindingsOn(titleItem);
        ViewDataBinding.executeBindingsOn(balanceItem);
        ViewDataBinding.executeBindingsOn(pointsItem);
        ViewDataBinding.executeBindingsOn(expiryItem);
        ViewDataBinding.executeBindingsOn(extraItem);
        ViewDataBinding.executeBindingsOn(cardItem);
        ViewDataBinding.executeBindingsOn(shareItem);
        ViewDataBinding.executeBindingsOn(header);
        ViewDataBinding.executeBindingsOn(subtitleItem);
        ViewDataBinding.executeBindingsOn(emptyItem);
        ViewDataBinding.executeBindingsOn(rewardItem);
        ViewDataBinding.executeBindingsOn(priceItem);
        ViewDataBinding.executeBindingsOn(actionItem);
    }

    public ProfileSettingsBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Passes 17 as the observed-field count, one per include. Views and included bindings
        // follow the superclass's parameter order, so each of slots 6–22 appears exactly once,
        // cast to the type named for it in sIncludes.
        super(component, root, 17
                , (SingleTextBinding4) bindings[17]
                , (SingleTextBinding4) bindings[6]
                , (ImageHeaderBinding) bindings[10]
                , (ImageHeaderBinding) bindings[18]
                , (ImageHeaderBinding) bindings[21]
                , (ImageHeaderBinding) bindings[9]
                , (RelativeLayout) bindings[24]
                , (ImageHeaderBinding) bindings[15]
                , (ImageHeaderBinding) bindings[22]
                , (View) bindings[32]
                , (LinearLayout) bindings[2]
                , (ImageView) bindings[26]
                , (ImageHeaderBinding) bindings[11]
                , (ImageHeaderBinding) bindings[12]
                , (View) bindings[29]
                , (ImageHeaderBinding) bindings[13]
                , (View) bindings[30]
                , (ImageHeaderBinding) bindings[20]
                , (ProgressBar) bindings[34]
                , (ImageHeaderBinding) bindings[16]
                , (View) bindings[31]
                , (RelativeLayout) bindings[25]
                , (RelativeLayout) bindings[0]
                , (NestedScrollView) bindings[23]
                , (View) bindings[27]
                , (SingleTextBinding4) bindings[8]
                , (ImageHeaderBinding) bindings[19]
                , (TextView) bindings[4]
                , (AutoResizeTextView) bindings[35]
                , (TextView) bindings[3]
                , (View) bindings[33]
                , (View) bindings[28]
                , (ImageHeaderBinding) bindings[14]
                , (ImageHeaderBinding) bindings[7]);
        // These calls, spread through the constructor, link all 17 includes once each, so a rebind
        // any of them requests is routed through this binding.
        setContainedBinding(header);
        setContainedBinding(footer);
        setContainedBinding(titleItem);
        setContainedBinding(subtitleItem);
        setContainedBinding(priceItem);
        setContainedBinding(discountItem);
        setContainedBinding(cardItem);
        setContainedBinding(actionItem);
        // Tags are cleared on six views: the action and footer layouts, the slot-1 layout, the
        // slot-5 title, and the status and caption texts.
        this.actionsLayout.setTag(null);
        this.contentLayout2 = (LinearLayout) bindings[1];
        this.contentLayout2.setTag(null);
        // Held here and fonted alongside the superclass's status and caption texts.
        this.titleText = (TextView) bindings[5];
        this.titleText.setTag(null);
        setContainedBinding(balanceItem);
        setContainedBinding(pointsItem);
        setContainedBinding(expiryItem);
        setContainedBinding(rewardItem);
        setContainedBinding(shareItem);
        this.footerLayout.setTag(null);
        setContainedBinding(toolbar);
        setContainedBinding(emptyItem);
        this.statusText.setTag(null);
        this.caption.setTag(null);
        setContainedBinding(extraItem);
        setContainedBinding(notesItem);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        // Sets the full-rebind bit, invalidates all 17 includes and schedules the first pass.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled but stores nothing, so a set call never affects
        // binding.
        return true;
    }
}
