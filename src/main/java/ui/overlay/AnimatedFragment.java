/*
 * Runs the shared enter and exit animations for overlay fragments and switches immersive system UI
 * on and off with the fragment lifecycle. animateIn fades, rotates and slides a set of views into
 * place, then calls onEntranceEnd. animateOut, animateOutWithResult and animateOutThen all end in
 * one exit set, which calls the subclass's onExitComplete once the body slide finishes. handleBack
 * calls setCurrentPage(4) when allowsBackNavigation permits it. onResume hides the system bars and
 * onPause restores them, using decorView, which is captured in onActivityCreated, and the static
 * sysUiHidden flag.
 */
package ui.overlay;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.base.BaseActivity;

import app.base.NativeActionHandler;
import android.animation.AnimatorListenerAdapter;
import app.util.PreferencesStore;
import app.util.UiUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

/**
 * Fragment that can animate its own entrance and dismissal.
 */
public abstract class AnimatedFragment extends NativeActionHandler {

    /**
     * Static, so every instance shares one value. restoreSystemUi does nothing while it is true,
     * and onPause sets it to false only after its own restoreSystemUi call.
     */
    public static boolean sysUiHidden;
    /**
     * Stays null until onActivityCreated runs, and until then hideSystemUi and restoreSystemUi
     * return without doing anything.
     */
    public View decorView;
    public Handler handler;

    /**
     * Runs one 500 ms set that fades view in and spins it, dims lineView to 0.7, and slides
     * bodyLayout down from above the screen. lastSubView may be null, and it joins the set only
     * when its extra tag allows it; lineView and bodyLayout are animated unconditionally.
     */
    public void animateIn(final View view, final View lastSubView, final View lineView, final View bodyLayout){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator mainFadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        mainFadeIn.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                onEntranceEnd();
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The view is made visible only once the set starts, so a view hidden in the
                // layout first appears at alpha 0 rather than at full opacity.
                view.setVisibility(View.VISIBLE);
            }
        });
        // The R.id.tag_view_extra tag lets a caller opt lastSubView out of the entrance; when the
        // tag is set it must hold a Boolean, or the cast throws.
        boolean isAnimate2 = true;
        if(lastSubView != null){
            if(lastSubView.getTag(R.id.tag_view_extra) != null){
                isAnimate2 = (boolean)lastSubView.getTag(R.id.tag_view_extra);
            }
        }

        ObjectAnimator subFadeIn= null;
        if(lastSubView != null && isAnimate2) {
            subFadeIn = ObjectAnimator.ofFloat(lastSubView, "alpha", 0f, 1f);
            subFadeIn.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    lastSubView.setVisibility(View.VISIBLE);
                }
            });
        }
        ObjectAnimator fadeInDim = ObjectAnimator.ofFloat(lineView, "alpha", 0f, 0.7f);
        // With a single value the animator runs from the current rotation, so a view at 0 makes
        // one full turn to -360.
        ObjectAnimator rotateIn = ObjectAnimator.ofFloat(view,"rotation",-360);
        ObjectAnimator subRotateInAnim = null;
        if(lastSubView != null && isAnimate2) {
            if (lastSubView instanceof ImageView) {
                subRotateInAnim = ObjectAnimator.ofFloat(lastSubView,"rotation",-360);
            }
        }
        // Example: with heightPixels 1920, the body moves from translationY -1920, which is fully
        // above the screen, down to 0.
        ObjectAnimator bodyYInAnim = ObjectAnimator.ofFloat(bodyLayout,"translationY",-getResources().getDisplayMetrics().heightPixels,0);
        bodyYInAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // bodyLayout is shown only while the activity can still be used, because this
                // listener may fire after the host has gone.
                if (!UiUtils.isActivityUnusable(getActivity())){
                    bodyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Which list is played depends on whether lastSubView joins the set and on whether it is
        // an ImageView that gets its own spin.
        if(lastSubView != null && isAnimate2) {
            if (subRotateInAnim != null) {
                animatorSet.playTogether(mainFadeIn,subFadeIn,fadeInDim,bodyYInAnim,rotateIn, subRotateInAnim);
            } else {
                animatorSet.playTogether(mainFadeIn, subFadeIn, fadeInDim, bodyYInAnim, rotateIn);
            }
        } else {
            animatorSet.playTogether(mainFadeIn,fadeInDim,bodyYInAnim,rotateIn);
        }
        // The set's interpolator and duration replace those of every child, so all parts
        // accelerate together over 500 ms.
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    /**
     * Hook that runs when the main view's fade-in ends. It does nothing by default.
     */
    public void onEntranceEnd(){}

    /**
     * Called from animateOutThen when the body slide ends, and only if the activity is still
     * usable.
     */
    public abstract void onExitComplete(int targetPage, Bundle extras, int resultCode);

    /**
     * Shortcut with no next view; animateOutWithResult then passes null extras and result code -1
     * on to animateOutThen.
     */
    public void animateOut(int targetPage, final View lastSubView,
                                    final View lineView, final View bodyLayout) {
        animateOutWithResult(targetPage, lastSubView,null,lineView,bodyLayout);
    }

    public void animateOutWithResult(int targetPage, final View lastSubView,final View nextSubView,
                                              final View lineView, final View bodyLayout){
        animateOutThen(null, -1, targetPage,lastSubView,nextSubView,lineView,bodyLayout);
    }

    /**
     * Whether back navigation from this Fragment may proceed.
     * @return <b>TRUE</b> If the page can be changed; <b>FALSE</b> otherwise.
     */
    public boolean allowsBackNavigation(){
        return true;//Default is that back is always allowed
    }

    /**
     * When a backward navigation from this Fragment's Activity is blocked.
     */
    public void onBackBlocked() {
    }

    /**
     * Returns true after asking setCurrentPage to go to page 4. Otherwise it calls onBackBlocked
     * and returns false so the caller keeps the current page.
     */
    public boolean handleBack() {
        if(allowsBackNavigation()){
            setCurrentPage(4);
            return true;
        }
        onBackBlocked();
        return false;
    }

    /**
     * No-op by default; subclasses decide what a page number means.
     */
    public void setCurrentPage(int page){}

    /**
     * Builds one 400 ms set that fades and spins lastSubView, adds any animators fadeInAnimators
     * gives for nextSubView, fades lineView from 0.7 to 0, and slides bodyLayout up off screen.
     * extras and resultCode are only handed through to onExitComplete.
     */
    public void animateOutThen(final Bundle extras,final int resultCode,final int targetPage,
                                        final View lastSubView,
                                        final View nextSubView,
                                   final View lineView, final View bodyLayout) {
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        List<Animator> children = fadeOutAnimators(lastSubView);
        animatorList.addAll(children);
        animatorList.addAll(fadeInAnimators(nextSubView));
        ObjectAnimator fadeOutDim = ObjectAnimator.ofFloat(lineView, "alpha", 0.7f, 0f);
        fadeOutDim.setInterpolator(new DecelerateInterpolator());
        animatorList.add(fadeOutDim);
        // Single target value, so the slide starts from wherever the body sits now and ends one
        // screen height above.
        ObjectAnimator bodyYOutAnim = ObjectAnimator.ofFloat(bodyLayout,"translationY",-getResources().getDisplayMetrics().heightPixels);
        bodyYOutAnim.setInterpolator(new DecelerateInterpolator());
        // The exit callback hangs on the body slide, so onExitComplete runs only after the body
        // has left the screen.
        bodyYOutAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!UiUtils.isActivityUnusable(getActivity())){
                    onExitComplete(targetPage,extras,resultCode);
                }
            }
        });
        animatorList.add(bodyYOutAnim);
        animatorSet.playTogether(animatorList);
        // setDuration gives every child 400 ms. No set interpolator is given here, so each child
        // keeps the decelerate interpolator set on it above.
        animatorSet.setDuration(400);
        animatorSet.start();
    }

    /**
     * Plays only the fade and spin pair from fadeOutAnimators for a single view, over 400 ms.
     */
    public void animateOutView(final View view){
        AnimatorSet animatorSet = new AnimatorSet();
        List<Animator> animatorList = new ArrayList<>();
        List<Animator> children = fadeOutAnimators(view);
        animatorList.addAll(children);
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(400);
        animatorSet.start();
    }

    /**
     * Always starts from 0.7, the dim level animateIn leaves lineView at, whatever the view's
     * current alpha.
     */
    public void fadeOut(final View view){
        ObjectAnimator fadeOutDim = ObjectAnimator.ofFloat(view,"alpha",0.7f,0f);
        fadeOutDim.setInterpolator(new DecelerateInterpolator());
        fadeOutDim.setDuration(400);
        fadeOutDim.start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        decorView = getActivity().getWindow().getDecorView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
    }

    /**
     * Turns on sticky immersive full screen, unless decorView is not captured yet or the activity
     * can no longer be used.
     */
    public void hideSystemUi() {
        if(decorView == null)
            return;
        if (!UiUtils.isActivityUnusable(getActivity())) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Acts only when sysUiHidden is false and the sticky immersive flag is currently set on
     * decorView.
     */
    public void restoreSystemUi() {
        if (decorView != null) {
            if (!sysUiHidden && (decorView.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) {
                // The flags are cleared in two steps: first only the layout full-screen flag
                // stays, then all flags are cleared 50 ms later.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                // Clear the flags shortly afterwards
                decorView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!UiUtils.isActivityUnusable(getActivity())) {
                            decorView.setSystemUiVisibility(0);
                        } else {
                            // If the activity has become unusable during the delay, the reset is
                            // left to MainScreenActivity instead of this fragment's decorView.
                            MainScreenActivity.resetSystemUi();
                        }
                    }
                }, 50);
            }
        }
    }

    /**
     * Returns two animators for the caller's set: alpha from its current value to 0, and rotation
     * to 360, each with a decelerate interpolator. When the fade starts it makes the view visible
     * and restores the system UI. Only the visibility change checks view for null.
     */
    public List<Animator> fadeOutAnimators(View view) {
        List<Animator> children = new ArrayList<>();
        ObjectAnimator mainFadeOut = ObjectAnimator.ofFloat(view, "alpha", 0f);
        mainFadeOut.setInterpolator(new DecelerateInterpolator());
        mainFadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (!UiUtils.isActivityUnusable(getActivity())) {
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                    restoreSystemUi();
                }
            }
        });
        children.add(mainFadeOut);
        ObjectAnimator rotateInAnim = ObjectAnimator.ofFloat(view,"rotation",360);
        rotateInAnim.setInterpolator(new DecelerateInterpolator());
        children.add(rotateInAnim);
        return children;
    }

    /**
     * restoreSystemUi runs before sysUiHidden is reset, so it still reads the old flag value. The
     * host BaseActivity then applies its own hideSystemUi.
     */
    @Override
    public void onPause() {
        super.onPause();
        restoreSystemUi();
        sysUiHidden = false;
        ((BaseActivity) getActivity()).hideSystemUi();
    }

    /**
     * The activity must be a non-null MainScreenActivity. While its live helper is showing, the
     * system UI is left as it is. Otherwise the bars are hidden, and shown again by the activity
     * when the auto-brightness preference is on.
     */
    @Override public void onResume() {
        super.onResume();
        if(((MainScreenActivity) Objects.requireNonNull(getActivity())).isLiveHelperShowing()){
            return;
        }
        hideSystemUi();
        if(PreferencesStore.isCardAutoBrightness()) {
            ((BaseActivity) getActivity()).showSystemUi();
        }
    }

    /**
     * Returns an empty list when view is null or its extra tag is false. Otherwise it gives an
     * alpha animator to 0 that makes the view visible on start, plus a 360 rotation only for an
     * ImageView.
     */
    public final Collection<? extends Animator> fadeInAnimators(View view) {
        boolean isAnimate = true;
        if(view != null){
            if(view.getTag(R.id.tag_view_extra) != null){
                isAnimate = (boolean)view.getTag(R.id.tag_view_extra);
            }
        }
        List<Animator> children = new ArrayList<>();
        if(view != null && isAnimate) {
            ObjectAnimator lastSubViewFadeOut = ObjectAnimator.ofFloat(view, "alpha", 0f);
            lastSubViewFadeOut.setInterpolator(new DecelerateInterpolator());
            lastSubViewFadeOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    if (!UiUtils.isActivityUnusable(getActivity())) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            });
            children.add(lastSubViewFadeOut);
        }
        if(view != null && isAnimate) {
            if (view instanceof ImageView) {
                ObjectAnimator subExtraRotateOutAnim = ObjectAnimator.ofFloat(view, "rotation", 360);
                subExtraRotateOutAnim.setInterpolator(new DecelerateInterpolator());
                children.add(subExtraRotateOutAnim);
            }
        }
        return children;
    }
}
