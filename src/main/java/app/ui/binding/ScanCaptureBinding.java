/*
 * Binds a scan capture screen: a scan container, capture text, a permission explainer panel with
 * title, message and button texts, and a footer text under a RelativeLayout root. The only data
 * work is setting the footer's font. invalidateAll sets bit 0x1, and executeBindings applies the
 * font only when that bit was set. Construction maps eight slots, with only the root and footer
 * located by tag.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

public class ScanCaptureBinding extends CardSummaryBinding {

    public static final IncludedLayouts includedLayouts;
    public static final SparseIntArray viewsWithIds;
    /**
     * All bits set, so the first executeBindings applies the footer font.
     */
    public long mDirtyFlags = -1L;
    public final RelativeLayout rootLayout;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        // The explainer views and scan container are found by id into slots 2 to 7; slot 1, the
        // footer, is located by its tag.
        viewsWithIds.put(R.id.flScanContainer, 2);
        viewsWithIds.put(R.id.tvCaptureText, 3);
        viewsWithIds.put(R.id.rlPermissionRequiredExplainer, 4);
        viewsWithIds.put(R.id.tvPermissionExplainerTitle, 5);
        viewsWithIds.put(R.id.tvPermissionExplainerMessage, 6);
        viewsWithIds.put(R.id.tvPermissionExplainerButton, 7);
    }

    public ScanCaptureBinding(final DataBindingComponent layoutComponent, final View viewRoot) {
        // Eight slots: the root at 0, the footer at 1, and the id-mapped views at 2 to 7.
        this(layoutComponent, viewRoot, ViewDataBinding.mapBindings(layoutComponent, viewRoot, 8, ScanCaptureBinding.includedLayouts, ScanCaptureBinding.viewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the bit executeBindings tests before setting the font.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // Nothing is observed, so a change never marks this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        if ((dirtyFlags & 0x1L) != 0x0L) {
            // This layout uses a different font name from the other bindings here, passed to
            // FontHelper as given.
            FontHelper.setFont(footerText, "Roboto-Regular");
        }
    }

    public ScanCaptureBinding(final DataBindingComponent layoutComponent, final View view, final Object[] array) {
        // Slots go to the superclass in its parameter order; for example, slot 2, the scan
        // container, is passed as a LinearLayout, and slot 1, the footer, comes last.
        super(layoutComponent, view, 0, (LinearLayout) array[2], (RelativeLayout) array[4], (TextView) array[3], (TextView) array[7], (TextView) array[6], (TextView) array[5], (TextView) array[1]);
        rootLayout = (RelativeLayout) array[0];
        rootLayout.setTag(null);
        footerText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }
}
