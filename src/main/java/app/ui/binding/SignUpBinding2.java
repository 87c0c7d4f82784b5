/*
 * Binds the sign-up screen and sets a font on the terms view. mapBindings fills a 6-slot array,
 * and the array constructor casts the slots into the parent's fields, keeps the root layout in its
 * own field, clears tags and calls invalidateAll. That schedules executeBindings, which takes and
 * clears the dirty flag under the lock and applies the font. With no variables or observed fields,
 * another pass happens only after another invalidateAll.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import com.valterix.valterix.newsignup.firebaseui.FirebaseBackButton;
import com.valterix.valterix.newsignup.firebaseui.FirebaseTermsAndCondition;
import app.util.FontHelper;

public class SignUpBinding2 extends AbstractSignUpBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;


    /**
     * The back button, email button, the Facebook-container ID and the Google button map to slots
     * 2 to 5. Slots 0 and 1 hold the root and the tagged terms view.
     */
    public static final SparseIntArray viewIdsMap = new SparseIntArray();

    static {
        viewIdsMap.put(R.id.ivSignUpBack, 2);
        viewIdsMap.put(R.id.btnEmail, 3);
        viewIdsMap.put(R.id.rlFacebookContainer, 4);
        viewIdsMap.put(R.id.btnGoogle, 5);
    }
    /**
     * Slot 0, the inflated root, is kept here because the parent class has no field for it.
     */
    public final RelativeLayout rootLayout;
    /**
     * -1L marks everything pending until the first executeBindings clears it.
     */
    public long dirtyFlags = -1L;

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
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    public SignUpBinding2(DataBindingComponent component, View root) {
        // The size 6 covers slots 0 to 5, matching the highest index in viewIdsMap.
        this (component, root, ViewDataBinding.mapBindings(component, root, 6, sIncludedLayouts, viewIdsMap));
    }

    public SignUpBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4, mapped from rlFacebookContainer, is cast to Button for btnFacebook. The cast
        // throws if the view there is not a Button.
        super(bindingComponent, root, 0,
                (Button) bindings[3],
                (Button) bindings[5],
                (FirebaseBackButton) bindings[2],
                (Button) bindings[4],
                (FirebaseTermsAndCondition) bindings[1]);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Only the two views found by binding tag get their tags cleared. The ID-mapped buttons
        // keep theirs.
        this.termsAndConditions.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The copy and reset happen in one lock, so a concurrent invalidateAll is handled now or
        // by the next pass, never lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // After construction the flags are 1, 1 & 0x1 is nonzero, and the font is applied once
        // until the next invalidateAll.
        if ((dirtyFlags & 0x1L) != 0) {
            FontHelper.setFont(this.termsAndConditions, "openSans");
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }
}
