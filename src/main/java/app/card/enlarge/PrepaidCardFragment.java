/*
 * Shows a list of card details as swipeable pages, with close, update-balance and prev/next text
 * buttons around the pager, and acts as the view for a MultiCardPresenter. onCreate builds the
 * presenter from the fragment arguments, and onViewCreated then wires the pager through
 * setupPager. Selecting a page tells the presenter and the inner adapter, which reloads that page
 * and schedules a delayed scan that calls releaseResources on it. Child pages report back through
 * childListener, which updates the shared flipped and detailsShown flags that onClick reads to
 * choose between flipping and closing. Status 4 leaves with the exit animation; any other status
 * goes to presenter.onActionSelected.
 */
package app.card.enlarge;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.core.NetworkUtil;
import app.ui.binding.EnlargedCardBinding;
import android.animation.AnimatorListenerAdapter;
import app.giftcard.model.CardDetail;
import ui.overlay.AnimatedFragment;
import app.util.UiUtils;
import app.webview.WebViewFragment;

import java.util.ArrayList;

/**
 * Shows the prepaid cards enlarged in a pager. The user can swipe between
 * cards when there are several.
 */
public class PrepaidCardFragment extends AnimatedFragment implements CardView2, View.OnClickListener, View.OnLongClickListener {

    /**
     * Set in onCreateView and null before it, which is why onStop checks it before use.
     */
    public EnlargedCardBinding binding;
    /**
     * True from flipToBack until flipToFront, and child pages can also set it through
     * childListener; onClick reads it to decide whether close flips the card back or collapses it.
     */
    public boolean flipped;
    /**
     * Only child pages set this; when the back is shown and details are open, close collapses the
     * card instead of flipping it to the front.
     */
    public boolean detailsShown;
    /**
     * Read once in onCreate, so a later change to the session flag only applies after the fragment
     * is recreated. It decides whether the update button shows, which close icon is used, whether
     * the prev/next buttons animate, and whether refreshView disables both of them.
     */
    public boolean balanceEstimateEnabled;

    public MultiCardPresenter presenter;

    /**
     * Holds the latest flip animation; onClick ignores the close and update buttons while it runs,
     * so flips cannot overlap.
     */
    public AnimatorSet cardAnimator;

    // Receives state changes and navigation requests from the card pages.
    public CardStateListener childListener = new CardStateListener() {
        @Override
        public void onFlippedChanged(boolean flipped) {
            // The qualified this is needed because the parameter shadows the field.
            PrepaidCardFragment.this.flipped = flipped;
        }

        @Override
        public void onDetailsShownChanged(boolean shown) {
            detailsShown = shown;
        }

        @Override
        public void onNavigate(int page) {
            // The page value is treated as a status, so 4 plays the exit animation and anything
            // else goes to presenter.onActionSelected.
            setCurrentPage(page);
        }

        @Override
        public void onPageRequested(int page) {
            // onExitComplete only forwards the position to presenter.onActionSelected, so the null
            // extra and the -1 original position have no effect.
            onExitComplete(page, null, -1);
        }
    };

    public PrepaidCardFragment() {
    }

    /**
     * Puts the list and start index into the arguments bundle, which onCreate hands to
     * presenter.restoreState.
     */
    public static PrepaidCardFragment newInstance(ArrayList<CardDetail> cards, int index) {
        PrepaidCardFragment fragment = new PrepaidCardFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("cardDetail", cards);
        args.putInt("cardPosition", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();

        balanceEstimateEnabled = ValterixApplication.sessionManager.getBoolean("capp-enable-estimated-gift-card-balance");

        // Must exist before setupPager runs, because the page count, start position and nav-button
        // checks all read from the presenter.
        presenter = new MultiCardPresenter(new CardFormatter(), this);
        presenter.restoreState(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_enlarge_prepaid_card, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupPager();
    }

    /**
     * Sets up the card pager, its page indicator, padding, the buttons and
     * their click handling.
     */
    public final void setupPager() {
        // The child fragment manager makes the card pages belong to this fragment, so they go away
        // with it.
        CardPagerAdapter cardAdapter = new CardPagerAdapter(getChildFragmentManager());
        binding.cardPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The presenter learns the selection first; the adapter then cancels any pending
                // scan, reloads the page and schedules a new scan for it.
                presenter.selectCard(position);
                ((CardPagerAdapter) binding.cardPager.getAdapter()).setCurrentPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        binding.cardPager.setAdapter(cardAdapter);
        // The indicator is attached only for two or more cards; with one card, or none, it is
        // hidden.
        if (presenter.getCardCount() > 1) {
            binding.circleIndicator.setViewPager(binding.cardPager);
        } else {
            // no indicator for a single card
            binding.circleIndicator.setVisibility(View.GONE);
        }

        // Delayed 10 ms so the pager has instantiated its pages before resumePage looks one up,
        // because the adapter's fragments map is filled only in instantiateItem.
        binding.cardPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                // setCurrentItem to the item that is already current does not fire onPageSelected,
                // so at position 0, or with a single card, the adapter's setCurrentPage(0) is
                // called here directly. For example, with start position 2 this branch is skipped
                // and setCurrentItem(2) triggers the listener instead.
                if (binding.cardPager.getAdapter().getCount() == 1 || presenter.getCardPosition() == 0) {
                    ((CardPagerAdapter) binding.cardPager.getAdapter()).setCurrentPage(0);
                }

                binding.cardPager.setCurrentItem(presenter.getCardPosition());

                if (binding.cardPager.getAdapter() != null) {
                    ((CardPagerAdapter) binding.cardPager.getAdapter()).resumePage(presenter.getCardPosition());
                }
            }
        }, 10);

        // Side padding of 24dp with clipToPadding off lets the neighbouring cards peek in at the
        // edges, and the 8dp margin separates them.
        binding.cardPager.setClipToPadding(false);
        binding.cardPager.setPadding(MainScreenActivity.dpToPx(24), 0, MainScreenActivity.dpToPx(24), 0);
        binding.cardPager.setPageMargin(MainScreenActivity.dpToPx(8));

        if (balanceEstimateEnabled) {
            binding.updateBalanceImage.setVisibility(View.VISIBLE);
            binding.closeImage.setImageResource(R.drawable.ic_white_back);
        } else {
            binding.updateBalanceImage.setVisibility(View.GONE);
            binding.closeImage.setImageResource(R.drawable.ic_close);
        }

        // Tag the image with whether the balance estimate feature is on.
        binding.updateBalanceImage.setTag(R.id.tag_view_extra, balanceEstimateEnabled);

        // Returns early unless the nav-button session flag is on and there is more than one card.
        showNavButtons();

        binding.closeImage.setOnClickListener(this);
        binding.updateBalanceImage.setOnClickListener(this);

        presenter.onRedeemClick();

        binding.titleText.setOnClickListener(this);
        binding.subtitleText.setOnClickListener(this);

        // The pager views animate in together, while the indicator fades in on its own animation.
        animateIn(binding.closeImage, binding.updateBalanceImage, binding.backgroundView, binding.cardPager);
        fadeInHint();
    }

    /**
     * Fades in the page indicator.
     */
    public final void fadeInHint() {
        // Starting from alpha 0 makes the indicator invisible at first and then fades it in over
        // 500 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.circleIndicator, "alpha", 0f, 1f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Goes by the code rather than the name: the adapter posts work that sets refreshPending and
     * calls pausePage on every tracked page except the selected one, leaving the selected page
     * untouched.
     */
    public final void refreshCurrentPage() {
        if (binding.cardPager.getAdapter() != null) {
            ((CardPagerAdapter) binding.cardPager.getAdapter()).refreshAllPages();
        }
    }

    @Override
    public void onRequestSuccess() {
        refreshCurrentPage();
    }

    public final void hideHint() {
        fadeOut(binding.backgroundView);
        fadeOutHint();
    }

    public final void collapseCard() {
        ((CardPagerAdapter) binding.cardPager.getAdapter()).collapseCurrentCard();
        hideHint();
    }

    /**
     * Locks the pager so that it can't be swiped, shows the back of the
     * current card, rotates and fades out the update balance button and
     * moves the close button to the middle of the screen.
     */
    public final void flipToBack() {
        // Without an adapter there is no current page to flip, so nothing changes, including the
        // flipped flag.
        if (binding.cardPager.getAdapter() == null) {
            return;
        }

        // Paging stays off while the back is shown so a swipe cannot change the page mid-flip;
        // flipToFront turns it back on.
        binding.cardPager.setPagingEnabled(false);
        ((CardPagerAdapter) binding.cardPager.getAdapter()).showCurrentBack();

        cardAnimator = new AnimatorSet();

        // With a single value, ObjectAnimator goes from the current rotation to 360. After
        // flipToFront sets -360, the next flip therefore spins 720 degrees, from -360 to 360.
        ObjectAnimator rotateIn = ObjectAnimator.ofFloat(binding.updateBalanceImage, "rotation", 360f);
        rotateIn.setDuration(400);

        ObjectAnimator fadeOutEdit = ObjectAnimator.ofFloat(binding.updateBalanceImage, "alpha", 0f);
        fadeOutEdit.setDuration(400);

        // Moves the close button's centre to the screen centre. For example, with a width of 1080
        // px, x at 40 and a width of 80, this gives 540 - 40 - 40 = 460 px.
        float distance = getResources().getDisplayMetrics().widthPixels / 2 - binding.closeImage.getX() - (binding.closeImage.getWidth() / 2);
        ObjectAnimator toEdge = ObjectAnimator.ofFloat(binding.closeImage, "translationX", distance);
        toEdge.setDuration(450);

        // An interpolator set on the AnimatorSet applies to every child animator.
        cardAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        cardAnimator.playTogether(rotateIn, fadeOutEdit, toEdge);
        cardAnimator.start();

        // Set at once rather than at the end of the animation, so the running cardAnimator is what
        // stops clicks during the flip.
        flipped = true;
    }

    /**
     * Unlocks the pager so that it can be swiped again, shows the front of the
     * current card, rotates and fades in the update balance button and moves
     * the close button back to its place.
     */
    public final void flipToFront() {
        if (binding.cardPager.getAdapter() == null) {
            return;
        }

        binding.cardPager.setPagingEnabled(true);
        ((CardPagerAdapter) binding.cardPager.getAdapter()).showCurrentFront();

        cardAnimator = new AnimatorSet();

        ObjectAnimator rotateOut = ObjectAnimator.ofFloat(binding.updateBalanceImage, "rotation", -360f);
        rotateOut.setDuration(400);

        ObjectAnimator fadeInEdit = ObjectAnimator.ofFloat(binding.updateBalanceImage, "alpha", 1f);
        fadeInEdit.setDuration(400);

        // A translationX of 0 returns the close button to its layout position, undoing the offset
        // computed in flipToBack.
        ObjectAnimator back = ObjectAnimator.ofFloat(binding.closeImage, "translationX", 0f);
        back.setDuration(450);

        cardAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        cardAnimator.playTogether(rotateOut, fadeInEdit, back);
        cardAnimator.start();

        ((CardPagerAdapter) binding.cardPager.getAdapter()).cancelDelayedScan();

        flipped = false;
    }

    /**
     * Fades out the navigation buttons.
     * <p/>
     * If the user is viewing the first card the prev button is disabled,
     * if the last card the next button is disabled.
     */
    public final void hideNavButtons() {
        // The flag defaults to false, so buttons stay hidden unless the flag is set.
        if (!ValterixApplication.sessionManager.getBoolean("capp-enable-navigation-buttons-multi-use-prepaid-cards", false)) {
            return; // configured to disable nav buttons
        }
        if (presenter.getCardCount() <= 1) {
            return; // no navigation desired for a single card
        }

        AnimatorSet set = new AnimatorSet();
        final ArrayList<Animator> animations = new ArrayList<>();

        // With the balance estimate on, the list stays empty and the set plays nothing, so the
        // buttons keep their current state.
        if (!balanceEstimateEnabled) {
            // hide the next button
            ObjectAnimator fadeOutLeft = ObjectAnimator.ofFloat(binding.titleText, "alpha", 1f, 0f);
            animations.add(fadeOutLeft);
            fadeOutLeft.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // GONE after the fade takes the invisible button out of the layout so it no
                    // longer receives taps.
                    binding.titleText.setVisibility(View.GONE);
                }
            });

            // hide the prev button
            ObjectAnimator fadeOutRight = ObjectAnimator.ofFloat(binding.subtitleText, "alpha", 1f, 0f);
            animations.add(fadeOutRight);
            fadeOutRight.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    binding.subtitleText.setVisibility(View.GONE);
                }
            });

            // if user is viewing first card, then disable subtitle (the prev button)
            if (presenter.isFirstCard()) {
                binding.subtitleText.setEnabled(false);
            }
            // if user is viewing last card, then disable title (the next button)
            else if (presenter.isLastCard()) {
                binding.titleText.setEnabled(false);
            }
        }

        // Only refreshView re-enables buttons disabled here.
        set.playTogether(animations);
        // A duration on the set overrides each child's duration, so both fades take 400 ms.
        set.setDuration(400);
        set.start();
    }

    @Override
    public void onExitComplete(int nextPosition, Bundle extra, int originalPosition) {
        // Only nextPosition is used; the bundle and the original position are ignored.
        presenter.onActionSelected(nextPosition);
    }

    /**
     * Shows the navigation buttons so the user is aware he can move between
     * cards. Only when enabled in the configuration and there is more than one card.
     * <p/>
     * On the first card the prev button is disabled, on the last card the
     * next button is disabled.
     */
    public final void showNavButtons() {
        if (!ValterixApplication.sessionManager.getBoolean("capp-enable-navigation-buttons-multi-use-prepaid-cards", false)) {
            return; // configured to disable nav buttons
        }
        if (presenter.getCardCount() <= 1) {
            return; // no navigation desired for a single card
        }

        AnimatorSet set = new AnimatorSet();
        ArrayList<Animator> animations = new ArrayList<>();

        // This mirrors hideNavButtons, but makes the buttons VISIBLE at the start so the fade-in
        // can be seen; it runs for 500 ms instead of 400.
        if (!balanceEstimateEnabled) {
            // show the next button if balance estimate is disabled
            ObjectAnimator fadeInLeft = ObjectAnimator.ofFloat(binding.titleText, "alpha", 0f, 1f);
            animations.add(fadeInLeft);
            fadeInLeft.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    binding.titleText.setVisibility(View.VISIBLE);
                }
            });

            // show the prev button if balance estimate is disabled
            ObjectAnimator fadeInRight = ObjectAnimator.ofFloat(binding.subtitleText, "alpha", 0f, 1f);
            animations.add(fadeInRight);
            fadeInRight.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    binding.subtitleText.setVisibility(View.VISIBLE);
                }
            });

            // if on first card, then disable subtitle (the prev button)
            if (presenter.isFirstCard()) {
                binding.subtitleText.setEnabled(false);
            }
            // if on last card, then disable title (the next button)
            else if (presenter.isLastCard()) {
                binding.titleText.setEnabled(false);
            }
        }

        set.playTogether(animations);
        set.setDuration(500);
        set.start();
    }

    /**
     * Fades out the page indicator.
     */
    public final void fadeOutHint() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(binding.circleIndicator, "alpha", 1f, 0f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(400);
        animator.start();
    }

    @Override
    public void onClick(View v) {
        // The alpha check ignores taps on a button that has faded out, such as the update button
        // at alpha 0 after flipToBack.
        if (v == binding.closeImage && binding.closeImage.getAlpha() > 0.0f) {
            // Ignoring taps while a flip runs keeps the flipped flag and the pager lock in step
            // with what is on screen.
            if (cardAnimator != null && cardAnimator.isRunning()) {
                return;
            }

            if (flipped) { // back is shown
                if (detailsShown) { // collapse details
                    collapseCard();
                } else { // return to the front
                    flipToFront();
                }
            } else { // front is shown so we can just close
                collapseCard();
            }
        } else if (v == binding.updateBalanceImage && binding.updateBalanceImage.getAlpha() > 0.0f) {
            if (cardAnimator != null && cardAnimator.isRunning()) {
                return;
            }

            flipToBack();
        } else if (v == binding.subtitleText) {
            // On the first card this gives -1; ViewPager clamps an out-of-range index, and an
            // unchanged item fires no page callback.
            int prevIndex = binding.cardPager.getCurrentItem() - 1;
            binding.cardPager.setCurrentItem(prevIndex);
        } else if (v == binding.titleText) {
            int nextIndex = binding.cardPager.getCurrentItem() + 1;
            binding.cardPager.setCurrentItem(nextIndex);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancels the pending scan and stops the presenter's popup timer so neither runs after the
        // fragment stops; the null checks cover a view that was never created.
        if (binding != null && binding.cardPager.getAdapter() != null) {
            ((CardPagerAdapter) binding.cardPager.getAdapter()).cancelDelayedScan();
        }
        presenter.stopPopupTimer();
    }

    @Override
    public void onBackBlocked() {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
        // Ending progress leads straight to the exit path through setCurrentPage(4).
        setCurrentPage(4);
    }

    @Override
    public void setCurrentPage(int status) {
        // Both branches do nothing when the activity is unusable; only status 4 exits with the
        // animation.
        if (status != 4) {
            if (!UiUtils.isActivityUnusable(getActivity())) {
                presenter.onActionSelected(status);
            }
        } else if (!UiUtils.isActivityUnusable(getActivity())) {
            // status 4 leaves this screen with the exit animation
            animateOutWithResult(status, binding.closeImage, binding.updateBalanceImage, binding.backgroundView, binding.cardPager);
        }
    }

    @Override
    public void refreshView() {
        // With the balance estimate on, both buttons are disabled; otherwise both are enabled, and
        // then prev is disabled on the first card or next on the last.
        if (balanceEstimateEnabled) {
            binding.titleText.setEnabled(false);
            binding.subtitleText.setEnabled(false);
        } else {
            binding.titleText.setEnabled(true);
            binding.subtitleText.setEnabled(true);
            if (presenter.isFirstCard()) {
                binding.subtitleText.setEnabled(false);
            } else if (presenter.isLastCard()) {
                binding.titleText.setEnabled(false);
            }
        }
    }

    @Override
    public void showServerError() {
    }

    @Override
    public void showAmountLimitReached() {
    }

    @Override
    public void hideAmountLimit() {
    }

    @Override
    public void setAmountDisplay(double currentCents) {
    }

    @Override
    public void openWebPage(String url, String title) {
        // The full-screen view is hidden first, then a WebViewFragment with the URL and title is
        // shown through the activity.
        if (!UiUtils.isActivityUnusable(getActivity())) {
            ((MainScreenActivity) getActivity()).setFullScreenVisibility(View.GONE);

            Bundle bundle = new Bundle();
            bundle.putString(MainScreenActivity.FRAGMENT_LINK_URL, url);
            bundle.putString(MainScreenActivity.FRAGMENT_TITLE, title);
            WebViewFragment fragmentTC = new WebViewFragment();
            fragmentTC.setArguments(bundle);
            ((MainScreenActivity) getActivity()).showFragment(fragmentTC, 2);
        }
    }

    @Override
    public void startExternalActivity(Intent intent) {
        if (!UiUtils.isActivityUnusable(getActivity())) {
            // When no app can handle the intent, nothing launches and the launchingExternal flag
            // stays unchanged.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                MainScreenActivity.launchingExternal = true;
                getActivity().startActivity(intent);
            }
        }
    }

    @Override
    public void openRedeemScreen() {
    }

    @Override
    public int getSelectedSegment() {
        return 0;
    }

    @Override
    public void showRedeemUnavailable() {
    }

    @Override
    public void resetErrors() {
    }

    @Override
    public void openCodeUrl(String url, String brand) {
        if (!UiUtils.isActivityUnusable(getActivity())) {
            // Requires a view as well as a usable activity, so the call does nothing after the
            // view is destroyed.
            if (getView() != null) {
                String brandUrl = presenter.buildBrandUrl(brand);

                ((MainScreenActivity) getActivity()).openCodeUrl(url, brandUrl);
            }
        }
    }

    @Override
    public boolean isViewActive() {
        return !UiUtils.isActivityUnusable(getActivity());
    }

    @Override
    public void showBalanceInfo() {
        // The view is hidden first; the overlay is hidden and this fragment removed only when the
        // activity is still usable.
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
        if (!UiUtils.isActivityUnusable(getActivity())) {
            ((MainScreenActivity) getActivity()).hideOverlay();

            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commit();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long click so no further handling follows.
        return true;
    }

    /**
     * Holds the card pages and keeps track of the created ones so the current
     * page can be driven and the others paused.
     */
    public class CardPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Keyed by pager position and holding only the pages that are currently instantiated;
         * lookups for other positions return null.
         */
        public final SparseArray<Fragment> fragments = new SparseArray<>();
        public Handler handler;
        /**
         * Set by refreshAllPages and never cleared here, so every page created afterwards gets
         * revealCard in getItem.
         */
        public boolean refreshPending = false;
        /**
         * A single shared instance, so removeCallbacks in cancelDelayedScan can find and remove
         * it.
         */
        public Runnable delayedScanTask = new Runnable() {
            @Override
            public void run() {
                runScanIfReady();
            }
        };

        // The page the delayed scan runs for.
        public int currentPage;

        /**
         * Constructor
         *
         * @param fm fragment manager to be used in our display management.
         */
        public CardPagerAdapter(FragmentManager fm) {
            super(fm);

            // Bound to the thread that builds the adapter, the UI thread in setupPager, so the
            // scan task runs there.
            handler = new Handler();
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only for positions it has not kept, so each new page gets the
            // card for that position and the shared childListener.
            EnlargedCardFragment fragment = EnlargedCardFragment.newInstance(presenter.getCard(position));
            fragment.setCallback(childListener);

            if (refreshPending) {
                fragment.revealCard();
            }

            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragments.remove(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns either the saved fragment or a new one from getItem, and this
            // records it by position.
            Object o = super.instantiateItem(container, position);

            try {
                Fragment fragment = (Fragment) o;
                fragments.put(position, fragment);
            } catch (Exception ignored) {
            }

            return o;
        }

        @Override
        public int getCount() {
            return presenter.getCardCount();
        }

        public void collapseCurrentCard() {
            // The other pages fade first so only the current card is seen dismissing.
            pauseInactivePages();

            ((EnlargedCardFragment) fragments.get(binding.cardPager.getCurrentItem()))
                    .dismissWithAnimation();
            animateOutView(binding.closeImage);

            hideNavButtons();
        }

        public void showCurrentBack() {
            ((EnlargedCardFragment) fragments.get(binding.cardPager.getCurrentItem()))
                    .expandCard();
        }

        public void showCurrentFront() {
            ((EnlargedCardFragment) fragments.get(binding.cardPager.getCurrentItem()))
                    .collapseCard();
        }

        /**
         * Fades out all pages except the selected one.
         */
        public final void pauseInactivePages() {
            // keyAt walks only the positions that are instantiated, so a sparse map such as
            // positions 3 to 5 is handled without nulls.
            int selectedPage = binding.cardPager.getCurrentItem();
            for (int i = 0; i < fragments.size(); i++) {
                int key = fragments.keyAt(i);
                if (key != selectedPage) {
                    ((EnlargedCardFragment) fragments.get(key)).fadeOutCard();
                }
            }
        }

        public void cancelDelayedScan() {
            // Removes the posted task and bumps the generation, so a scheduleScan thread that
            // already captured the old value will not post.
            handler.removeCallbacks(delayedScanTask);
            scanGeneration++;
        }

        // Incremented on each cancel, so a scan scheduled before it is not posted afterwards.
        private int scanGeneration;

        public void setCurrentPage(int position) {
            // For a position that has not been instantiated, nothing happens, and currentPage
            // keeps its old value.
            Fragment fragment = fragments.get(position);

            if (fragment != null) {
                try {
                    EnlargedCardFragment cardFragment = (EnlargedCardFragment) fragment;

                    // Cancelling first keeps at most one scan pending, and currentPage is updated
                    // before scheduling so the task targets the new page.
                    cancelDelayedScan();

                    cardFragment.reloadCard();
                    currentPage = position;

                    scheduleScan();
                } catch (ClassCastException e) {
                    // Not a card page; ignore.
                }
            }
        }

        public void refreshAllPages() {
            // Posted to the handler so it runs after the current message, letting pending page
            // changes settle before the current item is read.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshPending = true;

                    int selectedPage = binding.cardPager.getCurrentItem();
                    for (int i = 0; i < fragments.size(); i++) {
                        int key = fragments.keyAt(i);
                        if (key != selectedPage) {
                            pausePage(fragments.keyAt(i));
                        }
                    }
                }
            });
        }

        public void resumePage(int position) {
            ((EnlargedCardFragment) fragments.get(position)).revealCard();
        }

        public void pausePage(int position) {
            ((EnlargedCardFragment) fragments.get(position)).fadeInCard();
        }

        /**
         * Schedules the scan for the current page after the configured delay.
         */
        public final void scheduleScan() {
            // The generation is captured now and compared on the handler thread. For example, if
            // it is captured as 3 and a cancel bumps it to 4 before the post runs, the delayed
            // scan is never queued.
            final int generation = scanGeneration;
            new Thread() {
                @Override
                public void run() {
                    if (!UiUtils.isActivityUnusable(getActivity())) {
                        // The delay is read off the UI thread, then handed to the handler to post
                        // the delayed task.
                        final int delay = ValterixApplication.sessionManager.getInt(
                                "capp-prepaid-card-popup-scan-api-delay-in-ms");
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (generation == scanGeneration) {
                                    handler.postDelayed(delayedScanTask, delay);
                                }
                            }
                        });
                    }
                }
            }.start();
        }

        /**
         * Runs the scan on the current page when the network check passes and
         * the activity can still be used.
         */
        public final void runScanIfReady() {
            // The scan needs both network and a usable activity, and it runs only if the page at
            // currentPage is still instantiated.
            if (NetworkUtil.isNetworkAvailable() && !UiUtils.isActivityUnusable(getActivity())) {
                if (fragments.get(currentPage) != null) {
                    ((EnlargedCardFragment) fragments.get(currentPage)).releaseResources();

                }
            }
        }
    }
}
