package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

/**
 * Binds the sign-up layout. The facebook_button layout is included at slot 6, and its changes are
 * the only ones listened for.
 */
public class SignUpBinding extends ConstraintBaseBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    // bit 0x1: the included facebook button changed, bit 0x2: fonts still to apply
    public long mDirtyFlags;

    static {
        (sIncludes = new ViewDataBinding.IncludedLayouts(10)).setIncludes(3, new String[]{"facebook_button"}, new int[]{6}, new int[]{R.layout.facebook_button});
        (sViewsWithIds = new SparseIntArray()).put(R.id.ivSignUpBack, 7);
        SignUpBinding.sViewsWithIds.put(R.id.ivSignUpValterixLogo, 8);
        SignUpBinding.sViewsWithIds.put(R.id.rlLabelContainer, 9);
    }

    public SignUpBinding(final DataBindingComponent component, final View view, final Object[] array) {
        // This passes 1 where the other layouts here pass 0. It goes with onFieldChange() below, which is the
        // only one that handles a local id.
        super(component, view, 1, (ConstraintLayout)array[0], (ImageView)array[7], (ImageView)array[8], (TextView)array[2], (TextView)array[1], (RelativeLayout)array[9], (RelativeLayout)array[3], (ImageRowBinding) array[6], (TextView)array[4], (TextView)array[5]);
        this.mDirtyFlags = -1L;
        this.constraint.setTag(null);
        this.labelLabel.setTag(null);
        this.keyLabel.setTag(null);
        this.rowHeading.setTag(null);
        this.setContainedBinding(this.rowText);
        this.tvTitle.setTag(null);
        this.subtitle.setTag(null);
        this.setRootTag(view);
        // invalidateAll() replaces the all-bits value set above with 0x2, so the first executeBindings() applies the fonts.
        this.invalidateAll();
    }

    public SignUpBinding(final DataBindingComponent component, final View view) {
        // 10 slots cover indices 0 through 9, and array[9] is the highest one read.
        this(component, view, mapBindings(component, view, 10, SignUpBinding.sIncludes, SignUpBinding.sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.rowText.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment also clears a pending 0x1. executeBindings() never tests 0x1, so this value only
            // triggers the font pass.
            this.mDirtyFlags = 2L;
        }
        this.rowText.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        switch (n) {
            default:
                return false;
            case 0:
                // Only local id 0 is routed. Any other id reports no change.
                return this.onChangeFacebookButton((ImageRowBinding) o, n2);
        }
    }

    public final boolean onChangeFacebookButton(final ImageRowBinding imageRowBinding, final int n) {
        switch (n) {
            default:
                return false;
            // Only field id 0 of the button marks this binding dirty. Other ids return false and
            // leave the flags untouched.
            case 0:
                synchronized (this) {
                    // OR keeps the 0x2 font bit if it is still pending.
                    this.mDirtyFlags |= 0x1L;
                    return true;
                }
        }
    }

    @Override
    public void executeBindings() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // A change that set only 0x1 skips the fonts and goes straight to executeBindingsOn(this.rowText).
        if ((mDirtyFlags & 0x2L) != 0x0L) {
            FontHelper.setFont(this.labelLabel, "openSans");
            FontHelper.setFont(this.keyLabel, "openSansBold");
            FontHelper.setFont(this.tvTitle, "openSansSemiBold");
            FontHelper.setFont(this.subtitle, "openSans");
        }
        executeBindingsOn(this.rowText);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
