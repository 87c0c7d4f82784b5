/*
 * Binds a two-line text layout whose only binding work is setting the OpenSans font on three text
 * views. With no id table, mapBindings fills four slots from tagged views: slots 0 and 2 go to
 * LinearTextBinding, and slots 1 and 3 are kept here. invalidateAll sets dirty bit 0 and requests
 * a rebind, and executeBindings consumes that bit under the instance lock.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.FontHelper;

public class TwoLineTextBinding2 extends LinearTextBinding {

    public final TextView subtitleText;
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public final TextView titleText7;
    public long mDirtyFlags = -1;

    public TwoLineTextBinding2(DataBindingComponent layoutComponent, View view) {
        this(layoutComponent, view, mapBindings(layoutComponent, view, 4, sIncludes, sViewsWithIds));
    }

    public TwoLineTextBinding2(DataBindingComponent layoutComponent, View view, Object[] objArr) {
        super(layoutComponent, view, 0, (LinearLayout) objArr[0], (TextView) objArr[2]);
        this.container.setTag(null);
        // Slots 1 and 3 are assigned here because the superclass constructor takes only slots 0
        // and 2.
        this.titleText7 = (TextView) objArr[1];
        this.titleText7.setTag(null);
        this.subtitleText = (TextView) objArr[3];
        this.subtitleText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int changeId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 1) != 0) {
            FontHelper.setFont(this.titleText7, "font_opensans");
            FontHelper.setFont(this.subtitleText, "font_opensans");
            FontHelper.setFont(this.titleText, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
