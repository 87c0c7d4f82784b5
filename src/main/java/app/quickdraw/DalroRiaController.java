/*
 * Keeps the ordered list of cards that a panel pager shows, and feeds cards into it over time.
 * updateCards compares an incoming list with what is shown. On a difference it calls reset and
 * schedules each card through scheduleDelayedAdd. After its add delay a card joins scheduledCards,
 * its images are prefetched, and scheduleDisplay starts its display delay. A card reaches
 * activeCards through tryAddCard once its image counts add up, called from the prefetch callback
 * or the display timer. After reset, index 0 holds a placeholder and addCard inserts after it;
 * timer tasks move to the main thread before touching the lists.
 */
package app.quickdraw;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import common.Logger;
import app.core.NetworkUtil;
import app.analytics.PanelParser;
import app.quickdraw.panel.quickdraw.QuickDrawFragment;
import app.net.api.ApiClient;
import app.cards.CardFeedFragment;
import app.db.DatabaseDao;
import app.giftcard.model.Card;
import app.giftcard.model.OfferDetails;
import app.util.MessageUtils;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DalroRiaController {
    /**
     * Created anew by each reset and attached to the view. addCard calls notifyDataSetChanged on
     * it, so reset must run before the first addCard.
     */
    public PanelPagerAdapter pagerAdapter;
    public DalroRiaConfig config;
    public DalroRiaView view;
    public PanelParser cardRepository;
    /**
     * Cards whose add delay has passed; the prefetch callback scans this list to mark images
     * loaded. Only reset clears it, so a card stays here after it is shown.
     */
    public ArrayList<Card> scheduledCards;
    /**
     * Cards the pager shows. reset puts a placeholder at index 0, and getCount includes it.
     * addCard, matchesCurrentCards and openCardAt treat index 0 as not being a real card.
     */
    public ArrayList<Card> activeCards;
    /**
     * One Timer per pending delayed add. Whether a timer is still in this list tells a posted add
     * whether a reset happened in between.
     */
    public ArrayList<Timer> delayTimers;
    public ArrayList<Timer> displayTimers;
    /**
     * Set from the bundle in restoreState only.
     */
    public String panelId = "";
    public String screenType = "onload";

    public DalroRiaController(DalroRiaConfig config, DalroRiaView view) {
        this.config = config;
        this.view = view;

        cardRepository = new PanelParser();
        scheduledCards = new ArrayList<>();
        activeCards = new ArrayList<>();
        delayTimers = new ArrayList<>();
        displayTimers = new ArrayList<>();
    }

    /**
     * Inserts the card before the first real card with a larger sort order, so cards with equal
     * sort orders keep their arrival order; if none is larger it appends with stacked false. While
     * walking, cards from index 2 that stay before the new card get stacked false, every card
     * after it gets stacked true, and an inserted card keeps its own stacked value. Example: [P,
     * A(1), C(3)] plus B(2) gives [P, A, B, C] with C stacked.
     */
    public final void addCard(Card loadedCard) {
        // Only the placeholder is present, so the card becomes the first real page.
        if(activeCards.size() == 1) {
            activeCards.add(loadedCard);
            loadedCard.setStacked(false);
        }
        else {
            boolean added = false;
            // The loop bound is read again on each pass, so after an insert the loop also walks
            // the shifted tail.
            for(int i=1; i<activeCards.size(); i++) {
                int cardSortOrder = activeCards.get(i).getSortOrder();
                if(loadedCard.getSortOrder() < cardSortOrder) {
                    if(!added) {
                        added = true;
                        activeCards.add(i, loadedCard);
                    }
                }
                if(i+1 < activeCards.size()) {
                    if (added) {
                        activeCards.get(i+1).setStacked(true);
                    } else {
                        activeCards.get(i+1).setStacked(false);
                    }
                }
            }
            if(!added){
                activeCards.add(loadedCard);
                loadedCard.setStacked(false);
            }
        }
        // The adapter is notified before the view gets the list; getItemPosition then decides
        // which pages the pager rebuilds.
        pagerAdapter.notifyDataSetChanged();
        view.showCards(activeCards);
    }

    /**
     * Cancels and forgets each display timer; a display task already handed to the UI thread still
     * runs.
     */
    public void cancelDisplayTimers() {
        for(int i=0; i<displayTimers.size(); i++) {
            if(displayTimers.get(i) != null) {
                displayTimers.get(i).cancel();
            }
        }
        displayTimers.clear();
    }

    /**
     * Cancelling stops tasks that have not started, and clearing the list drops work that a fired
     * delay task has already handed to the UI thread.
     */
    public void cancelDelayTimers() {
        for(int i=0; i<delayTimers.size(); i++) {
            delayTimers.get(i).cancel();
        }
        delayTimers.clear();
    }

    /**
     * Receives every prefetch result that prefetchImages subscribes, on the UI thread through
     * UiThreadImmediateExecutorService. It matches the fetched URI against all scheduled cards,
     * not only the card that started the fetch.
     */
    public class ImagePrefetchCallback extends BaseDataSubscriber<Void> {
        @Override
        public void onNewResultImpl(com.facebook.datasource.DataSource<Void> dataSource) {
            Logger.log("~onNewResultImpl", dataSource.isFinished() +"");
            com.facebook.datasource.DataSource<Void> imageDataSource = dataSource;
            // The request URI comes from the data source, which is cast to
            // ProducerToDataSourceAdapter to reach getImageRequest.
            ImageRequest imageRequest = ((com.facebook.imagepipeline.datasource.ProducerToDataSourceAdapter<Void>) imageDataSource).getImageRequest();

            // A missing or empty source URI cannot match any card.
            if(imageRequest.getSourceUri() == null || imageRequest.getSourceUri().toString().equalsIgnoreCase("")) {
                return;
            }

            for (int i = 0; i < scheduledCards.size(); i++) {
                Card scheduledCard = scheduledCards.get(i);
                if(scheduledCard != null) {
                    // A match on the card's main image URL, ignoring case, sets its loaded flag.
                    // Otherwise each panel offer titled image whose terms equal the URI adds one
                    // entry to loadedImages.
                    if(scheduledCard.getMediaType() != null && scheduledCard.getMediaType().equalsIgnoreCase("image") &&
                            scheduledCard.getMediaUrl() != null && scheduledCard.getMediaUrl().equalsIgnoreCase(imageRequest.getSourceUri().toString())){
                        scheduledCard.setImageLoaded(true);
                        if(scheduledCard.isDisplayable()) {
                            tryAddCard(scheduledCard);
                        }
                    } else {
                        // This branch also runs for an image card whose main URL did not match, so
                        // that card's panel images are still counted.
                        ArrayList<OfferDetails> imageOffers = cardRepository.parsePanels(scheduledCard.getPanelData());

                        for (int j = 0; j < imageOffers.size(); j++) {
                            OfferDetails imageOffer = imageOffers.get(j);
                            if (imageOffer.getTitle().equalsIgnoreCase("image") && imageOffer.getTerms().equalsIgnoreCase(imageRequest.getSourceUri().toString())) {
                                scheduledCard.getLoadedImages().add(true);
                                if (scheduledCard.isDisplayable()) {
                                    tryAddCard(scheduledCard);
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Failures are only logged. A failed panel image leaves that card's loaded count short, so
         * tryAddCard does not accept the card.
         */
        @Override
        public void onFailureImpl(com.facebook.datasource.DataSource<Void> dataSource) {
            Logger.log("~onFailureImpl", dataSource.isFinished() +"");
        }
    }

    /**
     * Accepts the card only when the offers not titled image plus the loadedImages entries equal
     * the offer count, that is, when every image offer has loaded. Example: 3 offers, 2 titled
     * image, give 1 + 2 = 3 once both images have arrived. An image-type card also needs a media
     * URL that is null, blank or the literal text null, or else isRenderable true; cards of other
     * media types go straight to addCard.
     */
    public final void tryAddCard(Card scheduledCard) {
        ArrayList<OfferDetails> imageOffers = cardRepository.parsePanels(scheduledCard.getPanelData());
        int imagesNeeded = 0;
        for (int j = 0; j < imageOffers.size(); j++) {
            OfferDetails imageOffer = imageOffers.get(j);
            if (!imageOffer.getTitle().equalsIgnoreCase("image")) {
                imagesNeeded++;
            }
        }

        if (imagesNeeded + scheduledCard.getLoadedImages().size() == imageOffers.size()) {
            if(scheduledCard.getMediaType() != null &&  scheduledCard.getMediaType().equalsIgnoreCase("image")) {
                if(scheduledCard.getMediaUrl() == null || scheduledCard.getMediaUrl().equalsIgnoreCase("null") || scheduledCard.getMediaUrl().trim().length() <= 0) {
                    addCard(scheduledCard);
                } else if(scheduledCard.isRenderable()){
                    addCard(scheduledCard);
                }
            } else {
                addCard(scheduledCard);
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<Card> getScheduledCards(){
        return scheduledCards;
    }

    /**
     * A null bundle keeps the current values. Missing keys fall back to an empty id and, through
     * normalizeScreenType, to onload.
     */
    public void restoreState(Bundle bundle) {
        if(bundle != null) {
            panelId = bundle.getString(MainScreenActivity.panelIdKey, "");
            screenType = normalizeScreenType(bundle.getString("screenType", ""));
        }
    }

    public String getScreenType() {
        return screenType;
    }

    /**
     * Null, blank or the literal text null become onload; anything else is returned trimmed, so "
     * popup " yields "popup".
     */
    public final String normalizeScreenType(String screenType) {
        if(screenType == null || screenType.trim().length() <= 0 || screenType.trim().equalsIgnoreCase("null")) {
            return "onload";
        }
        return screenType.trim();
    }

    /**
     * Index 0 is the placeholder, so only positive indexes are recorded. The remote tracking call
     * needs a network, while the local log event and saveDisplayRecord run regardless.
     */
    public void openCardAt(int cardIndex) {
        if (cardIndex > 0) {
            Card card = activeCards.get(cardIndex);

            //Analytics
            if(NetworkUtil.isNetworkAvailable()) {
                ApiClient.trackPreLoginEvent(card.getAnalyticsName(),
                        "optionalpanelv2 - " + card.getCardName(), null);
            }
            String type = "optionalpanelv2";
            ValterixApplication.logEvent(type,
                    card.getAnalyticsName(), card.getCardName()+"");
            DatabaseDao.saveDisplayRecord(card);
        }
    }

    /**
     * One callback instance serves the main image and every panel offer titled image, each
     * prefetched into the bitmap cache. A card whose media is not an image, or whose URL is blank,
     * starts no main fetch. Panel offers are parsed again on each call.
     */
    public final void prefetchImages(Card card) {
        BaseDataSubscriber<Void> dataSubscriber = new ImagePrefetchCallback();
        if(card.getMediaType() != null && card.getMediaType().equalsIgnoreCase("image") &&
                card.getMediaUrl()!= null && card.getMediaUrl().trim().length() > 0) {
            ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(card.getMediaUrl()));
            com.facebook.datasource.DataSource<Void> dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().prefetchToBitmapCache(imageRequest, null);
            dataSource.subscribe(dataSubscriber, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
        }

        ArrayList<OfferDetails> imageOffers = cardRepository.parsePanels(card.getPanelData());
        for (int i = 0; i < imageOffers.size(); i++) {
            OfferDetails imageOffer = imageOffers.get(i);
            if (imageOffer.getTitle().equalsIgnoreCase("image")) {
                ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(imageOffer.getTerms()));
                com.facebook.datasource.DataSource<Void> dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().prefetchToBitmapCache(imageRequest, null);
                dataSource.subscribe(dataSubscriber, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
            }
        }
    }

    public String getPanelId() {
        return panelId;
    }

    /**
     * Dispatches on requestId: 1 reports an onload panel as shown, 4 forwards an onload event's id
     * and payload to the view, and -1 goes to onUnknownAction. Other ids do nothing.
     */
    public void handleCardAction(String action, int requestId) {
        if(requestId == 1) {
            switch (MessageUtils.getApiName(action)) {
                case "DalroRia":
                    String panelLocation = MessageUtils.getLocationType(action);
                    if(panelLocation.equalsIgnoreCase("onload")) {
                        view.onDalroRiaShown();
                    }
                    break;
            }
        }
        else if(requestId == 4) {
            // A local that hides the panelId field; the field is not updated here.
            String panelId = MessageUtils.getDalroRiaId(action);
            String panelLocation = MessageUtils.getLocation(action);
            String panelData = MessageUtils.getPayload(action);

            // The literal comes first, so a null location just skips the event.
            if("onload".equalsIgnoreCase(panelLocation)) {
                view.sendEvent(panelId, panelData);
            }
        }
        else if(requestId == -1){
            view.onUnknownAction(action, requestId);
        }
    }

    /**
     * Timers are cancelled first, so pending delayed adds find their timer gone and drop the card.
     * Then both lists are emptied, the placeholder goes in at position 0, and a new adapter is
     * built on the view's fragment manager. The pager therefore starts again from one page.
     */
    public void reset() {
        cancelDelayTimers();
        cancelDisplayTimers();
        scheduledCards.clear();
        activeCards.clear();
        view.clearPanels();

        Card defaultCard = new Card();
        defaultCard.setStacked(false);
        defaultCard.setPosition(0);

        activeCards.add(defaultCard);
        pagerAdapter = new PanelPagerAdapter(view.getPanelFragmentManager());
        view.attachPagerAdapter(pagerAdapter);
        view.showCards(activeCards);
    }

    /**
     * Counts case-insensitive name hits over every pair and matches when the hits and the real
     * active cards both equal the incoming size. Example: active [placeholder, A, B] with incoming [a, b] gives 2 hits, a
     * match. An empty incoming list matches only when no real card is shown.
     */
    public final boolean matchesCurrentCards(ArrayList<Card> brazeCards) {
        boolean isMatching = true;
        int counter = 0;

        if(activeCards.size() == 1 && brazeCards.size() == 0) { return true; }
        else if(activeCards.size() > 1 && brazeCards.size() == 0) {  return false; }

        for(int i=0; i<brazeCards.size(); i++) {
            for(int j=1; j<activeCards.size(); j++) {
                Card activeCard = activeCards.get(j);
                Card brazeCard = brazeCards.get(i);
                if(activeCard.getCardName().equalsIgnoreCase(brazeCard.getCardName())) {
                    counter++;
                }
            }
        }

        if(counter != brazeCards.size() || activeCards.size() - 1 != brazeCards.size()) {
            isMatching = false;
        }
        return isMatching;
    }

    /**
     * Only action 4 is forwarded; any other action is ignored.
     */
    public void forwardResult(int action, Bundle bundle, int result) {
        switch (action) {
            case 4:
                view.handleResult(bundle, result);
                break;
        }
    }

    /**
     * A matching list leaves everything untouched, including running timers. Otherwise reset runs
     * and each card gets position i + 1, because 0 belongs to the placeholder, and its own delayed
     * add. An empty list after a mismatch leaves just the placeholder.
     */
    public void updateCards(ArrayList<Card> brazeCards) {
        if(!matchesCurrentCards(brazeCards)) {
            reset();
            if (brazeCards.size() > 0) {
                for (int i = 0; i < brazeCards.size(); i++) {
                    Card freshCard = brazeCards.get(i);
                    freshCard.setPosition(i+1);
                    scheduleDelayedAdd(freshCard);
                }
            }
        }
    }

    /**
     * The activity is read when the timer is scheduled; if it was null then, the task only stops
     * its timer. After getDisplayDelaySeconds() * 1000 ms (3 gives 3000), the card is marked
     * displayed on the UI thread and passed to tryAddCard. A negative delay makes Timer.schedule
     * throw IllegalArgumentException.
     */
    public final void scheduleDisplay(final Card card) {
        final Activity hostActivity = view.getActivity();
        Timer timerToDisplay = new Timer();
        timerToDisplay.schedule(new TimerTask() {
            @Override
            public void run() {
                if(hostActivity != null) {
                    hostActivity.runOnUiThread(() ->
                            displayCard(card));
                }
                // Each Timer runs its own background thread; cancelling after the single run lets
                // that thread end.
                timerToDisplay.cancel();
            }

            private void displayCard(Card card) {
                card.setDisplayed(true);
                tryAddCard(card);
            }

        }, card.getDisplayDelaySeconds() * 1000);
        displayTimers.add(timerToDisplay);
    }

    /**
     * Runs after getAddDelaySeconds() * 1000 ms, so 2 gives 2000. The timer hands the card to the
     * main thread, which adds it to scheduledCards, requests images and schedules the display.
     */
    public final void scheduleDelayedAdd(final Card freshCard) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(() -> {
                    // A reset since this task fired has cleared delayTimers, so the card is stale.
                    if(!delayTimers.contains(timer)) {
                        return;
                    }
                    scheduledCards.add(freshCard);
                    prefetchImages(freshCard);
                    scheduleDisplay(freshCard);
                });
                // Cancelling stops this Timer's thread but leaves the timer in delayTimers, which
                // the posted check above depends on.
                timer.cancel();
            }
        }, freshCard.getAddDelaySeconds() * 1000);
        // The posted check runs on the main thread, so when this method itself runs there, this
        // add always happens before that check.
        delayTimers.add(timer);
    }

    /**
     * Pager adapter over activeCards. It records live page fragments by position, adding them in
     * instantiateItem and removing them in destroyItem, so refreshFragment and updateFragment
     * reach only pages that currently exist.
     */
    public class PanelPagerAdapter extends FragmentStatePagerAdapter {
        public final SparseArray<Fragment> fragments = new SparseArray<>();

        public PanelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);
            fragments.remove(position);
        }

        @Override
        public int getCount() {
            // Counts the placeholder, so an empty feed still shows one page.
            return activeCards.size();
        }

        // -2 has the pager recreate the page, -1 keeps it
        @Override
        public int getItemPosition(Object object) {
            int index = -1;
            // On notifyDataSetChanged this runs for each page: a visible QuickDrawFragment is
            // rebuilt and a hidden one is kept. Any other page type throws ClassCastException
            // here.
            int position = ((QuickDrawFragment) object).isPanelVisible() ? -2 : -1;
            if (position == -2) {
                index = -2;
            }
            return index;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns an existing fragment or creates one through getItem; either way it is
            // recorded for later lookups.
            Object object = super.instantiateItem(container, position);
            if(object != null) {
                try {
                    Fragment fragment = (Fragment)object;
                    fragments.put(position, fragment);
                } catch (Exception e) {
                    // ignore
                }
            }
            return object;
        }

        @Override
        public Fragment getItem(int position) {
            // Any card with sort order 0 gets the default fragment; every other card gets a panel
            // fragment built from that card.
            if(activeCards.get(position).getSortOrder() == 0){
                return QuickDrawFragment.newInstanceWithCard("QUICK_DRAW_DEFAULT");
            }
            return QuickDrawFragment.newInstanceWithPanel(activeCards.get(position));
        }

        /**
         * Does nothing when no page is recorded at that position or when the page is not a
         * QuickDrawFragment.
         */
        public void refreshFragment(int position) {
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                try {
                    ((QuickDrawFragment) fragment).refreshRibbons();
                } catch (ClassCastException e) {
                    // ignore
                }
            }
        }

        /**
         * Uses the same lookup, but the page must be a CardFeedFragment; otherwise the cast
         * failure is swallowed.
         */
        public void updateFragment(int position, String panelId, int panelSortOrder) {
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                try {
                    ((CardFeedFragment) fragment).onItemChanged(panelId, panelSortOrder);
                } catch (ClassCastException e) {
                    // ignore
                }
            }
        }
    }
}
