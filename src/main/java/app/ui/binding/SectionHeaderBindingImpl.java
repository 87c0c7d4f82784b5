/*
 * Concrete binding for a scroll view layout whose inner LinearLayout includes a section header
 * layout. The constructor maps six slots, registers the included SingleTextBinding4 as the
 * contained binding for local field 0, and requests a full rebind of itself and the include.
 * executeBindings applies one font key to three text views when bit 1 is set, then always runs the
 * include's pending bindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class SectionHeaderBindingImpl extends SectionHeaderBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(6);

    public static final SparseIntArray sViewsWithIds = null;

    public final ScrollView mboundView0;

    public final LinearLayout mboundView1;

    public final TextView mboundView3;

    public final TextView mboundView4;

    // bit 0: the included section header changed, bit 1: full rebind pending
    public long mDirtyFlags = -1L;

    static {
        // View slot 1 contains one include of R.layout.section_header, and its binding is placed
        // in slot 5; the constructor then casts that slot to SingleTextBinding4.
        sIncludes.setIncludes(1, new String[] {"section_header"}, new int[] {5}, new int[] {R.layout.section_header});
    }

    public SectionHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    public SectionHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field id 0 for the included binding, which
        // setContainedBinding then observes.
        super(bindingComponent, root, 1
            , (SingleTextBinding4) bindings[5]
            , (TextView) bindings[2]
            );
        setContainedBinding(this.sectionHeader);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The included binding counts too, so a parent with clean flags still reports work while
        // the header has unbound changes.
        if (sectionHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Sets only the full-rebind bit, dropping any pending bit 0, and invalidates the
            // include so that both rebuild on the next pass.
            mDirtyFlags = 2L;
        }
        sectionHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSectionHeaderChanged((SingleTextBinding4) object, fieldId);
        }
        return false;
    }
    public final boolean onSectionHeaderChanged(SingleTextBinding4 SectionHeader, int fieldId) {
        switch (fieldId) {
            // Field id 0 is data binding's all-properties id, so a whole-object change of the
            // header sets bit 0 and returns true, which schedules a rebind; other ids are ignored.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
                    FontHelper.setFont(this.mboundView3, "font_opensans");
                    FontHelper.setFont(this.mboundView4, "font_opensans");
                    FontHelper.setFont(this.titleText, "font_opensans");
        }
        // Runs even when only bit 0 was set; running the include is the only effect bit 0 has
        // here.
        executeBindingsOn(sectionHeader);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
