/*
 * Binds a header layout and gives its title and message text a semibold font whenever the binding
 * is fully invalidated. Dirty state lives in one long guarded by the binding's monitor. Bit 0x2 is
 * the only bit invalidateAll sets and the only one executeBindings checks. There are no variables
 * or observed fields, so invalidateAll is the only thing that reapplies the fonts.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;

import com.valterix.valterix.R;
import com.valterix.valterix.RibbonsHeaderView;

public class EmailHeaderBinding extends LinkCardConfirmBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Three views are located by id, at slots 3, 4 and 5.
        sViewsWithIds.put(R.id.email_top_layout, 3);
        sViewsWithIds.put(R.id.toolbar, 4);
        sViewsWithIds.put(R.id.txtRibbons, 5);
    }
    public final RelativeLayout rootLayout;
    public long mDirtyFlags = -1L;

    public EmailHeaderBinding(DataBindingComponent component, View view) {
        // Six slots: the root at 0, the two tagged text views at 1 and 2, and the id-mapped
        // layout, toolbar and txtRibbons view at 3 to 5.
        this(component, view, mapBindings(component, view, 6, sIncludes, sViewsWithIds));
    }

    public EmailHeaderBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0
                , (LinearLayout) bindings[3]
                , (Toolbar) bindings[4]
                , (TextView) bindings[2]
                , (RibbonsHeaderView) bindings[5]
                , (TextView) bindings[1]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.messageText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces any earlier flags, including the initial -1, with the single full-rebind
            // bit.
            mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever needs a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // After a full invalidation the flags hold 0x2, so this branch runs; a pass that finds the
        // flags already cleared skips it.
        if ((dirtyFlags & 0x2L) != 0) {
            FontHelper.setFont(this.messageText, "openSansSemiBold");
            FontHelper.setFont(this.titleText, "openSansSemiBold");
        }
    }
}
