/*
 * Binds a prompt layout with a root, two text views and a slot-3 text view that is found by id and
 * passed to the superclass. The root and the two text views at slots 1–2 are kept by this class.
 * There are no includes or observed fields. invalidateAll sets bit 0x1, and executeBindings then
 * applies one named font to the two held text views.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class PromptBinding extends SingleTextBinding7 {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    // views
    public final LinearLayout rootLayout;
    public final TextView txtPrimary;
    public final TextView txtSecondary;
    // pending-change bits; -1 until the first binding pass
    public long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only slot 3 comes from an id; slots 0–2 are read directly in the constructor.
        sViewsWithIds.put(R.id.txtOK, 3);
    }

    public PromptBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 4, sIncludes, sViewsWithIds));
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
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so this always returns false and nothing outside marks the
        // prompt dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are captured and reset under the lock before any view is touched.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Bit 0x1 is the only bit used here; the constructor's invalidateAll guarantees it for the
        // first pass.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(txtPrimary, "openSans");
            FontHelper.setFont(txtSecondary, "openSans");
        }
    }

    public PromptBinding(DataBindingComponent component, View root, Object[] bindings) {
        // The superclass receives only the slot-3 view; it keeps its tag and gets no font.
        super(component, root, 0
                , (TextView) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.txtPrimary = (TextView) bindings[1];
        this.txtPrimary.setTag(null);
        this.txtSecondary = (TextView) bindings[2];
        this.txtSecondary.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which applies the fonts.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
