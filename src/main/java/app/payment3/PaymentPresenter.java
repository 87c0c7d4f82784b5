/*
 * Sits between the payment screen and the API client: it pushes the stored card list to the view,
 * starts requests with itself as listener, and reacts in onResponse by request code. For code 21,
 * a success reply is saved and the stored list is redisplayed. Codes 34 and 109 show an error
 * message on failure; 34 then always fetches cards again, while 109 fetches again only on success.
 */
package app.payment3;

import app.core.NetworkUtil;
import app.giftcard.model.OrderLine;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.util.PreferencesStore;

public class PaymentPresenter implements ResponseListener {

	private final PaymentView view;
	private final ErrorMessageParser errorMessages;

	public PaymentPresenter(PaymentView view, PaymentStub model) {
		this.view = view;
		this.errorMessages = new ErrorMessageParser();
	}

	public void removeCard(OrderLine card) {
		if (NetworkUtil.isNetworkAvailable()) {
			view.hideLoading();
			ApiClient.deleteCreditCard(card, this);
		} else {
			view.showSubtitle("Please check your connection and try again.");
		}
	}

	public void reloadCards() {
		// The stored list is shown first, so the screen fills before the network answers.
		view.showCards(PreferencesStore.getCreditCardList());
		ApiClient.getCreditCards(this);
	}

	public void setDefault(OrderLine card) {
		view.hideLoading();
		// The request is given the card's quantity and currency values, not the card itself.
		ApiClient.setDefaultCreditCard(card.getQuantity(), card.getCurrency(), this);
	}

	@Override
	public void onResponse(String jsonResponse, int requestCode, int responseCode) {
		// requestCode identifies the API call that produced this response
		if (requestCode == 21) {
			// A code counts as success when its decimal form starts with 2, as with 200 or 204.
			if (String.valueOf(responseCode).startsWith("2")) {
				PreferencesStore.saveCardsResponse(jsonResponse, responseCode);
			}
			// The stored list is redisplayed whether or not the save happened.
			view.showCards(PreferencesStore.getCreditCardList());
			view.refreshList();
		}

		if (requestCode == 34) {
			if (!String.valueOf(responseCode).startsWith("2")) {
				String fallbackMessage =
						errorMessages.getStatusErrorMessageFallback(responseCode, jsonResponse);
				// An empty parsed message is replaced by a generic error text.
				if ("".equalsIgnoreCase(fallbackMessage)) {
					fallbackMessage = "Network communication error.";
				}

				view.refreshList();
				view.showSubtitle(fallbackMessage);
			}
			// Refetches after both success and failure.
			ApiClient.getCreditCards(this);
		}

		if (requestCode == 109) {
			if (!String.valueOf(responseCode).startsWith("2")) {
				String fallbackMessage =
						errorMessages.getStatusErrorMessageFallback(responseCode, jsonResponse);
				if (!"".equalsIgnoreCase(fallbackMessage)) {
					view.refreshList();
					view.showSubtitle(fallbackMessage);
				} else {
					view.refreshList();
					view.showSubtitle("Network communication error.");
				}
				// After a failure, the stored list is redrawn so the display matches what was
				// saved.
				view.showCards(PreferencesStore.getCreditCardList());
			} else {
				ApiClient.getCreditCards(this);
			}
		}
	}
}
