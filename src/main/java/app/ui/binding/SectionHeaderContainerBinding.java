/*
 * Wraps an included section_header layout inside a linear root. Slot 0 is the root and slot 1 is
 * the included binding, which is observed as local field 0 and reached through toolbar.
 * invalidateAll sets bit 0x2 and invalidates the child, and a change reported for the child sets
 * bit 0x1. executeBindings clears the flags and runs the child's pending bindings.
 * hasPendingBindings is true while this binding's flags or the child's are set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;
import com.valterix.valterix.R;

public class SectionHeaderContainerBinding extends AbstractIncludedBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0
                , new String[] {"section_header"}
                , new int[] {1}
                , new int[] {R.layout.section_header});
        // No view is located by id, because every slot is either the root or the include.
        sViewsWithIds = null;
    }

    public long mDirtyFlags = -1L;
    public final LinearLayout mRoot;

    public SectionHeaderContainerBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 2, sIncludes, sViewsWithIds));
    }

    public SectionHeaderContainerBinding(DataBindingComponent component, View root, Object[] bindings) {
        // One local field is observed, the included header, so onFieldChange only handles id 0.
        super(component, root, 1
                , (SingleTextBinding4) bindings[1]
        );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setContainedBinding(toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        toolbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Falls through to the child, so a pending header pass keeps this binding pending even
        // when its own flags are 0.
        return toolbar.hasPendingBindings();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onSectionHeaderChanged((SingleTextBinding4) object, fieldId);
        }
        return false;
    }

    public final boolean onSectionHeaderChanged(SingleTextBinding4 SectionHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                    return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // This binding's own flags carry no view work. The pass exists to drive the included
        // header's bindings.
        executeBindingsOn(toolbar);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
