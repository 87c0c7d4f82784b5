/*
 * Lists what RedeemFragment offers its presenter: setters for the redemption details, control of
 * the button and progress bar, dialogs, the countdown's start and end, and closing the screen. It
 * extends NativeActionListener and redeclares showText and hasLocationPermission from it.
 */
package app.redeem.ui;

import android.app.AlertDialog;
import android.content.Context;

import app.base.NativeActionListener;
import app.webview.WebViewFragment;

public interface RedeemView extends NativeActionListener  {

    void enableRedeemButton();

    void setRewardName(String rewardName);

    void setButtonText(String text);

    @Override
    void showText(String title, String message);

    void setTimerText(String time);

    void setCountdownRewardName(String rewardName);

    void setRewardPoints(int points);

    void showReceipt(WebViewFragment webViewFragment);

    void disableRedeemButton();

    void setMerchantName(String merchantName);

    void setDateTime(String dateTime);

    void hideProgress();

    /**
     * RedeemFragment meets this through Fragment.getContext(), with no override of its own.
     */
    Context getContext();

    void startTimer();

    void showProgress();

    void setCashierInfo(String info);

    void onCountdownFinished();

    void setMerchantAddress(String merchantAddress);

    void dismissRedeem();

    void showDialog(AlertDialog alertDialog);

    void setMerchantIcon(String url);

    @Override
    void hasLocationPermission();

    void showCountdownScreen();
}
