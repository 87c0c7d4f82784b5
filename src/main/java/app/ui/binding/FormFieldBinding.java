/*
 * Binds a labelled input-field layout whose five views are all found by binding tag: four go to
 * InputFieldBinding3 and one extra label stays here. After each invalidation, executeBindings sets
 * "font_opensans" on the EditText and "Roboto_Medium" on the three labels; nothing else is bound.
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

public class FormFieldBinding extends InputFieldBinding3 {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    public static final SparseIntArray sViewsWithIds = null;
    public long mDirtyFlags;
    public final TextView labelText2;

    public FormFieldBinding(DataBindingComponent DataBindingComponent, View view) {
        // No id table is given, so every one of the five slots must come from a binding tag in the
        // layout.
        this(DataBindingComponent, view, ViewDataBinding.mapBindings(DataBindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    public FormFieldBinding(DataBindingComponent DataBindingComponent, View view, Object[] objArr) {
        // Slot 2 is the EditText and slot 0 the container; they are passed in the order the parent
        // constructor declares, not in slot order.
        super(DataBindingComponent, view, 0, (EditText) objArr[2], (LinearLayout) objArr[0], (TextView) objArr[4], (TextView) objArr[3]);
        this.mDirtyFlags = -1L;
        this.inputField.setTag(null);
        this.inputContainer.setTag(null);
        this.labelText2 = (TextView) objArr[1];
        this.labelText2.setTag(null);
        this.labelText.setTag(null);
        this.hintText.setTag(null);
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
        // Clearing the flags before setting fonts means an invalidation that arrives during the
        // font calls is kept for a later pass instead of being lost.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        if ((j & 1) != 0) {
            FontHelper.setFont(this.inputField, "font_opensans");
            FontHelper.setFont(this.labelText2, "Roboto_Medium");
            FontHelper.setFont(this.labelText, "Roboto_Medium");
            FontHelper.setFont(this.hintText, "Roboto_Medium");
        }
    }
}
