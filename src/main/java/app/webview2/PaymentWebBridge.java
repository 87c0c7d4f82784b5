/*
 * Links the payment flow to a WebView page. createPaymentListener stores the view and returns an
 * AddCardView whose methods mostly do nothing or return null. Only enableExit and the two
 * showError overloads act. Each posts a runJs call to the view, so a javascript: URL is loaded on
 * the view's UI thread. runJs logs each call and does nothing while the stored view is null.
 */
package app.webview2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.View;
import android.webkit.WebView;

import common.Logger;
import app.cards.CardFeedFragment;
import app.giftcard.model.Card;
import app.payment2.AddCardView;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.firebase.auth.FirebaseUser;

import org.json.JSONObject;

import java.util.List;

public class PaymentWebBridge {

	/**
	 * Holds the view last passed to createPaymentListener; runJs reads it.
	 */
	public WebView webView;
	
	/**
	 * Must run before runJs can have any effect, since it sets the field that runJs checks; each
	 * call replaces the stored view.
	 */
	public AddCardView createPaymentListener(WebView webView) {
		this.webView = webView;
		return new AddCardView() {
			@Override
			public Context getContext() {
				// This getter and the others in this listener return null, so callers get no
				// context, activity or values from it.
				return null;
			}
			
			@Override
			public void showLoading() {	
			}
			
			@Override
			public void showSecurityCodeInfo() {
			}
			
			@Override
			public void showErrorDialog(String title, String message) {
			}
			
			@Override
			public void setSecurityCodeMaxLength(int securityCodeMaxLength) {
			}
			
			@Override
			public void setSaveEnabled(boolean saveOptionVisible) {
			}
			
			@Override
			public void setExpirySelection(int position) {
			}
			
			@Override
			public void setExpiryDisplayText(SpannableString s) {
			}
			
			@Override
			public void setExpiryDate(String expiryText) {
			}
			
			@Override
			public void setCardIcon(int cardIcon) {
			}
			
			@Override
			public void openPaymentOptions() {
			}
			
			@Override
			public void hideProgress() {
			}
			
			public void disableExit() {
			}
			
			public void hideKeyboard() {
			}
			
			@Override
			public Activity getHostActivity() {
				return null;
			}
			
			@Override
			public String getExpiryText() {
				return null;
			}
			
			public void scanCard() {
			}
			
			@Override
			public void updateSelection(boolean visible, PaymentsClient paymentsClient) {
			}
			
			@Override
			public void finishWithResult(Intent data) {
			}
			
			@Override
			public void focusSecurityCode() {
			}
			
			@Override
			public void enableExit() {
				// post queues the script on the view's UI thread, whichever thread calls this.
				if (webView != null)
					webView.post(new Runnable() {
						@Override
						public void run() {
							// Tells the page that the payment method succeeded by calling its
							// onPaymentMethodSuccess function.
							runJs("javascript:onPaymentMethodSuccess()");
						}
					});
			}
			
			@Override
			public void showError(String token) {
				if (webView != null)
					webView.post(new Runnable() {
						@Override
						public void run() {
							// JSONObject.quote wraps the token in double quotes and escapes it, so
							// it stays one JS string literal; a quote mark inside the token cannot
							// end the argument early.
							runJs("javascript:onPaymentMethodError(" + JSONObject.quote(token) + ")");
						}
					});
			}
			
			@Override
			public void clearErrors() {
			}
			
			@Override
			public void allowBack() {
			}
			
			public void onCardSaved(String cardNickname, String token) {
			}
			
			public void showConfirmDialog(String title, String message) {
			}
			
			public void setCardNumber(String card) {
			}
			
			// Makes the same page call as showError(token), with the message text as the argument.
			public void showError(String errorCode, final String errorMessage) {
				if (webView != null)
					webView.post(new Runnable() {
						@Override
						public void run() {
							runJs("javascript:onPaymentMethodError(" + JSONObject.quote(errorMessage) + ")");
						}
					});		
			}
			
			@Override
			public String getSecurityCode() {
				return null;
			}

			@Override
			public String getLabel() {
				return null;
			}
			
			@Override
			public String getCardNumber() {
				return null;
			}

			@Override
			public void dismissView() {
			}

			@Override
			public void showImage(String url) {
			}

			@Override
			public void showText(String title, String text) {
			}

			@Override
			public void openWebView(String url, String message) {
			}

			@Override
			public void handleAction(JSONObject json, String title, CardFeedFragment listView) {
			}

			@Override
			public void hasLocationPermission() {
			}

			@Override
			public void clearItems() {
			}

			@Override
			public void showSubtitle(String subtitle) {
			}

			@Override
			public List<String> extractLabels(FirebaseUser user) {
				return null;
			}

			@Override
			public void hideLoading() {
			}

			@Override
			public void showMessage(String message) {
			}

			@Override
			public View createItemView(Card card) {
				return null;
			}

			@Override
			public void showEmptyState() {
			}

			@Override
			public void showTitle(String title) {
			}

			@Override
			public void refreshList() {
			}

			@Override
			public void showPair(String title, String subtitle) {
			}
		};
	}
	
	/**
	 * Adds a slash only when both parts are non-empty: ("a","b") gives "a/b", ("a","") gives "a",
	 * and an empty root gives "" whatever the argument.
	 */
	public String joinPath(String root, String argument) {
		final StringBuilder path = new StringBuilder();
		if (root.length() > 0) {
			path.append(root);
			
			if (argument.length() > 0) {
				path.append("/").append(argument);
			}
		}
		
		return path.toString();
	}

	/**
	 * Loading a javascript: URL runs the script in the page that is loaded now; each call is
	 * logged first under the ~~JS Call tag.
	 */
	public final void runJs(String url) {
		if (webView != null) {
			Logger.d("~~JS Call", url);
			webView.loadUrl(url);
		}
	}
}
