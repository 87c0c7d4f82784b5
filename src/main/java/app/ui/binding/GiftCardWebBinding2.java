/*
 * Maps the fourteen views of a screen with a toolbar and a web view into the base binding's
 * fields, and binds no data. executeBindings only clears the dirty flag, so the class's whole job
 * is view lookup at construction. The constructor clears one view's tag, marks the root and calls
 * invalidateAll, which sets one bit and requests a rebind that applies nothing.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import androidx.databinding.DataBindingComponent;

public class GiftCardWebBinding2 extends WebViewScreenBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    public GiftCardWebBinding2(DataBindingComponent bindingComponent, View root) {
        // Fourteen slots, 0 to 13. Slots 1 to 13 are found by id through sViewsWithIds, which
        // leaves only slot 0 without an id entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public GiftCardWebBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. For example,
        // slot 0 is passed seventh and slot 13 is passed last.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[6]
            , (android.view.View) bindings[7]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[0]
            , (Toolbar) bindings[2]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (com.valterix.valterix.RibbonsHeaderView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.valterix.ui.ValterixWebView) bindings[13]
        );
        this.relativeTwo.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flags with 0x1 and schedules a rebind, whose only effect
        // is clearing that bit.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // True only between an invalidateAll and the next executeBindings, because nothing else
        // sets bits.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Still sets bit 0x1, so hasPendingBindings reports pending work until executeBindings runs, even though executeBindings applies
            // nothing.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and ignores the value, since nothing here reads variables.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed to super is 0, so no observable is registered and this
        // never marks the binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No view is updated. Clearing the flags just makes hasPendingBindings return false
            // afterwards.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    static {
        // With no included layouts, mapBindings creates no nested bindings for this screen.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must equal the constructor casts. For example, 13 is the ValterixWebView
        // and 2 is the Toolbar.
        sViewsWithIds.put(R.id.fragmentLayout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.txtTitle, 3);
        sViewsWithIds.put(R.id.txtRibbons, 4);
        sViewsWithIds.put(R.id.fl_fullScreenFragment, 5);
        sViewsWithIds.put(R.id.full_valterix_pay_screen, 6);
        sViewsWithIds.put(R.id.giftCardImageBlurredImage, 7);
        sViewsWithIds.put(R.id.rlGiftCardWebContainer, 8);
        sViewsWithIds.put(R.id.toolbarBg, 9);
        sViewsWithIds.put(R.id.toolbarBg2, 10);
        sViewsWithIds.put(R.id.tvGiftCardWebTitle, 11);
        sViewsWithIds.put(R.id.ivGiftCardWebClose, 12);
        sViewsWithIds.put(R.id.wvGiftCardWeb, 13);
    }
}
