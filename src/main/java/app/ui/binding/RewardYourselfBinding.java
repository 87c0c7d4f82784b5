/*
 * Abstract binding for the reward_yourself_screen layout. It holds the app bar, toolbar, animation
 * views, text views, four part containers and nine bindings of included layouts. It also has nine
 * view model fields, each paired with an abstract setter that subclasses implement. The static
 * inflate methods build an instance from that layout through ViewDataBinding.inflateInternal. The
 * two-argument form uses the default component from DataBindingUtil.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.valterix.valterix.R;

import app.birthdate.BirthDateViewModel;
import app.email.viewmodel.EmailViewModel;
import account.profile.viewmodel.MobileViewModel;
import app.signup.name.NameEntryViewModel;
import app.onboarding.OnboardingViewModel;
import app.signup.postcodelookup.PostcodeLookupViewModel;
import app.signup.postcode.PostcodeSearchViewModel;
import com.app.core.signup.viewmodel.SignUpViewModel;
import mobile.verification.VerifyMobileViewModel;

public abstract class RewardYourselfBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  /**
   * imageAnimation, lottieSparkle01, lottieSparkle02, sparkle and sparkle2 are five separate
   * LottieAnimationView fields, each taken from the constructor.
   */
  @NonNull
  public final LottieAnimationView imageAnimation;

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final ImageView imgFoyer;

  /**
   * include1 to include9 hold the bindings of included layouts, each a binding object in its own
   * right, not a plain view.
   */
  @NonNull
  public final DobFormBaseBinding include1;

  @NonNull
  public final SignUpFormBinding3 include2;

  @NonNull
  public final AbstractFormBinding include3;

  @NonNull
  public final CountryPhoneBinding include4;

  @NonNull
  public final EditScreenBinding include5;

  @NonNull
  public final FirebaseUiFormBinding include6;

  @NonNull
  public final SignUpFormBinding2 include7;

  @NonNull
  public final AnimatedHeaderBinding include8;

  /**
   * Typed as the abstract FirebaseScreenBinding, so any subclass of it can be passed here.
   */
  @NonNull
  public final FirebaseScreenBinding include9;

  @NonNull
  public final TextView groupText;

  @NonNull
  public final LottieAnimationView lottieSparkle01;

  @NonNull
  public final LottieAnimationView lottieSparkle02;

  @NonNull
  public final RelativeLayout part1;

  @NonNull
  public final LinearLayout part2;

  @NonNull
  public final RelativeLayout part3;

  @NonNull
  public final RelativeLayout part4;

  @NonNull
  public final LottieAnimationView sparkle;

  @NonNull
  public final LottieAnimationView sparkle2;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView title;

  /**
   * Nine model fields of different types, mViewModel to mViewModel9. They are not final, and no
   * code in this class assigns them; each is matched to the setter with the same suffix.
   */
  public NameEntryViewModel mViewModel;

  public PostcodeSearchViewModel mViewModel2;

  public PostcodeLookupViewModel mViewModel3;

  public OnboardingViewModel mViewModel4;

  public SignUpViewModel mViewModel5;

  public EmailViewModel mViewModel6;

  public VerifyMobileViewModel mViewModel7;

  public MobileViewModel mViewModel8;

  public BirthDateViewModel mViewModel9;

  public RewardYourselfBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbar, CoordinatorLayout coordinatorLayout, LottieAnimationView imageAnimation,
      CollapsingToolbarLayout toolbarLayout, Button closeButton, ImageView imgFoyer,
      DobFormBaseBinding include1, SignUpFormBinding3 include2, AbstractFormBinding include3,
      CountryPhoneBinding include4, EditScreenBinding include5, FirebaseUiFormBinding include6,
      SignUpFormBinding2 include7, AnimatedHeaderBinding include8, FirebaseScreenBinding include9,
      TextView groupText, LottieAnimationView lottieSparkle01,
      LottieAnimationView lottieSparkle02, RelativeLayout part1, LinearLayout part2,
      RelativeLayout part3, RelativeLayout part4, LottieAnimationView sparkle,
      LottieAnimationView sparkle2, TextView text1, TextView text2, TextView text3, TextView title) {
    // The local field count sets how many observables a subclass may register with
    // ViewDataBinding.
    super(_bindingComponent, _root, _localFieldCount);
    this.appbar = appbar;
    this.coordinatorLayout = coordinatorLayout;
    this.imageAnimation = imageAnimation;
    this.toolbarLayout = toolbarLayout;
    this.closeButton = closeButton;
    this.imgFoyer = imgFoyer;
    this.include1 = include1;
    this.include2 = include2;
    this.include3 = include3;
    this.include4 = include4;
    this.include5 = include5;
    this.include6 = include6;
    this.include7 = include7;
    this.include8 = include8;
    this.include9 = include9;
    this.groupText = groupText;
    this.lottieSparkle01 = lottieSparkle01;
    this.lottieSparkle02 = lottieSparkle02;
    this.part1 = part1;
    this.part2 = part2;
    this.part3 = part3;
    this.part4 = part4;
    this.sparkle = sparkle;
    this.sparkle2 = sparkle2;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.title = title;
  }

  /**
   * Each of the nine abstract setters takes a nullable model of one type; how it is stored and
   * rebound is left to subclasses.
   */
  public abstract void setViewModel(@Nullable NameEntryViewModel viewModel);

  public abstract void setViewModel2(@Nullable PostcodeSearchViewModel viewModel2);

  public abstract void setViewModel3(@Nullable PostcodeLookupViewModel viewModel3);

  public abstract void setViewModel4(@Nullable OnboardingViewModel viewModel4);

  public abstract void setViewModel5(@Nullable SignUpViewModel viewModel5);

  public abstract void setViewModel6(@Nullable EmailViewModel viewModel6);

  public abstract void setViewModel7(@Nullable VerifyMobileViewModel viewModel7);

  public abstract void setViewModel8(@Nullable MobileViewModel viewModel8);

  public abstract void setViewModel9(@Nullable BirthDateViewModel viewModel9);

  @NonNull
  public static RewardYourselfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RewardYourselfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates reward_yourself_screen into root, attaching it only when attachToRoot is true, and
    // returns the binding typed as this class.
    return ViewDataBinding.<RewardYourselfBinding>inflateInternal(inflater, R.layout.reward_yourself_screen, root, attachToRoot, component);
  }
}
