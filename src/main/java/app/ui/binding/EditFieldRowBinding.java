/*
 * Binds an edit field row whose only runtime work is applying fonts: OpenSans to the input and
 * Roboto_Medium to three text views. Because the id table is null, mapBindings fills all five
 * slots from views the layout tagged for binding, and the constructor passes them to
 * EditInputBinding by position. invalidateAll sets dirty bit 0 and requests a rebind, and
 * executeBindings consumes that bit under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;

public class EditFieldRowBinding extends EditInputBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public long mDirtyFlags = -1;

    public EditFieldRowBinding(DataBindingComponent layoutComponent, View view) {
        this(layoutComponent, view, mapBindings(layoutComponent, view, 5, sIncludes, sViewsWithIds));
    }

    public EditFieldRowBinding(DataBindingComponent layoutComponent, View view, Object[] objArr) {
        super(layoutComponent, view, 0, (EditText) objArr[2], (LinearLayout) objArr[0], (TextView) objArr[4], (TextView) objArr[3], (TextView) objArr[1]);
        this.inputField.setTag(null);
        this.container.setTag(null);
        this.textOne.setTag(null);
        this.textTwo.setTag(null);
        this.textThree.setTag(null);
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
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any variable id and keeps nothing.
        return true;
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
            FontHelper.setFont(this.inputField, "font_opensans");
            FontHelper.setFont(this.textOne, "Roboto_Medium");
            FontHelper.setFont(this.textTwo, "Roboto_Medium");
            FontHelper.setFont(this.textThree, "Roboto_Medium");
        }
    }
}
