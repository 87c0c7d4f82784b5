/*
 * Binds a card form layout to its views and gives one font to its button, text fields and input
 * layouts, and does so once per full invalidation. The view-array constructor takes the slots that
 * ViewDataBinding.mapBindings fills from the root view. It passes most of them to the superclass,
 * keeps slots 0, 1 and 7 as fields here, clears each bound view's tag and ends with invalidateAll.
 * That sets dirty bit 0x1 and requests a rebind. executeBindings then copies and clears the flags
 * under the lock and reapplies fonts only when that bit was set.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.valterix.valterix.R;

import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

public class CardFormBinding extends SignUpFormBinding {

    /**
     * Null, so mapBindings is given no included layouts to resolve for this form.
     */
    public static final IncludedLayouts includedLayouts;
    /**
     * Maps view resource ids to slots 11 to 21 of the array mapBindings returns; the view-array
     * constructor casts each slot to the type the superclass expects.
     */
    public static final SparseIntArray viewsWithIds;
    /**
     * All bits set, so hasPendingBindings reports pending work from construction until the first
     * executeBindings.
     */
    public long mDirtyFlags = -1L;
    /**
     * Two of the four input layouts are fields here rather than in the superclass, and executeBindings styles
     * all four alike.
     */
    public final TextInputLayout firstInputLayout;
    public final LinearLayout rootLayout;
    public final TextInputLayout secondInputLayout;

    static {
        includedLayouts = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.scrollView, 11);
        viewsWithIds.put(R.id.imgCard, 12);
        viewsWithIds.put(R.id.imgCamera, 13);
        viewsWithIds.put(R.id.imgCard3, 14);
        viewsWithIds.put(R.id.llExpiryDateContainer, 15);
        viewsWithIds.put(R.id.tvExpireTextDisplay, 16);
        viewsWithIds.put(R.id.imgCard2, 17);
        viewsWithIds.put(R.id.imgCircleInfo, 18);
        viewsWithIds.put(R.id.imgLabel, 19);
        viewsWithIds.put(R.id.rlSaveButtonPanel, 20);
        viewsWithIds.put(R.id.rlTermsCondition, 21);
    }

    public CardFormBinding(final DataBindingComponent layoutComponent, final View viewRoot) {
        // 22 is the slot count: slots 0 to 10 hold tagged views and 11 to 21 hold the views listed
        // in viewsWithIds.
        this(layoutComponent, viewRoot, ViewDataBinding.mapBindings(layoutComponent, viewRoot, 22, CardFormBinding.includedLayouts, CardFormBinding.viewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending; only executeBindings sets the flags back to zero.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all flags with bit 0x1, the only bit executeBindings tests.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id without storing anything; this binding has no variable fields.
        return true;
    }

    @Override
    public boolean onFieldChange(final int n, final Object o, final int n2) {
        // No observed fields exist here, so a reported change never marks this binding dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing in one locked step keeps an invalidation that arrives during
            // the font work from being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Bit 0x1 is set by invalidateAll and by the initial -1, so fonts are applied on the first
        // pass and after each full invalidation.
        if ((dirtyFlags & 0x1L) != 0x0L) {
            FontHelper.setFont(btnRegistration, "font_opensans");
            FontHelper.setFont(edFirstName, "font_opensans");
            FontHelper.setFont(edLastName, "font_opensans");
            FontHelper.setFont(employerEmailInput, "font_opensans");
            FontHelper.setFont(employeeId, "font_opensans");
            FontHelper.setFont(signUpEmailLayout, "font_opensans");
            FontHelper.setFont(tlEmployeeId, "font_opensans");
            FontHelper.setFont(firstInputLayout, "font_opensans");
            FontHelper.setFont(secondInputLayout, "font_opensans");
            FontHelper.setFont(white, "font_opensans");
        }
    }

    public CardFormBinding(final DataBindingComponent layoutComponent, final View view, final Object[] array) {
        // Slots go to the superclass in its parameter order rather than slot order; for example,
        // slot 9 is the button and slots 3 and 5 are input layouts. The 0 is the count of observed
        // local fields, which matches onFieldChange never reacting.
        super(layoutComponent, view, 0, (Button) array[9], (EditText) array[2], (EditText) array[4], (EditText) array[8], (EditText) array[6], (ImageView) array[13], (ImageView) array[12], (ImageView) array[17], (ImageView) array[14], (ImageView) array[18], (ImageView) array[19], (LinearLayout) array[15], (TextInputLayout) array[3], (TextInputLayout) array[5], (RelativeLayout) array[20], (RelativeLayout) array[21], (ScrollView) array[11], (TextView) array[16], (TextView) array[10]);
        // Clears the tag each bound view carried so that mapBindings could find it.
        btnRegistration.setTag(null);
        edFirstName.setTag(null);
        edLastName.setTag(null);
        employerEmailInput.setTag(null);
        employeeId.setTag(null);
        signUpEmailLayout.setTag(null);
        tlEmployeeId.setTag(null);
        // executeBindings reads firstInputLayout and secondInputLayout, so these final fields must be assigned
        // before the invalidateAll call below.
        rootLayout = (LinearLayout) array[0];
        rootLayout.setTag(null);
        firstInputLayout = (TextInputLayout) array[1];
        firstInputLayout.setTag(null);
        secondInputLayout = (TextInputLayout) array[7];
        secondInputLayout.setTag(null);
        white.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(view);
        invalidateAll();
    }
}
