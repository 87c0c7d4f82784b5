/*
 * Binds a payment card row holding three text views, an image and a check box, with no includes or
 * observed fields. The 6-slot lookup fills the array that the second constructor splits between
 * the superclass and the root field. Bit 0x1 of the flags is the full-rebind marker set by
 * invalidateAll. When executeBindings sees it, it applies one named font to the title, subtitle
 * and value texts.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class PaymentCardItemBinding extends CheckBoxRowBinding2 {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    // views
    public final RelativeLayout rootLayout;
    // pending-change bits; -1 until the first binding pass
    public long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The image and check box come from ids at slots 4 and 5; slots 1–3 are the three text
        // views that receive the font.
        sViewsWithIds.put(R.id.imgCard, 4);
        sViewsWithIds.put(R.id.checkBoxSelector, 5);
    }

    public PaymentCardItemBinding(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 6, sIncludes, sViewsWithIds));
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
        // With zero observed fields, nothing outside this row marks it dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are taken and cleared atomically, so only bits present at this moment drive
        // the pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // For example, the constructor's invalidateAll leaves flags at 0x1, so the first pass sets
        // the fonts and later passes skip them until the next invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(titleText, "font_opensans");
            FontHelper.setFont(subtitleText, "font_opensans");
            FontHelper.setFont(valueText, "font_opensans");
        }
    }

    public PaymentCardItemBinding(DataBindingComponent component, View root, Object[] bindings) {
        // Argument order follows the superclass's parameters, not slot order: check box, image,
        // then texts at slots 1–3.
        super(component, root, 0
                , (CheckBox) bindings[5]
                , (ImageView) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]);
        this.titleText.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
