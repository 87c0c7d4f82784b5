/*
 * Binds a notification settings screen. Sixteen slots are mapped and fourteen views go to the
 * check form base class, while the root and list container (slots 0 and 4) are kept as mRoot and
 * mListContainer. Ten views are found by id in slots 6 to 15, and slots 1 to 5 come from binding
 * tags. invalidateAll sets bit 0x1. executeBindings copies and clears the flags under the lock and
 * applies the regular face to the header and both terms labels only when that bit is set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;
import androidx.databinding.DataBindingComponent;
import com.valterix.valterix.R;

public class NotificationsBinding extends AbstractCheckFormBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.business_icon_layout, 6);
        sViewsWithIds.put(R.id.rlMerchantInfo, 7);
        sViewsWithIds.put(R.id.scrollView, 8);
        sViewsWithIds.put(R.id.rlToggleNotificationPanel, 9);
        sViewsWithIds.put(R.id.checkBox, 10);
        sViewsWithIds.put(R.id.rlSeparatorView1, 11);
        sViewsWithIds.put(R.id.rlEmptyView, 12);
        sViewsWithIds.put(R.id.ivNoNotification, 13);
        sViewsWithIds.put(R.id.tvNoNotification, 14);
        sViewsWithIds.put(R.id.llAddNotification, 15);
    }

    /**
     * Starts with every bit set so that hasPendingBindings is true even before the constructor's
     * invalidateAll narrows it to 0x1.
     */
    public long mDirtyFlags = -1L;
    public final LinearLayout mRoot;
    public final LinearLayout mListContainer;

    public NotificationsBinding(DataBindingComponent component, View root) {
        this(component, root, mapBindings(component, root, 16, sIncludes, sViewsWithIds));
    }

    public NotificationsBinding(DataBindingComponent component, View root, Object[] bindings) {
        super(component, root, 0
                , (RelativeLayout) bindings[1]
                , (View) bindings[6]
                , (CheckBox) bindings[10]
                , (ImageView) bindings[13]
                , (TextView) bindings[5]
                , (LinearLayout) bindings[15]
                , (RelativeLayout) bindings[12]
                , (RelativeLayout) bindings[7]
                , (RelativeLayout) bindings[11]
                , (RelativeLayout) bindings[9]
                , (ScrollView) bindings[8]
                , (TextView) bindings[14]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        this.detailsContainer.setTag(null);
        this.headerText.setTag(null);
        // mRoot and mListContainer are fields of this class, not the base class, so they are
        // assigned here after the base constructor runs.
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.mListContainer = (LinearLayout) bindings[4];
        this.mListContainer.setTag(null);
        this.labelSignupTermsAgree2.setTag(null);
        this.labelSignupTermsAgree.setTag(null);
        // setRootTag ties the root view to this binding. It runs after the tags are cleared and
        // before invalidateAll queues the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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

        // Example: flags of 0x1 after construction give 0x1 & 0x1 = 1, so the three labels get
        // font_opensans. The next pass sees 0 and skips them.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.headerText, "font_opensans");
            FontHelper.setFont(this.labelSignupTermsAgree2, "font_opensans");
            FontHelper.setFont(this.labelSignupTermsAgree, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id is reported as handled, but nothing is stored.
        return true;
    }
}
