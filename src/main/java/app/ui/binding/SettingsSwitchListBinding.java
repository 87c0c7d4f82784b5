/*
 * Binds a LinearLayout that includes three child layouts, a section header and two switch rows,
 * and keeps each included binding in the base class's fields. invalidateAll sets bit 0x8,
 * invalidates every child and requests a rebind. executeBindings clears the flags and runs each
 * child's bindings. onFieldChange sets bit 0x1, 0x2 or 0x4 for local fields 0, 1 or 2 when the
 * field id is 0. hasPendingBindings is true if this binding or any child has pending work.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import androidx.databinding.DataBindingComponent;

public class SettingsSwitchListBinding extends ThreeViewBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public final LinearLayout rootLayout;

    public SettingsSwitchListBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the root LinearLayout, and 1 to 3 hold the child bindings that
        // mapBindings builds from sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public SettingsSwitchListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 gives one local field per included binding, matching the three cases in
        // onFieldChange.
        super(bindingComponent, root, 3 
            , (SwitchRowBinding) bindings[3]
            , (SingleTextBinding4) bindings[1]
            , (SwitchRowBinding) bindings[2]
        );
        // Each child is linked to this binding as its container, and all three links are in place
        // before invalidateAll touches the children.
        setContainedBinding(this.firstView);
        setContainedBinding(this.middleView);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.lastView);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Children are asked only when this binding's own flags are clear, in the order middle,
        // last, first.
        if (middleView.hasPendingBindings()) {
            return true;
        }
        if (lastView.hasPendingBindings()) {
            return true;
        }
        if (firstView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 lies outside the per-child bits 0x1, 0x2 and 0x4. executeBindings clears all
            // of them without testing any.
            mDirtyFlags = 8;
        }
        // Invalidating the children before requestRebind leaves their flags set for the
        // executeBindingsOn calls that follow.
        middleView.invalidateAll();
        lastView.invalidateAll();
        firstView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 1 holds the section-header binding type and fields 0 and 2 hold switch rows.
        // Any other id falls through and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderModel((SwitchRowBinding) object, fieldId);
            case 1 :
                return onChangeSwitchModel((SingleTextBinding4) object, fieldId);
            case 2 :
                return onChangeFooterModel((SwitchRowBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeHeaderModel(SwitchRowBinding HeaderModel, int fieldId) {
        // Only field id 0 is handled. Other ids leave the flags unchanged and return false, and
        // the same rule holds in the two methods below.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSwitchModel(SingleTextBinding4 SwitchModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeFooterModel(SwitchRowBinding FooterModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // The flags are cleared without being read. Each child's own flags decide whether it
            // rebinds.
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.middleView);
        executeBindingsOn(this.lastView);
        executeBindingsOn(this.firstView);
    }
    // dirty flag
    public long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The root (index 0) includes section_header at slot 1 and list_item_with_switch at slots
        // 2 and 3, and each becomes its own child binding.
        sIncludes.setIncludes(0, new String[] {"section_header", "list_item_with_switch", "list_item_with_switch"},
            new int[] { 1, 2, 3},
            new int[] { R.layout.section_header, R.layout.list_item_with_switch,
                R.layout.list_item_with_switch});
        sViewsWithIds = null;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
