/*
 * Binds a quantity spinner row and sets fonts on two inherited text fields. mapBindings collects 5
 * slots from binding tags and viewIdsMap, the array constructor passes them to the parent by
 * position, clears tags and calls invalidateAll. The resulting executeBindings takes and clears
 * the dirty flag under the lock and sets the fonts. There are no variables or observed fields, so
 * later passes happen only through another invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import app.util.FontHelper;

public class QuantityBinding extends SpinnerBaseBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;


    /**
     * Slots 3 and 4 hold the drop-down image and the spinner, found by ID. Slots 0 to 2 hold the
     * root and two tagged text views.
     */
    public static final SparseIntArray viewIdsMap = new SparseIntArray();

    static {
        viewIdsMap.put(R.id.ivQuantityDropDown, 3);
        viewIdsMap.put(R.id.spQuantity, 4);
    }

    /**
     * All bits start set, so hasPendingBindings is true before the first pass.
     */
    public long dirtyFlags = -1L;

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
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public QuantityBinding(DataBindingComponent component, View root) {
        // The size 5 covers slots 0 to 4, the highest being the spinner's slot.
        this (component, root, ViewDataBinding.mapBindings(component, root, 5, sIncludedLayouts, viewIdsMap));
    }

    public QuantityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 goes to the parent as a RelativeLayout, and slots 2 and 1 as the two TextViews in
        // that order. The casts fail at runtime if the layout's views have other types.
        super(bindingComponent, root, 0,
                (ImageView) bindings[3],
                (RelativeLayout) bindings[0],
                (Spinner) bindings[4],
                (TextView) bindings[2],
                (TextView) bindings[1]);
        // Clears the binding tags on the three tagged views so the tags are free once their views
        // are resolved.
        this.rlSpinner.setTag(null);
        this.txtCountryCode.setTag(null);
        this.tv1.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // The flags are snapshotted and reset under the lock, so an invalidateAll arriving during
        // the font pass is kept for the next pass.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Example: the constructor leaves the flags at 1, so the two fonts are set once. A repeat
        // call finds 0 and returns without work.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.txtCountryCode, "font_opensans_semi_bold");
            FontHelper.setFont(this.tv1, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
