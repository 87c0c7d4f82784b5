/*
 * Binds a fixed view tree to its superclass's view fields and gives three of its text views their
 * fonts once after each full invalidation. The constructor maps the root's views into an array and
 * hands them to the superclass. It then calls invalidateAll, which sets one dirty bit and asks for
 * a rebind. executeBindings later reads and clears that bit under the object's lock and applies
 * the fonts. No variable or observable feeds this binding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

public class EnlargedPrepaidCardBinding extends CardHeaderBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slots 0 to 3 go to the views found by
     * their layout tags, so the ids start at 4.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.mainBgView, 4);
        sViewsWithIds.put(R.id.llBottomButtonContainer, 5);
        sViewsWithIds.put(R.id.ivCloseScreen, 6);
        sViewsWithIds.put(R.id.vpEnlargedPrepaidCardItem, 7);
        sViewsWithIds.put(R.id.cvEnlargedLoyaltyCard, 8);
        sViewsWithIds.put(R.id.ivBusinessImage, 9);
        sViewsWithIds.put(R.id.llBalancePanel, 10);
        sViewsWithIds.put(R.id.llTransactionList, 11);
    }

    public EnlargedPrepaidCardBinding(DataBindingComponent bindingComponent, View root) {
        // The array holds 12 slots, covering every index from 0 to 11 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public EnlargedPrepaidCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields; slot 8, the card view, is the first view
        // argument.
        super(bindingComponent, root, 0
                , (androidx.cardview.widget.CardView) bindings[8]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[11]
                , (android.view.View) bindings[4]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.TextView) bindings[1]
                , (com.valterix.ui.AutoResizeTextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.LinearLayout) bindings[7]
                );
        // These four views were matched by their layout tags, and those tags are cleared once
        // mapping is done.
        this.mLayoutContent.setTag(null);
        this.mTxtHeading.setTag(null);
        this.mTxtBody.setTag(null);
        this.mTxtCaption.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment, not OR, so any other pending bit is dropped; 0x1 is the only
                // bit executeBindings checks.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy then clear under the lock, so a bit set while the fonts are being applied is
            // kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            app.util.FontHelper.setFont(this.mTxtHeading, "font_opensans");
            app.util.FontHelper.setFont(this.mTxtBody, "font_opensans_semi_bold");
            app.util.FontHelper.setFont(this.mTxtCaption, "font_opensans");
        }
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 0x1 before the
     * constructor returns.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
