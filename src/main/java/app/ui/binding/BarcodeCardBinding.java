/*
 * Binds a barcode card layout whose only work is setting a font. The constructor maps twelve view
 * slots, passes eleven of them to AbstractCardBinding and keeps slot 0 as mRoot. invalidateAll
 * sets bit 0x1 and requests a rebind. executeBindings takes and clears the flags under the lock
 * and, when bit 0x1 was set, applies the font_opensans face to cardName. Of the shown methods,
 * only invalidateAll sets a flag bit.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;
import androidx.databinding.DataBindingComponent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;
import com.valterix.ui.AutoResizeTextView;

public class BarcodeCardBinding extends AbstractCardBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardBarCode, 2);
        sViewsWithIds.put(R.id.cvMainBarcodeContainer, 3);
        sViewsWithIds.put(R.id.cvBarcodeCard, 4);
        sViewsWithIds.put(R.id.rlPanel, 5);
        sViewsWithIds.put(R.id.tvBarcodeText, 6);
        sViewsWithIds.put(R.id.rlBarcodeContainer, 7);
        sViewsWithIds.put(R.id.ivBarcode, 8);
        sViewsWithIds.put(R.id.tvLoyaltyCardName, 9);
        sViewsWithIds.put(R.id.ivLoyaltyCardName, 10);
        // Ten views are found by id in slots 2 to 11. Slot 1, cardName, comes from a binding tag,
        // and slot 0 is the root layout.
        sViewsWithIds.put(R.id.llDalroRiaContainer, 11);
    }

    /**
     * All bits are set at first, then 0x1 after the constructor's invalidateAll. Each
     * executeBindings clears it to 0.
     */
    public long mDirtyFlags = -1L;
    public final RelativeLayout mRoot;

    public BarcodeCardBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 12, sIncludes, sViewsWithIds));
    }

    public BarcodeCardBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
                , (CardView) bindings[2]
                , (CardView) bindings[4]
                , (RelativeLayout) bindings[3]
                , (ImageView) bindings[8]
                , (SimpleDraweeView) bindings[10]
                , (TextView) bindings[1]
                , (LinearLayout) bindings[11]
                , (RelativeLayout) bindings[7]
                , (RelativeLayout) bindings[5]
                , (AutoResizeTextView) bindings[6]
                , (TextView) bindings[9]
        );
        this.cardName.setTag(null);
        // mRoot is kept by this class instead of being passed to the base constructor, and its tag
        // is cleared like cardName's.
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only bit 0x1 is checked, so a second executeBindings with no invalidateAll in between
        // leaves the font untouched.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.cardName, "font_opensans");
        }
    }
}
