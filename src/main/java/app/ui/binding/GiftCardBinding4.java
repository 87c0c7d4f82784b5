/*
 * Binds the gift-card layout and styles its texts. The two-argument constructor walks the inflated
 * tree with mapBindings into a 12-slot array, and the array constructor casts each slot into the
 * parent's fields, clears binding tags and calls invalidateAll. That call sets the dirty flag and
 * schedules executeBindings, which takes and clears the flag under the lock and applies fonts to
 * five text views. The class has no variables or observed fields, so nothing else triggers a
 * rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.valterix.valterix.R;
import com.valterix.ui.AutoResizeTextView;
import app.util.FontHelper;

public class GiftCardBinding4 extends AbstractGiftCardBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;


    /**
     * Maps view IDs to array slots for views found by ID rather than by binding tag. The root and
     * tagged views fill slots 0 to 5, and these IDs fill 6 to 11.
     */
    public static final SparseIntArray viewIdsMap = new SparseIntArray();

    static {
        viewIdsMap.put(R.id.cvGiftCardContainer, 6);
        viewIdsMap.put(R.id.cvMainBarcodeContainer, 7);
        viewIdsMap.put(R.id.separatorView, 8);
        viewIdsMap.put(R.id.cvGiftCardImageContainer, 9);
        viewIdsMap.put(R.id.ivBusinessImage, 10);
        viewIdsMap.put(R.id.rlTapToViewHintContainer, 11);
    }
    // views
    public final PercentRelativeLayout rootLayout;
    /**
     * Bit 0 means the fonts still need applying. Starting at -1L sets every bit, so
     * hasPendingBindings is true even before the constructor's invalidateAll.
     */
    public long dirtyFlags = -1L;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public GiftCardBinding4(DataBindingComponent component, View root) {
        // The array size 12 is one more than the highest slot, 11, in viewIdsMap.
        this (component, root, ViewDataBinding.mapBindings(component, root, 12, sIncludedLayouts, viewIdsMap));
    }

    public GiftCardBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (TextView) bindings[1],
                (CardView) bindings[6],
                (CardView) bindings[9],
                (RelativeLayout) bindings[7],
                (ImageView) bindings[10],
                (RelativeLayout) bindings[11],
                (View) bindings[8],
                (TextView) bindings[5],
                (AutoResizeTextView) bindings[4],
                (TextView) bindings[2],
                (TextView) bindings[3]);
        // Clears the tags that mapBindings used to find the tagged views. The ID-mapped views are
        // not touched.
        this.brandText.setTag(null);
        this.rootLayout = (PercentRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvValue.setTag(null);
        this.vendorName.setTag(null);
        this.vouncherDate.setTag(null);
        this.vouncherNumber.setTag(null);

        // setRootTag links the root view to this binding, and invalidateAll then queues the first
        // font pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed inside the lock. A concurrent invalidateAll either lands
        // before the copy and is handled now, or after it and schedules another pass.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // After construction the flags are 1, so 1 & 0x1 is nonzero and the fonts are set. A
        // repeat call finds 0 and does nothing.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.brandText, "font_opensans_semi_bold");
            FontHelper.setFont(this.tvValue, "font_opensans");
            FontHelper.setFont(this.vendorName, "font_opensans_semi_bold");
            FontHelper.setFont(this.vouncherDate, "font_opensans");
            FontHelper.setFont(this.vouncherNumber, "font_opensans");
        }
    }
}
