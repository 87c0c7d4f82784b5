/*
 * Binds a screen whose container at slot 3 holds nine included layouts, each with its own child
 * binding, next to app bar, Lottie animation and text views. Each setter reached from setVariable
 * stores a view model, sets one bit in mDirtyFlags, notifies the property and requests a rebind.
 * executeBindings then passes each changed model to its include, sets six fonts on a full rebind
 * and runs every include's bindings. Changes reported by the includes arrive through onFieldChange
 * and set the low bits. mDirtyFlags is only touched under the binding's monitor, and invalidateAll
 * cascades into every include.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valterix.valterix.R;

import app.birthdate.BirthDateViewModel;
import app.email.viewmodel.EmailViewModel;
import app.onboarding.OnboardingViewModel;
import app.signup.name.NameEntryViewModel;
import app.signup.postcode.PostcodeSearchViewModel;
import app.signup.postcodelookup.PostcodeLookupViewModel;
import com.app.core.signup.viewmodel.SignUpViewModel;
import account.profile.viewmodel.MobileViewModel;
import mobile.verification.VerifyMobileViewModel;
import androidx.databinding.DataBindingComponent;
import app.util.FontHelper;

public class RewardSuccessBinding extends RewardYourselfBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags = -1;
    /**
     * The root RelativeLayout from slot 0, kept by this class rather than passed to the
     * superclass.
     */
    public final RelativeLayout mRlRoot;

    static {
        // The table covers all 29 slots, but only slot 3 has includes. Its nine layouts land in
        // slots 8 to 16, in the order they are named.
        sIncludes = new ViewDataBinding.IncludedLayouts(29);
        sIncludes.setIncludes(3,
                new String[]{"reward_yourself_info_screen", "enter_email_screen", "enter_mobile_screen",
                        "verify_mobile_otp_signup_screen", "fragment_name_layout", "fragment_enter_dob_layout",
                        "fragment_enter_instagram_name_layout", "fragment_enter_home_post_code_layout",
                        "fragment_enter_work_post_code_layout"},
                new int[]{8, 9, 10, 11, 12, 13, 14, 15, 16},
                new int[]{R.layout.reward_yourself_info_screen, R.layout.enter_email_screen,
                        R.layout.enter_mobile_screen, R.layout.verify_mobile_otp_signup_screen,
                        R.layout.fragment_name_layout, R.layout.fragment_enter_dob_layout,
                        R.layout.fragment_enter_instagram_name_layout, R.layout.fragment_enter_home_post_code_layout,
                        R.layout.fragment_enter_work_post_code_layout});
        // Slots 17 to 28 are plain views found by id. Together with the tagged slots 0 to 7 and
        // the include slots 8 to 16, they fill all 29.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar_layout_activity, 17);
        sViewsWithIds.put(R.id.appbar, 18);
        sViewsWithIds.put(R.id.ctCollapsingToolbar, 19);
        sViewsWithIds.put(R.id.imgRibbons, 20);
        sViewsWithIds.put(R.id.rButtonPanel, 21);
        sViewsWithIds.put(R.id.rlCenterLottieContainer, 22);
        sViewsWithIds.put(R.id.loadingAnimationView, 23);
        sViewsWithIds.put(R.id.partyPopperAnimationView, 24);
        sViewsWithIds.put(R.id.backAnimationView, 25);
        sViewsWithIds.put(R.id.successToPartyPopperAnimationView, 26);
        sViewsWithIds.put(R.id.skipAnimationView, 27);
        sViewsWithIds.put(R.id.rlBottomContainer, 28);
    }

    public RewardSuccessBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings scans root once, fills the 29-slot array and creates the child binding for
        // each included layout.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own bits are checked first. Otherwise it is pending if any include is,
        // checked in turn and stopping at the first true.
        synchronized (this) {
            if (mDirtyFlags != 0) return true;
        }
        return this.include8.hasPendingBindings()
                || this.include2.hasPendingBindings()
                || this.include4.hasPendingBindings()
                || this.include9.hasPendingBindings()
                || this.include7.hasPendingBindings()
                || this.include1.hasPendingBindings()
                || this.include6.hasPendingBindings()
                || this.include3.hasPendingBindings()
                || this.include5.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40000 (262144) is the full-rebind bit. It is assigned rather than OR-ed, so finer
            // bits are dropped; every mask in executeBindings contains this bit, so the full pass
            // covers them.
            mDirtyFlags = 262144;
        }
        // Each include is invalidated too, so a full pass also rebinds every view inside them.
        this.include8.invalidateAll();
        this.include2.invalidateAll();
        this.include4.invalidateAll();
        this.include9.invalidateAll();
        this.include7.invalidateAll();
        this.include1.invalidateAll();
        this.include6.invalidateAll();
        this.include3.invalidateAll();
        this.include5.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeRewardModel((AnimatedHeaderBinding) object, fieldId);
            case 1:
                return onChangeEmailFormModel((SignUpFormBinding3) object, fieldId);
            case 2:
                return onChangePhoneFormModel((EditScreenBinding) object, fieldId);
            case 3:
                return onChangeHomeAddressModel((AbstractFormBinding) object, fieldId);
            case 4:
                return onChangeDobFormModel((CountryPhoneBinding) object, fieldId);
            case 5:
                return onChangeInstagramFormModel((SignUpFormBinding2) object, fieldId);
            case 6:
                return onChangeMobileBindingBase((FirebaseScreenBinding) object, fieldId);
            case 7:
                return onChangeNameFormModel((DobFormBaseBinding) object, fieldId);
            case 8:
                return onChangeWorkAddressModel((FirebaseUiFormBinding) object, fieldId);
        }
        return false;
    }

    /**
     * Sets bit 0x400, which executeBindings tests with mask 0x40400 before passing the model to
     * include1 through setPresenter. For example, with only this model changed, 0x400 & 0x40400 is
     * nonzero but the font mask 0x40000 is not, so only this branch and the include passes run.
     */
    @Override
    public void setViewModel9(BirthDateViewModel viewModel) {
        this.mViewModel9 = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1024;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Sets bit 0x800, tested by mask 0x40800, which passes the model to include2.
     */
    @Override
    public void setViewModel6(EmailViewModel viewModel) {
        this.mViewModel6 = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2048;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Sets bit 0x1000, tested by mask 0x41000, which passes the model to include3.
     */
    @Override
    public void setViewModel2(PostcodeSearchViewModel viewModel) {
        this.mViewModel2 = viewModel;
        synchronized (this) {
            mDirtyFlags |= 4096;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Sets bit 0x20000, tested by mask 0x60000, which passes the model to include6.
     */
    @Override
    public void setViewModel(NameEntryViewModel viewModel) {
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 131072;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Sets bit 0x200, tested by mask 0x40200, which passes this model to include4 through
     * setPhoneViewModel.
     */
    @Override
    public void setViewModel8(MobileViewModel viewModel) {
        this.mViewModel8 = viewModel;
        synchronized (this) {
            mDirtyFlags |= 512;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Sets bit 0x10000, tested by mask 0x50000, which passes the model to include5.
     */
    @Override
    public void setViewModel3(PostcodeLookupViewModel viewModel) {
        this.mViewModel3 = viewModel;
        synchronized (this) {
            mDirtyFlags |= 65536;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Sets bit 0x2000, tested by mask 0x42000, which passes the model to include7.
     */
    @Override
    public void setViewModel5(SignUpViewModel viewModel) {
        this.mViewModel5 = viewModel;
        synchronized (this) {
            mDirtyFlags |= 8192;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public void setViewModel4(OnboardingViewModel viewModel) {
        this.mViewModel4 = viewModel;
    }

    /**
     * Sets bit 0x8000, tested by mask 0x48000, which passes the model to include9. setVariable
     * reaches this setter with variable id 11.
     */
    @Override
    public void setViewModel7(VerifyMobileViewModel viewModel) {
        this.mViewModel7 = viewModel;
        synchronized (this) {
            mDirtyFlags |= 32768;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * Local field 7 sets bit 128, and only when the include reports field id 0.
     */
    public final boolean onChangeNameFormModel(DobFormBaseBinding NameFormModel, int _childId) {
        if (_childId == 0) {
            synchronized (this) {
                mDirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 1 sets bit 2.
     */
    public final boolean onChangeEmailFormModel(SignUpFormBinding3 EmailFormModel, int _childId) {
        if (_childId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 3 sets bit 8.
     */
    public final boolean onChangeHomeAddressModel(AbstractFormBinding HomeAddressModel, int _childId) {
        if (_childId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 4 sets bit 16.
     */
    public final boolean onChangeDobFormModel(CountryPhoneBinding DobFormModel, int _childId) {
        if (_childId == 0) {
            synchronized (this) {
                mDirtyFlags |= 16;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 2 sets bit 4.
     */
    public final boolean onChangePhoneFormModel(EditScreenBinding PhoneFormModel, int _childId) {
        if (_childId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 8 sets bit 256.
     */
    public final boolean onChangeWorkAddressModel(FirebaseUiFormBinding WorkAddressModel, int _childId) {
        if (_childId == 0) {
            synchronized (this) {
                mDirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local reads one view model field once. Read each local by its declared type, not
        // its name.
        MobileViewModel password = this.mViewModel8;
        BirthDateViewModel profile = this.mViewModel9;
        EmailViewModel email = this.mViewModel6;
        PostcodeSearchViewModel name = this.mViewModel2;
        SignUpViewModel dob = this.mViewModel5;
        VerifyMobileViewModel mobile = this.mViewModel7;
        PostcodeLookupViewModel workPostCode = this.mViewModel3;
        NameEntryViewModel homePostCode = this.mViewModel;

        // Each mask pairs one setter's bit with the full-rebind bit 0x40000, so a branch runs when
        // that model changed or on a full rebind. The low change bits 1 to 256 appear in no mask;
        // they only keep the binding pending until this pass.
        if ((dirtyFlags & 0x40400L) != 0) {
            this.include1.setPresenter(profile);
        }
        if ((dirtyFlags & 0x40800L) != 0) {
            this.include2.setViewModel(email);
        }
        if ((dirtyFlags & 0x41000L) != 0) {
            this.include3.setViewModel(name);
        }
        if ((dirtyFlags & 0x40200L) != 0) {
            this.include4.setPhoneViewModel(password);
        }
        if ((dirtyFlags & 0x50000L) != 0) {
            this.include5.setViewModel(workPostCode);
        }
        if ((dirtyFlags & 0x60000L) != 0) {
            this.include6.setViewModel(homePostCode);
        }
        if ((dirtyFlags & 0x42000L) != 0) {
            this.include7.setViewModel(dob);
        }
        if ((dirtyFlags & 0x48000L) != 0) {
            this.include9.setViewModel(mobile);
        }
        // Fonts are applied only on a full rebind, such as the one invalidateAll starts.
        if ((dirtyFlags & 0x40000L) != 0) {
            FontHelper.setFont(closeButton, "openSans");
            FontHelper.setFont(title, "openSansSemiBold");
            FontHelper.setFont(text1, "openSansSemiBold");
            FontHelper.setFont(text2, "openSans");
            FontHelper.setFont(text3, "openSans");
            FontHelper.setFont(groupText, "openSansBold");
        }
        // The include passes run after the models are handed over, so each include binds with its
        // new model in this same pass.
        ViewDataBinding.executeBindingsOn(this.include8);
        ViewDataBinding.executeBindingsOn(this.include2);
        ViewDataBinding.executeBindingsOn(this.include4);
        ViewDataBinding.executeBindingsOn(this.include9);
        ViewDataBinding.executeBindingsOn(this.include7);
        ViewDataBinding.executeBindingsOn(this.include1);
        ViewDataBinding.executeBindingsOn(this.include6);
        ViewDataBinding.executeBindingsOn(this.include3);
        ViewDataBinding.executeBindingsOn(this.include5);
    }

    /**
     * Local field 5 sets bit 32.
     */
    public final boolean onChangeInstagramFormModel(SignUpFormBinding2 InstagramFormModel, int _childId) {
        if (_childId == 0) {
            synchronized (this) {
                mDirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 0 sets bit 1.
     */
    public final boolean onChangeRewardModel(AnimatedHeaderBinding RewardModel, int _childId) {
        if (_childId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 6 sets bit 64.
     */
    public final boolean onChangeMobileBindingBase(FirebaseScreenBinding MobileBindingBase,
                                                   int _childId) {
        if (_childId == 0) {
            synchronized (this) {
                mDirtyFlags |= 64;
            }
            return true;
        }
        return false;
    }

    public RewardSuccessBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount 9 sizes the observed-field table for the nine includes. The casts take
        // the include bindings from slots 8 to 16, mixed in among the views from the other slots.
        super(bindingComponent, root, 9
                , (AppBarLayout) bindings[18]
                , (CoordinatorLayout) bindings[17]
                , (LottieAnimationView) bindings[25]
                , (CollapsingToolbarLayout) bindings[19]
                , (Button) bindings[5]
                , (ImageView) bindings[20]
                , (DobFormBaseBinding) bindings[13]
                , (SignUpFormBinding3) bindings[9]
                , (AbstractFormBinding) bindings[15]
                , (CountryPhoneBinding) bindings[10]
                , (EditScreenBinding) bindings[16]
                , (FirebaseUiFormBinding) bindings[14]
                , (SignUpFormBinding2) bindings[12]
                , (AnimatedHeaderBinding) bindings[8]
                , (FirebaseScreenBinding) bindings[11]
                , (TextView) bindings[7]
                , (LottieAnimationView) bindings[23]
                , (LottieAnimationView) bindings[24]
                , (RelativeLayout) bindings[21]
                , (LinearLayout) bindings[28]
                , (RelativeLayout) bindings[22]
                , (RelativeLayout) bindings[3]
                , (LottieAnimationView) bindings[27]
                , (LottieAnimationView) bindings[26]
                , (TextView) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[6]
                , (TextView) bindings[2]
        );
        // Tags on the tagged views are cleared, and each include is registered as contained by
        // this binding. Both happen before setRootTag and the final invalidateAll, which cascades
        // into those includes.
        this.closeButton.setTag(null);
        setContainedBinding(this.include1);
        setContainedBinding(this.include2);
        setContainedBinding(this.include3);
        setContainedBinding(this.include4);
        setContainedBinding(this.include5);
        setContainedBinding(this.include6);
        setContainedBinding(this.include7);
        setContainedBinding(this.include8);
        setContainedBinding(this.include9);
        this.title.setTag(null);
        // Slot 0 holds the root and is not passed to the superclass.
        this.mRlRoot = (RelativeLayout) bindings[0];
        this.mRlRoot.setTag(null);
        this.part4.setTag(null);
        this.text1.setTag(null);
        this.text2.setTag(null);
        this.text3.setTag(null);
        this.groupText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable ids map to setters for ids 1 to 7 and 11. Any other id returns false, and a
        // value of the wrong type throws ClassCastException at the cast.
        if (variableId == 1) { setViewModel9((BirthDateViewModel) variable); return true; }
        if (variableId == 2) { setViewModel6((EmailViewModel) variable); return true; }
        if (variableId == 3) { setViewModel2((PostcodeSearchViewModel) variable); return true; }
        if (variableId == 4) { setViewModel((NameEntryViewModel) variable); return true; }
        if (variableId == 5) { setViewModel8((MobileViewModel) variable); return true; }
        if (variableId == 6) { setViewModel3((PostcodeLookupViewModel) variable); return true; }
        if (variableId == 7) { setViewModel5((SignUpViewModel) variable); return true; }
        if (variableId == 11) { setViewModel7((VerifyMobileViewModel) variable); return true; }
        return false;
    }
}
