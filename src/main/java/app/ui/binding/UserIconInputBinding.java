/*
 * Binds a text input row with a user icon. mapBindings returns four views: three go to
 * InputFieldBinding, among them a Material TextInputLayout, and the root RelativeLayout is kept
 * here. No data is observed, so the only state is one dirty bit that invalidateAll() sets and
 * executeBindings() clears. A rebind gives both the EditText and the TextInputLayout the same
 * typeface key through FontHelper.setFont.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import app.util.FontHelper;
import com.valterix.valterix.R;

public class UserIconInputBinding extends InputFieldBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Holds only the user icon, placed at slot 3.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    public final RelativeLayout inputRoot;
    /**
     * Every bit is set until the constructor's invalidateAll() leaves only 0x1.
     */
    public long dirtyFlags = -1;

    // Views with ids that no expression binds, mapped to their binding index.
    static {
        VIEWS_WITH_IDS.put(R.id.ivUserIcon, 3);
    }

    public UserIconInputBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root at 0, the TextInputLayout and EditText at 1 and 2, and the icon at
        // 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    public UserIconInputBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // The slot order follows InputFieldBinding's constructor: the EditText comes from slot 2,
        // the ImageView from 3 and the TextInputLayout from 1.
        super(
                bindingComponent,
                root,
                0,
                (EditText) bindings[2],
                (ImageView) bindings[3],
                (TextInputLayout) bindings[1]
        );
        // Strips the mapBindings markers from the three tagged views.
        this.inputField.setTag(null);
        this.inputRoot = (RelativeLayout) bindings[0];
        this.inputRoot.setTag(null);
        this.inputLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshot and reset atomically so a concurrent invalidateAll() is not dropped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Every invalidateAll() sets this same bit, so both font calls repeat on each full rebind.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.inputField, "font_opensans");
            FontHelper.setFont(this.inputLayout, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
