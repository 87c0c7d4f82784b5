/*
 * Binds a notification or order panel row. mapBindings collects ten views: eight go to
 * CardListItemBinding, and the root and a counter TextView stay here. No variable or observed
 * field feeds it, so dirtyFlags holds one bit that invalidateAll() sets and executeBindings()
 * clears. On each rebind, five TextViews get typefaces from FontHelper.setFont: the date text gets
 * a semi-bold key and the rest get the regular one.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;
import com.valterix.valterix.R;

public class NotificationPanelBinding extends CardListItemBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    /**
     * Lists the four views found only by id; mapBindings places them at indexes 6 to 9.
     */
    public static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    public final RelativeLayout orderPanelRoot;

    public final TextView notificationCounter;
    /**
     * Starts with every bit set, so the binding counts as pending even before the constructor's
     * invalidateAll() narrows it to 0x1.
     */
    public long dirtyFlags = -1;

    // Views with ids that no expression binds, mapped to their binding index.
    static {
        VIEWS_WITH_IDS.put(R.id.llOrderPanel, 6);
        VIEWS_WITH_IDS.put(R.id.imgOrderIcon, 7);
        VIEWS_WITH_IDS.put(R.id.linearLayout2, 8);
        VIEWS_WITH_IDS.put(R.id.txtNotificationCounterParent, 9);
    }

    public NotificationPanelBinding(DataBindingComponent bindingComponent, View root) {
        // Ten slots: 0 to 5 hold the views the layout tags for binding, and 6 to 9 come from
        // VIEWS_WITH_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEWS_WITH_IDS));
    }

    public NotificationPanelBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // The argument order must match CardListItemBinding's constructor. Slot 9 is cast to
        // FrameLayout and slots 6 and 8 to LinearLayout, so a moved index fails the cast.
        super(
                bindingComponent,
                root,
                0,
                (ImageView) bindings[7],
                (TextView) bindings[2],
                (TextView) bindings[3],
                (LinearLayout) bindings[8],
                (LinearLayout) bindings[6],
                (TextView) bindings[4],
                (TextView) bindings[5],
                (FrameLayout) bindings[9]
        );
        // Removes the mapBindings marker tags from the tagged views once the binding holds direct
        // references to them.
        this.nameText.setTag(null);
        this.subtitleText.setTag(null);
        this.orderPanelRoot = (RelativeLayout) bindings[0];
        this.orderPanelRoot.setTag(null);
        this.notificationCounter = (TextView) bindings[1];
        this.notificationCounter.setTag(null);
        this.timeText.setTag(null);
        this.dateText.setTag(null);
        // Lets DataBindingUtil.getBinding(root) find this instance.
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
        // Passing 0 as the local field count means nothing is observed, and returning false here
        // means a reported change never marks the binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshot and clear under the lock, then touch views outside it. An invalidateAll() during the font
        // calls sets the bit again instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Set by every invalidateAll(), so fonts are reapplied on each full rebind.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.nameText, "font_opensans");
            FontHelper.setFont(this.subtitleText, "font_opensans");
            FontHelper.setFont(this.notificationCounter, "font_opensans");
            FontHelper.setFont(this.timeText, "font_opensans");
            FontHelper.setFont(this.dateText, "font_opensans_semi_bold");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing the value, because no binding expression reads a
        // variable.
        return true;
    }
}
