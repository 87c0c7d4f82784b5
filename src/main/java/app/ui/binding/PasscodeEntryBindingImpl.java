/*
 * Concrete binding for the passcode layout. Construction maps the inflated tree into a nine-slot
 * array, passes the id-mapped views up to the superclass, keeps the root and two text views
 * itself, and marks a full rebind. The next executeBindings pass hands both text views to
 * FontHelper.setFont with one font key. Nothing observed or settable sets a dirty bit afterwards,
 * so only invalidateAll repeats that pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class PasscodeEntryBindingImpl extends PasscodeEntryBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps view ids to slots 3 to 8; slots 0 to 2, the root and the two text views, are found by
     * mapBindings without this table.
     */
    public static final SparseIntArray sViewsWithIds;

    /**
     * Starts with every bit set, so hasPendingBindings is true even before the constructor's
     * invalidateAll runs.
     */
    public long mDirtyFlags = -1L;

    public final RelativeLayout mboundView0;

    public final TextView hintText;

    public final TextView promptText;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.edPassCode, 3);
        sViewsWithIds.put(R.id.img_1, 4);
        sViewsWithIds.put(R.id.img_2, 5);
        sViewsWithIds.put(R.id.view, 6);
        sViewsWithIds.put(R.id.img_3, 7);
        sViewsWithIds.put(R.id.img_4, 8);
    }

    public PasscodeEntryBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * Example: R.id.img_3 maps to slot 7, so bindings[7] becomes dot3; slot 6, from R.id.view, is
     * the divider, which is why the dot arguments skip it.
     */
    public PasscodeEntryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (EditText) bindings[3]
            , (ImageView) bindings[4]
            , (ImageView) bindings[5]
            , (ImageView) bindings[7]
            , (ImageView) bindings[8]
            , (View) bindings[6]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.hintText = (TextView) bindings[1];
        this.hintText.setTag(null);
        this.promptText = (TextView) bindings[2];
        this.promptText.setTag(null);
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
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copying and clearing under the lock lets a concurrent invalidateAll set a fresh bit
            // that the next pass will see.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
                    FontHelper.setFont(this.hintText, "font_opensans");
                    FontHelper.setFont(this.promptText, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
