/*
 * Binds an order-history item whose only binding work is giving its title and subtitle the
 * OpenSans font. The constructor maps five slots, passes slots 1 to 4 to ImageHeaderBinding, keeps
 * the root RelativeLayout, clears the binding tags and calls invalidateAll. executeBindings then
 * consumes dirty bit 0 under the instance lock. It uses the same id table as
 * OrderHistoryPanelBinding but expects a RelativeLayout root.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class OrderHistoryItemBinding extends ImageHeaderBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlOrderHistoryPanel, 3);
        sViewsWithIds.put(R.id.icIcon, 4);
    }

    public final RelativeLayout rootLayout;
    public long mDirtyFlags = -1;

    public OrderHistoryItemBinding(DataBindingComponent layoutComponent, View view) {
        this(layoutComponent, view, mapBindings(layoutComponent, view, 5, sIncludes, sViewsWithIds));
    }

    public OrderHistoryItemBinding(DataBindingComponent layoutComponent, View view, Object[] objArr) {
        super(layoutComponent, view, 0, (ImageView) objArr[4], (RelativeLayout) objArr[3], (TextView) objArr[2], (TextView) objArr[1]);
        // The cast ties this binding to a RelativeLayout root; a layout with another root type
        // fails here with ClassCastException.
        this.rootLayout = (RelativeLayout) objArr[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 1) != 0) {
            FontHelper.setFont(this.titleText, "font_opensans");
            FontHelper.setFont(this.subtitleText, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
