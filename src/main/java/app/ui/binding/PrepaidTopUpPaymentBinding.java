/*
 * Maps a payment row with a checkbox, text container and separator onto its superclass's fields
 * and sets the regular font on its title and subtitle. invalidateAll sets one dirty bit and
 * requests a rebind. executeBindings takes and clears that bit under the lock and applies the
 * fonts only when it was set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

public class PrepaidTopUpPaymentBinding extends CheckBoxRowBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Four views with ids only take slots 3 to 6; slots 0 to 2 are the tagged container and two
     * texts.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rlPrepaidCreditTopUpPanel, 3);
        sViewsWithIds.put(R.id.linearLayout, 4);
        sViewsWithIds.put(R.id.checkBox, 5);
        sViewsWithIds.put(R.id.viewAddPaymentItemSeparator, 6);
    }

    public PrepaidTopUpPaymentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public PrepaidTopUpPaymentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, so the count is 0; seven views in the order the superclass
        // constructor takes them.
        super(bindingComponent, root, 0
                , (android.widget.CheckBox) bindings[5]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.RelativeLayout) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.view.View) bindings[6]
                );
        // Exactly the three tagged views have their tags cleared.
        this.textContainer.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, so the font bit is the only pending bit afterwards.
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock keeps a concurrent invalidateAll from being lost.
            mDirtyFlags = 0;
        }
        // Title and subtitle get the regular face once per invalidateAll; the checkbox and
        // separator are left as they are.
        if ((dirtyFlags & 0x1L) != 0) {
            app.util.FontHelper.setFont(this.titleText, "font_opensans");
            app.util.FontHelper.setFont(this.subtitleText, "font_opensans");
        }
    }
    public  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist here; any id is reported as set.
        return true;
    }
}
