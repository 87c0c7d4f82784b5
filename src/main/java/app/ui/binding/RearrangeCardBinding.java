/*
 * Binds one card row of a rearrange list: an image found by id and a label found by tag go to
 * IconLabelBinding, and the tagged root RelativeLayout is kept here. Each invalidation schedules
 * one pass that sets a single font on the label.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class RearrangeCardBinding extends IconLabelBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Only slot 2 comes from an id; slots 0 and 1 are found by binding tag.
     */
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;
    public final RelativeLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.ivRearrangeCard, 2);
    }

    public RearrangeCardBinding(DataBindingComponent DataBindingComponent, View view) {
        // Three slots, 0 to 2, as used by the constructor below.
        this(DataBindingComponent, view, ViewDataBinding.mapBindings(DataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    public RearrangeCardBinding(DataBindingComponent DataBindingComponent, View view, Object[] objArr) {
        super(DataBindingComponent, view, 0, (ImageView) objArr[2], (TextView) objArr[1]);
        this.mDirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) objArr[0];
        this.rootLayout.setTag(null);
        this.labelText.setTag(null);
        setRootTag(view);
        // Runs last, after every field and tag has been set up, so the pass it schedules sees a
        // fully built binding.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long j;
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Example: the flags are 1 after construction, so the first pass sets the label font; with
        // no later invalidateAll the flags stay 0 and the next pass skips it.
        if ((j & 1) != 0) {
            FontHelper.setFont(this.labelText, "font_opensans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
