/*
 * Binds a card layout whose two views, the card root and an inner container, go straight to the
 * superclass; there are no includes, observed fields or per-view bindings. invalidateAll sets bit
 * 0x1 and schedules a pass. executeBindings only clears the flags, so hasPendingBindings turns
 * false after the first pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

public class PanelCardBinding extends CardViewBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    // pending-change bits; -1 until the first binding pass
    public long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only slot 1 comes from an id; slot 0 is the card root.
        sViewsWithIds.put(R.id.llPanelContainer, 1);
    }

    public PanelCardBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 2, sIncludes, sViewsWithIds));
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
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // No bits are read because nothing is bound; the pass only resets the pending state.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    public PanelCardBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
                , (CardView) bindings[0]
                , (LinearLayout) bindings[1]);
        // Clears the card root's tag after the lookup has placed it in slot 0.
        this.card.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
