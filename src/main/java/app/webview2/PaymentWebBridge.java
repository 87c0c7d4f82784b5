package app.webview2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.webkit.WebView;

import common.Logger;
import app.payment2.AddCardView;
import e.h.a.d.v.m_2;

import org.json.JSONObject;

/**
 * Forwards payment callbacks to JavaScript in a WebView. Only the success and error callbacks do
 * anything.
 */
public class PaymentWebBridge {

	public WebView webView;
	
	public AddCardView createPaymentListener(WebView webView) {
		this.webView = webView;
		// Most methods are no-ops and every getter returns null, so callers must cope with a null
		// context, activity and text. The null checks below test the WebView passed in here, but
		// runJs loads into the field, which a later call replaces.
		return new AddCardView() {
			@Override
			public Context getContext() {
				return null;
			}
			
			@Override
			public void showProgress() {	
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
			
			@Override
			public void disableExit() {
			}
			
			@Override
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
			
			@Override
			public void scanCard() {
			}
			
			@Override
			public void setPaymentOptionVisible(boolean visible, m_2 paymentsClient) {
			}
			
			@Override
			public void finishWithResult(Intent data) {
			}
			
			@Override
			public void focusSecurityCode() {
			}
			
			@Override
			public void enableExit() {
				if (webView != null)
					webView.post(new Runnable() {
						@Override
						public void run() {
							runJs("javascript:onPaymentMethodSuccess()");
						}
					});
			}
			
			@Override
			public void showPaymentError(String token) {
				if (webView != null)
					webView.post(new Runnable() {
						@Override
						public void run() {
							// JSONObject.quote escapes quotes and backslashes, so the token stays
							// a single JS string argument.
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
			
			@Override
			public void onCardSaved(String cardNickname, String token) {
			}
			
			@Override
			public void showConfirmDialog(String title, String message) {
			}
			
			@Override
			public void setCardNumber(String card) {
			}
			
			@Override
			public void showError(String errorCode, final String errorMessage) {
				if (webView != null)
					webView.post(new Runnable() {
						@Override
						public void run() {
							// errorCode is dropped; the page receives only the message.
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
		};
	}
	
	/**
	 * Empty root gives "" even when argument is set; for example ("a","b") gives "a/b", ("a","")
	 * gives "a" and ("","b") gives "". Null throws.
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
	 * Does nothing until createPaymentListener has set a WebView. The full url is logged.
	 */
	public final void runJs(String url) {
		if (webView != null) {
			Logger.d("~~JS Call", url);
			webView.loadUrl(url);
		}
	}
}
