/*
 * Binds a row made of a LinearLayout, a label TextView and an ImageView, with no variables and no
 * observed fields. The constructor places the mapped views, clears their binding tags and calls
 * invalidateAll, which sets dirty bit 1 and requests a rebind. executeBindings applies the font to
 * the label when that bit is set and clears the flags. invalidateAll is the only code here that
 * sets bit 1, so the font is applied on the first pass and again after each invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class LoyaltyCardBinding extends IconTextBinding {

    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewsById;
    public long dirtyFlags;

    public LoyaltyCardBinding(DataBindingComponent lc, View root) {
        // Three slots: 0 and 1 come from tagged views, and 2 is the icon found by id in viewsById.
        this(lc, root, ViewDataBinding.mapBindings(lc, root, 3, includes, viewsById));
    }

    public LoyaltyCardBinding(DataBindingComponent c, View root, Object[] allBindings) {
        super(c, root, 0,
                (ImageView) allBindings[2], (TextView) allBindings[1], (LinearLayout) allBindings[0]
        );
        this.dirtyFlags = -1;
        this.labelText.setTag(null);
        this.rowLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            // The flags are copied and zeroed under the lock, so a bit set while binding runs
            // stays pending for the next pass instead of being lost.
            dirtyFlags2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags2 & 1) != 0) {
            FontHelper.setFont(this.labelText, "font_opensans");
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        includes = null;
        viewsById = new SparseIntArray();
        viewsById.put(R.id.ic_loyaltycard, 2);
    }

}
