/*
 * Shows one loyalty card enlarged as an animated overlay. It draws a barcode sized to the left
 * image, the front and back card images, a subtitle action, and a pager of panel pages with an
 * indicator. The fragment is the view for LoyaltyCardPresenter, which onCreate builds from the
 * arguments set by newInstance. The presenter supplies texts, URLs, the pager adapter and card
 * lists, and calls back through the LoyaltyCardView methods. onResume loads panel data through
 * PanelLoader under a key taken from the card, and fetches it too when online; onResponse feeds
 * the result to loadFromCache. All delayed work goes through one handler and is cancelled in
 * onDestroyView.
 */
package app.card.detail;

import androidx.databinding.DataBindingUtil;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentManager;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.base.BaseActivity;

import app.giftcard.model.Card;
import app.giftcard.model.LoyaltyCard;
import app.analytics.PanelLoader;
import app.core.NetworkUtil;
import app.net.api.ResponseListener;
import app.quickdraw.panel.quickdraw.QuickDrawFragment;
import app.ui.binding.OfferCarouselBinding;
import app.util.ProgressListener;
import app.util.UiUtils;
import app.webview.WebViewFragment;
import ui.overlay.AnimatedFragment;

import com.facebook.drawee.backends.pipeline.Fresco;
import common.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Every delayed task in this class is posted to `handler` and removed from it again in
 * onDestroyView or cancelBarcodeRefresh. So any new scheduled work should also be cleared there,
 * or it can touch `binding` after the view is gone.
 */
public class EnlargeLoyaltyCardFragment extends AnimatedFragment implements LoyaltyCardView, View.OnClickListener, ResponseListener
{
    /**
     * Polls until leftImage has a size, then builds the barcode on a new thread. For example, if
     * the view still measures 0 by 0, the runnable re-posts itself every 100 ms until layout gives
     * it a size or onDestroyView removes it. It is first posted from setupViews.
     */
    public Runnable barcodeRunnable = new Runnable()
    {

        public void run()
        {
            new Thread()
            {

                @Override
                public void run()
                {
                    // Both dimensions must be positive because the barcode bitmap is created at
                    // exactly the view's pixel width and height.
                    if(binding.leftImage.getWidth() > 0 && binding.leftImage.getHeight() > 0) {
                        final Bitmap barcodeBitmap = UiUtils.createBarcode(
                                presenter.getCardSubtitle(),
                                presenter.getBarcodeFormat(),
                                binding.leftImage.getWidth(),
                                binding.leftImage.getHeight());
                        // The finished bitmap is handed back through `handler` instead of being
                        // set on the worker thread.
                        handler.post(() -> setBarcodeImage(barcodeBitmap));
                    }
                    else
                    {
                        // Image not laid out yet, try again shortly
                        handler.postDelayed(barcodeRunnable, 100L);
                    }
                }

                // Setting the barcode also rewrites titleText with the card footer, so the footer
                // is applied twice: once in setupViews and again here.
                private void setBarcodeImage(final Bitmap barcode)
                {
                    Logger.debug("~~ BARCODE", "Setting loyalty card barcode. Barcode is " + barcode);

                    binding.leftImage.setImageBitmap(barcode);
                    binding.titleText.setText(presenter.getCardFooter());
                }
            }.start();
        }
    };

    /**
     * Makes a single presenter.trackCardSeen call. scheduleBarcodeRefresh posts it after a
     * configurable delay, and cancelBarcodeRefresh or onDestroyView remove it if it has not run
     * yet.
     */
    public Runnable refreshRunnable = new Runnable()
    {

        public void run()
        {
            presenter.trackCardSeen();
        }
    };

    /**
     * The delay setting is read on a worker thread before refreshRunnable is posted. If getActivity()
     * returns null at that moment, nothing is scheduled.
     */
    public final void scheduleBarcodeRefresh()
    {
        new Thread()
        {

            @Override
            public void run()
            {
                Activity activity = getActivity();

                if (activity != null)
                {
                    // The delay is read from the session settings in milliseconds.
                    // Handler.postDelayed treats a negative delay as zero, so such a value runs
                    // the tracking call as soon as possible.
                    final long DELAY_IN_MS = ValterixApplication.sessionManager.getLong("capp-loyalty-card-popup-scan-api-delay-in-ms");
                    handler.postDelayed(refreshRunnable, DELAY_IN_MS);
                }
            }
        }.start();
    }

    public final void cancelBarcodeRefresh()
    {
        // removeCallbacks drops only a pending post; once refreshRunnable has run, this does
        // nothing.
        if(handler != null) handler.removeCallbacks(refreshRunnable);
    }

    public final void setupPager()
    {
        // The presenter is reset every time the view is built, because setupViews, which calls
        // this method, runs from onViewCreated.
        presenter.reset();
        binding.indicator.setViewPager(binding.pager);
        // Of the three page-change callbacks, only onPageSelected forwards the position to the presenter.
        binding.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected page index goes to openDalroRia unchanged.
                presenter.openDalroRia(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Both placeholder taps go to setCurrentPage(0). Because 0 is not 4, that reaches
     * presenter.handleAction(0, empty Bundle, -1) when the activity is usable.
     */
    private void onFrontPlaceholderClicked(View view) {
        setCurrentPage(0);
    }

    private void onBackPlaceholderClicked(View view) {
        setCurrentPage(0);
    }

    /**
     * Order matters here. The pager and the delayed tracking are set up first, then listeners and
     * texts, then the barcode poll starts. The subtitle's visibility must be settled before
     * animateIn, because animateIn passes the subtitle only when it is visible. Runs from
     * onViewCreated, so `binding` is already inflated.
     */
    public final void setupViews()
    {
        setupPager();
        scheduleBarcodeRefresh();

        binding.priceText.setOnClickListener(this);
        binding.subtitleText.setTag(R.id.tag_view_extra, true);

        binding.priceText.setText(presenter.getScanMessage());

        // The first barcode attempt waits 100 ms; barcodeRunnable keeps re-posting itself until
        // leftImage has been laid out.
        handler.postDelayed(barcodeRunnable, 100L);

        // Converts the sp sizes to pixels using the display's scaled density, which includes the
        // user's font scale. At a scaled density of 2.0, 28 sp becomes 56 px and 14 sp becomes 28
        // px. These bound the title's automatic text sizing.
        float maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, getResources().getDisplayMetrics());
        float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        binding.titleText.setMaxTextSize(maxTextSize);
        binding.titleText.setMinTextSize(minTextSize);
        binding.titleText.setText(presenter.getCardFooter());

        binding.rightPanel.setOnClickListener(this::onFrontPlaceholderClicked);
        binding.leftPanel.setOnClickListener(this::onBackPlaceholderClicked);

        binding.bannerImage.setOnClickListener(this);
        binding.avatarImage.setOnClickListener(this);
        binding.rightImage.setOnClickListener(this);
        binding.subtitleText.setOnClickListener(this);

        //Subtitle visibility
        if (presenter.updateScanState()) {
            // updateScanState decides whether the subtitle action is shown at all; its text is
            // chosen separately below.
            binding.subtitleText.setVisibility(View.VISIBLE);
        } else {
            binding.subtitleText.setVisibility(View.GONE);
        }
        //Subtitle text tap to pay and normal
        if (presenter.hasWalletOffer()) {
            binding.subtitleText.setText("TAP TO PAY");
        } else {
            binding.subtitleText.setText("NEXT");
        }

        loadCardImages();

        // The subtitle is animated only if it is visible. Otherwise null is passed in its place,
        // and setCurrentPage(4) makes the same choice when animating out.
        animateIn(binding.rightImage, (binding.subtitleText.getVisibility() == View.VISIBLE ? binding.subtitleText : null), binding.topDivider, binding.cardContainer);
    }

    /**
     * Each side follows one rule. A non-empty URL shows the image view and its content layout,
     * hides the placeholder panel, and starts a Fresco load. An empty URL hides the image and
     * shows the placeholder instead, whose tap handler calls setCurrentPage(0).
     */
    public final void loadCardImages() {
        //Front panel configuration
        {
            String frontImage = presenter.getLinkUrl();
            Logger.debug("Image Detail screen", "***Front Image " + frontImage);

            // Only the exact empty string selects the placeholder. Any other value, null included,
            // goes to the image branch and is parsed as a Uri.
            if (!"".equals(frontImage)) {
                // Clearing the bitmap first keeps an image from an earlier load from showing while
                // the new controller loads.
                binding.bannerImage.setImageBitmap(null);
                binding.bannerImage.setVisibility(View.VISIBLE);
                binding.rightPanel.setVisibility(View.INVISIBLE);
                binding.contentLayout.setVisibility(View.VISIBLE);
                // ProgressListener receives the image view and loadingBar, which ties the progress
                // bar to this load.
                com.facebook.drawee.interfaces.DraweeController frontController = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(new ProgressListener(binding.bannerImage, binding.loadingBar))
                        .setUri(Uri.parse(frontImage))
                        .build();
                binding.bannerImage.setController(frontController);
            } else {
                binding.bannerImage.setImageBitmap(null);
                binding.bannerImage.setVisibility(View.INVISIBLE);
                binding.contentLayout.setVisibility(View.INVISIBLE);
                binding.rightPanel.setVisibility(View.VISIBLE);
            }
        }
        //Back panel configuration
        {
            // The back image URL comes from getCardTitle and reports progress on progressBar
            // rather than loadingBar.
            String backImage = presenter.getCardTitle();
            Logger.debug("Image Detail screen", "***Back Image " + backImage);

            if (!"".equals(backImage)) {
                binding.avatarImage.setImageBitmap(null);
                binding.leftPanel.setVisibility(View.INVISIBLE);
                binding.avatarImage.setVisibility(View.VISIBLE);
                binding.headerLayout.setVisibility(View.VISIBLE);
                com.facebook.drawee.interfaces.DraweeController backController = Fresco.newDraweeControllerBuilder()
                        .setControllerListener(new ProgressListener(binding.avatarImage, binding.progressBar))
                        .setUri(Uri.parse(backImage))
                        .build();
                binding.avatarImage.setController(backController);
            } else {
                binding.avatarImage.setImageBitmap(null);
                binding.avatarImage.setVisibility(View.INVISIBLE);
                binding.headerLayout.setVisibility(View.INVISIBLE);
                binding.leftPanel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The card is stored under the "cardDetail" key. onCreate passes these arguments to
     * presenter.restoreState, so a fragment built without this factory has no card to show.
     */
    public static EnlargeLoyaltyCardFragment newInstance(LoyaltyCard cardDetail)
    {
        EnlargeLoyaltyCardFragment fragment = new EnlargeLoyaltyCardFragment();
        fragment.setUserVisibleHint(true);
        Bundle bundle = new Bundle();
        bundle.putParcelable("cardDetail", cardDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    //region --------------------------------------------------------- Fields
    public LoyaltyCardPresenter presenter;
    /**
     * Null until onCreateView inflates the layout; every view method here reads it.
     */
    public OfferCarouselBinding binding;
    //endregion

    //region --------------------------------------------------------- Overridden AnimatedFragment Methods
    public void applyCards(ArrayList<Card> cards) {
        // Cards are applied only when the presenter exists and the fragment is usable and resumed.
        // In any other state they are dropped, not queued.
        if (presenter != null) {
            if (!UiUtils.isFragmentUnusable(EnlargeLoyaltyCardFragment.this) && UiUtils.isFragmentResumed(EnlargeLoyaltyCardFragment.this)) {
                presenter.setCards(cards);
            }
        }
    }

    @Override
    public void reloadWebViewsWithPayload(View panel, String payload) {
        if (panel != null) {
            // Only a PercentRelativeLayout with at least one child is handled, and that first
            // child is passed on. The child is cast to PercentRelativeLayout, so a child of
            // another type throws ClassCastException, which the catch in sendEvent absorbs.
            if (panel instanceof androidx.percentlayout.widget.PercentRelativeLayout) {
                RelativeLayout rl = (androidx.percentlayout.widget.PercentRelativeLayout) panel;
                if (rl.getChildCount() > 0)
                    super.reloadWebViewsWithPayload((androidx.percentlayout.widget.PercentRelativeLayout) rl.getChildAt(0), payload);
            }
        }
    }

    @Override
    public void onItemChanged(String action, int code) {
        presenter.handleEvent(action, code);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // setupViews runs after super.onViewCreated, when `binding` from onCreateView is already
        // in place.
        setupViews();
    }

    @Override
    public void onCreate(Bundle state)
    {
        super.onCreate(state);

        // The presenter gets a new CardFieldReader and this fragment as its view. restoreState
        // reads the card from the arguments written by newInstance.
        presenter = new LoyaltyCardPresenter(new CardFieldReader(), this);
        presenter.restoreState(getArguments());

        LoyaltyCardPresenter cardPresenter = presenter;
        androidx.fragment.app.FragmentActivity activity = getActivity();
        // Throws NullPointerException if the fragment is not attached. The cast requires the host
        // to be a MainScreenActivity, whose stored value for the card type id becomes the
        // presenter's scanned card.
        Objects.requireNonNull(activity);
        cardPresenter.setScannedCard(((MainScreenActivity)activity).getPrefValue(presenter.getCardTypeId()));
    }

    @Override
    public void onExitComplete(int intentCode, Bundle data, int resultCode) {
        // Exit results are handed to the same presenter.handleAction that setCurrentPage uses,
        // carrying the real data and result code.
        presenter.handleAction(intentCode, data, resultCode);
    }

    @Override
    public void setAdapter(LoyaltyCardPresenter.CardPagerAdapter adapter) {
        binding.pager.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with attachToParent false, because the fragment framework adds the returned
        // root view to the container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_enlarge_loyalty_card, container, false);
        return binding.getRoot();
    }

    @Override
    public FragmentManager getPanelFragmentManager() {
        // Panel pages are hosted by the child fragment manager, so they belong to this fragment's
        // lifecycle.
        return getChildFragmentManager();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // All pending runnables and both presenter timer groups are cleared here, so none of them
        // fires against the destroyed view.
        cancelBarcodeRefresh();
        if(handler != null) handler.removeCallbacks(barcodeRunnable);
        presenter.cancelAddTimers();
        presenter.cancelDisplayTimers();
    }

    @Override
    public void showCards(final ArrayList<Card> cardList) {
        final Activity activity = getActivity();

        if(activity != null)
        {
            // The presenter may call this from a background thread, so the pager update is moved
            // to the UI thread. If the fragment is detached, the list is dropped.
            activity.runOnUiThread(() -> updatePages(cardList));
        }
    }

    private void updatePages(ArrayList<Card> cardList) {
        // Keeping every page alive: the offscreen limit is set to the card count. Example: one
        // card hides the indicator and selects page 0. Two cards show the indicator and move from
        // page 0 to page 1. Three cards show the indicator and keep the current page.
        if(cardList.size() == 1) {
            binding.indicator.setVisibility(View.GONE);
            binding.indicator.setViewPager(binding.pager);

            binding.pager.setOffscreenPageLimit(cardList.size());
            binding.pager.setCurrentItem(0);
        } else {
            binding.indicator.setVisibility(View.VISIBLE);
            binding.indicator.setViewPager(binding.pager);
            binding.pager.setOffscreenPageLimit(cardList.size());
        }

        // With two pages, move from the first page to the second
        if(cardList.size() == 2 && binding.pager.getCurrentItem() == 0)
            binding.pager.setCurrentItem(1);
    }
    //endregion

    //region --------------------------------------------------------- Implemented LoyaltyCardView Methods
    @Override
    public void setCurrentPage(final int page)
    {
        // Page 4 animates the overlay out with null data, result code 0 and page 4, and skips the
        // activity check. Every other page goes to presenter.handleAction with an empty Bundle and
        // result code -1, but only while the activity is usable.
        if(page == 4) {
            ImageView image = binding.rightImage;
            View divider = binding.topDivider;
            CardView cardContainer = binding.cardContainer;
            animateOutThen(null, 0, page, image, binding.subtitleText.getVisibility() == View.VISIBLE ? binding.subtitleText : null, divider, cardContainer);
        } else if (!UiUtils.isActivityUnusable(getActivity())) {
            presenter.handleAction(page, new Bundle(), -1);
        }
    }

    /**
     * Does nothing before the view exists or after detach. Unlike page 4, the subtitle is never
     * part of this exit animation.
     */
    public void animateOutWithResult(int page, Bundle data, int resultCode) {
        if (binding != null && getActivity() != null) {
            animateOutThen(data, resultCode, page, binding.rightImage, null, binding.topDivider, binding.cardContainer);
        }
    }

    @Override
    public void onCardsFiltered(ArrayList<Card> cards, String cardPrefix) {
        // The card prefix is ignored; filtered cards go through the same resumed-state check as
        // applyCards.
        applyCards(cards);
    }

    @Override
    public void startTapToPay(String url) {
        // The exit animation starts before the activity check. If the fragment is detached,
        // requireNonNull throws after the animation has begun, and tap-to-pay never opens.
        setCurrentPage(4);
        androidx.fragment.app.FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        ((MainScreenActivity)activity).openTapToPay(url);
    }

    @Override
    public void openUrl(String value, boolean flag) {
        // The order is dismiss the card popup, open the card page, then hide navigation. The casts
        // assume a MainScreenActivity host.
        if (!UiUtils.isActivityUnusable(getActivity())) {
            ((MainScreenActivity)getActivity()).dismissCardPopup();
            ((MainScreenActivity)getActivity()).openCardPage(value, flag);
            ((MainScreenActivity)getActivity()).setNavigationVisibility(View.GONE);
        }
    }

    @Override
    public void showLoyaltyInfoDialog(LoyaltyCard card) {
        // Same sequence as openUrl, but it shows the card detail screen instead of a page.
        if (!UiUtils.isActivityUnusable(getActivity())) {
            ((MainScreenActivity)getActivity()).dismissCardPopup();
            ((MainScreenActivity)getActivity()).showLoyaltyCardDetail(card);
            ((MainScreenActivity)getActivity()).setNavigationVisibility(View.GONE);
        }
    }

    @Override
    public void showUrl(String url) {
        if (!UiUtils.isActivityUnusable(getActivity())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Only start it when some app can handle the link
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                // The flag is set only when an app resolves the link, just before that app is
                // started.
                MainScreenActivity.externalAppOpened = true;
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Maps a numeric type to one host-activity call. Types 1 and 23 and the default case call the
     * activity even when data is null; every other listed type does nothing without data. Types 0,
     * 5, 14, any negative value and any value above 27 fall to the default, onTabSelected(1). The
     * host must be a BaseActivity.
     */
    public void dispatchActivityAction(Bundle data, int type) {
        Activity activity = getActivity();

        if (activity != null) {
            switch (type) {
                case 1:
                    ((BaseActivity)activity).forwardResultToFragment(null, 1);
                    break;
                case 2:
                    if(data != null) {
                        // Type 2 shows the bundle as the arguments of a new WebViewFragment handed
                        // to the activity.
                        WebViewFragment fragment = new WebViewFragment();
                        fragment.setArguments(data);
                        ((BaseActivity)activity).onEventReceived(fragment);
                    }
                    break;
                case 3:
                    if(data != null) {
                        ((BaseActivity)activity).onFragmentAttached(data);
                    }
                    break;
                case 4:
                    if(data != null) {
                        // The title is read under giftCardIdKey with "" as the default. closable
                        // is read under allowMultipleKey and, as with any missing Bundle boolean,
                        // defaults to false.
                        String infoTitle = data.getString(MainScreenActivity.giftCardIdKey, "");
                        boolean closable = data.getBoolean(MainScreenActivity.allowMultipleKey);
                        ((BaseActivity)activity).showInfoPopup(infoTitle, closable);
                    }
                    break;
                case 6:
                    if(data != null) {
                        ((BaseActivity)activity).saveFragmentState(data);
                    }
                    break;
                case 7:
                    if(data != null) {
                        ((BaseActivity)activity).restoreFragmentState(data);
                    }
                    break;
                case 8:
                    if(data != null) {
                        ((BaseActivity)activity).onBackgroundSync(data);
                    }
                    break;
                case 9:
                    if(data != null) {
                        ((BaseActivity)activity).onPageLoaded(data);
                    }
                    break;
                case 10:
                    if(data != null) {
                        ((BaseActivity)activity).onSignOutResult(data);
                    }
                    break;
                case 11:
                    if(data != null) {
                        ((BaseActivity)activity).onNetworkChanged(data);
                    }
                    break;
                case 12:
                    if(data != null) {
                        ((BaseActivity)activity).onSessionEnd(data);
                    }
                    break;
                case 13:
                    if(data != null) {
                        ((BaseActivity)activity).onForegroundSync(data);
                    }
                    break;
                case 15:
                    if(data != null) {
                        ((BaseActivity)activity).onRestoreUiState(data);
                    }
                    break;
                case 16:
                    if(data != null) {
                        ((BaseActivity)activity).onSessionStart(data);
                    }
                    break;
                case 17:
                    if(data != null) {
                        ((BaseActivity)activity).onLoginStarted(data);
                    }
                    break;
                case 18:
                    if(data != null) {
                        ((BaseActivity)activity).onDataRefreshed(data);
                    }
                    break;
                case 19:
                    if(data != null) {
                        ((BaseActivity)activity).onSaveUiState(data);
                    }
                    break;
                case 20:
                    if(data != null) {
                        ((BaseActivity)activity).onPageUnloaded(data);
                    }
                    break;
                case 21:
                    if(data != null) {
                        ((BaseActivity)activity).onSignInResult(data);
                    }
                    break;
                case 22:
                    if(data != null) {
                        ((BaseActivity)activity).onRestoreAppState(data);
                    }
                    break;
                case 23:
                    ((BaseActivity)activity).onConfigLoaded();
                    break;
                case 24:
                    if(data != null) {
                        ((BaseActivity)activity).onSaveAppState(data);
                    }
                    break;
                case 25:
                    if(data != null) {
                        ((BaseActivity)activity).onFragmentDetached(data);
                    }
                    break;
                case 26:
                    if(data != null) {
                        ((BaseActivity)activity).onPostCreateSetup(data);
                    }
                    break;
                case 27:
                    if(data != null) {
                        ((BaseActivity)activity).onLoginFinished(data);
                    }
                    break;
                default:
                    ((BaseActivity)activity).onTabSelected(1);
                    break;
            }
        }
    }


    @Override
    public void handleActivityResult(final Bundle data, final int type) {
        // The cast requires the host to be an AppCompatActivity; otherwise ClassCastException is
        // thrown before anything is scheduled.
        final androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity)getActivity();

        if(activity != null)
        {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // The steps run on the UI thread in this order: hide the view, remove the
                    // fragment, close for a non-zero type, then dispatch. commit() only schedules
                    // the removal, so dispatchActivityAction still runs while this fragment is
                    // attached.
                    setUserVisibleHint(false);

                    if(getView() != null) {
                        getView().setVisibility(View.GONE);
                    }

                    if(!UiUtils.isActivityUnusable(activity)) {
                        activity.getSupportFragmentManager().beginTransaction().remove(EnlargeLoyaltyCardFragment.this).commit();

                        // Type 0 skips closeDalroRia and, in dispatchActivityAction, falls to the
                        // default onTabSelected(1).
                        if (type != 0) {
                            ((BaseActivity) activity).closeDalroRia();
                        }

                        dispatchActivityAction(data, type);
                    }
                }
            });
        }
    }

    public String getCardIdentifier() {
        // An empty id gives panel keys such as "loyaltycards_". With card id "abc", the key is
        // "loyaltycards_abc".
        if(presenter == null)
            return "";
        return presenter.getCardId();
    }

    @Override
    public void resetPanels() {
        final Activity activity = getActivity();

        if(activity != null)
        {
            activity.runOnUiThread(new Runnable() {
                public void run() {

                    // Moved to the UI thread because the presenter may call resetPanels from
                    // elsewhere.
                    binding.pager.removeAllViews();
                }
            });
        }
    }

    @Override
    public void openOfferLink(String title, String link) {
        if (!UiUtils.isActivityUnusable(getActivity())) {
            // Nothing is shown when getView() returns null.
            if(getView() != null) {
                // The presenter fills the link template, and the result is shown as the popup body
                // under the given title.
                String payload = presenter.fillTemplate(link);
                ((MainScreenActivity)getActivity()).showPopup(title, payload);
            }
        }
    }

    @Override
    public void showCardDetail(LoyaltyCard cardDetail) {
        if (!UiUtils.isActivityUnusable(getActivity())) {
            // The card fields are filled into a fixed base address, and the result is shown under
            // a fixed popup title.
            String template = presenter.fillCardTemplate("https://patrons.loyalty.example/web/giftcards/info/loyaltyscan/", cardDetail);
            ((MainScreenActivity)getActivity()).showPopup("Trouble Scanning", template);
        }
    }

    @Override
    public void sendEvent(String tab, String payload) {
        // Pager positions start at 1, one ahead of the card index. If tab matches the card at
        // index 2, ignoring case, the panel at pager position 3 is reloaded. Only the first match
        // is used, and with no match nothing happens.
        List<Card> cardList = presenter.getCards();
        int pagerPosition = 1;

        for (int idx = 0; idx < cardList.size(); ++idx) {
            Card card = cardList.get(idx);

            if (card.getCardId().equalsIgnoreCase(tab)) {
                try {
                    // The page fragment is obtained through the adapter's instantiateItem, and the
                    // payload goes to its R.id.box view.
                    QuickDrawFragment panelFragment = (QuickDrawFragment) binding.pager.getAdapter().instantiateItem(binding.pager, pagerPosition);
                    View panel = panelFragment.getView().findViewById(R.id.box);

                    if (panel != null) {
                        reloadWebViewsWithPayload(panel, payload);
                    }

                } catch(ClassCastException cce) {
                    // Page is not a panel fragment
                }
                break;
            }

            ++pagerPosition;
        }
    }

    //region --------------------------------------------------------- OnClick Method
    @Override
    public void onClick(View v)
    {
        // Banner and avatar taps open pages 2 and 3. The price text opens the scanned link, and
        // the subtitle starts tap-to-pay. The two placeholder panels are handled by their own
        // method references, not here.
        if (v == binding.bannerImage) {
            setCurrentPage(2);
        } else if (v == binding.priceText) {
            presenter.openScannedLink();
        } else if (v == binding.avatarImage) {
            setCurrentPage(3);
        } else if (v == binding.rightImage) {
            // onMenuReady is called only for an active card, but the overlay animates out with
            // page 4 in either case.
            if(presenter.isCardActive()) {
                androidx.fragment.app.FragmentActivity activity = this.getActivity();
                if(activity != null) {
                    ((BaseActivity) activity).onMenuReady();
                }
            }
            setCurrentPage(4);
        } else if (v == binding.subtitleText) {
            presenter.onTapToPayClicked();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // resetView loads the panel for the current key, and trackScreenView adds a network fetch
        // when online, so both run on every resume.
        resetView();

        trackScreenView();

        // The card body is joined to an empty string, so a null body is logged as the text "null".
        ValterixApplication.logEvent("loyalty-card","popup_displayed",""+presenter.getCardBody());
        Logger.info("~~EnlargeCardTracking","loyalty-card popup_displayed "+presenter.getCardBody());
    }

    @Override
    public void resetView()
    {
        // An active card uses the shared "onload" panel key. Any other card uses "loyaltycards_"
        // plus its id, the same choice made in trackScreenView and onResponse.
        if(presenter.isCardActive())
        {
            PanelLoader.loadSimple("onload", this);
        }
        else
        {
            PanelLoader.loadSimple("loyaltycards_" + getCardIdentifier(), this);
        }
    }

    public final void trackScreenView()
    {
        // With no network, no fetch is made and only the load from resetView applies.
        if(NetworkUtil.isNetworkAvailable())
        {
            if(presenter.isCardActive())
            {
                PanelLoader.fetchPanelData("onload", "", this);
            }
            else
            {
                PanelLoader.fetchPanelData("loyaltycards_" + getCardIdentifier(), "", this);
            }

        }

    }
    //endregion

    //region --------------------------------------------------------- Response methods
    @Override
    public void onResponse(String response, int responseCode, int requestCode) {
        // Only response code 68 is handled here
        final Activity activity = getActivity();
        if (responseCode == 68 && activity != null)
        {
            // The cast requires a MainScreenActivity host.
            MainScreenActivity mainActivity = (MainScreenActivity)activity;

            // A response that arrives while the main fragment is not showing is dropped, not kept
            // for later.
            if (mainActivity.isMainFragmentShowing())
            {
                activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run() {
                        if(presenter.isCardActive()) {
                            // Uses the same key choice as resetView, so a fetched response
                            // replaces the panel that was loaded for this card on resume.
                            PanelLoader.loadFromCache(response, "onload", "", -1L, EnlargeLoyaltyCardFragment.this);
                        } else {
                            PanelLoader.loadFromCache(response, "loyaltycards_" + getCardIdentifier(), "", -1L, EnlargeLoyaltyCardFragment.this);
                        }

                    }
                });
            }
        }
    }
    //endregion

    public boolean hasPresenter() {
        // False before onCreate has built the presenter.
        return (presenter != null);
    }

    public boolean isPresenterLoaded() {
        // True only when a presenter exists and it reports the card as active.
        return (hasPresenter() && presenter.isCardActive());
    }
}
