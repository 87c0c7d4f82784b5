/*
 * Holds view references for a details list item: a separator, a details container and eight text
 * views, with the LinearLayout root kept as a field here. It binds no variables, observed fields
 * or expressions. The dirty flags only record whether invalidateAll has run since the last
 * executeBindings. Construction maps 11 slots from the root view, passes slots 1 to 10 to the
 * superclass, clears the root's tag and ends with invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import androidx.databinding.DataBindingComponent;

public class DetailsListBinding extends RelativeTextBinding {

    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsWithIds;
    /**
     * All bits set, so hasPendingBindings is true until the first executeBindings.
     */
    public long mDirtyFlags = -1L;
    public final LinearLayout rootLayout;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // Every view except the root is found by id, into slots 1 to 10.
        viewsWithIds.put(R.id.separatorView, 1);
        viewsWithIds.put(R.id.rlDetails, 2);
        viewsWithIds.put(R.id.txt1, 3);
        viewsWithIds.put(R.id.txt2, 4);
        viewsWithIds.put(R.id.txt3, 5);
        viewsWithIds.put(R.id.txt4, 6);
        viewsWithIds.put(R.id.txt5, 7);
        viewsWithIds.put(R.id.txt6, 8);
        viewsWithIds.put(R.id.txt7, 9);
        viewsWithIds.put(R.id.txt8, 10);
    }

    public DetailsListBinding(final DataBindingComponent layoutComponent, final View viewRoot) {
        // 11 slots: the tagged root at 0 and the id-mapped views at 1 to 10.
        this(layoutComponent, viewRoot, ViewDataBinding.mapBindings(layoutComponent, viewRoot, 11, DetailsListBinding.includedLayouts, DetailsListBinding.viewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value just marks the binding as pending; executeBindings never reads it.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // Nothing is observed, so a change never marks this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // There are no bindings to apply. Clearing the flags is what lets hasPendingBindings return false.
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    public DetailsListBinding(final DataBindingComponent layoutComponent, final View view, final Object[] array) {
        // The 0 is the observed-field count. Slot 2 is the details container and slot 1 the
        // separator, followed by the eight text views in slots 3 to 10.
        super(layoutComponent, view, 0, (RelativeLayout) array[2], (View) array[1], (TextView) array[3], (TextView) array[4], (TextView) array[5], (TextView) array[6], (TextView) array[7], (TextView) array[8], (TextView) array[9], (TextView) array[10]);
        rootLayout = (LinearLayout) array[0];
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
