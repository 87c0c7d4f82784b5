/*
 * Drives a loyalty card detail screen. It holds the shown card and a scanned card parsed from
 * JSON, answers the view's field requests through CardFieldReader, and fills a pager with extra
 * panels. setCards first calls reset, which cancels pending timers and leaves only a default page.
 * Each panel then waits its delay, joins cards, prefetches its images and starts its duration
 * timer. Image results and timer expiry both run addCardWhenReady, which inserts the panel into
 * displayedCards by priority once its images count as loaded. Timer tasks hop to the main thread,
 * and image callbacks are delivered there too, so that work reaches the card lists on the main
 * thread.
 */
package app.card.detail;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.core.NetworkUtil;
import app.db.DatabaseDao;
import app.giftcard.model.Card;
import app.giftcard.model.LoyaltyCard;
import app.giftcard.model.OfferDetails;
import app.net.api.ApiClient;
import app.parse.UrlValidator;
import app.analytics.PanelParser;
import app.quickdraw.panel.quickdraw.QuickDrawFragment;
import app.util.MessageUtils;
import app.util.PreferencesStore;
import app.webview.UrlParamsBuilder;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valterix.valterix.ValterixApplication;

import common.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class LoyaltyCardPresenter {
    /**
     * Set only by restoreState. getCardTypeId, trackCardSeen, getBarcodeFormat and fillTemplate
     * call methods on it directly, so they need it set first.
     */
    private LoyaltyCard currentCard;
    /**
     * Parsed by setScannedCard. Null means no scan: getScanMessage then gives its default text,
     * and updateScanState, openScannedLink and the pager's onRefresh do nothing.
     */
    private LoyaltyCard scannedCard;

    private CardFieldReader cardHelper;
    private CardPagerAdapter pagerAdapter;

    private LoyaltyCardView view;
    private CardAnalytics analytics = new CardAnalytics();
    private PanelParser attachmentParser = new PanelParser();
    /**
     * Panels whose delay has elapsed, in arrival order. ImageLoadSubscriber scans this list to
     * match loaded image URLs back to their cards.
     */
    private ArrayList<Card> cards = new ArrayList<>();
    /**
     * Cached result of the last updateScanState call that had a scanned card. onTapToPayClicked
     * acts only when it is true.
     */
    private boolean walletMatched = false;

    /**
     * Pager contents. Index 0 is the default entry added by reset, and insertCard keeps later
     * entries ordered by priority.
     */
    private ArrayList<Card> displayedCards = new ArrayList<>();
    /**
     * Pending delay timers from scheduleAdd. A posted add runs only while its timer is still
     * listed here.
     */
    private ArrayList<Timer> addTimers = new ArrayList<>();
    /**
     * Duration timers from scheduleDisplay, cancelled and cleared by reset.
     */
    private ArrayList<Timer> expiryTimers = new ArrayList<>();

    public LoyaltyCardPresenter(CardFieldReader helper, LoyaltyCardView view){
        this.cardHelper = helper;
        this.view = view;
    }

    /**
     * Returns the current card's front image URL field, or "" when there is no card or the field
     * is blank by isBlank.
     */
    public String getLinkUrl() {
        return cardHelper.getFooterUrl(currentCard);
    }

    /**
     * Feeds the "loyaltycards_" location that handleEvent matches. A null descriptor yields "", so
     * the match target becomes "loyaltycards_" alone.
     */
    public String getCardId() {
        if (currentCard != null && currentCard.getCardTypeDescriptor() != null){
            return currentCard.getCardTypeDescriptor();
        } else {
            return "";
        }
    }

    /**
     * Implemented by CardPagerAdapter, which each page fragment receives as its listener.
     */
    public interface PagerCallback {
        public void onPageChanged(int position);
        public void onRefresh();
    }

    /**
     * Pages over displayedCards. As an inner class it reads the presenter's lists and cards
     * directly, so the instance made by each reset sees the current state.
     */
    public class CardPagerAdapter extends FragmentStatePagerAdapter implements PagerCallback {


        public CardPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Opens the scanned card's bottom link through openLink, which ignores invalid URLs.
         */
        public void onRefresh() {

            if (scannedCard != null) {
                openLink(scannedCard.getBottomUrl(), scannedCard.getBottomTitle(), scannedCard.getBottomWebViewType());
            }
        }

        public void onPageChanged(int firstVisible) {
            view.setCurrentPage(firstVisible);
        }


        @Override
        public int getCount() {
            return displayedCards.size();
        }

        /**
         * Visible panels report POSITION_NONE, so notifyDataSetChanged rebuilds them, while other
         * pages keep their fragments. Every item must be a QuickDrawFragment, as getItem creates.
         */
        @Override
        public int getItemPosition(Object object) {
            QuickDrawFragment quickDrawFragment = (QuickDrawFragment) object;
            if(quickDrawFragment.isPanelVisible()){
                return -2; // POSITION_NONE
            } else {
                return -1; // POSITION_UNCHANGED
            }
        }

        /**
         * Priority 0 entries render the loyalty card itself with both the current and the scanned
         * card. Any other priority renders that entry as a panel.
         */
        @Override
        public Fragment getItem(int position) {
            QuickDrawFragment fragment;
            if(displayedCards.get(position).getPriority() == 0){
                fragment = QuickDrawFragment.newInstanceWithLoyaltyCard("LOYALTY_CARD_DEFAULT", currentCard, scannedCard);
            } else {
                fragment = QuickDrawFragment.newInstanceWithPanel(displayedCards.get(position));
            }

            // Gives the fragment this adapter as its PagerCallback.
            fragment.setListener(this);
            return fragment;
        }
    }

    /**
     * Records that the panel at the given pager position was opened. Position 0 is the default
     * loyalty card page and is not tracked. Only the server call needs a network; the local event
     * log and saveDisplayRecord run either way.
     */
    public void openDalroRia(int selectedPagerPosition) {

        //Tracking
        if (selectedPagerPosition > 0) {
            Card selectedCard = displayedCards.get(selectedPagerPosition);

            if(NetworkUtil.isNetworkAvailable()) {
                ApiClient.trackPreLoginEvent(selectedCard.getPanelId(), "optionalpanelv2 - " + selectedCard.getPanelName(), null);
            }

            ValterixApplication.logEvent("optionalpanelv2", selectedCard.getPanelId(), selectedCard.getPanelName() + "");

            DatabaseDao.saveDisplayRecord(selectedCard);
        }
    }

    /**
     * One instance serves all prefetches of a card. On each result it checks every card in cards,
     * so a URL used by several cards marks each of them.
     */
    class ImageLoadSubscriber extends com.facebook.datasource.BaseDataSubscriber<Void> {

        @Override
        public void onNewResultImpl(com.facebook.datasource.DataSource<Void> dataSource) {
            Logger.f("~onNewResultImpl", dataSource.isFinished() + "");

            // The loaded URI comes from casting the data source to ProducerToDataSourceAdapter, so
            // the callback needs a data source of that type.
            com.facebook.imagepipeline.request.ImageRequest request = ((com.facebook.imagepipeline.datasource.ProducerToDataSourceAdapter<Void>) dataSource).getImageRequest();
            if (request.getSourceUri() != null &&
                    !request.getSourceUri().toString().equalsIgnoreCase("")) {

                for (int i = 0; i < cards.size(); i++) {

                    Card card = cards.get(i);
                    if (card == null)
                        continue;

                    //Main image
                    if (card.getMediaType() != null && card.getMediaType().equalsIgnoreCase("image") && card.getMediaUrl() != null
                            && card.getMediaUrl().equalsIgnoreCase(request.getSourceUri().toString())) {
                        card.setImageLoaded(true);

                        if (card.isAllImagesLoaded()) {
                            addCardWhenReady(card);
                        }
                    } else {

                        // Each attachment titled "image" whose terms equal the URI adds one entry
                        // to loadedImages. addCardWhenReady counts those entries against the
                        // number of image attachments.
                        ArrayList<OfferDetails> offers = attachmentParser.parsePanels(card.getPanelJson());
                        for (int j = 0; j < offers.size(); j++) {
                            OfferDetails off = offers.get(j);

                            //image attachment
                            if (off.getTitle().equalsIgnoreCase("image")) {
                                if (off.getTerms().equalsIgnoreCase(request.getSourceUri().toString())) {
                                    card.getLoadedImages().add(true);

                                    if (card.isAllImagesLoaded()) {
                                        addCardWhenReady(card);
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

        /**
         * A failed load is only logged. It adds nothing to loadedImages or the icon flag, so it
         * does not count toward readiness.
         */
        @Override
        public void onFailureImpl(com.facebook.datasource.DataSource<Void> dataSource) {
            Logger.f("~onFailureImpl", dataSource.isFinished() + "");
        }
    }

    /**
     * Starts a bitmap-cache prefetch for the icon and for each attachment titled "image", using
     * the attachment's terms as its URL. The icon is fetched only when the media type is "image"
     * and the URL is non-blank. Results arrive on the UI thread in ImageLoadSubscriber.
     */
    private void prefetchImages(final Card card) {
        ImageLoadSubscriber subscriber = new ImageLoadSubscriber();

        //Prefetch icon images
        if (card.getMediaType() != null &&
                card.getMediaType().equalsIgnoreCase("image") && card.getMediaUrl() != null &&
                card.getMediaUrl().trim().length() > 0) {

            com.facebook.imagepipeline.request.ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequest.fromUri(Uri.parse(card.getMediaUrl()));
            com.facebook.datasource.DataSource<Void> dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().prefetchToBitmapCache(imageRequest, null);
            dataSource.subscribe(subscriber, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
        }

        //Prefetch attachment images
        ArrayList<OfferDetails> attachments = attachmentParser.parsePanels(card.getPanelJson());
        for (int k = 0; k < attachments.size(); k++) {
            OfferDetails offer = attachments.get(k);

            if (offer.getTitle().equalsIgnoreCase("image")) {
                com.facebook.imagepipeline.request.ImageRequest imageRequest = com.facebook.imagepipeline.request.ImageRequest.fromUri(Uri.parse(offer.getTerms()));
                com.facebook.datasource.DataSource<Void> dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().prefetchToBitmapCache(imageRequest, null);
                dataSource.subscribe(subscriber, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
            }
        }
    }

    /**
     * Falls back to the fixed tip unless the scanned card has top link text that is not blank by
     * CardFieldReader.isBlank, which also treats "null" as blank.
     */
    public String getScanMessage() {
        String tipText = "Trouble scanning? Please read to cashier.";

        if (scannedCard != null && !cardHelper.isBlank(scannedCard.getTopLinkText())) {
            tipText = scannedCard.getTopLinkText();
        }

        return tipText;
    }

    /**
     * Type 1 resets the view for an "DalroRia" message, and type 4 forwards the payload. Both
     * happen only when the location names this card while it is not flagged, or is "onload" while
     * it is flagged. Other types are ignored.
     */
    public void handleEvent(String event, int type) {
        switch (type) {
            case 1:
                // Only the "DalroRia" action is handled. Other actions reach the outer break.
                String action = MessageUtils.getApiName(event);
                switch (action) {
                    case "DalroRia":
                        String locationType = MessageUtils.getLocationType(event);

                        // Example: with descriptor "abc", location type "loyaltycards_abc" resets
                        // an unflagged card's view, while "onload" resets only a flagged one.
                        if ((locationType.equalsIgnoreCase("loyaltycards_" + getCardId()) && !isCardActive())
                                || (locationType.equalsIgnoreCase("onload") && isCardActive())) {
                            view.resetView();
                        }
                        break;
                }
                break;

            case 4:
                // Here locationType holds getDalroRiaId's result and is sent to the view as the
                // action. Location is matched with the same rule as case 1.
                String locationType = MessageUtils.getDalroRiaId(event);
                String location = MessageUtils.getLocation(event);
                String data = MessageUtils.getPayload(event);

                if ((location.equalsIgnoreCase("loyaltycards_" + getCardId()) && !isCardActive())
                        || (location.equalsIgnoreCase("onload") && isCardActive())) {
                    view.sendEvent(locationType, data);
                }
                break;
        }
    }


    /**
     * Both timer lists are cancelled before the card lists are cleared, so pending adds and
     * displays cannot refill them. Adds already posted are dropped by scheduleAdd's addTimers
     * check.
     */
    public void reset() {
        cancelAddTimers();
        cancelDisplayTimers();

        cards.clear();
        displayedCards.clear();
        view.resetPanels();

        // The default entry has sort order 0 and no divider. setCards numbers real panels from 1,
        // and insertCard never places anything before index 0.
        Card def = new Card();
        def.setShowDivider(false);
        def.setContentType("111");
        def.setSortOrder(0);
        displayedCards.add(def);

        // A fresh adapter is bound on each reset, so insertCard's notifyDataSetChanged needs reset
        // to have run first.
        pagerAdapter = new CardPagerAdapter(view.getPanelFragmentManager());
        view.setAdapter(pagerAdapter);
        view.showCards(displayedCards);
    }

    /**
     * Refreshes walletMatched only when a scanned card exists. Otherwise it returns false and
     * leaves the cached flag as it was.
     */
    public boolean updateScanState() {
        boolean result = false;
        if (scannedCard != null) {
            walletMatched = hasWalletOffer();

            result = walletMatched;
        }
        return result;
    }

    /**
     * True when any stored gift card has a positive balance and a brand name equal, ignoring case,
     * to the scanned card's linked brand descriptor.
     */
    public boolean hasWalletOffer() {
        if (scannedCard != null) {
            return cardHelper.hasActiveOffer(scannedCard.getLinkedGiftCardBrandDescriptor(), PreferencesStore.getUserGiftCards());
        }

        return false;
    }

    /**
     * handleEvent uses this flag to choose between card-specific and "onload" messages.
     */
    public boolean isCardActive() {
        return currentCard != null && currentCard.isFlagged();
    }

    /**
     * Opens getCardTitle's value, which is the current card's back image URL field, without a
     * title.
     */
    private void openPrimaryUrl() {
        view.openUrl(getCardTitle(), false);
    }

    private void showCardInfo() {
        view.showCardDetail(currentCard);
    }

    /**
     * Codes 0 to 4 map to loyalty info, card detail, secondary link, primary link and the
     * activity-result handoff. Any other code is ignored.
     */
    public void handleAction(int result, Bundle args, int requestCode) {
        switch (result) {
            case 3:
                openPrimaryUrl();
                break;

            case 2:
                openSecondaryUrl();
                break;

            case 1:
                showCardInfo();
                break;

            case 0:
                showLoyaltyInfo();
                break;

            case 4:
                view.handleActivityResult(args, requestCode);
                break;
        }
    }

    private void showLoyaltyInfo() {
        view.showLoyaltyInfoDialog(currentCard);
    }

    /**
     * Opens getLinkUrl, the front image URL field, with the title shown.
     */
    private void openSecondaryUrl() {
        view.openUrl(getLinkUrl(), true);
    }

    /**
     * Needs a prior updateScanState that returned true. It logs the brand name as the event, then
     * starts tap to pay with the scanned card's linked descriptor.
     */
    public void onTapToPayClicked() {
        if (walletMatched) {
            trackEvent("tap-to-pay_clicked", getCardBody());

            view.startTapToPay(scannedCard.getLinkedGiftCardBrandDescriptor());
        }
    }

    /**
     * Opens the scanned card's top link, the counterpart of the bottom link in the pager's
     * onRefresh.
     */
    public void openScannedLink() {
        if (scannedCard != null) {
            openLink(scannedCard.getTopUrl(), scannedCard.getTopTitle(), scannedCard.getTopWebViewType());
        }
    }

    /**
     * Example: three cards get sort orders 1, 2 and 3 in list order, and each then waits its own
     * delay. An empty list leaves only the default page.
     */
    public void setCards(ArrayList<Card> result) {
        reset();

        if (result.size() > 0){
            int sortOrder = 0;
            for (int i = 0; i < result.size(); i++) {
                Card card = result.get(i);
                sortOrder++;
                card.setSortOrder(sortOrder);

                scheduleAdd(card);
            }
        }
    }

    /**
     * Returns the current card's back image URL field, or "" when it is missing.
     */
    public String getCardTitle() {
        return cardHelper.getMessage(currentCard);
    }

    public String getCardSubtitle() {
        return cardHelper.getBarcode(currentCard);
    }

    /**
     * The barcode type must equal a zxing BarcodeFormat constant name exactly, such as "QR_CODE".
     * Any other name is logged and yields null.
     */
    public com.google.zxing.BarcodeFormat getBarcodeFormat() {
        try {
            return com.google.zxing.BarcodeFormat.valueOf(currentCard.getBarcodeType());
        } catch (IllegalArgumentException e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same barcode as getCardSubtitle, after UiUtils.stripNonAlphanumeric.
     */
    public String getCardFooter(){
        return cardHelper.getFormattedBarcode(currentCard);
    }

    public String getCardTypeId() {
        return currentCard.getCardTypeId();
    }

    /**
     * Card type text, also used as the tap-to-pay event label.
     */
    public String getCardBody(){
        return cardHelper.getBrandName(currentCard);
    }

    /**
     * Sends the seen event with Location "Enlarged" and reports the scan. Both need a network and
     * are skipped without one.
     */
    public void trackCardSeen() {
        if (NetworkUtil.isNetworkAvailable()) {
            ApiClient.trackAppEvent("LoyaltyCard", "LoyaltyCardSeen", analytics.buildEvent(currentCard, true), null);

            ApiClient.scanLoyaltyCard(currentCard.getCardId(), (response, code, status) -> {
            });
        }
    }

    /**
     * A null string clears the scanned card. Malformed JSON is logged and leaves the previous
     * scanned card in place, because the exception comes before the assignment.
     */
    public void setScannedCard(String current) {
        try {
            if (current != null) {
                scannedCard = LoyaltyCard.fromJsonString(current);
            } else {
                scannedCard = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The Activity is read once, when the timer is created. If it is null then, the task does
     * nothing and the card is not displayed by this route.
     */
    private void scheduleDisplay(final Card card){
        final Activity a = view.getActivity();
        Timer timer = new Timer();

        // getDuration is in seconds, so 5 gives a 5000 ms wait.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (a != null) {

                    a.runOnUiThread(new Runnable() {
                        public void run() {
                            displayCard(card);
                        }
                    });
                }
            }
        }, card.getDuration() * 1000);

        expiryTimers.add(timer);
    }

    /**
     * The task fires on the Timer's own background thread after getDelay() seconds and posts to
     * the UI thread, where the card joins cards, its images start loading and its display
     * countdown begins.
     */
    private void scheduleAdd(final Card card){
        // Each call creates its own Timer, and so its own background thread, which cancelAddTimers
        // stops. getDelay is in seconds, like getDuration.
        Timer delayTimer = new Timer();
        delayTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(() -> {
                    // A reset since this task fired has cleared addTimers, so the card is stale.
                    if (!addTimers.contains(delayTimer)) {
                        return;
                    }
                    cards.add(card);

                    prefetchImages(card);
                    scheduleDisplay(card);
                });
            }
        }, card.getDelay() * 1000);

        // When scheduleAdd runs on the main thread, the posted runnable cannot run before this
        // add, even with a zero delay.
        addTimers.add(delayTimer);
    }

    /**
     * Marks the card displayed and runs the same readiness check that image loads use, so a card
     * whose images are not yet loaded keeps waiting for them.
     */
    private void displayCard(Card cardObj){
        cardObj.setDisplayed(true);
        addCardWhenReady(cardObj);
    }

    /**
     * Sends one event to the app log and to the server, with the server label "subCategory -
     * event", and logs it locally.
     */
    private void trackEvent(String subCategory, String event){
        ValterixApplication.logEvent("loyalty-card", subCategory, event);
        ApiClient.trackEvent("loyalty-card", subCategory + " - " + event, null);
        Logger.i("~~EnlargeCardTracking", "loyalty-card " + subCategory + " " + event);
    }

    /**
     * Places the card after every entry of lower or equal priority, so ties keep arrival order,
     * and before the first higher one. Index 0 is skipped. Example: with priorities [default, 1,
     * 3], a priority 2 card goes to index 2. The loop clears the divider on 3 while at index 1,
     * then sets it once the card is in, giving [default, 1, 2, 3].
     */
    private void insertCard(Card cardObj) {
        // With only the default entry, the card becomes index 1 without a divider.
        if (displayedCards.size() == 1) {
            displayedCards.add(cardObj);
            cardObj.setShowDivider(false);
        } else {
            boolean addedCheck = false;
            for (int i = 1; i < displayedCards.size(); i++) {
                Card card = displayedCards.get(i);

                if (cardObj.getPriority() < card.getPriority() && !addedCheck) {
                    displayedCards.add(i, cardObj);
                    addedCheck = true;
                }

                // Entries after the insertion point get a divider and entries before it lose
                // theirs. Index 1 and the inserted card keep their flags.
                if (i + 1 < displayedCards.size()) {
                    if (addedCheck) {
                        displayedCards.get(i + 1).setShowDivider(true);
                    } else {
                        displayedCards.get(i + 1).setShowDivider(false);
                    }
                }
            }

            if (!addedCheck) {
                displayedCards.add(cardObj);
                cardObj.setShowDivider(false);
            }
        }

        // Needs the adapter created by reset.
        pagerAdapter.notifyDataSetChanged();
        view.showCards(displayedCards);
    }

    /**
     * Timer.cancel stops pending runs but not a task that has already started.
     */
    public void cancelDisplayTimers(){
        for (int i = 0; i < expiryTimers.size(); i++) {
            if (expiryTimers.get(i) != null) {
                expiryTimers.get(i).cancel();
            }
        }

        expiryTimers.clear();
    }

    /**
     * Cancelling and then clearing is what makes scheduleAdd's addTimers check reject adds already
     * posted to the main thread.
     */
    public void cancelAddTimers() {
        for (int i = 0; i < addTimers.size(); i++) {
            addTimers.get(i).cancel();
        }

        addTimers.clear();
    }

    /**
     * URLs rejected by UrlValidator are ignored. A displayType of "external_webview", in any case,
     * goes to showUrl; anything else goes to openOfferLink with the link name.
     */
    private void openLink(String url, String url_name, String displayType) {
        UrlValidator validator = new UrlValidator();
        if (validator.isValidUrl(url)) {

            String absoluteUrl = toAbsoluteUrl(url);

            if (cardHelper.isExternalWebview(displayType)) {
                view.showUrl(absoluteUrl);
            } else {
                view.openOfferLink(url_name, absoluteUrl);
            }
        }
    }

    /**
     * Ready means every image attachment has an entry in loadedImages. The count below is of
     * non-image attachments, so 3 attachments of which 2 are images need 1 + 2 == 3. Cards with an
     * icon image also need isImageReady, and here a mediaUrl of "null" counts as no icon.
     */
    private void addCardWhenReady(final Card card) {
        //Check if all images loaded
        ArrayList<OfferDetails> attachments = attachmentParser.parsePanels(card.getPanelJson());
        int imageAttachments = 0;
        for (int a = 0; a < attachments.size(); a++) {
            if (!attachments.get(a).getTitle().equalsIgnoreCase("image")) {
                imageAttachments++;
            }
        }

        //Display only when requested number of attachment images are loaded
        if (imageAttachments +
                card.getLoadedImages().size() == attachments.size()) {

            //Display only when icon images are loaded
            if (card.getMediaType() != null &&
                    card.getMediaType().equalsIgnoreCase("image") && card.getMediaUrl() != null &&
                    !card.getMediaUrl().equalsIgnoreCase("null") &&
                    card.getMediaUrl().trim().length() > 0) {

                if (card.isImageReady()) {
                    insertCard(card);
                }
            } else {
                insertCard(card);
            }
        }
    }

    private String toAbsoluteUrl(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }

        url = fillTemplate(url);
        return url;
    }

    /**
     * Adds brandname from the current card's name and the default parameters built from the
     * Android ID, so currentCard must be set.
     */
    public String fillTemplate(String url) {
        UrlParamsBuilder builder = new UrlParamsBuilder();

        HashMap<String, String> params = new HashMap<>();
        params.put("brandname", currentCard.getCardName());

        url = builder.appendQuery(url, params);
        url = builder.appendParamsDefault(url, ValterixApplication.getAndroidId());
        return url;
    }

    /**
     * Works like fillTemplate but takes brandname and barcode from the given card. A null URL is
     * returned unchanged without touching the card.
     */
    public String fillCardTemplate(String url, LoyaltyCard scannedCard) {
        if (url != null) {
            UrlParamsBuilder builder = new UrlParamsBuilder();

            HashMap<String, String> params = new HashMap<>();
            params.put("brandname", scannedCard.getCardType());
            params.put("barcode", scannedCard.getBarcode());

            url = builder.appendQuery(url, params);
            url = builder.appendParamsDefault(url, ValterixApplication.getAndroidId());
        }

        return url;
    }


    /**
     * The only source of currentCard, read from the "cardDetail" parcelable. A null bundle leaves
     * it unchanged.
     */
    public void restoreState(Bundle arg) {
        if (arg != null) {
            currentCard = arg.getParcelable("cardDetail");
        }
    }

    /**
     * Returns the live list itself, so callers see later additions.
     */
    public List<Card> getCards() {
        return cards;
    }
}
