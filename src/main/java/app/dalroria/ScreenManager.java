package app.dalroria;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.analytics.PanelParser;
import app.core.NetworkUtil;
import app.giftcard.model.Card;
import app.giftcard.model.OfferDetails;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.quickdraw.panel.quickdraw.QuickDrawFragment;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.AbstractProducerToDataSourceAdapter;
import com.facebook.imagepipeline.request.ImageRequest;

import common.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;

/**
 * Manages optional panel lifecycle: fetching, queuing, scheduling, prefetching,
 * and display through a pager adapter backed by [QuickDrawFragment].
 */
public class ScreenManager implements Serializable, ResponseListener {

    // ── State ────────────────────────────────────────────────────────────────

    public ScreenPagerAdapter pagerAdapter;

    /**
     * Kept from the last accepted response. queueWelcome rescans this list rather than taking one
     * of its own.
     */
    public JSONArray welcomeJson;

    /** Screens whose delay has elapsed; matched against prefetched image URIs. */
    public ArrayList<Card> screens = new ArrayList<>();

    /**
     * Cleared when the first optional panel is scheduled and never set again. Later responses
     * therefore schedule no optional panel and skip the welcome fallback.
     */
    public boolean firstRun = true;

    public PanelParser jsonParser = new PanelParser();

    /** Timers for the delayed adding of panels; cancelled by cancelTimers. */
    public ArrayList<Timer> pendingTimers = new ArrayList<>();

    /** Timers for the auto-show check of each added panel. */
    public ArrayList<Timer> scheduledTimers = new ArrayList<>();

    /** The screens currently surfaced to the user in the pager. */
    public ArrayList<Card> visibleScreens = new ArrayList<>();

    /** The host that owns this manager. */
    public ScreenHost host;

    // ── Construction ──────────────────────────────────────────────────────────

    public ScreenManager(ScreenHost host) {
        this.host = host;
    }

    // ── Pager setup ───────────────────────────────────────────────────────────

    /**
     * Resets [visibleScreens] to a single sentinel card and creates the pager adapter.
     */
    public void initPager() {
        // The sentinel stays at position 0: enqueueScreen only inserts from position 1, and
        // trackSelection ignores index 0.
        visibleScreens.clear();
        Card sentinel = new Card();
        sentinel.setAfterInserted(false);
        sentinel.setIndex(0);
        visibleScreens.add(sentinel);

        pagerAdapter = new ScreenPagerAdapter(host.getHostFragmentManager());
        host.setPagerAdapter(pagerAdapter);
    }

    // ── Requests and tracking ────────────────────────────────────────────────

    /** Requests the foyer panels when the network is available. */
    public void logScreenView() {
        if (NetworkUtil.isNetworkAvailable()) ApiClient.getFoyer(this);
    }

    /** Cancels and clears all delayed-add timers. */
    public void cancelTimers() {
        // Only delayed-add timers are cancelled; auto-show timers in scheduledTimers keep running.
        for (int i = 0; i < pendingTimers.size(); i++) {
            pendingTimers.get(i).cancel();
        }
        pendingTimers.clear();
    }

    /**
     * Schedules the welcome-type panels of the stored panel list for delayed adding.
     */
    public void queueWelcome() {
        if (welcomeJson != null && welcomeJson.length() > 0) {
            for (int i = 0; i < welcomeJson.length(); i++) {
                if (jsonParser.shouldShowPanel(welcomeJson.optJSONObject(i), "Welcome screen")) {
                    Card card = jsonParser.parsePanel(welcomeJson.optJSONObject(i), "Welcome screen");
                    // Indexes start at 1 so no parsed card shares index 0 with the sentinel.
                    card.setIndex(i + 1);
                    if (card.getScreenType().equalsIgnoreCase(MainScreenActivity.TYPE_WELCOME)
                            && !isInScreens(card)) {
                        scheduleDelayedAdd(card);
                    }
                }
            }
        }
    }

    private boolean isInScreens(Card card) {
        for (int j = 0; j < screens.size(); j++) {
            Card added = screens.get(j);
            if (added != null && String.valueOf(added.getId()).equals(String.valueOf(card.getId()))) {
                return true;
            }
        }
        return false;
    }

    /** Tracks that the user selected the optional-panel card at [index]. */
    public void trackSelection(int index) {
        // Index 0 is the sentinel and is never tracked. The index must be below
        // visibleScreens.size().
        if (index > 0) {
            Card card = visibleScreens.get(index);
            if (NetworkUtil.isNetworkAvailable()) {
                ApiClient.trackPreLoginEvent(card.getId(), "optionalpanelv2 - " + card.getScreenName(), null);
            }
            ValterixApplication.logEvent("optionalpanelv2", card.getId(), "" + card.getScreenName());
        }
    }

    @Override
    public void onResponse(String response, int requestCode, int statusCode) {
        // Runs for every response, whatever its request code or status.
        host.refreshList();
        // Any status whose decimal text begins with 2 passes, e.g. 200 and 204 but not 304.
        if (requestCode == 94 && String.valueOf(statusCode).startsWith("2")) {
            // Pending adds from an earlier list are cancelled before the new list schedules its
            // own.
            cancelTimers();
            ErrorMessageParser errorParser = new ErrorMessageParser();
            final JSONArray array = errorParser.parseArraySafely(response);
            setWelcomeScreens(array);
        }
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /**
     * Stores the panel list and schedules the first optional panel; on the first run
     * without one, falls back to the welcome panels.
     */
    public final void setWelcomeScreens(JSONArray screensJson) {
        welcomeJson = screensJson;
        if (screensJson != null && screensJson.length() > 0) {
            for (int i = 0; i < screensJson.length(); i++) {
                if (jsonParser.shouldShowPanel(screensJson.optJSONObject(i), "Welcome screen")) {
                    Card card = jsonParser.parsePanel(screensJson.optJSONObject(i), "Welcome screen");
                    card.setIndex(i + 1);
                    if (card.getScreenType().equalsIgnoreCase(MainScreenActivity.TYPE_OPTIONAL_PANEL)
                            && firstRun) {
                        firstRun = false;
                        scheduleDelayedAdd(card);
                    }
                }
            }
        }
        // This fallback runs only while no optional panel has ever been scheduled, from this list
        // or an earlier one.
        if (firstRun) {
            queueWelcome();
        }
    }

    /**
     * Schedules [card] to be added to the screens list after its configured delay,
     * then kicks off a prefetch of its images and its auto-show timer.
     */
    public final void scheduleDelayedAdd(final Card card) {
        // Each call creates its own Timer thread, and run executes there, not on the UI thread. A
        // delay of 5 seconds becomes 5000ms; a negative delay makes schedule throw
        // IllegalArgumentException.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Added before the prefetch starts so PrefetchSubscriber can find the card among
                    // screens when results arrive.
                    screens.add(card);
                    prefetchImages(card);
                    scheduleAutoShow(card);
                });
                t.cancel();
            }
        }, card.getWelcomeDelaySeconds() * 1000);
        pendingTimers.add(t);
    }

    /** After the card's auto-show delay, marks it and checks on the UI thread whether it can be shown. */
    public final void scheduleAutoShow(final Card card) {
        // The activity is read at scheduling time; if it is null, the auto-show check never runs
        // for this card.
        final Activity activity = (Activity) host.getContext();
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        // If images are still missing, showWhenReady enqueues nothing here; later
                        // prefetch results call it again.
                        card.setAutoShown(true);
                        showWhenReady(card);
                    });
                }
                t.cancel();
            }
        }, card.getAutoShowDelaySeconds() * 1000);
        scheduledTimers.add(t);
    }

    /**
     * Initiates image prefetching for both the main panel image and any
     * panel-descriptor images embedded in the JSON payload.
     */
    public final void prefetchImages(Card card) {
        PrefetchSubscriber subscriber = new PrefetchSubscriber();

        // The main image is requested only for media type image with a non-blank URL.
        if (card.getMediaType() != null
                && card.getMediaType().equalsIgnoreCase("image")
                && card.getMediaUrl() != null
                && card.getMediaUrl().trim().length() > 0) {
            ImageRequest request2 = ImageRequest.fromUri(Uri.parse(card.getMediaUrl()));
            DataSource<Void> dataSource2 = Fresco.getImagePipeline().prefetchToBitmapCache(request2, null);
            dataSource2.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
        }

        ArrayList<OfferDetails> offerDetails = jsonParser.parsePanels(card.getPanelsJson());
        for (int i = 0; i < offerDetails.size(); i++) {
            OfferDetails details = offerDetails.get(i);
            if (details.getTitle().equalsIgnoreCase("image")) {
                ImageRequest request = ImageRequest.fromUri(Uri.parse(details.getTerms()));
                DataSource<Void> dataSource = Fresco.getImagePipeline().prefetchToBitmapCache(request, null);
                dataSource.subscribe(subscriber, UiThreadImmediateExecutorService.getInstance());
            }
        }
    }

    /**
     * Enqueues a ready [card] into the visible screens list, after the sentinel and in
     * ascending priority order; the host is then notified on the UI thread. A card already in
     * the list stays where it is.
     */
    public final void enqueueScreen(Card card) {
        if (visibleScreens.contains(card)) {
            return;
        }
        if (visibleScreens.size() == 1) {
            visibleScreens.add(card);
            card.setAfterInserted(false);
        } else {
            boolean inserted = false;
            // Inserts before the first card with strictly higher priority, so cards of equal
            // priority keep arrival order. Cards after the new one get afterInserted true and
            // those before get false. E.g. priorities 2 and 5 plus a new 3 give 2, 3, 5 with 5
            // flagged.
            for (int i = 1; i < visibleScreens.size(); i++) {
                int priority = visibleScreens.get(i).getPriority();
                if (card.getPriority() < priority && !inserted) {
                    visibleScreens.add(i, card);
                    inserted = true;
                }
                if (i + 1 < visibleScreens.size()) {
                    if (inserted) {
                        visibleScreens.get(i + 1).setAfterInserted(true);
                    } else {
                        visibleScreens.get(i + 1).setAfterInserted(false);
                    }
                }
            }
            if (!inserted) {
                visibleScreens.add(card);
                card.setAfterInserted(false);
            }
        }

        // The list is changed on the calling thread. The adapter and host are touched only on the
        // UI thread, and not at all without an activity.
        Activity activity = host.getHostActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> refreshPager(card));
        }
    }

    private void refreshPager(Card card) {
        pagerAdapter.notifyDataSetChanged();
        host.updateScreens(visibleScreens);
        // Inside this check the argument is always true.
        if (card.getScreenType().equalsIgnoreCase(MainScreenActivity.TYPE_OPTIONAL_PANEL)) {
            host.setDalroRiaVisible(card.getScreenType().equalsIgnoreCase(MainScreenActivity.TYPE_OPTIONAL_PANEL));
        }
        // Because firstRun turns false once an optional panel is scheduled, this fires only on the
        // welcome-fallback path, when the first card joins the sentinel.
        if (firstRun && visibleScreens.size() == 2) {
            host.onScreensReady();
        }
    }

    /**
     * Checks whether all images belonging to [card] (main image + panel-descriptor images)
     * have been loaded. Only calls [enqueueScreen] once every expected image is confirmed.
     */
    public final void showWhenReady(Card card) {
        // A card is ready when the panels not titled image plus the loaded flags reach the total.
        // E.g. 4 panels with 3 images need 3 flags: 1 + 3 == 4. A card with no panels and no flags
        // counts as ready. A result can flag several cards, so the flags may pass the total.
        boolean areAllImagesReady = false;
        ArrayList<OfferDetails> offerDetails = jsonParser.parsePanels(card.getPanelsJson());
        int size = offerDetails.size();
        int imageCount = 0;
        for (int i = 0; i < size; i++) {
            OfferDetails details = offerDetails.get(i);
            if (!details.getTitle().equalsIgnoreCase("image")) {
                imageCount++;
            }
        }
        if (imageCount + card.getLoadedImageFlags().size() >= size) {
            areAllImagesReady = true;
        }
        if (areAllImagesReady) {
            // A main media URL spelled null is treated as absent, so only the panel images gate
            // such a card.
            if (card.getMediaType() != null
                    && card.getMediaType().equalsIgnoreCase("image")
                    && card.getMediaUrl() != null
                    && !card.getMediaUrl().equalsIgnoreCase("null")
                    && card.getMediaUrl().trim().length() > 0) {
                if (card.isImageLoaded()) {
                    enqueueScreen(card);
                }
            } else {
                enqueueScreen(card);
            }
        }
    }

    // ── Pager adapter ─────────────────────────────────────────────────────────

    public class ScreenPagerAdapter extends FragmentPagerAdapter {

        public ScreenPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        /** Fragment for the page at position; the sentinel gets the default screen. */
        @Override
        public Fragment getItem(int position) {
            // Cards are told apart by priority, not position: any card with priority 0 gets the
            // default screen.
            if (visibleScreens.get(position).getPriority() == 0) {
                return QuickDrawFragment.newInstanceWithCard("FOYER_DEFAULT_SCREEN");
            } else {
                return QuickDrawFragment.newInstanceWithPanel(visibleScreens.get(position));
            }
        }

        /** Number of pages. */
        @Override
        public int getCount() {
            return visibleScreens.size();
        }

        /** Page id, taken from the card's priority and its rank among cards of equal priority. */
        @Override
        public long getItemId(int position) {
            Card card = visibleScreens.get(position);
            int rank = 0;
            for (int i = 0; i < position; i++) {
                if (visibleScreens.get(i).getPriority() == card.getPriority()) {
                    rank++;
                }
            }
            return ((long) card.getPriority() << 32) | rank;
        }

        /** -2 when the fragment's panel is visible, else -1. */
        @Override
        public int getItemPosition(Object object) {
            QuickDrawFragment fragment = (QuickDrawFragment) object;
            if (fragment.isPanelVisible()) {
                return -2;
            } else {
                return -1;
            }
        }
    }

    // ── Image prefetch subscriber ─────────────────────────────────────────────

    /**
     * Receives the results of the image prefetch requests.
     * Matches the loaded URI against every card in [screens] and marks images as
     * loaded, then re-checks the card with [showWhenReady].
     */
    public class PrefetchSubscriber extends BaseDataSubscriber<Void> {

        /** Failure callback: only logs. */
        @Override
        public void onFailureImpl(DataSource<Void> dataSource) {
            Throwable failureCause = dataSource.getFailureCause();
            Logger.debug("~onFailureImpl", "" + failureCause);
        }

        /** Result callback: marks the loaded image on the matching cards. */
        @Override
        public void onNewResultImpl(DataSource<Void> dataSource) {
            Throwable failureCause1 = dataSource.getFailureCause();
            Logger.debug("~onNewResultImpl", "" + failureCause1);

            // Each result is compared, ignoring case, against every card in screens, not only the
            // card that requested it. A shared URL marks all matching cards.
            ImageRequest imageRequest2 = ((AbstractProducerToDataSourceAdapter<Void>) dataSource).getImageRequest();
            if (imageRequest2.getSourceUri() != null
                    && !imageRequest2.getSourceUri().toString().equalsIgnoreCase("")) {
                for (int j = 0; j < screens.size(); j++) {
                    Card card = screens.get(j);
                    if (card != null) {
                        if (card.getMediaType() != null
                                && card.getMediaType().equalsIgnoreCase("image")
                                && card.getMediaUrl() != null
                                && card.getMediaUrl().equalsIgnoreCase(imageRequest2.getSourceUri().toString())) {
                            card.setImageLoaded(true);
                            if (card.isAllImagesLoaded()) {
                                showWhenReady(card);
                            }
                        } else {
                            ArrayList<OfferDetails> offerDetails = jsonParser.parsePanels(card.getPanelsJson());
                            for (int i = 0; i < offerDetails.size(); i++) {
                                OfferDetails details = offerDetails.get(i);
                                if (details.getTitle().equalsIgnoreCase("image")
                                        && details.getTerms().equalsIgnoreCase(imageRequest2.getSourceUri().toString())) {
                                    // One flag is added per matching descriptor, so two
                                    // descriptors with the same URL are both counted by a single
                                    // result.
                                    card.getLoadedImageFlags().add(true);
                                    if (card.isAllImagesLoaded()) {
                                        showWhenReady(card);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
