/*
 * Drives a pager of promotional panels, each a Card with a priority, delays and optional images.
 * setPanels keeps the shown panels when the new list matches them, otherwise resets and starts a
 * timer per panel; when it fires, the panel is queued, its images are prefetched and a reveal
 * timer starts. addIfReady, called by that timer and by image results, inserts a panel into
 * visiblePanels by priority once its images are counted. Timer tasks act only while their timer is
 * still listed, so resetPanels cuts off an older set. It also opens balance-info and terms pages.
 */
package ui.prepaidcard;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valterix.valterix.ValterixApplication;

import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;

import app.core.NetworkUtil;
import app.net.api.ApiClient;
import app.db.DatabaseDao;
import app.giftcard.model.Card;
import app.giftcard.model.OfferDetails;
import app.parse.UrlValidator;
import app.analytics.PanelParser;
import app.quickdraw.panel.quickdraw.QuickDrawFragment;
import app.card.enlarge.CardFormatter;
import app.webview.UrlParamsBuilder;
import common.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class DalroRiaPresenter {
    public DalroRiaView view;
    public CardFormatter model;
    public PanelParser itemLoader = new PanelParser();
    /**
     * Panels whose appearance delay has passed; image results are matched against these.
     */
    public ArrayList<Card> pendingPanels = new ArrayList<>();
    /**
     * Panels in the pager, ordered by priority; the adapter reads its count and items from here.
     */
    public ArrayList<Card> visiblePanels = new ArrayList<>();
    /**
     * One timer per scheduled appearance; its task checks membership here before acting.
     */
    public ArrayList<Timer> pendingTimers = new ArrayList<>();
    /**
     * Reveal timers, checked the same way and cancelled by resetPanels.
     */
    public ArrayList<Timer> expiryTimers = new ArrayList<>();
    /**
     * Per panel object, the lower-cased image URLs already counted, so a repeated load result adds
     * no extra ready flags.
     */
    private final IdentityHashMap<Card, HashSet<String>> countedUrls = new IdentityHashMap<>();
    /**
     * Null until resetPanels creates it; panels only reach insertSorted, which uses it, after
     * setPanels has called resetPanels.
     */
    public PanelPagerAdapter pagerAdapter;
    public DecimalFormat currencyFormat;
    public String termsUrl;
    public String termsText;
    public String termsTitle;
    public String termsLocation;

    public DalroRiaPresenter(CardFormatter model, DalroRiaView view) {
        this.model = model;
        this.view = view;
        // For example 1234.5 formats as $1,234.50 and 0.5 as $0.50.
        currencyFormat = new DecimalFormat("$###,###,###,##0.00");
        // Terms settings come from the session store; URL and text default to empty, the title and
        // location to fixed values, where "internal_webview" means open in-app.
        termsUrl = ValterixApplication.sessionManager.getString("capp-rpay-enlarged-pc-tnc-url", "");
        termsText = ValterixApplication.sessionManager.getString("capp-rpay-enlarged-pc-tnc-text", "");
        termsTitle = ValterixApplication.sessionManager.getString("capp-rpay-enlarged-pc-tnc-webview-title", "View terms and conditions");
        termsLocation = ValterixApplication.sessionManager.getString("capp-rpay-enlarged-pc-tnc-webview-location", "internal_webview");
    }

    /**
     * Cancelling stops a timer's pending task and its thread; clearing the list makes a task
     * already queued on the UI thread fail its membership check.
     */
    public void cancelExpiryTimers() {
        for (int i = 0; i < expiryTimers.size(); i++) {
            if (expiryTimers.get(i) != null) {
                expiryTimers.get(i).cancel();
            }
        }
        expiryTimers.clear();
    }

    public void cancelPendingTimers() {
        for (int i = 0; i < pendingTimers.size(); i++) {
            pendingTimers.get(i).cancel();
        }
        pendingTimers.clear();
    }

    /**
     * numImages counts offers not titled "image", so the ready flags must cover every image offer:
     * offers [text, image, image] give 1, and the panel needs 2 flags since 1 + 2 == 3.
     */
    public final void addIfReady(Card panel) {
        ArrayList<OfferDetails> offers = itemLoader.parsePanels(panel.getPanelJson());
        int numImages = 0;
        for (int j = 0; j < offers.size(); j++) {
            if (!offers.get(j).getTitle().equalsIgnoreCase("image")) {
                numImages++;
            }
        }
        if (numImages + panel.getReadyFlags().size() == offers.size()) {
            // A panel with its own image media, whose URL is non-null, not the text "null" and not
            // blank, must also report isLoaded; otherwise the count check alone decides.
            if (panel.getMediaType() != null && panel.getMediaType().equalsIgnoreCase("image") && panel.getMediaUrl() != null && !panel.getMediaUrl().equalsIgnoreCase("null") && panel.getMediaUrl().trim().length() > 0) {
                if (panel.isLoaded()) {
                    insertSorted(panel);
                }
            } else {
                insertSorted(panel);
            }
        }
    }

    /**
     * Inserts before the first panel with a strictly higher priority number, so lower numbers come
     * first and equal priorities keep arrival order; then refreshes pager and view.
     */
    public final void insertSorted(Card panel) {
        if (visiblePanels.size() == 0) {
            visiblePanels.add(panel);
            panel.setHasNext(false);
        } else {
            boolean added = false;
            // Trace with priorities [1,3] and new 2: index 0 is set hasNext false, 2 goes in at
            // index 1 and is set true, index 2 (the 3) is set true. The size is read on each pass,
            // so the loop reaches the element shifted by the insert.
            for (int i = 0; i < visiblePanels.size(); i++) {
                int priority = visiblePanels.get(i).getPriority();
                if (panel.getPriority() < priority && !added) {
                    visiblePanels.add(i, panel);
                    added = true;
                }
                if (i < visiblePanels.size()) {
                    if (added) {
                        visiblePanels.get(i).setHasNext(true);
                    } else {
                        visiblePanels.get(i).setHasNext(false);
                    }
                }
            }
            // No higher priority number found: appended last with hasNext false, and every earlier
            // panel was set false in the loop.
            if (!added) {
                visiblePanels.add(panel);
                panel.setHasNext(false);
            }
        }
        pagerAdapter.notifyDataSetChanged();
        view.showPanels(visiblePanels);
    }

    /**
     * True when every group key in the new list matches a visible panel from index 1 on, ignoring
     * case. An empty new list matches only when at most one panel is visible.
     */
    public final boolean matchesVisible(ArrayList<Card> panels) {
        if (visiblePanels.size() == 1 && panels.size() == 0) {
            return true;
        }
        if (visiblePanels.size() > 1 && panels.size() == 0) {
            return false;
        }
        // the first visible panel is not compared against the new list
        int correct = 0;
        // Counts matching pairs, so a key found in two visible panels counts twice. Visible
        // [A,B,C] with new [B,C] gives 2 == 2, a match; new [B,D] gives 1, a mismatch.
        for (int i = 0; i < panels.size(); i++) {
            for (int j = 1; j < visiblePanels.size(); j++) {
                if (visiblePanels.get(j).getGroupKey().equalsIgnoreCase(panels.get(i).getGroupKey())) {
                    correct++;
                }
            }
        }
        return correct == panels.size();
    }

    /**
     * Position 0 is not tracked; other positions send a tracking event when online, log it locally
     * and save a display record.
     */
    public void onPanelSelected(int position) {
        if (position > 0) {
            Card panel = visiblePanels.get(position);
            if (NetworkUtil.isNetworkAvailable()) {
                ApiClient.trackPreLoginEvent(panel.getCardId(), "optionalpanelv2 - "+panel.getGroupKey(), null);
            }
            ValterixApplication.logEvent("optionalpanelv2", panel.getCardId(), panel.getGroupKey() + "");
            DatabaseDao.saveDisplayRecord(panel);
        }
    }

    public final void openBalanceInfo() {
        view.openInternalWebView("", "https://patrons.loyaltyapp.example/web/info/prepaidbalance.html?brandname=LoyaltyApp");
    }

    /**
     * Request ids: 1 opens balance info, 4 passes the result to the view, 7 opens terms; any other
     * id is ignored.
     */
    public void onResult(int requestId, Bundle data, int resultCode) {
        switch (requestId) {
            case 1:
                openBalanceInfo();
                break;
            case 4:
                view.onPanelResult(data, resultCode);
                break;
            case 7:
                openTerms();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing opens unless the validator accepts termsUrl; location "internal_webview" in any case
     * opens in-app with the title, any other value opens externally with the URL built below.
     */
    public final void openTerms() {
        UrlValidator validator = new UrlValidator();
        if (validator.isValidUrl(termsUrl)) {
            if ("internal_webview".equalsIgnoreCase(termsLocation)) {
                view.openInternalWebView(termsTitle, termsUrl);
            } else {
                view.openWebUrl(buildTermsUrl(termsUrl));
            }
        }
    }

    public final String buildTermsUrl(String inputUrl) {
        if (!inputUrl.startsWith("http://") && !inputUrl.startsWith("https://")) {
            inputUrl = "http://" + inputUrl;
        }
        return appendBrandUrl(inputUrl);
    }

    public String appendBrandUrl(String url) {
        UrlParamsBuilder urlParamsBuilder = new UrlParamsBuilder();
        HashMap<String, String> urlParams = new HashMap<>();
        urlParams.put("brandname", "LoyaltyApp");
        url = urlParamsBuilder.appendQuery(url, urlParams);
        url = urlParamsBuilder.appendParamsDefault(url, ValterixApplication.getAndroidId());
        return url;
    }

    /**
     * Cancels both timer sets first so tasks from the old list find their timer gone, then clears
     * state and installs a fresh adapter.
     */
    public void resetPanels() {
        cancelPendingTimers();
        cancelExpiryTimers();
        pendingPanels.clear();
        visiblePanels.clear();
        countedUrls.clear();
        view.resetView();
        pagerAdapter = new PanelPagerAdapter(view.getPanelFragmentManager());
        view.setPagerAdapter(pagerAdapter);
    }

    public void setPanels(ArrayList<Card> panels) {
        if (!matchesVisible(panels)) {
            resetPanels();
            if (panels.size() > 0) {
                for (int position = 0; position < panels.size(); ) {
                    Card panel = panels.get(position++);
                    // The index is incremented before setPosition, so positions are 1-based: the
                    // first panel gets 1.
                    panel.setPosition(position);
                    scheduleAppearance(panel);
                }
            }
        }
    }

    /**
     * Prefetches to disk the panel's own image and each offer titled "image", whose URL is read
     * from its terms field; one shared callback handles results on the UI thread.
     */
    public final void preloadImages(Card panel) {
        final DalroRiaPresenter.ImageLoadCallback callback = new DalroRiaPresenter.ImageLoadCallback();
        if ((panel.getMediaType() != null && panel.getMediaType().equalsIgnoreCase("image")) && panel.getMediaUrl() != null && panel.getMediaUrl().trim().length() > 0) {
            Uri uri = Uri.parse(panel.getMediaUrl());
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), null).subscribe(callback, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
        }
        final ArrayList<OfferDetails> offers = itemLoader.parsePanels(panel.getPanelJson());
        for (int i = 0; i < offers.size(); i++) {
            final OfferDetails offer = offers.get(i);
            if (offer.getTitle().equalsIgnoreCase("image")) {
                Uri uri = Uri.parse(offer.getTerms());
                com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), null).subscribe(callback, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
            }
        }
    }

    public final void scheduleAppearance(final Card panel) {
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                final Activity activity = view.getActivity();
                if (activity != null) {
                    // The lists are changed on the UI thread, and only while this timer belongs to
                    // the current panel set.
                    activity.runOnUiThread(() -> {
                        if (pendingTimers.contains(timer)) {
                            pendingPanels.add(panel);
                            preloadImages(panel);
                            scheduleRevealTimer(panel);
                        }
                    });
                }
            }
        };
        // Delays are in seconds: an appear delay of 3 waits 3000 ms.
        timer.schedule(task, panel.getAppearDelay() * 1000);
        pendingTimers.add(timer);
    }

    public final void scheduleRevealTimer(final Card panel) {
        // Taken when the timer is created; if it is null then, the task does nothing.
        final Activity activity = view.getActivity();
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        if (expiryTimers.contains(timer)) {
                            // addIfReady inserts the panel now if its image flags were already
                            // counted.
                            panel.setRevealed(true);
                            addIfReady(panel);
                        }
                    });
                }
            }
        };
        timer.schedule(task, panel.getRevealDelay() * 1000);
        expiryTimers.add(timer);
    }

    /**
     * Pages visiblePanels directly, so it must be notified after each change, which insertSorted
     * does.
     */
    public class PanelPagerAdapter extends FragmentStatePagerAdapter {
        public final SparseArray<Fragment> fragments = new SparseArray<>();

        public PanelPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return QuickDrawFragment.newInstanceWithPanel(visiblePanels.get(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragments.remove(position);
        }

        @Override
        public int getCount() {
            return visiblePanels.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // A fragment whose panel is visible is dropped and rebuilt on notifyDataSetChanged;
            // others keep their place.
            if (((QuickDrawFragment) object).isPanelVisible()) {
                return POSITION_NONE;
            }
            return POSITION_UNCHANGED;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Records each created fragment by position; destroyItem removes it, so the array
            // holds only live pages.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                try {
                    Fragment f = (Fragment) obj;
                    fragments.put(position, f);
                } catch (Exception e) {
                }
            }
            return obj;
        }
    }

    /**
     * Receives prefetch results from preloadImages on the UI thread, marks panel images loaded and
     * retries addIfReady.
     */
    public class ImageLoadCallback extends BaseDataSubscriber<Void> {

        // an image request has finished loading
        @Override
        public void onNewResultImpl(final com.facebook.datasource.DataSource<Void> dataSource) {
            Logger.log("~onNewResultImpl", "" + dataSource.isFinished());
            // The request is read back from the data source to learn which URL finished; a missing
            // or blank URI is ignored.
            ImageRequest req = ((com.facebook.imagepipeline.datasource.AbstractProducerToDataSourceAdapter<Void>) dataSource).getImageRequest();
            if(req.getSourceUri() != null && !req.getSourceUri().toString().equalsIgnoreCase("")) {
                // One URL can belong to several pending panels, so each of them is checked.
                for (int i = 0; i < pendingPanels.size(); i++) {
                    Card panel = pendingPanels.get(i);
                    if (panel != null) {
                        // A match on the panel's own media URL sets its image-loaded flag; any
                        // other URL is counted against its image offers.
                        if ((panel.getMediaType() != null && panel.getMediaType().equalsIgnoreCase("image")) && panel.getMediaUrl() != null && panel.getMediaUrl().equalsIgnoreCase(req.getSourceUri().toString())) {
                            panel.setImageLoaded(true);
                            if (panel.isAllImagesLoaded()) {
                                addIfReady(panel);
							}
                        } else {
                            final ArrayList<OfferDetails> offers = itemLoader.parsePanels(panel.getPanelJson());
                            final boolean firstLoad = markCounted(panel, req.getSourceUri().toString());
                            for (int j = 0; j < offers.size(); j++) {
                                final OfferDetails offer = offers.get(j);
                                if (firstLoad && offer.getTitle().equalsIgnoreCase("image") && (offer.getTerms().equalsIgnoreCase(req.getSourceUri().toString()))) {
                                    // One flag per matching offer on the first load of a URL, so the
                                    // same URL in two offers adds two flags.
                                    panel.getReadyFlags().add(true);
                                    if (panel.isAllImagesLoaded()) {
                                        addIfReady(panel);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Returns true only the first time a URL is seen for this panel object; lower-casing
         * mirrors the case-insensitive matching, so "A.png" then "a.png" returns false the second
         * time. Keys are compared by identity, so two equal Cards keep separate sets.
         */
        private boolean markCounted(Card panel, String url) {
            HashSet<String> urls = countedUrls.get(panel);
            if (urls == null) {
                urls = new HashSet<>();
                countedUrls.put(panel, urls);
            }
            return urls.add(url.toLowerCase(Locale.ROOT));
        }

        // an image request has failed
        @Override
        public void onFailureImpl(final com.facebook.datasource.DataSource<Void> dataSource) {
            // No ready flag is added here, so a panel with a failed offer image never passes the
            // count check in addIfReady.
            Logger.log("~onFailureImpl", "" + dataSource.isFinished());
        }
    }
}
