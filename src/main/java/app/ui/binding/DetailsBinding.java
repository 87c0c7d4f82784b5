/*
 * Binds a card layout and gives its four text views a font once per full invalidation. It has no
 * variables and observes no fields. The constructor maps the view tree into an array, clears the
 * binding tags, attaches itself to the root and calls invalidateAll. invalidateAll sets the dirty
 * flag and schedules executeBindings. That pass takes and clears the flags under the lock and
 * applies the fonts only if bit 0x1 was set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;

import com.valterix.valterix.R;

public class DetailsBinding extends ProfileCardBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id rather than by tag, each with the array slot it lands in.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlDetails, 5);
        sViewsWithIds.put(R.id.imageView, 6);
    }
    public final RelativeLayout rootLayout;
    /**
     * Starts with every bit set, so hasPendingBindings is true until the first executeBindings.
     */
    public long mDirtyFlags = -1L;

    public DetailsBinding(DataBindingComponent component, View view) {
        // Seven slots: the root at 0, the four tagged text views at 1 to 4, and the two id-mapped
        // views at 5 and 6.
        this(component, view, mapBindings(component, view, 7, sIncludes, sViewsWithIds));
    }

    public DetailsBinding(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0
                , (ImageView) bindings[6]
                , (RelativeLayout) bindings[5]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the tag mapBindings used to place this view in the array.
        this.rootLayout.setTag(null);
        this.detailText.setTag(null);
        this.footerText.setTag(null);
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        // Attaches this binding to the root view so it can be looked up from that view later.
        setRootTag(view);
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
        // Every variable id is reported as handled and the value is ignored.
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
            // The snapshot and the clear happen under the same lock invalidateAll uses, so a flag
            // set right after the clear starts a fresh pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.detailText, "font_opensans");
            FontHelper.setFont(this.footerText, "font_opensans");
            FontHelper.setFont(this.subtitleText, "font_opensans");
            FontHelper.setFont(this.titleText, "font_opensans");
        }
    }
}
