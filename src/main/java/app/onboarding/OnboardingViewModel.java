/*
 * Runs the reward screen's onboarding transitions by animating view alpha on the given binding. A
 * fade-out hides its view when it ends, and a fade-in delayed by the same 250 ms shows and plays
 * its view when it starts. Three of the fade-in listeners also attach an end listener to the
 * played view, and that listener posts TRUE to a step flag. Observers of the three flags therefore
 * learn when a view's own playback has finished. currentScreen records which screen started the
 * latest flagged step.
 */
package app.onboarding;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Application;
import android.view.View;

import androidx.annotation.NonNull;

import androidx.lifecycle.MutableLiveData;

import app.ui.binding.RewardYourselfBinding;
import account.profile.ProfileViewModel;

public class OnboardingViewModel extends ProfileViewModel {

    // ----- LiveDatas -----
    public final MutableLiveData<Boolean> firstStepDone = new MutableLiveData<>();
    /**
     * Each step flag starts with no value, and the listeners here post only TRUE. Step two comes
     * from showTopAnimation, step three from showThirdAnimation and step one from
     * showFourthAnimation.
     */
    public final MutableLiveData<Boolean> secondStepDone = new MutableLiveData<>();
    public final MutableLiveData<Boolean> thirdStepDone = new MutableLiveData<>();
    public final MutableLiveData<Boolean> getFirstStepDone()  { return firstStepDone; }
    public final MutableLiveData<Boolean> getSecondStepDone() { return secondStepDone; }
    public final MutableLiveData<Boolean> getThirdStepDone()  { return thirdStepDone; }

    /**
     * Starts empty. showTopAnimation, showThirdAnimation and showFourthAnimation set it before
     * starting their animators; the other two methods leave it unchanged.
     */
    public String currentScreen = "";
    public final String getCurrentScreen() { return currentScreen; }

    public String nameKey = "NAME";
    public String dobKey = "DOB";
    public String verifyOtpKey = "VERIFY_OTP";
    public String instagramKey = "INSTAGRAM";
    public String homePostCodeKey = "HOME_POST_CODE";
    public String workPostCodeKey = "WORK_POST_CODE";

    public final String getNameKey() { return nameKey; }
    public final String getDobKey() { return dobKey; }
    public final String getVerifyOtpKey() { return verifyOtpKey; }
    public final String getInstagramKey() { return instagramKey; }
    public final String getHomePostCodeKey() { return homePostCodeKey; }
    public final String getWorkPostCodeKey() { return workPostCodeKey; }

    public OnboardingViewModel(@NonNull Application app) { super(app); }

    // Fades out the header texts and buttons, then swaps the header's two animations.
    public final void playIntroAnimation(RewardYourselfBinding binding) {
        // Title, body and the part1 button group fade from 1 to 0 together over 500 ms. This set
        // runs alongside the image swap below, not before it.
        AnimatorSet fadeOutAnimatorSet = new AnimatorSet();
        ObjectAnimator offScreenTitle = ObjectAnimator.ofFloat(binding == null || binding.include8 == null ? null : binding.include8.outlinedTitle, View.ALPHA, 1f, 0f);
        ObjectAnimator offScreenBody = ObjectAnimator.ofFloat(binding == null || binding.include8 == null ? null : binding.include8.bodyLayout, View.ALPHA, 1f, 0f);
        ObjectAnimator offScreenButtons = ObjectAnimator.ofFloat(binding == null ? null : binding.part1, View.ALPHA, 1f, 0f);
        fadeOutAnimatorSet.playTogether(offScreenTitle, offScreenBody, offScreenButtons);
        fadeOutAnimatorSet.setDuration(500);
        fadeOutAnimatorSet.start();
        // animationTwo fades out over 250 ms, and HideImageOnEnd makes it GONE when it ends.
        ObjectAnimator animationOneToZero = ObjectAnimator.ofFloat(binding == null || binding.include8 == null ? null : binding.include8.animationTwo, View.ALPHA, 1f, 0f);
        animationOneToZero.setDuration(250);
        animationOneToZero.addListener(new HideImageOnEnd(binding));
        animationOneToZero.start();
        ObjectAnimator animationTwoToOne = ObjectAnimator.ofFloat(binding == null || binding.include8 == null ? null : binding.include8.animationOne, View.ALPHA, 0f, 1f);
        animationTwoToOne.setDuration(250);
        // The 250 ms delay equals the fade-out's length, so animationOne fades in from 250 to 500
        // ms and reaches full alpha just as the text fade ends.
        animationTwoToOne.setStartDelay(250);
        // ShowImageAndPlayOnStart makes animationOne visible and starts its playback from this
        // animator's start callback.
        animationTwoToOne.addListener(new ShowImageAndPlayOnStart(binding));
        animationTwoToOne.start();
    }

    // Cross-fades from the first animation to the second one.
    public final void crossfadeToSecondAnimation(RewardYourselfBinding binding) {
        // Uses the same out-then-delayed-in pattern: lottieSparkle01 fades out over 0 to 250 ms
        // and HideViewOnEnd makes it GONE, then lottieSparkle02 fades in over 250 to 500 ms.
        ObjectAnimator animationOneToZero = ObjectAnimator.ofFloat(binding == null ? null : binding.lottieSparkle01, View.ALPHA, 1f, 0f);
        animationOneToZero.setDuration(250);
        animationOneToZero.addListener(new HideViewOnEnd(binding));
        animationOneToZero.start();
        ObjectAnimator animationTwoToOne = ObjectAnimator.ofFloat(binding == null ? null : binding.lottieSparkle02, View.ALPHA, 0f, 1f);
        animationTwoToOne.setDuration(250);
        animationTwoToOne.setStartDelay(250);
        // ShowViewAndPlayOnStart shows and plays lottieSparkle02; no step flag is posted for this
        // swap.
        animationTwoToOne.addListener(new ShowViewAndPlayOnStart(binding));
        animationTwoToOne.start();
    }

    // Replaces the close button with the top animation; the second step is done once it has played.
    public final void showTopAnimation(RewardYourselfBinding binding, @NonNull String screenName) {
        // Set before any animator starts, so it already holds this screen name when secondStepDone
        // is later posted.
        currentScreen = screenName;
        ObjectAnimator rewardCloseButtonToZero = ObjectAnimator.ofFloat(binding == null ? null : binding.closeButton, View.ALPHA, 1f, 0f);
        rewardCloseButtonToZero.setDuration(250);
        rewardCloseButtonToZero.addListener(new HideButtonOnEnd(binding));
        rewardCloseButtonToZero.start();
        ObjectAnimator topAnimationToOne = ObjectAnimator.ofFloat(binding == null ? null : binding.imageAnimation, View.ALPHA, 0f, 1f);
        topAnimationToOne.setDuration(250);
        // The delay equals the close button's 250 ms fade, so imageAnimation fades in from 250 to
        // 500 ms.
        topAnimationToOne.setStartDelay(250);
        // ShowLottieAndNotifyOnStart plays imageAnimation and attaches EmitTrueOnEnd.
        // secondStepDone therefore becomes TRUE when that playback ends, not when this fade does.
        topAnimationToOne.addListener(new ShowLottieAndNotifyOnStart(binding, this));
        topAnimationToOne.start();
    }

    // Replaces the close button with the first animation.
    public final void showFirstAnimation(RewardYourselfBinding binding) {
        // Uses the same close-button fade as showTopAnimation, but with HideButtonOnEnd2, and it
        // does not set currentScreen.
        ObjectAnimator rewardCloseButtonToZero = ObjectAnimator.ofFloat(binding == null ? null : binding.closeButton, View.ALPHA, 1f, 0f);
        rewardCloseButtonToZero.setDuration(250);
        rewardCloseButtonToZero.addListener(new HideButtonOnEnd2(binding));
        rewardCloseButtonToZero.start();
        ObjectAnimator firstAnimationToOne = ObjectAnimator.ofFloat(binding == null ? null : binding.lottieSparkle01, View.ALPHA, 0f, 1f);
        firstAnimationToOne.setDuration(250);
        firstAnimationToOne.setStartDelay(250);
        // ShowLottieOnStart shows and plays lottieSparkle01 without an end listener, so no step
        // flag follows this method.
        firstAnimationToOne.addListener(new ShowLottieOnStart(binding));
        firstAnimationToOne.start();
    }

    // Replaces the close button with the third animation; the third step is done once it has played.
    public final void showThirdAnimation(RewardYourselfBinding binding, @NonNull String screenName) {
        currentScreen = screenName;
        ObjectAnimator rewardCloseButtonToZero = ObjectAnimator.ofFloat(binding == null ? null : binding.closeButton, View.ALPHA, 1f, 0f);
        rewardCloseButtonToZero.setDuration(250);
        rewardCloseButtonToZero.addListener(new HideButtonOnEnd3(binding));
        rewardCloseButtonToZero.start();
        ObjectAnimator thirdAnimationToOne = ObjectAnimator.ofFloat(binding == null ? null : binding.sparkle, View.ALPHA, 0f, 1f);
        thirdAnimationToOne.setDuration(250);
        thirdAnimationToOne.setStartDelay(250);
        // ShowLottieAndNotifyOnStart2 plays sparkle and attaches EmitTrueOnEnd2, which posts TRUE
        // to thirdStepDone when sparkle's playback ends.
        thirdAnimationToOne.addListener(new ShowLottieAndNotifyOnStart2(binding, this));
        thirdAnimationToOne.start();
    }

    // Replaces the close button with the fourth animation; the first step is done once it has played.
    public final void showFourthAnimation(RewardYourselfBinding binding, @NonNull String screenName) {
        currentScreen = screenName;
        ObjectAnimator rewardCloseButtonToZero = ObjectAnimator.ofFloat(binding == null ? null : binding.closeButton, View.ALPHA, 1f, 0f);
        rewardCloseButtonToZero.setDuration(250);
        rewardCloseButtonToZero.addListener(new HideButtonOnEnd4(binding));
        rewardCloseButtonToZero.start();
        ObjectAnimator fourthAnimationToOne = ObjectAnimator.ofFloat(binding == null ? null : binding.sparkle2, View.ALPHA, 0f, 1f);
        fourthAnimationToOne.setDuration(250);
        fourthAnimationToOne.setStartDelay(250);
        // ShowLottieAndNotifyOnStart3 attaches EmitTrueOnEnd3, which posts to firstStepDone,
        // because the class has only three step flags.
        fourthAnimationToOne.addListener(new ShowLottieAndNotifyOnStart3(binding, this));
        fourthAnimationToOne.start();
    }

}
