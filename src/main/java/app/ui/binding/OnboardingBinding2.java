/*
 * Binds an onboarding pager layout that has no includes and no observed fields. The 8-slot view
 * lookup feeds the second constructor, which passes the pager, buttons, image and containers to
 * the superclass and keeps the root itself. The only binding work is applying a named font to the
 * page label. That happens when bit 0x2 of the flags is set, which invalidateAll does; no method
 * of this class sets bit 0x1.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.valterix.valterix.R;

import app.util.FontHelper;

public class OnboardingBinding2 extends ViewPagerBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    // views
    public final RelativeLayout rootLayout;
    // pending-change bits; -1 until the first binding pass
    public long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Ids fill slots 2–7; slots 0 and 1 are the root and the page label, read directly in the
        // constructor.
        sViewsWithIds.put(R.id.viewPager, 2);
        sViewsWithIds.put(R.id.pagesContainer, 3);
        sViewsWithIds.put(R.id.rlButtonContainer, 4);
        sViewsWithIds.put(R.id.btnBack, 5);
        sViewsWithIds.put(R.id.btnNext, 6);
        sViewsWithIds.put(R.id.imgInfo, 7);
    }

    public OnboardingBinding2(DataBindingComponent component, View root) {
        this(component, root, ViewDataBinding.mapBindings(component, root, 8, sIncludes, sViewsWithIds));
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
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The observed-field count is 0, so no change notification ever marks this binding dirty;
        // only invalidateAll does.
        return false;
    }

    @Override
    public void executeBindings() {
        // Snapshot and reset under the lock, so bits set during the pass survive for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            FontHelper.setFont(pageLabel, "openSans");
        }
    }

    public OnboardingBinding2(DataBindingComponent component, View root, Object[] bindings) {
        // Views go to the superclass in its parameter order; the TextView at slot 1 is the label
        // that gets the font.
        super(component, root, 0
                , (ImageView) bindings[5]
                , (ImageView) bindings[6]
                , (ImageView) bindings[7]
                , (LinearLayout) bindings[3]
                , (RelativeLayout) bindings[4]
                , (TextView) bindings[1]
                , (ViewPager) bindings[2]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.pageLabel.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which applies the label font.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
