/*
 * Binds a merchant icon row and gives its title, detail and footer text a font on each full
 * invalidation. The constructor maps five views, clears the binding tags of the content layout and
 * the three text views, attaches itself to the root and invalidates. executeBindings takes the
 * dirty flags under the lock and applies the fonts only when bit 0x1 was set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;

import com.valterix.valterix.R;

public class MerchantIconBinding2 extends RelativeCardBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The parent view is the one view located by id, at slot 4.
        sViewsWithIds.put(R.id.merchantIconParent, 4);
    }
    public long mDirtyFlags = -1L;
    public MerchantIconBinding2(DataBindingComponent component, View view) {
        // Five slots: the root at 0, three tagged text views at 1 to 3, and the id-mapped parent
        // at 4.
        this(component, view, mapBindings(component, view, 5, sIncludes, sViewsWithIds));
    }

    public MerchantIconBinding2(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0
                , (TextView) bindings[2]
                , (View) bindings[4]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[1]
                , (TextView) bindings[3]
        );
        this.contentLayout.setTag(null);
        this.detailText.setTag(null);
        this.footerText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only dirty bit this binding uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so field changes are always ignored.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.detailText, "font_opensans");
            FontHelper.setFont(this.footerText, "font_opensans");
            FontHelper.setFont(this.titleText, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports every variable as handled, though none is stored.
        return true;
    }
}
