/*
 * Binds a text panel layout. The constructor takes four view slots from mapBindings, passes them
 * to the base class and queues a first pass through invalidateAll. executeBindings copies and
 * clears mDirtyFlags under the lock, then writes the title and subtitle of mAccountViewModel into
 * panelText and panelAction and sets their fonts. Bit 0x2, which only invalidateAll sets, also
 * gives panelText a base font after the text pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;
import app.payment.data.TransactionCharges;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.valterix.valterix.R;

public class AmountBinding extends AbstractTextPanelBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only tvAmount is found by id, into slot 3. Slots 1 and 2 are filled from the layout's
        // binding tags, and slot 0 holds panelContainer.
        sViewsWithIds.put(R.id.tvAmount, 3);
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 0x2, so
     * hasPendingBindings reports true until the first executeBindings clears it.
     */
    public long mDirtyFlags = -1L;

    public AmountBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 4, sIncludes, sViewsWithIds));
    }

    public AmountBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        this.panelContainer.setTag(null);
        this.panelText.setTag(null);
        this.panelAction.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts every variable id and keeps none of the values.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        TransactionCharges accountViewModel = this.mAccountViewModel;
        java.lang.String accountViewModelTitle = null;
        java.lang.String accountViewModelSubTitle = null;

        // Mask 0x3 covers both bits. After invalidateAll the flags are 0x2, and 0x2 & 0x3 = 0x2,
        // so the text pass runs.
        long dirtyFlagsAny = dirtyFlags & 0x3L;
        // With a null view model the title and subtitle stay null, and both text views are given
        // null text.
        if (dirtyFlagsAny != 0 && accountViewModel != null) {
            accountViewModelTitle = accountViewModel.getTitle();
            accountViewModelSubTitle = accountViewModel.getSubTitle();
        }
        if (dirtyFlagsAny != 0) {
            TextViewBindingAdapter.setText(panelText, accountViewModelTitle);
            FontHelper.setFont(panelText, accountViewModelTitle);
            TextViewBindingAdapter.setText(panelAction, accountViewModelSubTitle);
            FontHelper.setFont(panelAction, accountViewModelSubTitle);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // On a full pass this runs after setFontStyle, so the base font is applied last to
            // panelText.
            FontHelper.setFont(this.panelText, "openSans");
        }
    }
}
