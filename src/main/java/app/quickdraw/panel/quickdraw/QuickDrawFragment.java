/*
 * Fragment that shows one of four quick draw screens and turns native actions into navigation
 * requests to its host activity. onCreateView creates the QuickDrawPresenter and inflates the
 * binding, and onViewCreated then passes the factory arguments to the presenter, which calls back
 * one of the show or setup methods. Each of those makes one of leftPanel, containerBottom,
 * containerC or containerA visible and hides the other three. The navigation methods map each
 * action to a numeric id that is forwarded to the BaseActivity host after a short delay.
 */
package app.quickdraw.panel.quickdraw;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.base.BaseActivity;

import app.base.NativeActionHandler;
import app.card.detail.LoyaltyCardPresenter;
import app.giftcard.model.Card;
import app.giftcard.model.LoyaltyCard;
import app.parse.UrlValidator;
import app.analytics.DalroRiaBuilder;
import app.ui.binding.AbstractRibbonCardBinding;
import app.util.UiUtils;
import common.Logger;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment wrapper for QuickDraw screen
 */
public class QuickDrawFragment extends NativeActionHandler implements QuickDrawView, View.OnClickListener {

    /**
     * Set in onCreateView; every view method below assumes it is set, so none of them may run
     * before the view exists.
     */
    public AbstractRibbonCardBinding binding;
    /**
     * Captured in onCreateView; the methods shown here call getActivity() again instead of reading
     * it.
     */
    public Activity hostActivity;
    /**
     * Created in onCreateView and given the arguments in onViewCreated; it calls back into this
     * fragment through QuickDrawView.
     */
    public QuickDrawPresenter presenter;
    public UrlValidator urlValidator = new UrlValidator();
    /**
     * Optional; the retry and help-link handlers do nothing while it is null.
     */
    public LoyaltyCardPresenter.PagerCallback listener;

    /**
     * Factory.
     */
    public static QuickDrawFragment newInstanceWithPanel(Card panel) {
        // No CARD_DETAIL is stored, so handleArguments falls through to its default branch and
        // shows the panel content.
        QuickDrawFragment fragment = new QuickDrawFragment();
        Bundle args = new Bundle();
        args.putSerializable("OPTIONAL_PANEL_VO", panel);
        fragment.setArguments(args);
        return fragment;
    }

    public static QuickDrawFragment newInstanceWithCard(String detail) {
        QuickDrawFragment fragment = new QuickDrawFragment();
        // Bundle(1) only sizes the initial capacity for the one detail string; the detail selects
        // the screen in handleArguments, e.g. QUICK_DRAW_DEFAULT leads to setupQuickDraw.
        Bundle args = new Bundle(1);
        args.putString("CARD_DETAIL", detail);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both parcelables are read back only when detail equals LOYALTY_CARD_DEFAULT; the first is
     * the card shown, the second the brand whose bottom link text and URL drive the help link.
     */
    public static QuickDrawFragment newInstanceWithLoyaltyCard(String detail, LoyaltyCard card, LoyaltyCard entity) {
        QuickDrawFragment fragment = new QuickDrawFragment();
        Bundle args = new Bundle();
        args.putString("CARD_DETAIL", detail);
        args.putParcelable("LOYALTY_CARD_VO", card);
        args.putParcelable("LOYALTY_CARD_VO_BRAND", entity);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * False before onCreateView has created the presenter, and also when the arguments held no
     * visible Card.
     */
    public boolean isPanelVisible() {
        return presenter != null && presenter.hasPanelContent();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.i("QuickDrawFragment", "onViewCreated");

        // Runs after onCreateView, so presenter and binding both exist when the presenter calls
        // the show methods.
        presenter.handleArguments(getArguments());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i("QuickDrawFragment", "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Created here rather than in onCreate, so each new view gets a fresh presenter before
        // onViewCreated uses it.
        presenter = new QuickDrawPresenter(this);

        Logger.i("QuickDrawFragment", "onCreateView");
        binding = DataBindingUtil.inflate(inflater, R.layout.quickdraw2_layout, container, false);
        hostActivity = getActivity();

        return binding.getRoot();
    }

    /**
     * Passes a scan result to the presenter.
     */
    @Override
    public void onItemChanged(String scannedCode, int resultCode) {

        // Only a successful result whose text passes the presenter's message check leads to a
        // ribbon refresh.
        presenter.onScanResult(scannedCode, resultCode);
    }

    /**
     * Returns the ScreenName value of a JSON object, or an empty string when the key is absent or
     * the text is not valid JSON; for {"ScreenName":"Home"} it returns Home.
     */
    public final String getScreenName(String jsonStr) {
        String screenName = "";
        try {
            JSONObject object = new JSONObject(jsonStr);
            screenName = object.optString("ScreenName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return screenName;
    }

    /**
     * Same parsing as getScreenName but for the ScreenData key; each parses the string on its own,
     * so one config string is parsed twice per click.
     */
    public final String getScreenData(String jsonStr) {
        String screenData = "";
        try {
            JSONObject object = new JSONObject(jsonStr);
            screenData = object.optString("ScreenData");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return screenData;
    }

    /**
     * Sets the callback notified by the loyalty card links.
     */
    public void setListener(LoyaltyCardPresenter.PagerCallback listener) {
        this.listener = listener;
    }

    /**
     * QuickDraw View
     */
    @Override
    public void refreshRibbons() {
        // Called by the presenter after a successful scan result.
        binding.ribbonHeader.refreshRibbonsOnUiThread();
    }

    @Override
    public void showContent() {
        // Shows leftPanel, where addView puts the panel view, and hides the other three
        // containers.
        binding.leftPanel.setVisibility(View.VISIBLE);
        binding.containerBottom.setVisibility(View.GONE);
        binding.containerC.setVisibility(View.GONE);
        binding.containerA.setVisibility(View.GONE);
    }

    @Override
    public void addView(View innerPanel) {
        binding.leftPanel.addView(innerPanel);
    }

    @Override
    public void showLoyaltyCard() {

        // The help link under the card is shown only when the brand has a non-empty bottom URL;
        // its text falls back to a default phrase.
        if (presenter.hasBrandName()) {

            // Tapping it asks the listener to refresh, if one is set.
            binding.transactionAmount.setOnClickListener(view -> onCancelClicked(view));
            binding.transactionAmount.setText(presenter.getScanHelpText());
            binding.transactionAmount.setVisibility(View.VISIBLE);

        } else {
            binding.transactionAmount.setVisibility(View.GONE);
        }

        String title = presenter.getCardTitle();
        // An empty title hides the label; otherwise the label keeps its current visibility and
        // just gets the text.
        if ("".equals(title)) {
            binding.transactionTotalLabel.setVisibility(View.GONE);
        } else {
            binding.transactionTotalLabel.setText(title);
        }

        // With a non-blank logo image URL the logo view replaces the subtitle label; without one
        // the subtitle text is shown.
        if (presenter.hasCardDetails()) {
            binding.transactionValueLabel.setVisibility(View.GONE);
            binding.business.setVisibility(View.VISIBLE);

            binding.business.setImageURI(presenter.getCardNumber());

        } else {
            binding.transactionValueLabel.setVisibility(View.VISIBLE);
            binding.business.setVisibility(View.GONE);
            binding.transactionValueLabel.setText(presenter.getCardSubtitle());
        }

        binding.transactionValueLabel.setText(presenter.getCardSubtitle());
        // The card container takes its background from the colour the card reader returns for this
        // card.
        binding.containerA.setBackgroundColor(presenter.getCardStatus());

        // Tapping this view asks the listener, if set, to go to page 0.
        binding.transactionQuantity.setOnClickListener(view -> onRetryClicked(view));

        binding.leftPanel.setVisibility(View.GONE);
        binding.containerBottom.setVisibility(View.GONE);
        binding.containerC.setVisibility(View.GONE);
        binding.containerA.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading3() {

        // Shows only containerBottom; the presenter picks this when the detail is
        // FOYER_DEFAULT_SCREEN.
        binding.containerBottom.setVisibility(View.VISIBLE);
        binding.leftPanel.setVisibility(View.GONE);
        binding.containerC.setVisibility(View.GONE);
        binding.containerA.setVisibility(View.GONE);
    }

    private void onRetryClicked( View v) {

        if ( this.listener != null ) {
            listener.onPageChanged(0);
        }

    }

    @Override
    public void setupQuickDraw() {

        // The name view is set only when the session has a first name; otherwise it keeps its
        // previous text.
        if (ValterixApplication.userSession.getFirstName() != null) {
            binding.vendorName.setText(ValterixApplication.userSession.getFirstName());
        }

        binding.containerC.setVisibility(View.VISIBLE);
        // The activity and view type are set before animateInitialRibbons, which runs before the ribbon fetch.
        binding.ribbonHeader.setActivityInstance(getActivity());
        binding.ribbonHeader.setRibbonsViewType(1);
        binding.ribbonHeader.animateInitialRibbons();
        // The ribbons are fetched here and again on each onResume while containerC stays visible.
        binding.ribbonHeader.getUserRibbonsApi();

        binding.leftPanel.setVisibility(View.GONE);
        binding.containerBottom.setVisibility(View.GONE);
        binding.containerA.setVisibility(View.GONE);

        // Both clicks go to onClick, which tells them apart by view id.
        binding.containerC.setOnClickListener(this);
        binding.ribbonHeader.setOnClickListener(this);
    }


    private void onCancelClicked( View v ) {

        if ( this.listener != null ) {
            listener.onRefresh();
        }
    }

    @Override
    public void onClick(View view) {

        // containerC opens the screen named in a JSON config read from the session manager; with
        // no config stored the tap does nothing.
        if (view.getId() == binding.containerC.getId()) {
            String configuration = ValterixApplication.sessionManager.getString("capp-quickdraw-default-panel-redirection-config", "");
            if (configuration != null && configuration.length() > 0) {
                Logger.f("~dalroRiaConfig", configuration);
                DalroRiaBuilder.dispatchScreen(getScreenName(configuration), getScreenData(configuration), "", this);
            }
        } else if (view.getId() == binding.ribbonHeader.getId()) {
            // The ribbon header sends id 23 with no bundle straight to a usable host, without
            // navigateToScreen's delay.
            Activity activity = getActivity();
            if ( ! UiUtils.isActivityUnusable(activity)) {
                Objects.requireNonNull(activity);
                ((BaseActivity)activity).forwardResultToFragment(null, 23);
            }
        }
    }


    /**
     * Navigation helpers. Notify parent activity that user requested
     * screen change.
     */
    public final void navigateToScreen(final Bundle bundle, final int navigationId) {

        // Each open and close method here funnels through this; nothing is forwarded when the
        // activity is missing or unusable.
        Activity activity = getActivity();
        if ( ! UiUtils.isActivityUnusable(activity)) {

            // The forward runs about 100 ms later from leftPanel's message queue, after the
            // current call has returned; the host is cast to BaseActivity, so it must be one.
            binding.leftPanel.postDelayed(() -> ((BaseActivity) activity).forwardResultToFragment(bundle, navigationId), 100);
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        // Refreshes ribbons only for the quick draw screen, the one that shows containerC.
        if (binding.containerC.getVisibility() == View.VISIBLE){
            binding.ribbonHeader.getUserRibbonsApi();
        }
    }

    @Override
    public void logout() {
        // Id 1 with no bundle; the methods below each pass their bundle with a fixed id from 0 to
        // 27, skipping 5, 14 and 23, and 23 is sent by onClick instead.
        navigateToScreen(null, 1);
    }

    @Override
    public void openScan(Bundle args) {
        navigateToScreen(args, 0);
    }

    @Override
    public void openPurchase(Bundle args) {
        navigateToScreen(args, 2);
    }

    @Override
    public void close(Bundle args) {
        navigateToScreen(args, 3);
    }

    @Override
    public void openInternalWebView(Bundle args) {
        navigateToScreen(args, 4);
    }

    @Override
    public void openCard(Bundle args) {
        navigateToScreen(args, 6);
    }

    @Override
    public void openExternalWebView(String pathViaj, String title, boolean inlineViaj) {

        /**
         * Standard android mechanism.
         */
        String urlStr = pathViaj;

        /**
         * Ensure url is well-formed.
         */
        if (urlValidator.isValidUrl(pathViaj)) {
            // A URL that passes the validator is rewritten by resolveUrl with the title and inline
            // flag; anything else is parsed as given.
            urlStr = (resolveUrl(pathViaj, title, inlineViaj));
        }

        Intent in;
        in = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        // The external activity is started only when some activity can handle the intent, and
        // launchingExternal is set just before starting it.
        if (in.resolveActivity(activity.getPackageManager()) != null) {
            MainScreenActivity.launchingExternal = true;
            getActivity().startActivity(in);
        }

        // Id -1 is forwarded with no bundle whether or not an activity was launched.
        navigateToScreen(null, -1);
    }

    @Override
    public void openScanReceipts(Bundle args) {
        navigateToScreen(args, 7);
    }

    @Override
    public void openOrderAhead(Bundle args) {
        navigateToScreen(args, 8);
    }

    @Override
    public void openOrderAheadHistory(Bundle args) {
        navigateToScreen(args, 9);
    }

    @Override
    public void openFlexibleContent(Bundle args) {
        navigateToScreen(args, 10);
    }

    @Override
    public void openNativeShare(Bundle args) {
        navigateToScreen(args, 11);
    }

    @Override
    public void openFacebookShare(Bundle args) {
        navigateToScreen(args, 12);
    }

    @Override
    public void openSecuritySettings(Bundle args) {
        navigateToScreen(args, 13);
    }

    @Override
    public void openProfile(Bundle args) {
        navigateToScreen(args, 15);
    }

    @Override
    public void openRibbons(Bundle args) {
        navigateToScreen(args, 16);
    }

    @Override
    public void openMerchantProgram(Bundle args) {
        navigateToScreen(args, 17);
    }

    @Override
    public void openRewardsShop(Bundle args) {
        navigateToScreen(args, 18);
    }

    @Override
    public void openRedeemCodeAndClose(Bundle args) {
        navigateToScreen(args, 19);
    }

    @Override
    public void openAppSettings(Bundle args) {
        navigateToScreen(args, 20);
    }

    @Override
    public void openValterixCards(Bundle args) {
        navigateToScreen(args, 21);
    }

    @Override
    public void openEditDetails(Bundle args) {
        navigateToScreen(args, 22);
    }

    @Override
    public void openPaymentMethods(Bundle args) {
        navigateToScreen(args, 24);
    }

    @Override
    public void openAddPaymentMethod(Bundle args) {
        navigateToScreen(args, 25);
    }

    @Override
    public void openPlaces(Bundle args) {
        navigateToScreen(args, 26);
    }

    @Override
    public void openAddLoyaltyCard(Bundle args) {
        navigateToScreen(args, 27);
    }
}
