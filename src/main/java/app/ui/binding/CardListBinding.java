/*
 * Binds a refreshable list screen. Three views found by id (the swipe container, the list and the
 * no-data layout) go to RefreshableListBinding, while the root and an empty-state TextView found
 * by tag stay here. Its only binding work is setting one font on the empty-state text after each
 * invalidation.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class CardListBinding extends RefreshableListBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Id-to-slot table for views that carry no binding tag, here slots 2, 3 and 4; slots 0 and 1
     * are found by tag.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final RelativeLayout rootLayout;
    public final TextView emptyText;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.swipe_refresh_layout, 2);
        sViewsWithIds.put(R.id.listView, 3);
        sViewsWithIds.put(R.id.llNoDataView, 4);
    }

    public CardListBinding(DataBindingComponent DataBindingComponent, View view) {
        // Five slots cover indices 0 to 4, the range both constructors use.
        this(DataBindingComponent, view, ViewDataBinding.mapBindings(DataBindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    public CardListBinding(DataBindingComponent DataBindingComponent, View view, Object[] objArr) {
        // The list comes from slot 3, the no-data layout from slot 4 and the refresh layout from
        // slot 2. The argument order follows the parent's parameters, not slot order.
        super(DataBindingComponent, view, 0, (ListView) objArr[3], (LinearLayout) objArr[4], (SwipeRefreshLayout) objArr[2]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) objArr[0];
        this.rootLayout.setTag(null);
        this.emptyText = (TextView) objArr[1];
        this.emptyText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Example: construction leaves the flags at 1, so the first pass sets the font; later
        // passes with the flags at 0 skip it until invalidateAll runs again.
        if ((j & 1) != 0) {
            FontHelper.setFont(this.emptyText, "font_opensans");
        }
    }
}
