/*
 * Binds a history list screen whose toolbar at slot 2 includes a gray title layout; that layout's
 * binding lands in slot 4 and is kept as titleLayoutBinding. The included binding is registered as
 * a child, so hasPendingBindings(), invalidateAll() and executeBindings() each pass on to it after
 * dealing with this binding's own bit 0x1. That bit, set by invalidateAll(), makes
 * executeBindings() apply the regular font to two title labels before the child's bindings run.
 * Slots 5 to 7 are found by resource id, among them the list view and the empty-history image.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

public class HistoryListBinding extends ListBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final RelativeLayout rootLayout;
    public final SingleTextBinding6 titleLayoutBinding;

    static {
        (sIncludes = new ViewDataBinding.IncludedLayouts(8)).setIncludes(2, new String[] { "gray_title_textview_layout" }, new int[] { 4 }, new int[] { R.layout.gray_title_textview_layout });
        (sViewsWithIds = new SparseIntArray()).put(R.id.rlNoHistory, 5);
        HistoryListBinding.sViewsWithIds.put(R.id.imgEmptyHistory, 6);
        HistoryListBinding.sViewsWithIds.put(R.id.listView, 7);
    }

    public HistoryListBinding(final DataBindingComponent component, final View view, final Object[] array) {
        super(component, view, 0, (ImageView)array[6], (ListView)array[7], (LinearLayout)array[5], (RelativeLayout)array[2], (TextView)array[1], (TextView)array[3]);
        // All bits stay set only until invalidateAll() at the end of the constructor narrows the flags to 0x1.
        this.mDirtyFlags = -1L;
        (this.rootLayout = (RelativeLayout)array[0]).setTag(null);
        // array[4] holds the binding object mapBindings() created for the include, not a view,
        // hence the cast to SingleTextBinding6.
        this.titleLayoutBinding = (SingleTextBinding6)array[4];
        // Registering the child makes its rebind requests go through this binding instead of
        // running on their own.
        this.setContainedBinding(this.titleLayoutBinding);
        this.rlToolbar.setTag(null);
        this.titText.setTag(null);
        this.titleText.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    public HistoryListBinding(final DataBindingComponent component, final View view) {
        this(component, view, mapBindings(component, view, 8, HistoryListBinding.sIncludes, HistoryListBinding.sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        // This is checked outside the lock, because the child keeps its own flags and its own
        // lock.
        if (this.titleLayoutBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // The child is invalidated too, so a full rebind also refreshes the included title.
        this.titleLayoutBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        if ((mDirtyFlags & 0x1L) != 0x0L) {
            FontHelper.setFont(this.titText, "font_opensans");
            FontHelper.setFont(this.titleText, "font_opensans");
        }
        executeBindingsOn(this.titleLayoutBinding);
    }
}
