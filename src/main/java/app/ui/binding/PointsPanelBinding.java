/*
 * Binds a points panel. mapBindings gathers nine views and passes all of them to
 * DetailPanelBinding, so this class adds no view fields. It observes nothing and keeps a single
 * dirty bit that invalidateAll() sets and executeBindings() consumes. Each rebind hands the title
 * and three labels to FontHelper.setFont with one shared typeface key.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;
import com.valterix.valterix.R;

public class PointsPanelBinding extends DetailPanelBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Maps four views found only by id to slots 5 to 8 of the bindings array.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    /**
     * Every bit is set until the constructor's invalidateAll() leaves only 0x1.
     */
    public long dirtyFlags = -1;

    // Views with ids that no expression binds, mapped to their binding index.
    static {
        VIEWS_WITH_IDS.put(R.id.pointPanelSeparator, 5);
        VIEWS_WITH_IDS.put(R.id.rlPointsPanel, 6);
        VIEWS_WITH_IDS.put(R.id.llMultiCountPanel, 7);
        VIEWS_WITH_IDS.put(R.id.llTotalPoints, 8);
    }

    public PointsPanelBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots: 0 to 4 hold the views tagged for binding, with the root at 0, and 5 to 8
        // hold the views found only by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, INCLUDES, VIEWS_WITH_IDS));
    }

    public PointsPanelBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // Slot 0, the root, is also passed to the superclass as a RelativeLayout. The cast order
        // must follow DetailPanelBinding's constructor, or a ClassCastException results.
        super(
                bindingComponent,
                root,
                0,
                (TextView) bindings[3],
                (LinearLayout) bindings[7],
                (LinearLayout) bindings[8],
                (View) bindings[5],
                (RelativeLayout) bindings[6],
                (RelativeLayout) bindings[0],
                (TextView) bindings[4],
                (TextView) bindings[1],
                (TextView) bindings[2]
        );
        // Clears the mapBindings markers on the five tagged views, slots 0 to 4.
        this.titleText.setTag(null);
        this.bottomPanel.setTag(null);
        this.leftLabel.setTag(null);
        this.centerLabel.setTag(null);
        this.rightLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(
            int localFieldId,
            Object object,
            int fieldId
    ) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Copies the flags to a local and zeroes the field under the lock, so an invalidateAll()
        // that races with the font calls below leaves its bit set for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Only bit 0x1 is ever set. For example, flags of 0x1 run the four font calls, while 0
        // after a clear skips them.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.titleText, "font_opensans");
            FontHelper.setFont(this.leftLabel, "font_opensans");
            FontHelper.setFont(this.centerLabel, "font_opensans");
            FontHelper.setFont(this.rightLabel, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
