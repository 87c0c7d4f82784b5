/*
 * Binds a popup layout with a button, a title and two more text views, and gives all four a font
 * on each full invalidation. Three views are held here as fields, and the rest are passed to the
 * superclass constructor. Every tagged view has its binding tag cleared before setRootTag and
 * invalidateAll run. executeBindings reads and zeroes the dirty flags under the lock and acts only
 * on bit 0x1.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;

import com.valterix.valterix.R;

public class LoyaltyCardPopupBinding extends IconButtonBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dvLoyaltyCardPopupImage, 5);
    }
    public final LinearLayout rootLayout;
    /**
     * Tagged text view at slot 1, held here rather than by the superclass.
     */
    public final TextView firstTextView;
    /**
     * Tagged text view at slot 2.
     */
    public final TextView secondTextView;
    public long mDirtyFlags = -1L;

    public LoyaltyCardPopupBinding(DataBindingComponent component, View view) {
        // Six slots: the root at 0, four tagged views at 1 to 4, and the image view found by id at
        // 5.
        this(component, view, mapBindings(component, view, 6, sIncludes, sViewsWithIds));
    }

    public LoyaltyCardPopupBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0
                , (Button) bindings[3]
                , (TextView) bindings[4]
                , (ImageView) bindings[5]
        );
        this.actionButton.setTag(null);
        this.titleText.setTag(null);
        // These final fields are assigned only after super returns, so the superclass constructor
        // cannot see them.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstTextView = (TextView) bindings[1];
        this.firstTextView.setTag(null);
        this.secondTextView = (TextView) bindings[2];
        this.secondTextView.setTag(null);
        setRootTag(view);
        // Called last so that every field the first binding pass touches is already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Because the flags are zeroed here, a second executeBindings with no new invalidation
            // does nothing.
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.actionButton, "font_opensans");
            FontHelper.setFont(this.firstTextView, "font_opensans");
            FontHelper.setFont(this.secondTextView, "font_opensans");
            FontHelper.setFont(this.titleText, "font_opensans");
        }
    }
}
