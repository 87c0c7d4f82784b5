/*
 * Shows the user's ribbons balance as a grouped number in an inflated one-text header, and counts
 * it up or down with an animation when the balance changes. A balance arrives either from the API
 * response handled here or from a push message. It is written to PreferencesStore, and a UI-thread
 * sync then compares the stored digits with the digits currently on screen. The on-screen text
 * therefore serves as the "old" value shared by the sync, the animator and the response handler.
 * Animations start at once, except for view type 0 on a full-screen main screen, where
 * startAnimation must be called later.
 */
package com.valterix.valterix;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import com.valterix.valterix.activities.MainScreenActivity;

import app.core.NetworkUtil;
import android.animation.AnimatorListenerAdapter;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.ui.binding.SingleTextBinding;
import app.quickdraw.QuickdrawFragment;
import app.parse.JsonResponseParser;
import app.util.PreferencesStore;
import app.util.UiUtils;
import common.Logger;

import java.text.DecimalFormat;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public class RibbonsHeaderView extends LinearLayout implements ResponseListener {

    public final JsonResponseParser responseHandler = new JsonResponseParser();
    public final SingleTextBinding binding;
    public ValueAnimator ribbonsAnimator;
    /**
     * Groups digits in threes with the default locale's grouping separator and no decimals, e.g.
     * 1234567 becomes "1,234,567" when the separator is a comma.
     */
    public final static DecimalFormat numberFormat = new DecimalFormat("###,###,###,###");
    /**
     * Set when a balance request is sent and cleared on any response, so at most one request from
     * this view is in flight.
     */
    public boolean apiRequestPending;
    /**
     * Only 0, 1 or 2 are accepted by setRibbonsViewType; type 1 always animates fetched balances
     * and type 0 may defer its animation.
     */
    public int ribbonsViewType = 0;
    /**
     * Cleared as soon as a ribbons animation starts.
     */
    public boolean willBeShowingQuickDraw = true;
    /**
     * Needed both for posting work to the UI thread and for the main-screen check; while null,
     * refreshRibbonsOnUiThread does nothing.
     */
    public Activity activity;

    public RibbonsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the inflated layout to this view; the typeface set below is the static one
        // loaded at application start.
        binding = (SingleTextBinding) DataBindingUtil.inflate(inflater, R.layout.ribbons_header_view, this, true);
        binding.messageText.setTypeface(ValterixApplication.openSansBoldFont);
        apiRequestPending = false;
    }

    private void updateRibbonsText(ValueAnimator animation) {
        // The animator is built with ofInt, so each frame's value is an Integer, formatted with
        // grouping before display.
        binding.messageText.setText(formatRibbons((int)animation.getAnimatedValue()));
    }

    public final void logRibbons(String message) {
        Logger.debug("~~RibbonsHeaderView", "Type = " + ribbonsViewType + message);
    }

    public void setRibbonsViewType(int type) {
        // Other values are ignored and the current type is kept.
        if (type == 0 || type == 1 || type == 2) {
            ribbonsViewType = type;
        }
    }

    /**
     * Builds a fresh animator on each call and replaces the field, so a later cancel reaches only
     * the most recent one.
     */
    public void animateRibbons(int oldRibbons, int newRibons, int animationDuration) {
        ribbonsAnimator = ValueAnimator.ofInt(oldRibbons, newRibons);
        ribbonsAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        ribbonsAnimator.setDuration(animationDuration);
        ribbonsAnimator.addUpdateListener(this::updateRibbonsText);

        ribbonsAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                willBeShowingQuickDraw = false;
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        // For type 0 while the main screen's full-screen state is showing, the animator is built
        // but left idle until startAnimation runs it.
        if (ribbonsViewType == 1 || ribbonsViewType == 2 || !canAnimateRibbons()) {
            startAnimation();
        }
    }

    public void startAnimation() {
        // Marks the quick-draw screen as initialised before running, which later makes
        // animateInitialRibbons skip its count-up for type 1.
        QuickdrawFragment.sInitialised = true;
        ribbonsAnimator.start();
    }

    public void refreshRibbonsOnUiThread() {
        if (activity == null) {
            return;
        }
        // The sync touches the text view, so it is posted to the activity's UI thread.
        activity.runOnUiThread(this::syncRibbonsValue);
    }

    /**
     * True only for a usable MainScreenActivity whose full-screen state is showing; any other
     * activity, or none, gives false.
     */
    public final boolean canAnimateRibbons() {
        if (activity instanceof MainScreenActivity) {
            if (UiUtils.isActivityUnusable(activity)) {
                return false;
            }
            return ((MainScreenActivity) activity).isFullScreenShowing();
        }
        return false;
    }

    public void syncRibbonsValue() {
        try {
            if (ribbonsAnimator != null) {
                // Cancelling first keeps a running animation from overwriting the text after the
                // new values are read.
                ribbonsAnimator.cancel();
            }

            // Strips everything but digits from the shown text, e.g. "1,200" gives "1200"; an
            // empty result makes parseInt throw, which is caught below and skips the animation.
            String oldBalance = binding.messageText.getText().toString().replaceAll("\\D", "");
            String newBalance = PreferencesStore.getRibbonsCount().replaceAll("\\D", "");
            // The new value is saved as the old count before parsing, so it is recorded even when
            // parsing then fails.
            PreferencesStore.setOldRibbonsCount(newBalance);
            int oldRibbons = Integer.parseInt(oldBalance);
            int newRibons = Integer.parseInt(newBalance);
            // Only a real change animates: shown "1,200" and stored "1,500" count from 1200 to
            // 1500 over 2000 ms.
            if (oldRibbons != newRibons) {
                animateRibbons(oldRibbons, newRibons, 2000);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void animatePendingRibbons() {
        String newBalance = PreferencesStore.getRibbonsCount().replaceAll("\\D", "");
        String oldBalance = PreferencesStore.getOldRibbonsCount().replaceAll("\\D", "");
        // Both stored values are parsed only for the log line; a non-numeric value throws out of
        // this method, since no catch surrounds these calls.
        int oldRibons = Integer.parseInt(oldBalance);
        int newRibons = Integer.parseInt(newBalance);
        logRibbons("executePendingAnimation =>> Old Ribbons = " + oldRibons + ", new ribbons = " + newRibons);
        syncRibbonsValue();
    }

    public void animateInitialRibbons() {
        // Type 1, once the quick-draw screen has started, shows the stored balance directly
        // without counting up.
        if (QuickdrawFragment.sInitialised && ribbonsViewType == 1) {
            String newBalance = PreferencesStore.getRibbonsCount().replaceAll("\\D", "");
            int newRibons = Integer.parseInt(newBalance);
            binding.messageText.setText(formatRibbons(newRibons));
        } else {
            try {
                if (ribbonsAnimator != null) {
                    ribbonsAnimator.cancel();
                }

                final String newBalance = PreferencesStore.getRibbonsCount().replaceAll("\\D", "");
                String oldBalance = PreferencesStore.getOldRibbonsCount().replaceAll("\\D", "");

                // Both values are digit-only here, so a balance that is zero and was zero before
                // is simply shown as 0 with no animation.
                if (newBalance.equalsIgnoreCase("0") && oldBalance.equalsIgnoreCase("0")) {
                    binding.messageText.setText(formatRibbons(0));
                } else {
                    int newRibons = Integer.parseInt(newBalance);
                    // Any other balance counts up from 0.
                    animateRibbons(0, newRibons, 2000);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public void getUserRibbonsApi() {
        // Skips the call while offline or while an earlier request is still unanswered.
        if (NetworkUtil.isNetworkAvailable() && !apiRequestPending) {
            apiRequestPending = true;
            ApiClient.getRibbonsBalance(this);
        }
    }

    @Override
    public void onResponse(String res, int requestCode, int responseCode) {
        // Cleared before the request code is checked, so any response frees the next request.
        apiRequestPending = false;
        // 72 is the ribbons balance request
        if (requestCode == 72 && responseCode == HttpsURLConnection.HTTP_OK) {
            JSONObject response = responseHandler.parseJsonObject(res);
            // A missing field yields 0.
            int totalRibbonsBalance = response.optInt("TotalRibbonBalance", 0);
            String oldBalance = binding.messageText.getText().toString().replaceAll("\\D", "");
            logRibbons("RESPONSE =>> Shown Ribbons = " + oldBalance + ", response ribbons = " + totalRibbonsBalance);
            // View type 1: always animate
            // Else: check if ribbons amount has modified, dont animate if it didn't
            if (ribbonsViewType == 1 || !oldBalance.equalsIgnoreCase(String.valueOf(totalRibbonsBalance))) {
                // Stores the grouped text; the sync strips it back to digits before comparing,
                // e.g. shown "1,500" and a balance of 1500 match, so type 0 or 2 stores nothing.
                PreferencesStore.setRibbonsCountValue(numberFormat.format(totalRibbonsBalance));
                refreshRibbonsOnUiThread();
            }
        }
    }

    public void handleRibbonsMessage(String msg) {
        try {
            JSONObject json = new JSONObject(msg);
            // optString gives an empty string when the field is absent, which matches no message
            // type.
            String messageType = json.optString("MessageType");

            if (messageType.equalsIgnoreCase(MyFirebaseMessagingService.ribbonsUpdateType)) {
                refreshRibbonsOnUiThread(); // posts the update to the UI thread
            }
        } catch (JSONException e) {
            // Malformed message text is only logged.
            e.printStackTrace();
        }
    }

    public String formatRibbons(int amount) {
        return numberFormat.format(amount);
    }

    public void setRibbonsValue(int amount) {
        binding.messageText.setText(formatRibbons(amount));
    }

    public void setActivityInstance(Activity activity) {
        this.activity = activity;
    }

    public void setWillBeShowingQuickDraw(boolean value) {
        this.willBeShowingQuickDraw = value;
    }
}
