/*
 * Drives the reward redemption screen. It reads reward and merchant details from fragment
 * arguments, fills the view, shows confirmation and completion dialogs, sends the redeem or terms
 * request, and turns each reply into view updates. Dialog text comes from the reward's server
 * config when present, otherwise from RedeemTextHelper. redeemState moves from "stand" to
 * "running" when a redemption is sent, then to "success" or "failed" from the reply, and
 * onBackPressed picks its action from that state. Replies to both requests arrive in onResponse
 * and are told apart by request code.
 */
package app.redeem.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.valterix.valterix.activities.MainScreenActivity;

import app.webview.WebViewFragment;

import app.core.NetworkUtil;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.parse.JsonResponseParser;
import app.util.PreferencesStore;
import app.giftcard.model.RewardState;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardRedeemPresenter implements ResponseListener {

    public final RedeemView view;
    public final RedeemTextHelper textHelper;
    public final ErrorMessageParser errorParser;
    public final JsonResponseParser jsonParser;

    public String merchantImageUrl;
    public long merchantId;
    public int rewardPoints;
    public int durationMinutes;
    public String merchantName;
    public String merchantAddress;
    public String rewardName;
    public String redemptionWebUrl;
    public RewardState reward;

    /**
     * Holds one of "stand", "running", "success" or "failed"; onBackPressed decides what to do
     * from it.
     */
    public String redeemState = "stand";
    /**
     * Counter read by RedeemCountdownTimer to build the seconds part of the timer text; it cycles
     * from 60 down to 1 and then wraps.
     */
    public int countdownSeconds = 60;

    public RewardRedeemPresenter(RedeemTextHelper textHelper, RedeemView view) {
        this.textHelper = textHelper;
        this.view = view;
        this.jsonParser = new JsonResponseParser();
        this.errorParser = new ErrorMessageParser();
    }

    public void loadFromBundle(Bundle arguments) {
        // A null bundle leaves every field at its default, including a null reward.
        if (arguments == null) return;
        merchantImageUrl = arguments.getString("merchantImageUrl");
        merchantId = arguments.getLong("merchantId");
        rewardPoints = arguments.getInt("rewardPoints");
        // The duration arrives under the key rtout; later code multiplies it by 1000 to get
        // milliseconds and passes it to formatDuration as seconds.
        durationMinutes = arguments.getInt("rtout");
        merchantName = arguments.getString("merchantName");
        merchantAddress = arguments.getString("merchantAddress");
        rewardName = arguments.getString("rewardName");
        // Defaults to an empty string, which this presenter treats as in-app redemption with a
        // countdown rather than redemption through a web page.
        redemptionWebUrl = arguments.getString("redemptionWebUrl", "");
        reward = (RewardState) arguments.getSerializable("rewardListVO");
    }

    public void populateHeader() {
        view.setMerchantIcon(merchantImageUrl);
        view.setMerchantName(merchantName);
        view.setMerchantAddress(textHelper.formatMerchantAddress(merchantAddress));
    }

    public void updateRewardPoints() {
        view.setRewardPoints(rewardPoints);
        // An enabled reward shows its name upper-cased with a trailing asterisk, so "Free coffee"
        // becomes "FREE COFFEE*".
        String displayedRewardName = (reward != null && reward.isEnabled()) ? (rewardName + "*").toUpperCase() : rewardName;
        view.setRewardName(displayedRewardName);
    }

    public String getTermsText() {
        String terms = "";
        // Each link in the config chain is null-checked; without a non-empty disclaimer the terms
        // text stays empty.
        if (reward != null && reward.getRewardSettings() != null && reward.getRewardSettings().getAppConfig() != null
                && reward.getRewardSettings().getAppConfig().getRedeemDisclaimer() != null
                && reward.getRewardSettings().getAppConfig().getRedeemDisclaimer().length() > 0) {
            terms = textHelper.formatDuration(durationMinutes);
            terms = reward.getRewardSettings().getAppConfig().getRedeemDisclaimer().replace("${DURATION}", terms);
        }
        return terms;
    }

    public int getDurationMillis() {
        // For example, a value of 300 gives 300000 ms.
        return durationMinutes * 1000;
    }

    public String getDurationText() {
        return textHelper.formatDuration(durationMinutes);
    }

    public boolean hasWebUrl() {
        return !"".equals(redemptionWebUrl);
    }

    public void onRedeemClicked() {
        // Without a web URL the user must confirm in a dialog first; with one, the request is sent
        // straight away behind a progress indicator.
        if ("".equals(redemptionWebUrl)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            if (reward.getRewardSettings() != null && reward.getRewardSettings().getAppConfig() != null
                    && reward.getRewardSettings().getAppConfig().getRedemptionConfirmationTitle() != null
                    && reward.getRewardSettings().getAppConfig().getRedemptionConfirmationTitle().length() > 0) {
                builder.setTitle(reward.getRewardSettings().getAppConfig().getRedemptionConfirmationTitle());
            } else {
                builder.setTitle(textHelper.getConfirmTitle());
            }
            if (reward.getRewardSettings() != null && reward.getRewardSettings().getAppConfig() != null
                    && reward.getRewardSettings().getAppConfig().getRedemptionConfirmationMessage() != null
                    && reward.getRewardSettings().getAppConfig().getRedemptionConfirmationMessage().length() > 0) {
                builder.setMessage(textHelper.replaceDuration(durationMinutes, reward.getRewardSettings().getAppConfig().getRedemptionConfirmationMessage()));
            } else {
                builder.setMessage(textHelper.getVoucherMessage(durationMinutes));
            }
            // Confirming runs onRedeemConfirmed, which sends the request only when the network is
            // up.
            builder.setPositiveButton("REDEEM", (dialog, which) -> onRedeemConfirmed(dialog, which));
            builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.dismiss());
            view.showDialog(builder.create());
        } else {
            view.showProgress();
            submitRedemption();
        }
    }

    private void onRedeemConfirmed(DialogInterface dialog, int which) {
        if (NetworkUtil.isNetworkAvailable()) {
            // Disabling the button prevents a second submission while the request is pending;
            // onResponse re-enables it when the reply arrives.
            view.disableRedeemButton();
            submitRedemption();
        } else {
            view.showMessage(textHelper.getRetryMessage());
        }
    }

    public final void submitRedemption() {
        JSONObject params = new JSONObject();
        try {
            // The patron id is sent as 0 here.
            params.put(MainScreenActivity.patronIdKey, 0);
            params.put(MainScreenActivity.merchantIdKey, merchantId);
            // The reward's label and brand name must hold integer text, because they supply the
            // patron reward id and the reward detail id.
            params.put("patronrewardid", Integer.parseInt(reward.getLabel()));
            params.put("rewarddetailid", Integer.parseInt(reward.getBrandName()));

            // Set before the call so onBackPressed does nothing while the request is pending.
            redeemState = "running";
            // A positive patron reward id selects the update endpoint; zero or less creates a new
            // redemption.
            if (Integer.parseInt(reward.getLabel()) > 0) {
                ApiClient.updateRedeemReward(params, this);
            } else {
                ApiClient.redeemReward(params, this);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onDoneClicked() {
        showDoneDialog();
    }

    public final void showDoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        // Title and message come from the configured redeemed title and message when they are
        // non-empty, otherwise from the fixed done title and close warning.
        if (reward.getRewardSettings() != null && reward.getRewardSettings().getAppConfig() != null
                && reward.getRewardSettings().getAppConfig().getRewardRedeemedTitle() != null
                && reward.getRewardSettings().getAppConfig().getRewardRedeemedTitle().length() > 0) {
            builder.setTitle(reward.getRewardSettings().getAppConfig().getRewardRedeemedTitle());
        } else {
            builder.setTitle(textHelper.getDoneTitle());
        }
        if (reward.getRewardSettings() != null && reward.getRewardSettings().getAppConfig() != null
                && reward.getRewardSettings().getAppConfig().getRewardRedeemedMessage() != null
                && reward.getRewardSettings().getAppConfig().getRewardRedeemedMessage().length() > 0) {
            builder.setMessage(reward.getRewardSettings().getAppConfig().getRewardRedeemedMessage());
        } else {
            builder.setMessage(textHelper.getCloseWarning());
        }

        // Confirming closes the dialog and then the redeem screen through the view.
        builder.setPositiveButton("YES", (dialog, which) -> onExitConfirmed(dialog, which));
        builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
        view.showDialog(builder.create());
    }

    private void onExitConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        view.dismissRedeem();
    }

    public void cancelRedemption() {
        // Only an enabled reward fetches terms; its brand name is parsed as the coupon id, and the
        // reply arrives as request code 10.
        if (reward != null && reward.isEnabled()) {
            if (NetworkUtil.isNetworkAvailable()) {
                view.showProgress();
                int couponId = Integer.parseInt(reward.getBrandName());
                ApiClient.getTermsAndConditions(couponId, this);
            } else {
                view.showMessage(textHelper.getRetryMessage());
            }
        }
    }

    public void onBackPressed() {
        // Before a redemption, or after a failed one, the view's hasLocationPermission is called;
        // after success the done dialog appears; while running nothing happens.
        if (redeemState.equalsIgnoreCase("stand") || redeemState.equalsIgnoreCase("failed")) {
            view.hasLocationPermission();
        } else if (redeemState.equalsIgnoreCase("success")) {
            showDoneDialog();
        }
    }

    @Override
    public void onResponse(String response, int requestCode, int statusCode) {
        // The progress indicator is hidden for every reply, whatever its code.
        view.hideProgress();
        if (requestCode == 10) {
            if (String.valueOf(statusCode).startsWith("2")) {
                if (response != null) {
                    try {
                        JSONObject result = new JSONObject(response);
                        // A success flag of "true" shows msg under a terms title, any other flag
                        // shows msg with an empty title, and a blank msg shows nothing.
                        if (result.optString("success").equalsIgnoreCase("true")) {
                            if (result.optString("msg").trim().length() > 0) {
                                view.showText("Terms & conditions", result.opt("msg").toString());
                            }
                        } else {
                            if (result.optString("msg").trim().length() > 0) {
                                view.showText("", result.opt("msg").toString());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A 2xx reply with a null body gets a fixed retry message.
                    view.showText("Unable to load", "Could not load terms & condition. Please try again.");
                }
            } else {
                String errorMsg = errorParser.getStatusErrorMessageFallback(statusCode, response);
                if (errorMsg.length() > 0) view.showSubtitle(errorMsg);
            }
        } else if (requestCode == 11) {
            // The redeem button is re-enabled on every redemption reply, successful or not.
            view.enableRedeemButton();
            if (String.valueOf(statusCode).startsWith("2")) {
                JSONObject jsonObject = jsonParser.parseJsonObject(response);
                if (response != null) {
                    if (jsonObject.optString("success").equalsIgnoreCase("true")) {
                        redeemState = "success";
                        // Records in preferences that some reward has been redeemed.
                        PreferencesStore.setAnyRewardRedemption(true);
                        // In-app redemption switches to the countdown view, shows the current date
                        // and starts the timer; otherwise a WebViewFragment opens the redemption
                        // URL with the merchant id.
                        if ("".equals(redemptionWebUrl)) {
                            view.showCountdownScreen();
                            view.setDateTime(textHelper.getCurrentDateText());
                            view.setCountdownRewardName(rewardName);
                            view.startTimer();
                            if (reward.getRewardSettings() != null && reward.getRewardSettings().getAppConfig() != null
                                    && reward.getRewardSettings().getAppConfig().getRedemptionTimerDisclaimer() != null
                                    && reward.getRewardSettings().getAppConfig().getRedemptionTimerDisclaimer().length() > 0) {
                                view.setCashierInfo(reward.getRewardSettings().getAppConfig().getRedemptionTimerDisclaimer());
                            }
                            if (reward.getRewardSettings() != null && reward.getRewardSettings().getAppConfig() != null
                                    && reward.getRewardSettings().getAppConfig().getRedemptionTimerButtonText() != null
                                    && reward.getRewardSettings().getAppConfig().getRedemptionTimerButtonText().length() > 0) {
                                view.setButtonText(reward.getRewardSettings().getAppConfig().getRedemptionTimerButtonText());
                            } else {
                                // Default close label when the config has no timer button text.
                                view.setButtonText("TAP TO CLOSE");
                            }
                        } else {
                            WebViewFragment webViewFragment = new WebViewFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(MainScreenActivity.KEY_TYPE, "Redeem");
                            bundle.putLong(MainScreenActivity.KEY_MERCHANT_ID, merchantId);
                            bundle.putString(MainScreenActivity.KEY_WEB_URL, redemptionWebUrl);
                            webViewFragment.setArguments(bundle);
                            view.showReceipt(webViewFragment);
                        }
                    } else {
                        redeemState = "failed";
                        String msg = jsonObject.optString("msg").trim();
                        // A failure reply with a blank msg shows a generic network message
                        // instead.
                        view.showSubtitle(msg.length() > 0 ? msg : "Network communication error.");
                    }
                } else {
                    redeemState = "failed";
                    view.showSubtitle("Network communication error.");
                }
            } else {
                // Non-2xx replies mark the redemption failed, so onBackPressed again goes to the
                // view's hasLocationPermission.
                redeemState = "failed";
                String errorMsg = errorParser.getStatusErrorMessageFallback(statusCode, response);
                if (errorMsg.length() > 0) view.showSubtitle(errorMsg);
            }
        }
    }

    /**
     * Each tick updates the timer label through formatCountdown and the shared countdownSeconds
     * field; when the timer finishes, control passes to the view.
     */
    public class RedeemCountdownTimer extends CountDownTimer {

        public RedeemCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            String timerText = textHelper.formatCountdown(millisUntilFinished, countdownSeconds);
            view.setTimerText(timerText);
            // After the label is built the counter drops by one, wrapping from 1 back to 60, so
            // the seconds shown run from 59 down to 0 and repeat.
            countdownSeconds--;
            if (countdownSeconds == 0) countdownSeconds = 60;
        }

        @Override
        public void onFinish() {
            view.onCountdownFinished();
        }
    }
}
