/*
 * Holds view references for a price selector: a radio group and a price container inside a
 * RelativeLayout root. Nothing is bound to data. executeBindings only clears the dirty flags that
 * invalidateAll sets, which lets hasPendingBindings turn false after each requested rebind.
 * Construction maps three slots, passes slots 1 and 2 to the superclass and keeps the root here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import androidx.databinding.DataBindingComponent;

public class PriceRadioBinding extends LinearRadioBinding {

    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsWithIds;
    /**
     * All bits set, so pending work is reported until the first executeBindings.
     */
    public long mDirtyFlags = -1L;
    public final RelativeLayout rootLayout;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.radioGroup, 1);
        viewsWithIds.put(R.id.llPriceContainer, 2);
    }

    public PriceRadioBinding(final DataBindingComponent layoutComponent, final View viewRoot) {
        // Three slots: the tagged root at 0, and the radio group and price container found by id
        // at 1 and 2.
        this(layoutComponent, viewRoot, ViewDataBinding.mapBindings(layoutComponent, viewRoot, 3, PriceRadioBinding.includedLayouts, PriceRadioBinding.viewsWithIds));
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
            // Marks the binding pending; the value itself is never tested.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // There is nothing to apply; clearing the flags is the whole rebind.
            this.mDirtyFlags = 0L;
        }
    }

    public PriceRadioBinding(final DataBindingComponent layoutComponent, final View view, final Object[] array) {
        // The container from slot 2 comes before the radio group from slot 1, following the
        // superclass's parameter order.
        super(layoutComponent, view, 0, (LinearLayout) array[2], (RadioGroup) array[1]);
        rootLayout = (RelativeLayout) array[0];
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }
}
