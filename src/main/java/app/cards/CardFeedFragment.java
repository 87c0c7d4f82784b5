/*
 * Shows a feed of server-described cards in two vertical stacks, topLayout and bottomLayout, and
 * serves as both the list view callback and the screen navigator for the card builder. Incoming
 * card groups are split by group key with filterByType. updateCards then compares them with the
 * cached topCards and bottomCards, so unchanged groups are soft-refreshed in place and changed
 * ones are rebuilt at the same index. A group of one card becomes a single built view, while a
 * larger group becomes a wrapping ViewPager carousel sized by updateMaxSize and addCarousel.
 * Progress dialogs, alert dialogs, toasts and keyboard work are posted to the host activity's UI
 * thread, and many of these entry points return without effect when getActivity() is null.
 */
package app.cards;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AlertDialog.Builder;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.viewpager.widget.PagerAdapter;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.base.BaseActivity;
import com.valterix.ui.ValterixWebView;

import com.google.android.gms.wallet.PaymentsClient;
import com.google.firebase.auth.FirebaseUser;
import app.core.NetworkUtil;
import account.profile.SignUpViewModel;
import app.db.DatabaseDao;
import app.giftcard.model.Card;
import ui.overlay.AnimatedFragment;
import app.analytics.DalroRiaBuilder;
import app.analytics.PanelLoader;
import app.analytics.PanelParser;
import app.quickdraw.panel.inline.InlineCarouselFragment;
import app.quickdraw.panel.quickdraw.QuickDrawFragment;
import app.panel.view.PanelFragment;
import app.parse.ErrorMessageParser;
import app.loyalty.qrcards.PrepaidPageFragment;
import app.screen.flow.ScreenController;
import app.util.StringConstants;
import app.util.UiUtils;
import app.util.ValueUtils;
import app.webview.UrlParamsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public class CardFeedFragment extends Fragment implements OrderListView, DalroRiaBuilder.ScreenNavigator {

    /**
     * Shared by showProgress and showTitle, which create it on first use and reuse it afterwards;
     * refreshList and onDestroy dismiss it through dismissProgress.
     */
    public ProgressDialog progressDialog;

    /**
     * Set to true by updateCardLists when both stacks end up with no child views although the
     * caller reported data; setValue is used, so that path must run on the main thread.
     */
    public MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    public LinearLayout topLayout;
    public LinearLayout bottomLayout;
    public final DalroRiaBuilder cardFactory = new DalroRiaBuilder();
    public SignUpViewModel viewModel;
    /**
     * Cached groups for topLayout; entry i is expected to describe the child view at index i,
     * which updateCards, softRefreshViews and refreshMatchingCard rely on when they look up views
     * by group index.
     */
    public ArrayList<ArrayList<Card>> topCards = new ArrayList();
    public ArrayList<ArrayList<Card>> bottomCards = new ArrayList<>();
    public int screenWidth;
    public int screenHeight;
    /**
     * Posted with true when OK is pressed in the titled error dialog; postValue lets the value be
     * set from any thread.
     */
    public MutableLiveData<Boolean> retryState = new MutableLiveData<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The timer is cancelled for every screen, but the pending call is cancelled only when
        // this fragment is none of the five listed types, so creating one of those leaves that
        // call running.
        PanelLoader.cancelTimer();
        if (!(this instanceof InlineCarouselFragment) && !(this instanceof AnimatedFragment)
                && !(this instanceof PanelFragment) && !(this instanceof QuickDrawFragment)
                && !(this instanceof PrepaidPageFragment))
            PanelLoader.cancelCall();
        // Both caches start empty on each creation, so the first updateCardLists call treats every
        // group as new.
        topCards.clear();
        bottomCards.clear();
        topLayout = new LinearLayout(requireContext());
        topLayout.setOrientation(LinearLayout.VERTICAL);
        // View ids come from the current time in milliseconds truncated to int; the bottom stack
        // adds one so the two ids differ.
        topLayout.setId((int) System.currentTimeMillis());
        bottomLayout = new LinearLayout(requireContext());
        bottomLayout.setOrientation(LinearLayout.VERTICAL);
        bottomLayout.setId((int) System.currentTimeMillis() + 1);
        cardFactory.setNavigator(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wires three view-model flags: loading shows or closes the progress dialog, alertVisible
        // shows the view model's title and message in a blocking dialog, and saving hides the
        // keyboard. The observers are tied to the view lifecycle. viewModel must already be
        // assigned here or this line throws.
        viewModel.loading.observe(getViewLifecycleOwner(), loading -> onLoadingChanged(loading));
        viewModel.alertVisible.observe(getViewLifecycleOwner(), error -> onErrorChanged(error));
        viewModel.saving.observe(getViewLifecycleOwner(), refresh -> onRefreshRequested(refresh));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void onLoadingChanged(Boolean loading) {
        if (loading) {
            // True shows the shared progress dialog with this text; false closes it through
            // refreshList.
            showTitle("Please wait");
        } else {
            refreshList();
        }
    }

    private void onErrorChanged(Boolean error) {
        // The title and message are read from the view model when the flag turns true, so they
        // must be set before alertVisible changes.
        if (error) {
            SignUpViewModel viewModel = this.viewModel;
            showPair(viewModel.title, viewModel.message);
        }
    }

    private void onRefreshRequested(Boolean refresh) {
        // A null value is ignored; only an explicit true hides the keyboard through
        // showEmptyState.
        if (refresh != null && refresh) {
            showEmptyState();
        }
    }

    private void emitRetry(DialogInterface dialogInterface, int which) {
        retryState.postValue(true);
    }

    /**
     * Builds a non-cancelable dialog whose OK button reports a retry through retryState; the
     * builder is dropped without showing when the host activity is unusable.
     */
    private void showTitledDialog(final Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("OK", (dialogInterface, i) -> emitRetry(dialogInterface, i));
        if (!UiUtils.isActivityUnusable(getActivity())) {
            builder.show();
        }
    }

    /**
     * Unlike showTitledDialog, this dialog stays cancelable and its OK button only closes it, so
     * no retry is posted.
     */
    private void showRetryDialog(final Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Please try again");
        builder.setMessage(message);
        builder.setPositiveButton("OK", (dialogInterface, i) -> {
        });
        if (!UiUtils.isActivityUnusable(getActivity())) {
            builder.show();
        }
    }

    private void showProgress(final Activity activity) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        // The isShowing check keeps repeated calls from showing the same dialog again while it is
        // already visible.
        if (!progressDialog.isShowing() && !UiUtils.isActivityUnusable(getActivity())) {
            progressDialog.setMessage("Please wait..");
            progressDialog.show();
            progressDialog.setCancelable(false);
        }
    }

    private void dismissProgress() {

        if (progressDialog != null) {
            // Dismisses only while the host is still usable, leaving the dialog alone when the
            // activity is no longer usable.
            if (progressDialog.isShowing() && !UiUtils.isActivityUnusable(getActivity())) {
                progressDialog.dismiss();
            }
        }
    }

    private void updateProgressMessage(String message) {
        if (progressDialog != null) {
            progressDialog.setMessage(message);
        }
    }

    @Override
    public void showTitle(String title) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog == null) {
                        progressDialog = new ProgressDialog(activity);
                    }
                    if (!progressDialog.isShowing() && !UiUtils.isActivityUnusable(getActivity())) {
                        progressDialog.setMessage("" + title);
                        progressDialog.show();
                        progressDialog.setCancelable(false);
                    }
                }
            });
        }
    }

    @Override
    public void showSubtitle(String title) {
        // Shows the text as the message of the cancelable "Please try again" dialog rather than as
        // a subtitle.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showRetryDialog(activity, title));
        }
    }

    @Override
    public void showMessage(String message) {
        toast(message);
    }

    @Override
    public void showError(String message) {
        toast(message);
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    /**
     * A code from a loaded page's URL; screens that act on such codes override this.
     */
    public void handleUrlCode(String urlCode) {
    }

    @Override
    public void showPair(String title, String subtitle) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showTitledDialog(activity, title, subtitle));
        }
    }

    public void showToast(String message) {
        toast(message);
    }

    /** The toast itself: screens such as the notice board use the name showToast for something else. */
    private void toast(String message) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Changes the text of the shared progress dialog on the UI thread; nothing happens when no
     * dialog has been created yet.
     */
    public void updateProgress(String message) {
        if (!UiUtils.isActivityUnusable(getActivity())) {
            getActivity().runOnUiThread(() -> updateProgressMessage(message));
        }
    }

    @Override
    public List<String> extractLabels(FirebaseUser user) {
        List<String> labels = new ArrayList<>();
        final Context context = getActivity();
        if (context != null) {
            labels = ((BaseActivity) context).extractLabels(user);
        }
        return labels;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showProgress(activity));
        }
    }

    @Override
    public View createItemView(Card card) {
        Activity activity = getActivity();
        if (activity != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;
            return cardFactory.buildView(this, card, width, height);
        }
        return null;
    }

    @Override
    public void refreshList() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> dismissProgress());
        }
    }

    @Override
    public void clearItems() {
    }

    @Override
    public void showEmptyState() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> hideKeyboard(activity));
        }
    }

    /**
     * SHOW_FORCED toggles the keyboard for the window without naming a view, whereas
     * showKeyboardFor requests it for a given view.
     */
    public void showKeyboard() {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                }
            });
        }
    }

    /**
     * Uses the window token of the focused view first, falls back to the fragment's root view when
     * nothing has focus, and does nothing if neither exists.
     */
    private void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            if (activity.getCurrentFocus() != null) {
                inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            } else if (getView() != null) {
                inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
    }

    public void showKeyboardFor(final View view) {
        final Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(
                            Activity.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        refreshList();
        if (carouselPagers != null) {
            for (int i = 0; i < carouselPagers.size(); i++) {
                if (carouselPagers.get(i) != null) {
                    carouselPagers.get(i).dispose();
                }
            }
        }
    }

    @Override
    public void logout() {
        ((BaseActivity) Objects.requireNonNull(getActivity())).onRefreshHook();
    }

    public void onStopChild() {

    }

    @Override
    public void openAppSettings(Bundle params) {
    }

    /**
     * Opens the system details page for this app, addressed by a package URI built from the host's
     * package name; does nothing when detached.
     */
    public final void openAppSettings() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }
    }

    @Override
    public void openPurchase(Bundle params) {
    }

    @Override
    public void openValterixCards(Bundle params) {
    }

    @Override
    public void openRibbons(Bundle params) {
    }

    @Override
    public void openPaymentMethods(Bundle params) {
    }

    @Override
    public void openFlexibleContent(Bundle params) {
    }

    @Override
    public void openRewardsShop(Bundle params) {

    }

    @Override
    public void openOrderAhead(Bundle params) {

    }

    @Override
    public void openScan(Bundle params) {
    }

    @Override
    public void openCard(Bundle params) {
    }

    @Override
    public void openScanReceipts(Bundle params) {
    }

    @Override
    public void openProfile(Bundle params) {
    }

    @Override
    public void openEditDetails(Bundle params) {

    }

    @Override
    public void openOrderAheadHistory(Bundle params) {
    }

    @Override
    public void openAddPaymentMethod(Bundle params) {
    }

    @Override
    public void openPlaces(Bundle params) {
    }

    @Override
    public void openSecuritySettings(Bundle params) {
    }

    @Override
    public void openAddLoyaltyCard(Bundle params) {
    }

    @Override
    public void openLocationSettings(Bundle params) {
        final Intent intent = new Intent(
                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void close(Bundle params) {
    }

    @Override
    public void openRedeemCodeAndClose(Bundle params) {
        if (params != null) {
            ScreenController.openPanel(params.getString(MainScreenActivity.promoCodeKey),
                    this, params.getString(MainScreenActivity.sourceKey));
        }
    }

    @Override
    public void openMerchantProgram(Bundle params) {
    }

    @Override
    public void updateSelection(boolean visible, PaymentsClient result) {
    }

    public void refresh() {
    }

    @Override
    public void openInternalWebView(Bundle params) {
    }

    public String resolveUrl(String urlVal, String currentCardVal, boolean isMobileOpen) {
        String url = urlVal;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        if (isMobileOpen) {
            return url;
        }
        UrlParamsBuilder urlParamsBuilder = new UrlParamsBuilder();
        return urlParamsBuilder.appendParamsWithOpIdText(url, 0,
                ValterixApplication.getAndroidId(), currentCardVal);
    }

    @Override
    public void openExternalWebView(String urlVal, String currentCardVal, boolean isMobileOpen) {
        // resolveUrl is applied only when URLUtil.isValidUrl accepts the raw value; other strings
        // are parsed and launched as given. The fragment must be attached, because the null check
        // throws, and the external-launch flag on MainScreenActivity is set only when some handler
        // exists, right before the launch.
        String url = urlVal;
        if (URLUtil.isValidUrl(url)) {
            url = resolveUrl(urlVal, currentCardVal, isMobileOpen);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        // Only launch when some app can handle the intent
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            MainScreenActivity.launchingExternal = true;
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void openNativeShare(Bundle params) {
    }

    @Override
    public void openFacebookShare(Bundle params) {
    }

    public void onReturnedTo() {

    }

    public void onResumeChild() {

    }

    public void onPauseChild() {

    }

    public void updateCardLists(ArrayList<ArrayList<Card>> cardGroups, Boolean hasData) {
        // Each side is filtered and compared separately; a side with no matching cards clears its
        // stack and replaces its cache with a new empty list instead of going through updateCards.
        ArrayList<ArrayList<Card>> newTopCards = filterByType(cardGroups, StringConstants.topKey);
        if (newTopCards.size() > 0) {
            updateCards(newTopCards, topCards, topLayout);
        } else {
            topLayout.removeAllViews();
            topCards = new ArrayList<>();
        }

        ArrayList<ArrayList<Card>> newBottomCards = filterByType(cardGroups, StringConstants.bottomKey);
        if (newBottomCards.size() > 0) {
            updateCards(newBottomCards, bottomCards, bottomLayout);
        } else {
            bottomLayout.removeAllViews();
            bottomCards = new ArrayList<>();
        }

        // loadingState turns true only when neither stack has a child view and the caller says
        // data arrived; hasData must not be null, since it is unboxed here.
        if (topLayout.getChildCount() == 0 && bottomLayout.getChildCount() == 0 && hasData) {
            loadingState.setValue(true);
        }
    }

    /**
     * Runs the task on the UI thread only while the host activity is usable; otherwise the task is
     * dropped.
     */
    public void runOnUiThreadSafely(Runnable runnable) {
        if (!UiUtils.isActivityUnusable(getActivity())) {
            getActivity().runOnUiThread(runnable);
        }
    }

    /**
     * Compares new groups with the cache by index. A group with the same size and the same card
     * ids in the same order, ignoring case, is soft-refreshed in place. Any other existing group
     * has its view replaced at the same index, and indexes past the cache are appended. Example:
     * cache [[a],[b,c]] and new [[a],[b,d],[e]] keeps group 0, rebuilds group 1 and adds group 2,
     * then removeExtraCards trims nothing.
     */
    public final void updateCards(ArrayList<ArrayList<Card>> newCards, ArrayList<ArrayList<Card>> oldCards, LinearLayout currentLayout) {
        Boolean listsAreEqual;
        int length = newCards.size();
        for (int cardIndex = 0; cardIndex < length; cardIndex++) {
            ArrayList<Card> updatedCard = newCards.get(cardIndex);
            if (oldCards.size() > cardIndex) {
                ArrayList<Card> currentCard = oldCards.get(cardIndex);
                if (currentCard.size() == updatedCard.size()) {
                    // An empty group never counts as equal, so it takes the rebuild path.
                    listsAreEqual = updatedCard.size() > 0;
                    for (int i = 0; i < updatedCard.size(); i++) {
                        Card newCard = updatedCard.get(i);
                        Card oldCard = currentCard.get(i);
                        if (!newCard.getId().equalsIgnoreCase(oldCard.getId())) {
                            listsAreEqual = false;
                            break;
                        }
                    }

                    if (listsAreEqual) {
                        //case 1: existing items are the same. just soft refresh them
                        View view = currentLayout.getChildAt(cardIndex);
                        softRefreshViews(view, updatedCard);
                    } else {
                        // The replacement happens only when a view exists at this index; without
                        // one, the cache keeps the old group.
                        if (currentLayout.getChildAt(cardIndex) != null) {
                            currentLayout.removeViewAt(cardIndex);//case 2: existing items are different. replace views with hard refresh
                            oldCards.remove(cardIndex);
                            oldCards.add(cardIndex, updatedCard);
                            addCardGroup(updatedCard, currentLayout, cardIndex);
                        }
                    }
                } else {
                    if (currentLayout.getChildAt(cardIndex) != null) {
                        currentLayout.removeViewAt(cardIndex);//case 2: existing items are different. replace views with hard refresh
                        oldCards.remove(cardIndex);
                        oldCards.add(cardIndex, updatedCard);
                        addCardGroup(updatedCard, currentLayout, cardIndex);
                    }

                }
            } else {
                // The cache size equals cardIndex at this point, because earlier indexes were only
                // replaced in place, so the new group is appended at the end of the cache.
                oldCards.add(cardIndex, updatedCard); //case 3: a new card is added. add to card list and view
                addCardGroup(updatedCard, currentLayout, cardIndex);
            }
        }

        removeExtraCards(newCards, currentLayout, oldCards);//case 4: an existing item is removed. remove from card list and view
    }

    public final void removeExtraCards(ArrayList<ArrayList<Card>> newCards, LinearLayout currentLayout, ArrayList<ArrayList<Card>> oldCards) {
        // Example: a cache of five groups and three new groups removes index 4 and then 3, leaving
        // entries 0 to 2 aligned with the stack's children.
        if (oldCards.size() > newCards.size()) {
            // Remove from the end so the remaining indices stay valid
            for (int i = oldCards.size() - 1; i >= newCards.size(); i--) {
                if (currentLayout.getChildAt(i) != null) {
                    currentLayout.removeViewAt(i);
                }
                oldCards.remove(i);
            }
        }
    }

    public final void addCardGroup(ArrayList<Card> updatedCard, LinearLayout currentLayout, int index) {
        // One card becomes a standalone view and two or more become a carousel; an empty group
        // adds no view. The screen size is read afterwards if it is still unknown.
        if (updatedCard.size() == 1) {
            addSingleCard(updatedCard.get(0), currentLayout, index);
        } else if (updatedCard.size() > 1) {
            addCarousel(updatedCard, currentLayout, index);
        }
        if (screenWidth == 0 || screenHeight == 0) {
            updateScreenSize();
        }
    }

    public final void addSingleCard(Card updatedCard, LinearLayout currentLayout, int index) {
        Activity activity = getActivity();
        if (activity != null) {
            // The view is built and inserted later on the UI thread, while the caller has already
            // updated its cache entry for this index.
            activity.runOnUiThread(() -> addCardView(activity, currentLayout, updatedCard, index));
        }
    }

    private void addCardView(Activity activity, LinearLayout currentLayout, Card updatedCard, int index) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // The card is built at full physical display size, and a display record is saved for it
        // once its view is in the stack.
        View cardView = cardFactory.buildView(this, updatedCard, width, height);
        currentLayout.addView(cardView, index);
        DatabaseDao.saveDisplayRecord(updatedCard);
    }

    /**
     * Size of the largest card in the carousel being built; reset at the start of each addCarousel
     * call and grown by updateMaxSize.
     */
    public int cardWidth = 0;
    public int cardHeight = 0;

    public final void addCarousel(ArrayList<Card> updatedCard, LinearLayout currentLayout, int index) {
        Activity activity = getActivity();
        if (activity != null) {
            // Reset so a previous carousel's size does not carry over; the screen size must be
            // known before updateMaxSize, which uses it for stretched cards.
            cardWidth = 0;
            cardHeight = 0;
            if (screenWidth == 0 || screenHeight == 0) {
                updateScreenSize();
            }
            // The item layout is inflated without a parent and inserted at the group's index right
            // away, unlike single cards, which are added on a posted task.
            View cardView = activity.getLayoutInflater().inflate(R.layout.inline_carousel_list_item, null);
            currentLayout.addView(cardView, index);
            ViewPager viewPager = (ViewPager) cardView.findViewById(R.id.viewPager);

            // lastSwipe ends as the index of the first preferred card, or 0 when none is
            // preferred; each card also updates the max size and gets a display record saved.
            int lastSwipe = -1;
            for (int i = 0; i < updatedCard.size(); i++) {
                Card card = updatedCard.get(i);
                updateMaxSize(card);
                if (card.isPreferred() && lastSwipe == -1) {
                    lastSwipe = i;
                }

                DatabaseDao.saveDisplayRecord(card);
            }
            if (lastSwipe == -1) {
                lastSwipe = 0;
            }
            CarouselAdapter adapter = new CarouselAdapter(getChildFragmentManager());
            adapter.setCards(updatedCard);
            viewPager.setAdapter(adapter);

            LinearLayout parentLayout = cardView.findViewById(R.id.pagesContainer);
            int currentLastSwipe = lastSwipe;
            PageIndicator pager = new PageIndicator(activity, parentLayout, viewPager, R.drawable.indicator_circle);
            pager.setPageCount(updatedCard.size());
            pager.show();
            // Recorded so onDestroy can call dispose on it.
            carouselPagers.add(pager);
            // greaterRatio holds the smaller of the two screen-to-card ratios. On a 1080 by 1920
            // screen, a 1080 by 1000 card gives 1.0 and keeps its size. A 1080 by 3840 card gives
            // heightRatio 0.5 and is scaled to 540 by 1920. A 540 by 300 card gives widthRatio
            // 2.0, so the pager fills the width and keeps the 1.8 aspect ratio through the percent
            // layout info.
            float widthRatio = (float) screenWidth / cardWidth;
            float heightRatio = (float) screenHeight / cardHeight;
            float greaterRatio = widthRatio < heightRatio ? widthRatio : heightRatio;

            if (greaterRatio == 1) {
                viewPager.setLayoutParams(new PercentRelativeLayout.LayoutParams(cardWidth, cardHeight));
            } else if (greaterRatio == heightRatio) {
                cardWidth = (int) (cardWidth * greaterRatio);
                cardHeight = (int) (cardHeight * greaterRatio);
                viewPager.setLayoutParams(new PercentRelativeLayout.LayoutParams(cardWidth, cardHeight));
            } else {
                float ratio = (float) cardWidth / (float) cardHeight;
                PercentRelativeLayout.LayoutParams layoutParams;
                PercentLayoutHelper.PercentLayoutInfo info;
                if (widthRatio < heightRatio) {
                    layoutParams = new PercentRelativeLayout.LayoutParams(PercentRelativeLayout.LayoutParams.MATCH_PARENT, 0);
                    info = layoutParams.getPercentLayoutInfo();
                    info.widthPercent = 1;
                } else {
                    layoutParams = new PercentRelativeLayout.LayoutParams(0, PercentRelativeLayout.LayoutParams.MATCH_PARENT);
                    info = layoutParams.getPercentLayoutInfo();
                    info.heightPercent = 1;
                }
                info.aspectRatio = ratio;
                viewPager.setLayoutParams(layoutParams);
            }
            // Start deep inside the virtual page range so the carousel can be swiped both ways
            viewPager.setCurrentItem(updatedCard.size() * 100 + lastSwipe);
            // The tag stores the starting card index. Example: three cards with the second
            // preferred start at position 301, which maps to card 1 because 301 mod 3 is 1.
            // softRefreshViews and refreshMatchingCard subtract the tag to get 300 and visit
            // positions 300 to 302. Any run of consecutive positions as long as the list covers
            // each card once, so the visit still reaches every card after swipes.
            viewPager.setTag(currentLastSwipe);
        }
    }

    public ArrayList<PageIndicator> carouselPagers = new ArrayList<>();

    /**
     * Keeps the previous values when detached; callers treat zero as not yet measured.
     */
    public final void updateScreenSize() {
        Activity activity = getActivity();
        if (activity != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }
    }

    /**
     * Builds one page fragment per virtual position; the card for a position is the position
     * modulo the list size, so setCards must supply a non-empty list before the pager requests
     * pages.
     */
    public static class CarouselAdapter extends FragmentStatePagerAdapter {
        public ArrayList<Card> cards;
        /**
         * Live fragment per virtual position, filled in instantiateItem and cleared in
         * destroyItem.
         */
        public final SparseArray<Fragment> fragmentsByPosition = new SparseArray<>();

        // Practically endless so the carousel wraps around
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragmentsByPosition.remove(position);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final Object object = super.instantiateItem(container, position);
            // A failed cast is swallowed, leaving that position unrecorded.
            try {
                final Fragment fragment = (Fragment) object;
                fragmentsByPosition.put(position, fragment);
            } catch (final Exception ignored) {
            }
            return object;
        }

        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE, so on a data-set change every page is treated as
            // removed and is built again.
            return -2;
        }

        public CarouselAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            int index = position % cards.size();

            return InlineCarouselFragment.newInstance(cards.get(index));
        }

        public void setCards(ArrayList<Card> cards) {
            this.cards = cards;
        }
    }

    /**
     * Uses the screen size for a stretch-mode dimension and the parsed integer otherwise, with 0
     * when parsing fails. The tallest card wins, and equal heights are broken by width: 300 by
     * 200, then 400 by 200, then 350 by 250 leave 400 by 200 and finally 350 by 250.
     */
    public final void updateMaxSize(Card card) {
        int cardCurrentWidth;
        if (card.getWidth().equalsIgnoreCase(DalroRiaBuilder.stretchMode)) {
            cardCurrentWidth = screenWidth;
        } else {
            cardCurrentWidth = 0;
            try {
                cardCurrentWidth = Integer.parseInt(card.getWidth());
            } catch (Exception ignored) {
            }
        }
        int cardCurrentHeight = 0;
        if (card.getHeight().equalsIgnoreCase(DalroRiaBuilder.stretchMode)) {
            cardCurrentHeight = screenHeight;
        } else {
            try {
                cardCurrentHeight = Integer.parseInt(card.getHeight());
            } catch (Exception ignored) {
            }
        }
        if (cardHeight < cardCurrentHeight) {
            cardHeight = cardCurrentHeight;
            cardWidth = cardCurrentWidth;
        } else if (cardCurrentHeight == cardHeight && cardWidth < cardCurrentWidth) {
            cardWidth = cardCurrentWidth;
            cardHeight = cardCurrentHeight;
        }
    }

    @Override
    public void openRedeemCode(Bundle params) {
        if (params != null) {
            ScreenController.openPanel(params.getString(MainScreenActivity.promoCodeKey),
                    this, params.getString(MainScreenActivity.sourceKey));
        }
    }

    public void openPanelCode(String code) {
        // The code is trimmed first; blank codes and the word NOCODE in any letter case open
        // nothing, and the panel is opened with an empty source.
        if (code != null && code.trim().length() > 0 && !code.trim().equalsIgnoreCase("NOCODE")) {
            ScreenController.openPanel(code.trim(), this, "");
        }
    }

    /**
     * Keeps the group structure: each group is reduced to its cards whose group key matches, and
     * groups left empty are dropped. Example: [[A top, B bottom], [C bottom]] gives [[A]] for top
     * and [[B], [C]] for bottom.
     */
    public final ArrayList<ArrayList<Card>> filterByType(ArrayList<ArrayList<Card>> cards, String position) {
        ArrayList<ArrayList<Card>> filteredCardList = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            ArrayList<Card> newList = new ArrayList<>();
            ArrayList<Card> currentValues = cards.get(i);
            for (int j = 0; j < currentValues.size(); j++) {
                if (currentValues.get(j).getGroup().equalsIgnoreCase(position))
                    newList.add(currentValues.get(j));
            }
            if (newList.size() > 0) {
                filteredCardList.add(newList);
            }
        }
        return filteredCardList;
    }

    /**
     * Parses the response and dispatches on card type. A top-type card is applied as a panel,
     * while a bottom-type card is added as a one-card group at the end of the top or bottom stack
     * and the whole set is compared again. Other types and unknown groups are ignored.
     */
    public void onCardDataReceived(String body, String originalUrl) {
        JSONObject jsonObject = new ErrorMessageParser().parseJsonObject(body);
        Card card = new PanelParser().parsePanel(jsonObject, originalUrl);
        if (MainScreenActivity.topTypeKey.equalsIgnoreCase(card.getType())) {
            PanelLoader.applyPanel(jsonObject, this);
        } else if (MainScreenActivity.bottomTypeKey.equalsIgnoreCase(card.getType())) {
            ArrayList<ArrayList<Card>> cardGroups = null;
            if (StringConstants.topKey.equalsIgnoreCase(card.getGroup())) {
                // Only the outer lists are copied, so the cached lists are unchanged until
                // updateCards compares them. Because updateCardLists filters by group again, the
                // new group reaches only its own stack, where every existing group compares equal
                // and the new one is appended.
                cardGroups = new ArrayList<>(topCards);
                ArrayList<Card> newCard = new ArrayList<>();
                newCard.add(card);
                cardGroups.add(newCard);
                cardGroups.addAll(bottomCards);
            } else if (StringConstants.bottomKey.equalsIgnoreCase(card.getGroup())) {
                cardGroups = new ArrayList<>(topCards);
                cardGroups.addAll(bottomCards);
                ArrayList<Card> newCard = new ArrayList<>();
                newCard.add(card);
                cardGroups.add(newCard);
            }
            if (cardGroups != null) {
                updateCardLists(cardGroups, true);
            }
        }
    }

    public void refreshMainScreen() {
        // The cast fails for hosts other than MainScreenActivity; the exception is only printed.
        try {
            FragmentActivity activity = getActivity();
            if (!UiUtils.isActivityUnusable(activity)) {
                ((MainScreenActivity) activity).refreshRibbons();
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    private void onOpenSettingsClicked(DialogInterface dialog, int clickedId) {
        openAppSettings();
    }

    public void handleAction(JSONObject jo, String jsonString, CardFeedFragment fragment) {
    }

    public void onCardsFiltered(ArrayList<Card> activeCards, String pageToRefresh) {
    }

    /**
     * Shows a non-cancelable AppCompat dialog rather than a snackbar: OPEN SETTINGS opens the
     * app's system details page and DISMISS closes it. Throws when detached.
     */
    public final void showSettingsSnackbar(String message) {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        Context context = activity;
        new Builder(context).setMessage(message).setPositiveButton(
                "OPEN SETTINGS", (dialog, which) -> onOpenSettingsClicked(dialog, which)
        ).setNegativeButton("DISMISS", null).setCancelable(false).show();
    }

    public void showCameraSettingsPrompt() {
        showSettingsSnackbar("Open Settings, then tap Permissions and turn on Camera.");
    }

    public void showLocationSettingsPrompt() {
        showSettingsSnackbar("Open Settings, then tap Permissions and turn on Location.");
    }

    /**
     * A LinearLayout child is treated as a carousel: from the block start (current item minus tag)
     * across one full list length, each page fragment's web views are told to run onSoftRefresh.
     * Any other non-null view is treated as a single-card holder whose first child holds the web
     * views.
     */
    public final void softRefreshViews(View view, ArrayList<Card> updatedCards) {
        if (view instanceof LinearLayout) {
            // An unexpected view shape in the carousel branch raises ClassCastException, which
            // silently ends the refresh for that group.
            try {
                RelativeLayout relativeLayout = (PercentRelativeLayout) ((LinearLayout) view).getChildAt(0);
                if (relativeLayout.getChildAt(0) instanceof ViewPager) {
                    ViewPager currentViewPager = (ViewPager) relativeLayout.getChildAt(0);
                    int firstPage = currentViewPager.getCurrentItem() - Integer.parseInt(currentViewPager.getTag().toString());
                    for (int i = firstPage; i < firstPage + updatedCards.size(); i++) {
                        PagerAdapter adapter = currentViewPager.getAdapter();
                        Objects.requireNonNull(adapter);
                        Fragment carouselFragment = (InlineCarouselFragment) adapter.instantiateItem(currentViewPager, i);
                        if (carouselFragment.getView() != null) {
                            View box = carouselFragment.getView().findViewById(R.id.box);
                            if (box != null) {
                                RelativeLayout cardLayout = (PercentRelativeLayout) ((PercentRelativeLayout) box).getChildAt(0);
                                if (cardLayout.getChildCount() > 0) {
                                    RelativeLayout realCardLayout = (PercentRelativeLayout) cardLayout.getChildAt(0);
                                    for (int z = 0; z < realCardLayout.getChildCount(); z++) {
                                        View gridChild = realCardLayout.getChildAt(z);
                                        if (gridChild instanceof ValterixWebView) {
                                            ValterixWebView webView = (ValterixWebView) gridChild;
                                            webView.runJavascript("javascript:onSoftRefresh()");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (ClassCastException cce) {
                //ignored
            }
        } else if (view != null) {
            RelativeLayout layout = (PercentRelativeLayout) view;
            if (layout.getChildAt(0) != null) {
                RelativeLayout relativeLayout = (PercentRelativeLayout) layout.getChildAt(0);
                for (int i = 0; i < relativeLayout.getChildCount(); i++) {
                    View child = relativeLayout.getChildAt(i);
                    if (child instanceof ValterixWebView) {
                        ValterixWebView webView = (ValterixWebView) child;
                        // A web view still showing the bundled webcontent.html asset page loads
                        // its current URL again once the network is available; any other page
                        // refreshes itself through its JavaScript hook.
                        if (NetworkUtil.isNetworkAvailable() && webView.getUrl() != null &&
                                webView.getUrl().equalsIgnoreCase("file:///android_asset/webcontent.html")) {
                            webView.loadCurrentUrl();
                        } else {
                            webView.runJavascript("javascript:onSoftRefresh()");
                        }
                    }
                }

            }
        }
    }

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    public void onItemChanged(String currentCardVal, int scrollValVal) {
    }

    /**
     * The bottom stack is searched only when no card in the top stack has the key.
     */
    public void sendEvent(String key, String payload) {
        if (!refreshMatchingCard(key, payload, topCards, topLayout)) {
            refreshMatchingCard(key, payload, bottomCards, bottomLayout);
        }
    }

    /**
     * Handles every group containing a card whose key matches, ignoring case; the inner loop
     * breaks after the first match, and later groups are still checked. In a carousel, only pages
     * whose panel title equals the key get the payload, while a single card's view is passed on as
     * is. Returns whether any card matched, even if no view was refreshed.
     */
    public final boolean refreshMatchingCard(String key, String payload, ArrayList<ArrayList<Card>> cardGroups, LinearLayout currentLayout) {
        boolean matchFound = false;
        for (int group = 0; group < cardGroups.size(); group++) {
            ArrayList<Card> cards = cardGroups.get(group);
            for (int i = 0; i < cards.size(); i++) {
                if (cards.get(i).getCardKey().equalsIgnoreCase(key)) {
                    matchFound = true;
                    View multiCard = currentLayout.getChildAt(group);
                    if (multiCard instanceof LinearLayout) {
                        LinearLayout parent = (LinearLayout) multiCard;
                        PercentRelativeLayout viewPagerHolder = (PercentRelativeLayout) parent.getChildAt(0);
                        if (viewPagerHolder.getChildAt(0) instanceof ViewPager) {
                            ViewPager pager = (ViewPager) viewPagerHolder.getChildAt(0);
                            // Same block-start arithmetic as softRefreshViews: the current item
                            // minus the stored starting index, followed by one full list length of
                            // positions.
                            int currentSwipe = pager.getCurrentItem() - Integer.parseInt(pager.getTag().toString());
                            int max = cards.size() + currentSwipe;
                            for (int j = currentSwipe; j < max; j++) {
                                PagerAdapter adapter = pager.getAdapter();
                                Objects.requireNonNull(adapter);
                                InlineCarouselFragment carouselFragment = (InlineCarouselFragment) adapter.instantiateItem(pager, j);
                                if (carouselFragment.getView() != null && carouselFragment.getPanelTitle().equalsIgnoreCase(key)) {
                                    View box = carouselFragment.getView().findViewById(R.id.box);
                                    if (box != null) {
                                        PercentRelativeLayout cardLayout = (PercentRelativeLayout) box;
                                        reloadWebViewsWithPayload((PercentRelativeLayout) cardLayout.getChildAt(0), payload);
                                    }
                                }
                            }
                        }
                    } else {
                        reloadWebViewsWithPayload(multiCard, payload);
                    }
                    break;
                }
            }
        }
        return matchFound;
    }

    /**
     * Expects a holder whose first child is a layout containing the web views; anything else is
     * ignored. A usable payload is passed to onSoftRefreshWithPayload, while an empty payload or
     * the text "null" reloads the page instead.
     */
    public void reloadWebViewsWithPayload(View cards, String payload) {
        if (cards instanceof PercentRelativeLayout) {
            PercentRelativeLayout layout = (PercentRelativeLayout) cards;
            if (layout.getChildCount() > 0) {
                PercentRelativeLayout realLayout = (PercentRelativeLayout) layout.getChildAt(0);
                for (int j = 0; j < realLayout.getChildCount(); j++) {
                    View child = realLayout.getChildAt(j);
                    if (child instanceof ValterixWebView) {
                        ValterixWebView webView = (ValterixWebView) child;
                        if (ValueUtils.isNotEmpty(payload) && !"null".equalsIgnoreCase(payload)) {
                            // The payload is passed as a quoted JavaScript string literal
                            webView.runJavascript("javascript:onSoftRefreshWithPayload(" + JSONObject.quote(payload) + ")");
                        } else {
                            webView.reload();
                        }
                    }
                }
            }
        }
    }

    public void tintProgressBar(ProgressBar progress) {
        FragmentActivity context = getActivity();
        if (context != null) {
            // Tints the indeterminate spinner drawable with the color resource using MULTIPLY;
            // nothing happens when detached.
            progress.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(context,
                            R.color.digital_blue), PorterDuff.Mode.MULTIPLY);
        }
    }

    public void setStatusBarWhite() {
        FragmentActivity activity = getActivity();
        // Changes the status bar color only while the host activity is usable.
        if (!UiUtils.isActivityUnusable(activity)) {
            UiUtils.setStatusBarColor(activity, ContextCompat.getColor(activity, R.color.white));
        }
    }

}
