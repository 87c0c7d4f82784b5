/*
 * Binds a missing-merchant list item that carries no data: executeBindings only clears the dirty
 * flags, so the views keep whatever the layout or other code gives them. The constructor maps six
 * slots, passes slots 1 to 5 to ImageWithTextsBinding, keeps the root LinearLayout and calls
 * invalidateAll. That call marks the binding dirty and requests a rebind, so the flags return to
 * zero on the next executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

public class MissingMerchantItemBinding extends ImageWithTextsBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.separatorView, 1);
        sViewsWithIds.put(R.id.rlDetails, 2);
        sViewsWithIds.put(R.id.imgMerchantIcon, 3);
        sViewsWithIds.put(R.id.txtMissingMerchantTitle, 4);
        sViewsWithIds.put(R.id.txtMissingMerchantDesc, 5);
    }

    public final LinearLayout rootLayout;
    public long mDirtyFlags = -1;

    public MissingMerchantItemBinding(DataBindingComponent layoutComponent, View view) {
        this(layoutComponent, view, mapBindings(layoutComponent, view, 6, sIncludes, sViewsWithIds));
    }

    public MissingMerchantItemBinding(DataBindingComponent layoutComponent, View view, Object[] objArr) {
        super(layoutComponent, view, 0, (ImageView) objArr[3], (RelativeLayout) objArr[2], (View) objArr[1], (TextView) objArr[5], (TextView) objArr[4]);
        this.rootLayout = (LinearLayout) objArr[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int changeId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any variable id and stores nothing.
        return true;
    }
}
