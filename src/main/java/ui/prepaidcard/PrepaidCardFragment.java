/*
 * Shows the prepaid card popup: it inflates a data-bound layout, builds a top card and a pager of
 * bottom cards, and leaves panel logic to a DalroRiaPresenter that calls back into it. onCreate
 * makes the presenter and handler, and onCreateView sets binding. onViewCreated then sets up the
 * pager, close icon and entry animation. onResume starts the delayed popup tracking and requests
 * panel data with this fragment as listener, and onDestroyView cancels the presenter's timers.
 * Closing starts at setCurrentPage, and onPanelResult pops the back stack and routes its id
 * through openScreen.
 */
package ui.prepaidcard;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.base.BaseActivity;

import common.Logger;
import app.core.NetworkUtil;
import app.analytics.DalroRiaBuilder;
import app.analytics.PanelLoader;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.ui.binding.CarouselBinding;
import app.giftcard.model.Card;
import app.parse.UrlValidator;
import ui.overlay.AnimatedFragment;
import app.card.enlarge.CardFormatter;
import app.util.StringConstants;
import app.util.UiUtils;
import app.webview.WebViewFragment;

import java.util.ArrayList;

public class PrepaidCardFragment extends AnimatedFragment
        implements DalroRiaView, View.OnClickListener, ResponseListener {

    /**
     * Created in onCreate with this fragment as its view. Code that runs before onCreate finds it
     * null, which updatePager checks.
     */
    public DalroRiaPresenter presenter;
    /**
     * Set in onCreateView; methods that touch views go through it, so they must run after the view
     * exists.
     */
    public CarouselBinding binding;

    /**
     * Tracks only with network, only when isActivityUnusable reports false, and only with getView()
     * non-null. The same isActivityUnusable-false gate guards the other host actions in this class.
     */
    public Runnable popupDisplayRunnable = new Runnable() {
        @Override
        public void run() {
            if(NetworkUtil.isNetworkAvailable()) {
                if (!UiUtils.isActivityUnusable(getActivity())) {
                    if (getView() != null) {
                        ApiClient.trackEvent("Prepaid Cards",
                                "popup_displayed - Loyalto", null);
                    }
                }
            }
        }
    };
    /**
     * Built in the constructor and used by onCardsFiltered to create the top card view.
     */
    public DalroRiaBuilder cardViewFactory;

    public PrepaidCardFragment() {
        cardViewFactory = new DalroRiaBuilder();
    }

    /**
     * Returns a new list, in input order, of the cards whose type equals cardType ignoring case;
     * empty input gives an empty list.
     */
    private ArrayList<Card> filterCardsByType(ArrayList<Card> cards, String cardType) {
        ArrayList<Card> filteredCards = new ArrayList<>();
        for(int i=0; i<cards.size(); i++) {
            if(cards.get(i).getCardType().equalsIgnoreCase(cardType)) {
                filteredCards.add(cards.get(i));
            }
        }
        return filteredCards;
    }

    /**
     * The offscreen limit equals the card count, so with 3 cards the pager keeps 3 pages alive on
     * each side. One card hides the indicator and jumps to page 0; more cards show it.
     */
    private void updateViewPager(ArrayList cards) {
        if (cards.size() == 1) {
            binding.pageIndicator.setVisibility(View.GONE);
            binding.pageIndicator.setViewPager(binding.viewPager);
            binding.viewPager.setOffscreenPageLimit(cards.size());
            binding.viewPager.setCurrentItem(0);
        }
        else {
            binding.pageIndicator.setVisibility(View.VISIBLE);
            binding.pageIndicator.setViewPager(binding.viewPager);
            binding.viewPager.setOffscreenPageLimit(cards.size());
        }
    }

    /**
     * Starts with the user-visible hint on; onPanelResult turns it off when the popup closes.
     */
    public static PrepaidCardFragment newInstance() {
        PrepaidCardFragment fragment = new PrepaidCardFragment();
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    /**
     * Relies on f8 having set binding; the pager is configured before topLayout joins
     * bottomContainer.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        binding.bottomContainer.addView(topLayout);
    }

    /**
     * Opens only valid URLs, only when isActivityUnusable reports false, and only if an app resolves
     * the intent, since startActivity throws ActivityNotFoundException otherwise.
     * launchingExternal is set just before leaving the app.
     */
    @Override
    public void openWebUrl(String webLink) {
        UrlValidator validator = new UrlValidator();
        if (validator.isValidUrl(webLink)) {
            Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(webLink));
            if (!UiUtils.isActivityUnusable(getActivity())) {
                if (launchBrowser.resolveActivity(getActivity().getPackageManager()) != null) {
                    MainScreenActivity.launchingExternal = true;
                    getActivity().startActivity(launchBrowser);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // new Handler() binds to the looper of the thread running onCreate, the main thread for
        // fragment lifecycle calls, so the popup runnable later runs there.
        presenter = new DalroRiaPresenter(new CardFormatter(), PrepaidCardFragment.this);
        handler = new Handler();
    }

    @Override
    public void onExitComplete(int action, Bundle args, int viewId) {
        // Hands the action, arguments and view id of the finished exit to the presenter.
        presenter.onResult(action, args, viewId);
    }

    @Override
    public void setCurrentPage(int action) {
        // Action 4 plays the exit animation on the close icon, divider and card container. Any
        // other action skips the animation and reports to the presenter at once, with an empty
        // bundle and view id -1. Both need a usable activity.
        switch (action) {
            case 4:
                if (!UiUtils.isActivityUnusable(getActivity())) {
                    animateOutWithResult(action, binding.rightImage,
                            null, binding.divider, binding.cardContainer);
                }
                break;
            default:
                if (!UiUtils.isActivityUnusable(getActivity())) {
                    presenter.onResult(action, new Bundle(), -1);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = androidx.databinding.DataBindingUtil.inflate(inflater,
                R.layout.fragment_enlarge_valterix_prepaid_card, container, false);
        return binding.getRoot();
    }

    /**
     * Only with a network, asks PanelLoader for the panel data under the key rewardleprepaid,
     * passing this fragment as the ResponseListener.
     */
    public final void trackScreen() {
        if(NetworkUtil.isNetworkAvailable()) {
            PanelLoader.fetchPanelData("rewardleprepaid", "", this);
        }
    }

    /**
     * Maps an id to one BaseActivity call. A null activity ends it, and the host is cast to
     * BaseActivity without a check. Most ids skip their call when args is null; 1, 23 and the
     * default branch ignore args. Ids without a case, such as 0, 5 and 14, select tab 1.
     */
    public void openScreen(Bundle args, int id) {
        Activity actionBarActivity = getActivity();
        if (actionBarActivity != null) {
            switch (id) {
                case 1:
                    ((BaseActivity) actionBarActivity).forwardResultToFragment(null, 1);
                    break;
                case 2:
                    if (args != null) {
                        // A new WebViewFragment takes args as its arguments and is handed to the
                        // activity.
                        WebViewFragment fragment = new WebViewFragment();
                        fragment.setArguments(args);
                        ((BaseActivity) actionBarActivity).onEventReceived(fragment);
                    }
                    break;
                case 3:
                    if (args != null) {
                        ((BaseActivity) actionBarActivity).onFragmentAttached(args);
                    }
                    break;
                case 4:
                    // Missing keys give an empty gift card id and, by Bundle defaults, false for
                    // allowMultiple.
                    if (args != null) {
                        ((BaseActivity) actionBarActivity).showInfoPopup(args.getString(MainScreenActivity.giftCardIdKey, ""),
                                args.getBoolean(MainScreenActivity.allowMultipleKey));
                    }
                    break;
                case 6:
                    if (args != null) {
                        ((BaseActivity) actionBarActivity).saveFragmentState(args);
                    }
                    break;
                case 7:
                    if (args != null) {
                        ((BaseActivity) actionBarActivity).restoreFragmentState(args);
                    }
                    break;
                case 8:
                    if (args != null) {
                        ((BaseActivity) actionBarActivity).onBackgroundSync(args);
                    }
                    break;
                case 9:
                    if (args != null) {
                        ((BaseActivity) actionBarActivity).onPageLoaded(args);
                    }
                    break;
                case 10:
                    if (args != null) {
                        ((BaseActivity) actionBarActivity).onSignOutResult(args);
                    }
                    break;
                case 11:
                    if (args != null) {
                        ((BaseActivity) actionBarActivity).onNetworkChanged(args);
                    }
                    break;
                case 12:
                    if (args != null) {
                        ((BaseActivity) actionBarActivity).onSessionEnd(args);
                    }
                    break;
                case 13:
                    if (args != null) {
                        ((BaseActivity) actionBarActivity).onForegroundSync(args);
                    }
                    break;
                case 15:
                    if (args != null) {
                        ((BaseActivity) actionBarActivity).onRestoreUiState(args);
                    }
                    break;
                case 16:
                    if (args != null) {
                        ((BaseActivity) actionBarActivity).onSessionStart(args);
                    }
                    break;
                case 17:
                    if (args != null) {
                        ((BaseActivity) actionBarActivity).onLoginStarted(args);
                    }
                    break;
                case 18:
                    if (args != null) {
                        ((BaseActivity) actionBarActivity).onDataRefreshed(args);
                    }
                    break;
                case 19:
                    if (args != null) {
                        ((BaseActivity) actionBarActivity).onSaveUiState(args);
                    }
                    break;
                case 20:
                    if (args != null) {
                        ((BaseActivity) actionBarActivity).onPageUnloaded(args);
                    }
                    break;
                case 21:
                    if (args != null) {
                        ((BaseActivity) actionBarActivity).onSignInResult(args);
                    }
                    break;
                case 22:
                    if (args != null) {
                        ((BaseActivity) actionBarActivity).onRestoreAppState(args);
                    }
                    break;
                case 23:
                    ((BaseActivity) actionBarActivity).onConfigLoaded();
                    break;
                case 24:
                    if (args != null) {
                        ((BaseActivity) actionBarActivity).onSaveAppState(args);
                    }
                    break;
                case 25:
                    if (args != null) {
                        ((BaseActivity) actionBarActivity).onFragmentDetached(args);
                    }
                    break;
                case 26:
                    if (args != null) {
                        ((BaseActivity) actionBarActivity).onPostCreateSetup(args);
                    }
                    break;
                case 27:
                    if (args != null) {
                        ((BaseActivity) actionBarActivity).onLoginFinished(args);
                    }
                    break;

                default:
                    ((BaseActivity) actionBarActivity).onTabSelected(1);
                    break;
            }
        }
    }

    @Override
    public FragmentManager getPanelFragmentManager() {
        return getChildFragmentManager();
    }

    @Override
    public void onDestroyView() {
        // The presenter's pending and expiry timers are cancelled once the view has been
        // destroyed.
        super.onDestroyView();
        presenter.cancelPendingTimers();
        presenter.cancelExpiryTimers();
    }

    /**
     * Asks the presenter to reset its panels, ties the indicator to the pager, and forwards each
     * selected page index to onPanelSelected; scroll events are ignored. setOnPageChangeListener
     * replaces any listener set before.
     */
    public final void setupPager() {
        presenter.resetPanels();
        binding.pageIndicator.setViewPager(binding.viewPager);
        binding.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                presenter.onPanelSelected(i);
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // ignore
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // ignore
            }
        });
    }

    /**
     * Posted with runOnUiThread, so the pager changes on the UI thread whichever thread calls; a
     * null getActivity() drops the update.
     */
    @Override
    public void showPanels(final ArrayList<Card> cards) {
        final Activity actionBarActivity = getActivity();
        if (actionBarActivity != null) {
            actionBarActivity.runOnUiThread(new Runnable() {
                public void run() {
                    updateViewPager(cards);
                }
            });
        }
    }

    /**
     * Runs setupPager, then sets the close icon and its click handler, then animates in the close
     * icon, divider and card container.
     */
    public final void setupViews() {
        setupPager();
        binding.rightImage.setImageResource(R.drawable.ic_close);
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, getResources().getDisplayMetrics());
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());

        binding.rightImage.setOnClickListener(PrepaidCardFragment.this);
        animateIn(binding.rightImage, null, binding.divider, binding.cardContainer);
    }

    /**
     * Requests the same key again through loadSimple, with this fragment as listener.
     */
    public void stopTracking() {
        PanelLoader.loadSimple("rewardleprepaid", this);
    }

    /**
     * Passes the bottom cards to the presenter only while it exists and the fragment is usable and
     * resumed; at other times the list is dropped.
     */
    public void updatePager(ArrayList<Card> panels) {
        if (presenter != null && !UiUtils.isFragmentUnusable(this)
                && UiUtils.isFragmentResumed(this)) {
            presenter.setPanels(panels);
        }
    }

    @Override
    public void openInternalWebView(String url, String dalroRiaName) {
        // Needs a usable activity and a view. The host is cast to MainScreenActivity and gets the
        // URL plus the brand URL the presenter builds from dalroRiaName.
        if (!UiUtils.isActivityUnusable(getActivity()) && getView() != null) {
            String dalroRiaUrl = presenter.appendBrandUrl(dalroRiaName);
            ((MainScreenActivity) getActivity()).openWebView(url, dalroRiaUrl);
        }
    }

    /**
     * Logs the popup event at once, then posts popupDisplayRunnable after the delay stored in the
     * session manager, in milliseconds, so 1500 runs it 1.5 seconds later. Each resume posts it
     * again.
     */
    public final void startPopupTimer() {
        ValterixApplication.logEvent("prepaid-card", "popup_displayed", "Loyalto");
        Logger.i("~~EnlargeCardTracking", "prepaid-card popup_displayed Loyalto");
        int delay = ValterixApplication.sessionManager.getInt("capp-prepaid-card-popup-scan-api-delay-in-ms");
        handler.postDelayed(popupDisplayRunnable, delay);
    }

    @Override
    public void onClick(View view) {
        // Only clicks on the close icon count, and only while its alpha is above 0, so a fully
        // faded icon ignores taps.
        if (view == binding.rightImage && binding.rightImage.getAlpha() > 0) {
            setCurrentPage(4);
        }
    }

    @Override
    public void onResume() {
        // Order: delayed popup tracking first, then the loadSimple request, then the fetch that
        // needs a network.
        super.onResume();
        startPopupTimer();
        stopTracking();
        trackScreen();
    }

    /**
     * removeAllViews also drops the topLayout added in A8. Only the first top card is built,
     * sized by the container's current width and height, which are 0 before layout. Bottom cards
     * go to the pager even when empty, and either the pager or bottomLayout is shown.
     */
    @Override
    public void onCardsFiltered(ArrayList<Card> cards, String cardType) {
        binding.bottomContainer.removeAllViews();
        ArrayList<Card> topCards = filterCardsByType(cards, StringConstants.topKey);
        if(topCards.size() > 0) {
            binding.bottomContainer.addView(cardViewFactory.buildView(this, topCards.get(0),
                    binding.bottomContainer.getWidth(), binding.bottomContainer.getHeight()));
        }

        ArrayList<Card> bottomCards = filterCardsByType(cards, StringConstants.bottomKey);
        updatePager(bottomCards);

        if(bottomCards.size() > 0) {
            binding.bottomLayout.setVisibility(View.GONE);
            binding.viewPager.setVisibility(View.VISIBLE);
        } else {
            binding.bottomLayout.setVisibility(View.VISIBLE);
            binding.viewPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPagerAdapter(DalroRiaPresenter.PanelPagerAdapter pagerAdapter) {
        // Setting a new adapter makes the pager drop the pages of the old one.
        binding.viewPager.setAdapter(pagerAdapter);
    }

    /**
     * On the UI thread, calls setUserVisibleHint(false) and sets getView() to GONE. Then, when isActivityUnusable reports
     * false, it pops the popup's back-stack entry. The panel closes unless id equals
     * Activity.RESULT_CANCELED, which is 0. id is reused as openScreen's id, so 0 ends in
     * onTabSelected(1).
     */
    @Override
    public void onPanelResult(final Bundle args, final int id) {
        final AppCompatActivity actionBarActivity = (AppCompatActivity) getActivity();
        if (actionBarActivity != null) {
            actionBarActivity.runOnUiThread(new Runnable() {
                public void run() {
                    setUserVisibleHint(false);

                    if (getView() != null) {
                        getView().setVisibility(View.GONE);
                    }
                    if (!UiUtils.isActivityUnusable(actionBarActivity)) {
                        actionBarActivity.getSupportFragmentManager().popBackStack();

                        if (id != Activity.RESULT_CANCELED) {
                            ((BaseActivity) actionBarActivity).closeDalroRia();
                        }
                        openScreen(args, id);
                    }
                }
            });
        }
    }

    /**
     * Posted to the UI thread; a null getActivity() skips it.
     */
    @Override
    public void resetView() {
        Activity actionBarActivity = getActivity();
        if (actionBarActivity != null) {
            actionBarActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    binding.viewPager.removeAllViews();
                }
            });
        }
    }

    @Override
    public void onResponse(String url, int result, int statusCode) {
        // Only result code 68 is handled; other codes are ignored. The host must be a
        // MainScreenActivity that is showing its secondary fragment, and the URL must be
        // non-empty. Then the cache reload is posted to the UI thread with -1L and this fragment
        // as listener.
        if (result == 68) {
            final Activity actionBarActivity = getActivity();
            if (actionBarActivity != null && url != null && url.length() > 0) {
                if (((MainScreenActivity) actionBarActivity).isSecondaryFragmentShowing()) {
                    actionBarActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PanelLoader.loadFromCache(url, "rewardleprepaid", "", -1L, PrepaidCardFragment.this);
                        }
                    });
                }
            }
        }
    }
}
