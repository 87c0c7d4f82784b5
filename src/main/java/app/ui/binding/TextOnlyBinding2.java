/*
 * Binds a layout of four text views under a relative root and gives each a font once per full
 * invalidation. All five views are found by tag, since no id map is supplied. The constructor
 * clears their tags, attaches the binding to the root and invalidates. executeBindings consumes
 * the dirty flags under the lock and applies the fonts when bit 0x1 was set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;

public class TextOnlyBinding2 extends StatsBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view here is located by id.
     */
    public static final SparseIntArray sViewsWithIds = null;
    public final RelativeLayout rootLayout;
    public long mDirtyFlags = -1L;

    public TextOnlyBinding2(DataBindingComponent component, View view) {
        // Five slots: the root at 0 and the four tagged text views at 1 to 4.
        this(component, view, mapBindings(component, view, 5, sIncludes, sViewsWithIds));
    }

    public TextOnlyBinding2(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0
                , (TextView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[4]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.fourthText.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the flags rather than OR-ing into them, since 0x1 is the only bit in use.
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
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // On the first pass the flags hold 0x1 from the constructor, so all four fonts are
        // applied.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.firstText, "font_opensans");
            FontHelper.setFont(this.fourthText, "font_opensans");
            FontHelper.setFont(this.secondText, "font_opensans");
            FontHelper.setFont(this.thirdText, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
