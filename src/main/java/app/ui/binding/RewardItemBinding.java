/*
 * Binds a reward list item. Seven slots are mapped: the container, branded image and separator are
 * found by id in slots 4 to 6, three tagged labels sit in slots 1 to 3, and the root layout in
 * slot 0 is kept as mRoot. invalidateAll sets bit 0x1 and requests a rebind. executeBindings takes
 * and clears the flags under the lock and, when that bit is set, gives nameText, detailText and
 * statusText the regular face.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;
import androidx.databinding.DataBindingComponent;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;

public class RewardItemBinding extends AbstractAvatarBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlRewardItemContainer, 4);
        sViewsWithIds.put(R.id.sdvBrandedImageBg, 5);
        sViewsWithIds.put(R.id.separatorView, 6);
    }

    public long mDirtyFlags = -1L;
    /**
     * The root is not passed to the base class, so this binding keeps it and clears its tag.
     */
    public final LinearLayout mRoot;

    public RewardItemBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 7, sIncludes, sViewsWithIds));
    }

    public RewardItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
                , (RelativeLayout) bindings[4]
                , (SimpleDraweeView) bindings[5]
                , (View) bindings[6]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.nameText.setTag(null);
        this.detailText.setTag(null);
        this.statusText.setTag(null);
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The value is taken and zeroed in the same locked block, so a bit set by a concurrent
        // invalidateAll survives for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        // Only the bit from invalidateAll is checked. With flags of 0 the labels keep their
        // current fonts.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.nameText, "font_opensans");
            FontHelper.setFont(this.detailText, "font_opensans");
            FontHelper.setFont(this.statusText, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any variable id is reported as set, though nothing is stored.
        return true;
    }
}
