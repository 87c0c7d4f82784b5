/*
 * Binds a four-view dialog layout. btnOK is found by id in slot 3, and the other three views by
 * binding tag in slots 0 to 2. The TextViews in slots 3 and 1 go to MessageDialogBinding, while
 * the root LinearLayout and the message view are held here. Once invalidateAll has set bit 0,
 * executeBindings clears the mask and applies RobotoRegular to the message and RobotoMedium to the
 * title.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class ConfirmDialogBinding extends MessageDialogBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnOK, 3);
    }

    // views
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView messageText;

    // variables
    public long mDirtyFlags = -1L;

    public ConfirmDialogBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: one is found by id through sViewsWithIds, the rest by binding tag.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    /**
     * Stays true until the first executeBindings, since the mask goes from -1 to 1 during
     * construction.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * No variables exist for this layout; the value is ignored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The mask is read and zeroed in one locked step, so no invalidation can slip in between
        // the read and the reset.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        if ((dirtyFlags & 0x1L) != 0)
        {
            // font
            FontHelper.setFont(this.messageText, "RobotoRegular");
            FontHelper.setFont(this.titleText, "RobotoMedium");
        }

    }

    /**
     * Slot 0 is the root, cast to LinearLayout. Slot 2 is kept as messageText, and slots 3 and 1
     * go up to MessageDialogBinding in that order.
     */
    public ConfirmDialogBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[3]
                , (TextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        this.messageText = (TextView) bindings[2];
        messageText.setTag(null);
        titleText.setTag(null);
        setRootTag(root);
        // Sets bit 0 so the first binding pass sets both fonts.
        invalidateAll();
    }
}
