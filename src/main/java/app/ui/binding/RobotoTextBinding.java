package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

public class RobotoTextBinding extends SummaryRowBinding  {

    public static final ViewDataBinding.j_2 includes = null;
    public static final SparseIntArray viewsWithIds;
    static {
        // Null because this layout maps no view id to a slot.
        viewsWithIds = null;
    }
    /**
     * Starts with every bit set, so E reports pending work before H first runs.
     */
    public long dirtyFlags = -1L;

    public RobotoTextBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.K(bindingComponent, root, 4, includes, viewsWithIds));
    }
    public RobotoTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[0]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
            );
        this.container.setTag(null);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        this.footerText.setTag(null);
        U(root);
        H();
    }
    @Override
    public boolean E() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void H() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        P();
    }

    @Override
    public boolean L(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void s() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A flag set while the fonts below are
        // applied is kept for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.titleText, "Roboto_Medium");
            FontHelper.setFont(this.valueText, "Roboto-Regular");
            FontHelper.setFont(this.footerText, "Roboto_Medium");
        }
    }
}
