/*
 * Maps six views, passes four of them to TextRowBinding and keeps the root LinearLayout and a
 * third label itself. On a rebind with bit 0x1 set, it gives four text views four different font
 * keys through FontHelper.setFont. With no variables or observed fields, that bit comes only from
 * invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class FontSampleBinding2 extends TextRowBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The content LinearLayout is the one ID-mapped view, at slot 5; slots 0 to 4 hold the
        // root and four text views.
        sViewsWithIds.put(R.id.llContentArea, 5);
    }
    // views
    public final TextView labelText3;
    public final LinearLayout rootLayout;

    public FontSampleBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public FontSampleBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // This clears the tags of every view except the ID-mapped content layout: the three
        // inherited text views and the two local ones.
        this.labelText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.labelText3 = (android.widget.TextView) bindings[3];
        this.labelText3.setTag(null);
        this.valueText.setTag(null);
        this.detailText.setTag(null);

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
    public boolean setVariable(int variableId, Object variable) {
        return true;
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
            // All four calls run in one pass, and only when bit 0x1 is set. A rebind without it,
            // such as a second executeBindings with nothing invalidated, leaves the fonts
            // untouched.
            if ((dirtyFlags & 0x1L) != 0) {
                    FontHelper.setFont(this.labelText, "openSans");
                    FontHelper.setFont(this.labelText3, "RobotoRegular");
                    FontHelper.setFont(this.valueText, "RobotoBlackItalic");
                    FontHelper.setFont(this.detailText, "RobotoLight");
            }
    }
    // dirty flag
    public  long dirtyFlags = 0xffffffffffffffffL;
}
