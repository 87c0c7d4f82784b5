package app.loyalty.qrcards;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;

import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.business.prepaid.BusinessPrepaidFragment;
import app.core.NetworkUtil;
import app.giftcard.model.CardDetail;
import app.listing.QrCodeHeaderFragment;
import app.net.api.ApiClient;
import app.prepaidcard.EstimatedBalanceFragment;
import app.prepaidcard.PrepaidCardFragment;
import app.util.Labels;
import app.util.PreferencesStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pager over the wallet cards, in the order setCards builds: the optional valterixPay entry, then
 * the given cards, then business prepaids. The index lookups in PrepaidCardHelper rely on this
 * order.
 */
public class PrepaidPagerAdapter extends PrepaidPagerBase {

	public final List<CardDetail> cards;
	public final Activity activity;
	public int selectedIndex;
	public final Handler handler = new Handler();
	/**
	 * Held as fields so clearCallbacks can remove exactly these pending posts.
	 */
	public final Runnable cardSelectedRunnable = () -> trackCardSelection();
	public final Runnable valterixSelectedRunnable = () -> trackValterixSelection();
	private final Object businessSelectionToken = new Object();

	public PrepaidPagerAdapter(FragmentManager fm, Activity activity) {
		super(fm);
		cards = new ArrayList<>();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return cards.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		String type = getCardName(position);
		String name;

		// The valterixPay type gets the same "VALTERIX" title as a placeholder card.
		if ("valterixPay".equals(type)) {
			type = "valterix";
		}

		if ("businessPrepaid".equalsIgnoreCase(type)) {
			CardDetail card = cards.get(position);
			// A business prepaid tab takes BusinessName from the card JSON; a gift card (no type)
			// its brand name.
			name = getBusinessName(card.getJson());
		} else {
			name = type != null ? type : cards.get(position).getBrandName();
		}

        if (name != null) {
            return name.toUpperCase(Locale.US);
        } else {
            return "";
        }
	}

	@Override
	public Fragment getItem(int position) {
		CardDetail card = cards.get(position);

        // Checked first. A null card, or one with id -1 and a blank type, always gets the header
        // page.
        if (isPlaceholderCard(card)) {
            return QrCodeHeaderFragment.newInstance();
        } else if ("valterixPay".equals(card.getType())) {
            // ValterixPay card
            return EstimatedBalanceFragment.newInstance();
        } else if ("businessPrepaid".equals(card.getType())) {
            // Business Prepaid
            return BusinessPrepaidFragment.newInstance(cards.get(position).getJson());
        } else {
            return PrepaidCardFragment.newInstance(card);
        }
	}

	/**
	 * Pages are rebuilt from the stored cards whenever the pager is set up, so no page state is
	 * kept: the wallet re-adds this screen, and saved pages would belong to a child manager that is gone.
	 */
	@Override
	public android.os.Parcelable saveState() {
		return null;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE: pages are always recreated
		return -2;
	}

	/**
	 * Returns null for an empty list and for the valterixPay entry. Otherwise the position is not
	 * range-checked.
	 */
	public CardDetail getCardAt(int position) {
		if (cards == null || cards.size() <= 0)
			return null;
		else if ("valterixPay".equals(cards.get(position).getType()))
			return null;
		else
			return cards.get(position);
	}

	public final String getCardName(int position) {
		CardDetail card = cards.get(position);
		return isPlaceholderCard(card) ? "valterix" : card.getType();
	}

	/**
	 * Placeholder means null, or id -1 with a type that is null, whitespace only, or the literal
	 * "null".
	 */
	public final boolean isPlaceholderCard(CardDetail card) {
		return card == null ||
				(isUnset(card.getId()) && isBlank(card.getType()));
	}

	public final void trackBusinessSelection(String businessName, int balance) {
		if (NetworkUtil.isNetworkAvailable()) {
			if (activity != null) {
				MainScreenActivity hostActivity = (MainScreenActivity) activity;
				// Events are sent only while the host is on the wallet section. The cast assumes
				// the activity is a MainScreenActivity.
				if (hostActivity.getCurrentSection().equalsIgnoreCase(Labels.wallet)) {
					String action = "businessprepaid_selected - " + businessName
							+ " - " + balance;
					ApiClient.trackEvent("Business Prepaid", action, null);
				}
			}
		}
	}

	public final void scheduleCardSelection() {
		Thread t = new Thread() {
			@Override
			public void run() {
				if (activity != null) {
					// The delay comes from the session setting. The post runs on the Handler's
					// thread, the one that built this adapter, not on this worker thread.
					int cardScanningApiDelay = ValterixApplication.sessionManager.getInt("capp-prepaid-card-scan-api-delay");
					handler.postDelayed(cardSelectedRunnable, cardScanningApiDelay);
				}
			}
		};
		t.start();
	}

	@Override
	public void clearCallbacks() {
		handler.removeCallbacks(cardSelectedRunnable);
		handler.removeCallbacks(valterixSelectedRunnable);
		handler.removeCallbacksAndMessages(businessSelectionToken);
	}

	@Override
	public void selectFragment(int position) {
		// Only instantiated pages are in fragments, so a position not yet created is ignored.
		Fragment fragment = fragments.get(position);
		if (fragment == null) return;
		else {
			try {
				PrepaidPageFragment pageFragment = (PrepaidPageFragment) fragment;
				// Cancels card and valterixPay tracking still queued from the previously selected
				// page.
				clearCallbacks();
				// trackCardSelection reads selectedIndex when the delay ends, so it must be set
				// before scheduling.
				selectedIndex = position;

				// If it is visible, we should inform it about this, but only
				// the page that becomes selected
				pageFragment.onVisible();

				// These categories never overlap. Regular cards have a businessId and an id other
				// than -1. valterixPay and businessPrepaid have no businessId and id -1.
				// Placeholder pages match none and are not tracked.
				if (isRegularCard(cards.get(position))) { // Physical card
						// After waiting a while, care for telling the api
						// about which card has been selected
						scheduleCardSelection();
				} else if (isValterixPay(cards.get(position))) { // Valterix virtual card
					scheduleValterixSelection();
				} else if (isBusinessPrepaid(cards.get(position))) { // BusinessPrepaid
					BusinessPrepaidFragment businessPrepaidFragment
							= (BusinessPrepaidFragment) pageFragment;

					// Track the event after a while
					scheduleBusinessSelection(getBusinessName(cards.get(position).getJson()),
							businessPrepaidFragment.getBalance());
				}
			} catch (ClassCastException e) {}
		}

	}

	public final void trackCardSelection() {
		if (NetworkUtil.isNetworkAvailable()) {
			if (activity != null) {
				MainScreenActivity hostActivity = (MainScreenActivity) activity;
				if (hostActivity.getCurrentSection().equalsIgnoreCase(Labels.wallet)) {
					// The list can change before the delayed post runs, so out-of-range indexes
					// are skipped.
					if (selectedIndex < cards.size()) {
						String action = "card_selected - " + cards.get(selectedIndex).getType()
								+ " - " + formatBalance(cards.get(selectedIndex).getBalance());
						ApiClient.trackEvent("Prepaid Cards", action, null);
					}
				}
			}
		}
	}


	/**
	 * Employed to track the analytics for when a user views their valterix
	 * prepaid card
	 */
	public final void scheduleValterixSelection() {
		Thread t = new Thread() {
			@Override
			public void run() {
				if (activity != null) {
					int cardScanningApiDelay = ValterixApplication.sessionManager.getInt("capp-prepaid-card-scan-api-delay");
					handler.postDelayed(valterixSelectedRunnable, cardScanningApiDelay);
				}
			}
		};
		t.start();
	}

	/**
	 * In a separate thread, wait till some time into the future and then track a
	 * business
	 */
	public final void scheduleBusinessSelection(String businessName, int balance) {
		final String businessNameRef = businessName;

		Thread t = new Thread() {
			private void relay(String businessName, int balance) {
				trackBusinessSelection(businessName, balance);
			}

			@Override
			public void run() {
				if (activity != null) {
					int cardScanningApiDelay = ValterixApplication.sessionManager.getInt("capp-prepaid-card-scan-api-delay");
					handler.postAtTime(() -> relay(businessNameRef, balance), businessSelectionToken,
							SystemClock.uptimeMillis() + cardScanningApiDelay);
				}
			}
		};
		t.start();
	}

	/**
	 * Track when the user views their valterix prepaid card
	 */
	public final void trackValterixSelection() {
		if (NetworkUtil.isNetworkAvailable()) {
			if (activity != null) {
				MainScreenActivity hostActivity = (MainScreenActivity) activity;
				if (hostActivity.getCurrentSection().equalsIgnoreCase(Labels.wallet)) {
					String action =  "card_selected - Valterix";
					ApiClient.trackEvent("Prepaid Cards", action, null);
				}
			}
		}
	}

	public final String getBusinessName(String json) {
		String businessPrepaidName = "Business Prepaid";

		try {
			JSONObject jsonObject = new JSONObject(json);
			// "Business Prepaid" is kept only when the JSON fails to parse. A parsed object with
			// no BusinessName yields "".
			businessPrepaidName = jsonObject.optString("BusinessName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return businessPrepaidName;
	}

	public final String formatBalance(double balance) {
		// Locale.US keeps a dot as the separator, e.g. 12.5 becomes "12.50".
		return String.format(Locale.US, "%.2f", balance);
	}

	public void setCards(List<CardDetail> cards) {
		this.cards.clear();

		// Add ValterixPay virtual physical card (if enabled in API)
		if (ValterixApplication.sessionManager.getBoolean("capp-enable-valterix-prepaid")
				|| (PreferencesStore.getValterixGCBalance() > 0 &&
				!ValterixApplication.sessionManager.getBoolean("capp-hide-valterix-prepaid-card", true))) {
			CardDetail allPay = new CardDetail();
			allPay.setType("valterixPay");
			this.cards.add(allPay);
		}

		// Add any gift cards / prepaid
		if (cards != null && cards.size() > 0) {
			this.cards.addAll(cards);
		}

		// Add all business prepaid cards
		if (PreferencesStore.getBusinessPrepaidCards().size() > 0 &&
				ValterixApplication.sessionManager.getBoolean("capp-show-business-prepaids", false)) {
			// Business prepaids always come last, which is why indexOfBusinessPrepaid adds the
			// gift card count.
			this.cards.addAll(PreferencesStore.getBusinessPrepaidCards());
		}
		notifyDataSetChanged();
	}

	public final boolean isBusinessPrepaid(CardDetail card) {
		return card != null && card.getBusinessId() == null
				&& card.getId() == -1  &&
				"businessPrepaid".equalsIgnoreCase(card.getType());
	}

	public final boolean isValterixPay(CardDetail card) {
		return card != null && card.getBusinessId() == null
				&& card.getId() == -1
				&& "valterixPay".equalsIgnoreCase(card.getType());
	}

    public final boolean isRegularCard(CardDetail card) {
        return card != null && card.getBusinessId() != null
                                && card.getId() != -1;
    }

	@Override
	public void refreshFragment(int index) {
		Fragment fragment = fragments.get(index);
		if (fragment != null) {
			try {
				PrepaidCardFragment scannableFragment = (PrepaidCardFragment) fragment;
				scannableFragment.refresh();
			} catch (ClassCastException e) {}
		}
	}
}
