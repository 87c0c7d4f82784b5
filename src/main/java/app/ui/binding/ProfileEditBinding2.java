/*
 * Binds a profile edit form made of text inputs, their TextInputLayouts, icons, labels and two
 * included section headers. The constructor hands most of the 45 mapped slots to the parent class
 * and keeps the root and nine TextInputLayouts itself. It also clears binding tags, registers both
 * headers as contained bindings and calls invalidateAll. Full rebind bit 4 is the only bit that
 * makes executeBindings apply fonts: inputs and labels get one font string and the
 * TextInputLayouts get another. The two headers are invalidated with this binding, checked for
 * pending work, and executed after it on every pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;
import com.valterix.valterix.R;

import app.util.FontHelper;
import app.util.FontHelper;

public class ProfileEditBinding2 extends ProfileEditBinding {

    public static final ViewDataBinding.IncludedLayouts includes;
    public static final SparseIntArray viewsById;
    public final TextInputLayout addressLayout;
    public final TextInputLayout cityLayout;
    public final TextInputLayout emailLayout;
    public final TextInputLayout firstNameLayout;
    public final TextInputLayout lastNameLayout;
    public final TextInputLayout postcodeLayout;
    public final RelativeLayout rootLayout;
    public final TextInputLayout mobileLayout;
    public final TextInputLayout birthdayLayout;
    public final TextInputLayout homeLayout;
    // Bits 1 and 2: the two included section headers changed; bit 4: everything needs rebinding.
    public long dirtyFlags;

    public ProfileEditBinding2(DataBindingComponent lc, View root) {
        // 45 slots: 0 to 24 come from tagged views, 25 and 26 hold the two header bindings, and 27
        // to 44 are found by id.
        this(lc, root, ViewDataBinding.mapBindings(lc, root, 45, includes, viewsById));
    }

    public ProfileEditBinding2(DataBindingComponent formTextViewHeader, View rootView, Object[] allBindings) {
        // The 2 is the number of observed local fields, matching the two SingleTextBinding4 cases
        // in onFieldChange.
        super(formTextViewHeader, rootView, 2,
                (RelativeLayout) allBindings[29], (TextView) allBindings[24], (EditText) allBindings[14], (EditText) allBindings[6],
                (EditText) allBindings[8], (EditText) allBindings[12], (EditText) allBindings[17], (EditText) allBindings[23],
                (EditText) allBindings[16], (EditText) allBindings[10], (EditText) allBindings[21], (EditText) allBindings[19],
                (ImageView) allBindings[31], (ImageView) allBindings[37], (ImageView) allBindings[34], (ImageView) allBindings[42],
                (ImageView) allBindings[44], (ImageView) allBindings[40], (ImageView) allBindings[43], (ImageView) allBindings[32],
                (LinearLayout) allBindings[4], (TextView) allBindings[41], (RelativeLayout) allBindings[28], (CardView) allBindings[27],
                (RelativeLayout) allBindings[33], (RelativeLayout) allBindings[39], (ScrollView) allBindings[30], (SingleTextBinding4) allBindings[25],
                (SingleTextBinding4) allBindings[26], (Spinner) allBindings[35], (TextView) allBindings[2], (TextView) allBindings[1],
                (TextView) allBindings[36], (TextView) allBindings[38], (TextView) allBindings[3]
        );
        // Overwritten with 4 by invalidateAll at the end of the constructor, so only the full
        // rebind bit is pending for the first pass.
        this.dirtyFlags = -1;
        this.titleText.setTag(null);
        this.nameInput.setTag(null);
        this.surnameInput.setTag(null);
        this.emailInput.setTag(null);
        this.phoneInput.setTag(null);
        this.addressInput.setTag(null);
        this.cityInput.setTag(null);
        this.postcodeInput.setTag(null);
        this.countyInput.setTag(null);
        this.countryInput.setTag(null);
        this.notesInput.setTag(null);
        this.buttonRow.setTag(null);
        // Slot 0 is the root, and slots 5, 7, 9, 11, 13, 15, 18, 20 and 22 hold the nine
        // TextInputLayouts this class keeps.
        this.rootLayout = (RelativeLayout) allBindings[0];
        this.rootLayout.setTag(null);
        this.firstNameLayout = (TextInputLayout) allBindings[11];
        this.firstNameLayout.setTag(null);
        this.lastNameLayout = (TextInputLayout) allBindings[13];
        this.lastNameLayout.setTag(null);
        this.emailLayout = (TextInputLayout) allBindings[15];
        this.emailLayout.setTag(null);
        this.addressLayout = (TextInputLayout) allBindings[18];
        this.addressLayout.setTag(null);
        this.cityLayout = (TextInputLayout) allBindings[20];
        this.cityLayout.setTag(null);
        this.postcodeLayout = (TextInputLayout) allBindings[22];
        this.postcodeLayout.setTag(null);
        this.mobileLayout = (TextInputLayout) allBindings[5];
        this.mobileLayout.setTag(null);
        this.birthdayLayout = (TextInputLayout) allBindings[7];
        this.birthdayLayout.setTag(null);
        this.homeLayout = (TextInputLayout) allBindings[9];
        this.homeLayout.setTag(null);
        // Registering the headers as contained bindings means a rebind request from either header
        // is passed up to this binding.
        setContainedBinding(this.firstInclude);
        setContainedBinding(this.secondInclude);
        this.labelFive.setTag(null);
        this.labelTwo.setTag(null);
        this.labelOne.setTag(null);
        setRootTag(rootView);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags2;
        synchronized (this) {
            dirtyFlags2 = this.dirtyFlags;
            // Zeroed under the lock before binding, so a bit set while fonts are applied waits for
            // the next pass.
            this.dirtyFlags = 0;
        }
        // Example: after onChangeProfileData the flags are 1, and 1 & 4 is 0, so no fonts are set
        // and the pass only runs the two headers. After invalidateAll the flags are 4 and every
        // font below is applied.
        if ((dirtyFlags2 & 4) != 0) {
            FontHelper.setFont(this.titleText, "openSans");
            FontHelper.setFont(this.nameInput, "openSans");
            FontHelper.setFont(this.surnameInput, "openSans");
            FontHelper.setFont(this.emailInput, "openSans");
            FontHelper.setFont(this.phoneInput, "openSans");
            FontHelper.setFont(this.addressInput, "openSans");
            FontHelper.setFont(this.cityInput, "openSans");
            FontHelper.setFont(this.postcodeInput, "openSans");
            FontHelper.setFont(this.countyInput, "openSans");
            FontHelper.setFont(this.countryInput, "openSans");
            FontHelper.setFont(this.notesInput, "openSans");

            FontHelper.setFont(this.firstNameLayout, "font_opensans");
            FontHelper.setFont(this.lastNameLayout, "font_opensans");
            FontHelper.setFont(this.emailLayout, "font_opensans");
            FontHelper.setFont(this.addressLayout, "font_opensans");
            FontHelper.setFont(this.cityLayout, "font_opensans");
            FontHelper.setFont(this.postcodeLayout, "font_opensans");
            FontHelper.setFont(this.mobileLayout, "font_opensans");
            FontHelper.setFont(this.birthdayLayout, "font_opensans");
            FontHelper.setFont(this.homeLayout, "font_opensans");

            FontHelper.setFont(this.labelFive, "openSans");
            FontHelper.setFont(this.labelTwo, "openSans");
            FontHelper.setFont(this.labelOne, "openSans");
        }
        // Both headers run on every pass, whatever bits this binding had.
        ViewDataBinding.executeBindingsOn(this.firstInclude);
        ViewDataBinding.executeBindingsOn(this.secondInclude);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // This binding's lock is released first; each header then checks its own flags, and either
        // one being dirty is enough to report pending work.
        if (this.firstInclude.hasPendingBindings()) {
            return true;
        }
        if (this.secondInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning replaces bits 1 and 2, which executeBindings does not act on, with the
            // full rebind bit.
            this.dirtyFlags = 4;
        }
        // The headers are marked dirty before requestRebind, so the coming pass finds work in them
        // as well.
        this.firstInclude.invalidateAll();
        this.secondInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 and 1 are the two observed header slots; any other id returns false and
        // requests nothing.
        switch (localFieldId) {
            case 0:
                return onChangeProfileData((SingleTextBinding4) object, fieldId);
            case 1:
                return onChangeProfileState((SingleTextBinding4) object, fieldId);
            default:
                return false;
        }
    }

    public final boolean onChangeProfileData(SingleTextBinding4 viewBinding, int fieldId) {
        // Only fieldId 0, the id data binding uses for a change to the whole object, counts; a
        // change to one property of the header is refused.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    public final boolean onChangeProfileState(SingleTextBinding4 viewBinding, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    static {
        ViewDataBinding.IncludedLayouts layouts = new ViewDataBinding.IncludedLayouts(45);
        includes = layouts;
        // Both section_header includes sit inside the view at slot 4, and their bindings go to
        // slots 25 and 26, the two SingleTextBinding4 casts in the constructor.
        layouts.setIncludes(4, new String[]{"section_header", "section_header"}, new int[]{25, 26}, new int[]{R.layout.section_header, R.layout.section_header});
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsById = sparseIntArray;
        // Views without binding tags are found by id and placed in slots 27 to 44 in the order
        // listed.
        sparseIntArray.put(R.id.offlineSyncBackgroundParent, 27);
        viewsById.put(R.id.offlineSyncBackground, 28);
        viewsById.put(R.id.OfflineSyncPanel, 29);
        viewsById.put(R.id.scrollView, 30);
        viewsById.put(R.id.imgEmail, 31);
        viewsById.put(R.id.ivUserIcon, 32);
        viewsById.put(R.id.rlGenderParent, 33);
        viewsById.put(R.id.ivGenderIcon, 34);
        viewsById.put(R.id.spGender, 35);
        viewsById.put(R.id.tvSelectGender, 36);
        viewsById.put(R.id.ivBirthdayIcon, 37);
        viewsById.put(R.id.tvSetBirthday, 38);
        viewsById.put(R.id.rlMobileContainer, 39);
        viewsById.put(R.id.ivMobileIcon, 40);
        viewsById.put(R.id.mobileClickableView, 41);
        viewsById.put(R.id.ivHomePostCodeIcon, 42);
        viewsById.put(R.id.ivTwitterIcon, 43);
        viewsById.put(R.id.ivInstagramIcon, 44);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as handled and nothing is stored.
        return true;
    }
}
