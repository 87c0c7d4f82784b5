/*
 * Binds a password settings list with four panel-and-icon pairs, two included section header
 * layouts, and four text views that share one font. The two includes become the child bindings
 * firstRowItem and secondRowItem, and both are registered with setContainedBinding. invalidateAll
 * sets bit 2 and invalidates both children. executeBindings applies the font to the four text
 * views only when bit 2 was set, and it always runs each child's pending bindings afterwards.
 * onFieldChange maps local fields 0 and 1 to bits 0 and 1, so a change in a child marks this
 * binding without starting the font pass.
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

import app.util.FontHelper;

public class PasswordSettingsBinding extends MenuGridBinding {
    /**
     * There are fifteen slots: the root at 0, four tagged text views at 1 to 4, the two header
     * bindings at 5 and 6, and eight id-mapped views at 7 to 14.
     */
    public static final ViewDataBinding.IncludedLayouts includes = new ViewDataBinding.IncludedLayouts(15);
    public static final SparseIntArray viewIds;
    public long dirtyBits;
    public final LinearLayout rootLayout;
    public final TextView headerTextOne;
    public final TextView headerTextTwo;

    static {
        // Both headers are included directly in the root (slot 0) and reuse the same layout. Their
        // bindings land in slots 5 and 6.
        includes.setIncludes(0, new String[]{"section_header", "section_header"}, new int[]{5, 6}, new int[]{R.layout.section_header, R.layout.section_header});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.rlChangePasswordPanel, 7);
        viewIds.put(R.id.icChangePasswordIcon, 8);
        viewIds.put(R.id.rlCreatePassCodePanel, 9);
        viewIds.put(R.id.iconCreatePassCode, 10);
        viewIds.put(R.id.rlChangePassCodePanel, 11);
        viewIds.put(R.id.iconChangePassCode, 12);
        viewIds.put(R.id.rlDisablePassCodePanel, 13);
        viewIds.put(R.id.iconDisablePassCode, 14);
    }

    public PasswordSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, includes, viewIds));
    }

    public PasswordSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 passed up is the number of observed local fields, one for each included header.
        super(bindingComponent, root, 2, (SingleTextBinding4) bindings[5], (ImageView) bindings[8], (ImageView) bindings[12], (ImageView) bindings[10], (ImageView) bindings[14], (TextView) bindings[1], (SingleTextBinding4) bindings[6], (RelativeLayout) bindings[11], (RelativeLayout) bindings[7], (RelativeLayout) bindings[9], (RelativeLayout) bindings[13], (TextView) bindings[4]);
        this.dirtyBits = -1;
        // Each header is made a child of this binding before the first rebind is requested below.
        setContainedBinding(this.firstRowItem);
        this.titleText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slots 2 and 3 are kept as fields of this class, and their tags are cleared like those of
        // the other tagged views.
        this.headerTextOne = (TextView) bindings[2];
        this.headerTextOne.setTag(null);
        this.headerTextTwo = (TextView) bindings[3];
        this.headerTextTwo.setTag(null);
        setContainedBinding(this.secondRowItem);
        this.footerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyBits;
            this.dirtyBits = 0;
        }
        // Example: right after construction, dirtyFlags is 4, so 4 & 4 sets all four fonts. If
        // only a header changed, dirtyFlags is 1 or 2, so the fonts are skipped while the headers
        // still rebind below.
        if ((4 & dirtyFlags) != 0) {
            FontHelper.setFont(this.titleText, "openSans");
            FontHelper.setFont(this.headerTextOne, "openSans");
            FontHelper.setFont(this.headerTextTwo, "openSans");
            FontHelper.setFont(this.footerText, "openSans");
        }
        // These run on every pass, outside the flag test, so each header applies its own pending
        // changes.
        ViewDataBinding.executeBindingsOn(this.firstRowItem);
        ViewDataBinding.executeBindingsOn(this.secondRowItem);
    }

    @Override
    public void invalidateAll() {
        // bits 0 and 1 track the two included headers, bit 2 the full rebind
        synchronized (this) {
            this.dirtyBits = 4;
        }
        this.firstRowItem.invalidateAll();
        this.secondRowItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyBits != 0) {
                return true;
            }
        }
        // A header with unapplied changes makes this binding report pending work.
        if (this.firstRowItem.hasPendingBindings()) {
            return true;
        }
        if (this.secondRowItem.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Ids 0 and 1 are the two headers, and any other id returns false.
        switch (localFieldId) {
            case 0:
                return onChangeSectionHeaderOne((SingleTextBinding4) object, fieldId);
            case 1:
                return onChangeSectionHeaderTwo((SingleTextBinding4) object, fieldId);
            default:
                return false;
        }
    }

    public final boolean onChangeSectionHeaderOne(SingleTextBinding4 sectionHeaderOne, int fieldId) {
        // fieldId 0 means all fields changed. Only then is bit 0 set and true returned.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyBits |= 1;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeSectionHeaderTwo(SingleTextBinding4 sectionHeaderTwo, int fieldId) {
        // Works the same as the first header, but it marks bit 1 (value 2).
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyBits |= 2;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every variableId without storing anything.
        return true;
    }
}
