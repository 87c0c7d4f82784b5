/*
 * Binds the points panel and sets fonts on its three texts. mapBindings fills a 7-slot array from
 * binding tags and viewIdsMap, and the array constructor casts the slots into the parent's fields,
 * clears tags and calls invalidateAll. That call sets bit 0 and requests a rebind, after which
 * executeBindings takes and clears the flag under the lock and applies the fonts. No variables or
 * observed fields exist, so only another invalidateAll causes a second pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import app.util.FontHelper;

public class PointsPanelBinding2 extends AbstractPointsPanelBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;


    /**
     * IDs for the separator, prepaid-credit panel and inner layout fill slots 4 to 6. The root and
     * the three tagged texts take slots 0 to 3.
     */
    public static final SparseIntArray viewIdsMap = new SparseIntArray();

    static {
        viewIdsMap.put(R.id.pointPanelSeparator, 4);
        viewIdsMap.put(R.id.rlPrepaidCreditPanel, 5);
        viewIdsMap.put(R.id.linearLayout, 6);
    }
    /**
     * -1L sets all bits, so a pending binding is reported from the start.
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
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    public PointsPanelBinding2(DataBindingComponent component, View root) {
        // The size 7 covers slots 0 to 6, matching the highest index in viewIdsMap.
        this (component, root, ViewDataBinding.mapBindings(component, root, 7, sIncludedLayouts, viewIdsMap));
    }

    public PointsPanelBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (LinearLayout) bindings[6],
                (LinearLayout) bindings[0],
                (View) bindings[4],
                (RelativeLayout) bindings[5],
                (TextView) bindings[3],
                (TextView) bindings[2],
                (TextView) bindings[1]);
        // pointsPanel is slot 0, the root itself. Its tag is cleared along with the three tagged
        // texts, while the ID-mapped views keep theirs.
        this.pointsPanel.setTag(null);
        this.pointsLabel.setTag(null);
        this.pointsText.setTag(null);
        this.pointsValue.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // Reading and zeroing the flags in one synchronized block means each invalidateAll leads
        // to at most one pass that sees it.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // With flags at 1 after construction, 1 & 0x1 is nonzero and the three fonts are applied.
        // A later call with flags 0 skips them.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.pointsLabel, "font_opensans");
            FontHelper.setFont(this.pointsText, "font_opensans");
            FontHelper.setFont(this.pointsValue, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
