/*
 * Binds an eight-view gift card web screen that has nothing to bind at runtime. Beyond locating
 * its views for TermsConditionBinding, it only tracks a dirty flag. invalidateAll sets the flag
 * and requests a pass, hasPendingBindings reads it, and executeBindings clears it under the same
 * lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import com.valterix.ui.ValterixWebView;

import androidx.databinding.DataBindingComponent;

public class GiftCardWebBinding extends TermsConditionBinding  {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        // All seven child views, slots 1 to 7, are found by id, so only the root at slot 0 needs
        // its tag cleared.
        viewsWithIds.put(R.id.giftCardImageBlurredImage, 1);
        viewsWithIds.put(R.id.rlGiftCardWebContainer, 2);
        viewsWithIds.put(R.id.toolbarBg, 3);
        viewsWithIds.put(R.id.toolbarBg2, 4);
        viewsWithIds.put(R.id.tvGiftCardWebTitle, 5);
        viewsWithIds.put(R.id.ivGiftCardWebClose, 6);
        viewsWithIds.put(R.id.wvGiftCardWeb, 7);
    }
    public long dirtyFlags = -1L;
    public final RelativeLayout rootLayout;

    public GiftCardWebBinding(DataBindingComponent bindingComponent, View root) {
        // 8 is one past the highest slot, 7.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }
    public GiftCardWebBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the superclass parameters. For example, the ImageView from slot 6
        // is passed second.
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (ImageView) bindings[6]
            , (RelativeLayout) bindings[2]
            , (View) bindings[3]
            , (View) bindings[4]
            , (TextView) bindings[5]
            , (ValterixWebView) bindings[7]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves the flags at 1, so the binding reports pending until its first pass runs.
        invalidateAll();
    }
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
        synchronized(this) {
            // Setting bit 0 still matters here: hasPendingBindings reports true until executeBindings clears it, even though executeBindings
            // binds nothing.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id without storing it.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        // Nothing to bind; only clears the pending flags.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
}
