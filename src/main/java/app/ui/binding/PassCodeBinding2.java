/*
 * Maps nine views. It passes the ID-mapped edit field, four image views and a plain view to
 * ImageEditBinding, and keeps the root RelativeLayout and two text views as its own fields. Its
 * binding work is giving both text views a font key through FontHelper.setFont whenever a rebind
 * finds bit 0x1 set, a bit that only invalidateAll sets.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class PassCodeBinding2 extends ImageEditBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Six IDs occupy slots 3 to 8. Slots 0, 1 and 2 are the root, titleText and subtitleText
        // assigned in the constructor, making nine slots in all.
        sViewsWithIds.put(R.id.edPassCode, 3);
        sViewsWithIds.put(R.id.img_1, 4);
        sViewsWithIds.put(R.id.img_2, 5);
        sViewsWithIds.put(R.id.view, 6);
        sViewsWithIds.put(R.id.img_3, 7);
        sViewsWithIds.put(R.id.img_4, 8);
    }
    // views
    public final RelativeLayout rootLayout;
    public final TextView subtitleText;
    public final TextView titleText;

    public PassCodeBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    public PassCodeBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The image slots are passed as 4, 5, 7, 8 and the plain view from slot 6 comes after
        // them, so the argument order does not follow the slot order.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.view.View) bindings[6]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[2];
        this.subtitleText.setTag(null);
        // titleText comes from slot 1 and subtitleText from slot 2, the reverse of their field
        // declaration order.
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
            if ((dirtyFlags & 0x1L) != 0) {
                    FontHelper.setFont(this.subtitleText, "font_opensans");
                    FontHelper.setFont(this.titleText, "font_opensans");
            }
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;

    /**
     * Accepts every variable id and stores nothing, since executeBindings reads no variables.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
