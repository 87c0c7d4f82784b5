/*
 * Shows the user's saved payment methods in a list and lets them change the default card or remove
 * one. On creation, and on each return to the screen, it sets up the toolbar, logs the view and
 * asks a PaymentPresenter to reload; results come back through showCards. showCards moves to the
 * UI thread and either hides the list and its header or binds the cards to the adapter. Each row
 * stores its position as a tag, so a tap on a radio button or a sideways drag can find its
 * OrderLine. Both the default and removal dialogs check the network first and hand the chosen card
 * to the presenter on YES.
 */
package app.payment3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.ui.PaymentCardViewGroup;
import com.valterix.ui.PaymentCardsListView;

import app.base.NativeActionHandler;
import app.core.NetworkUtil;
import app.giftcard.model.OrderLine;
import app.util.PreferencesStore;
import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.Objects;

public class PaymentMethodsFragment extends NativeActionHandler implements View.OnClickListener, PaymentView {

	private View sectionHeader;
	private CardsAdapter cardsAdapter;
	private PaymentCardsListView paymentList;

	private PaymentPresenter presenter;

	/**
	 * Screen width in pixels, read in onCreate; the swipe threshold is derived from it, so
	 * onCreate must run before any row is bound.
	 */
	private int screenWidth3;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth3 = metrics.widthPixels;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = DataBindingUtil.inflate(inflater, R.layout.payment_list_screen, container, false).getRoot();
		initViews(layout);
		return layout;
	}

	private void initViews(View layout) {
		// Must exist before onReturnedTo below, which calls reloadCards on it.
		presenter = new PaymentPresenter(this, new PaymentStub());

		paymentList = (PaymentCardsListView) layout.findViewById(R.id.paymentList);
		cardsAdapter = new CardsAdapter(getActivity());

		layout.findViewById(R.id.layoutAddNewPayment).setOnClickListener(this);
		sectionHeader = layout.findViewById(R.id.sectionHeaderAccount);
		TextView txtSectionHederTitle = (TextView)sectionHeader.findViewById(R.id.txtSectionHeaderTitle);
		txtSectionHederTitle.setText(getString(R.string.payment));
		// Runs the same setup as a return to this screen, so the first display also sets the
		// toolbar and starts a card load.
		onReturnedTo();
	}

	private void populateCards(ArrayList<OrderLine> creditCardList) {
		// A null or empty list hides both the list and its header instead of showing an empty
		// list.
		if (creditCardList == null || creditCardList.size() <= 0) {
			hideList();
		} else {
			showList();
			// setCards stores this list itself, so flag changes made later in markSelectedCard
			// edit these same objects.
			cardsAdapter.setCards(creditCardList);
			paymentList.setAdapter(cardsAdapter);
			cardsAdapter.notifyDataSetChanged();
		}
	}

	private void showList() {
		paymentList.setVisibility(View.VISIBLE);
		sectionHeader.setVisibility(View.VISIBLE);
	}

	private void hideList() {
		paymentList.setVisibility(View.GONE);
		sectionHeader.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Only the add-payment row is handled; any other id does nothing.
		switch (v.getId()) {
			case R.id.layoutAddNewPayment: {
				ValterixApplication.logEvent("Screen Navigation", "Add_Payment_Button_Pressed", "Profile");
				Activity activity = getActivity();
				// Fails fast if the fragment is detached, before the cast to the host activity.
				Objects.requireNonNull(activity);
				((MainScreenActivity) activity).openAddPaymentScreen(new Bundle());
				break;
			}
		}
	}

	@Override
	public void onReturnedTo() {
		setScreenTitle("Payment Methods");
		ValterixApplication.logScreenView(getActivity(), "Payment Methods", PaymentMethodsFragment.class.getSimpleName());
		Activity activity = getActivity();
		Objects.requireNonNull(activity);
		((MainScreenActivity) activity).setBackIconForState(0);
		((MainScreenActivity) getActivity()).updateToolbar();
		((MainScreenActivity) getActivity()).setToolbarForProfile();
		((MainScreenActivity) getActivity()).setToolbarBack();

		// The stored list is shown at once and a fresh one is requested; that answer arrives
		// through showCards.
		presenter.reloadCards();
	}

	@Override
	public void showCards(final ArrayList<OrderLine> cards) {
		// The update is posted to the UI thread, so it can be called from any thread; with no
		// activity attached, it is dropped.
		Activity activity = getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					populateCards(cards);
				}
			});
		}
	}

	// CALLBACKS //

	private final View.OnClickListener cardClickListener = new View.OnClickListener() {
		// Shared by every row's radio button; the row position comes from the tag set in getView.
		@Override
		public void onClick(View card) {
			int position = (int) card.getTag(R.id.tag_position);

			// Only a card whose taxable flag is false starts the flow, so clicking the card that
			// is already flagged does nothing. The flag is set before the dialog opens, so NO or
			// cancel must redraw from the stored list to undo it.
			if (!cardsAdapter.getItem(position).isTaxable()) {
				markSelectedCard(position);
				confirmSetDefault(card);
			}
		}
	};

	/**
	 * Drag-to-remove handler; getView creates a new one on each bind, so these fields belong to a
	 * single row.
	 */
	private class CardSwipeListener implements View.OnTouchListener {

		private final int swipeThreshold;
		private float downX;
		private float offsetX;
		private float lastRawX;
		private boolean swipeHandled = false;

		private CardSwipeListener() {
			// Example: on a 1080 px screen the threshold is 756, so a row must travel 1080 - 756 =
			// 324 px in either direction before removal is offered.
			swipeThreshold = (int) (0.7 * screenWidth3);
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					// Records the view's starting X and the finger's raw X; moves are measured
					// from these.
					downX = v.getX();
					offsetX = downX;
					lastRawX = event.getRawX();
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					paymentList.setCurrentTouchView((ViewGroup) v);
					// Once removal has been offered, further moves in the same gesture are ignored
					// until UP or CANCEL resets the flag.
					if (swipeHandled) {
						return false;
					}

					// dx is the row's new X: the current offset plus the finger's travel since the
					// last event. Example: with offset 0, last raw X 500 and current raw X 520, dx
					// = 20 and the row shifts 20 px right.
					float dx = offsetX - (lastRawX - event.getRawX());
					if (dx >= screenWidth3 - swipeThreshold || dx <= -screenWidth3 + swipeThreshold) {
						// swipe ended
						confirmRemove(v);
						swipeHandled = true;
						return false;
					}
					// in the middle of swipe
					v.setX(dx);
					offsetX = dx;
					// check if can process click
					paymentList.setShouldReturnChildValue(Math.abs(downX - v.getX()) > 20);
					lastRawX = event.getRawX();
					break;
				}
				case MotionEvent.ACTION_UP: {
					paymentList.setCurrentTouchView(null);
					paymentList.setShouldReturnChildValue(false);
					// A row that did not open the removal dialog springs back to X 0; a row that
					// did stays put until the dialog's buttons restore it.
					if (!swipeHandled) {
						// The cast fails for a view that is not a PaymentCardViewGroup; the
						// exception is printed and the row stays where it is.
						try {
							((PaymentCardViewGroup) v).animateToX(0f);
						} catch (ClassCastException e) {
							e.printStackTrace();
						}
					}
					swipeHandled = false;
					break;
				}
				case MotionEvent.ACTION_CANCEL: {
					if (!swipeHandled) {
						try {
							((PaymentCardViewGroup) v).animateToX(0f);
						} catch (ClassCastException e) {
							e.printStackTrace();
						}
					}
					swipeHandled = false;
					break;
				}
			}
			// Consuming every event, including DOWN, keeps the rest of the gesture coming to this
			// row.
			return true;
		}
	}

	// UI //

	private void markSelectedCard(int currentCard) {
		// Flags only the card at currentCard and clears the flag on every other card, so the radio
		// buttons act as a single choice.
		ArrayList<OrderLine> cards = cardsAdapter.getCards();
		for (int i = 0; cards.size() > i; i++) {
			if (currentCard == i) {
				cards.get(i).setTaxable(true);
			} else {
				cards.get(i).setTaxable(false);
			}
			cardsAdapter.notifyDataSetChanged();
		}
	}

	private void setCardImage(ImageView cardIcon, String cardName) {
		// Matches the brand string against five known names, ignoring case; any other string gets
		// the generic icon. A null name throws.
		int icon = cardName.equalsIgnoreCase("google_pay") ? R.drawable.ic_google_pay :
				cardName.equalsIgnoreCase("apple_pay") ? R.drawable.ic_applepay :
				cardName.equalsIgnoreCase("Visa") ? R.drawable.ic_visa_rc :
				cardName.equalsIgnoreCase("MasterCard") ? R.drawable.ic_mastercard_rca :
				cardName.equalsIgnoreCase("American Express") ? R.drawable.ic_americanexpress:
				R.drawable.ic_othercard;
		cardIcon.setImageResource(icon);
	}

	/**
	 * Adapter over the list given to setCards; getCount and getItem need setCards to have run
	 * first.
	 */
	@SuppressLint("ClickableViewAccessibility")
	private class CardsAdapter extends BaseAdapter {

		private final LayoutInflater inflater;
		private ArrayList<OrderLine> cards;

		private CardsAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public OrderLine getItem(int position) {
			return cards.get(position);
		}

		@Override
		public long getItemId(int position) {
			return -1;
		}

		private ArrayList<OrderLine> getCards() {
			return cards;
		}

		private void setCards(ArrayList<OrderLine> cards) {
			this.cards = cards;
		}

		@Override
		public int getCount() {
			return cards.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup anyView) {
			View layout;
			CardViewHolder holder;

			// A recycled row is reused only when it carries a holder tag; otherwise a new row is
			// inflated.
			if (convertView == null || convertView.getTag() == null) {
				layout = DataBindingUtil.inflate(inflater, R.layout.payment_list_item, anyView, false).getRoot();
				holder = new CardViewHolder();

				holder.cardContainer = (PaymentCardViewGroup) layout.findViewById(R.id.pls_rlParentContainer);
				holder.numberText = (TextView) layout.findViewById(R.id.txtCardNumber);
				holder.labelText = (TextView) layout.findViewById(R.id.txtLabel);
				holder.cardIcon = (ImageView) layout.findViewById(R.id.imgCard);
				holder.defaultRadio = (RadioButton) layout.findViewById(R.id.radioButton);
				layout.setTag(holder);
			} else {
				layout = convertView;
				holder = (CardViewHolder) layout.getTag();
			}

			// populate views with the data
			holder.cardContainer.setTag(R.id.tag_position, position);
			// The container's position tag, set just above, is what removal reads. A new swipe
			// listener on each bind starts with clean swipe state.
			holder.cardContainer.setOnTouchListener(new CardSwipeListener());
			holder.numberText.setText(cards.get(position).getProductName());

			// An empty reference id hides the label view; a null id throws.
			if (cards.get(position).getReferenceId().length() > 0) {
				holder.labelText.setVisibility(View.VISIBLE);
				holder.labelText.setText(cards.get(position).getReferenceId());
			} else {
				holder.labelText.setVisibility(View.GONE);
			}

			// The product description holds the brand name that picks the icon.
			setCardImage(holder.cardIcon, cards.get(position).getProductDescription());
			holder.defaultRadio.setTag(R.id.tag_position, position);
			// The taxable flag drives the checked state, which is why markSelectedCard's change
			// shows after notifyDataSetChanged.
			holder.defaultRadio.setChecked(cards.get(position).isTaxable());
			holder.defaultRadio.setOnClickListener(cardClickListener);

			return layout;
		}

	}

	/**
	 * Child views of one row, stored as the row's tag so getView can skip the lookups when a row
	 * is reused.
	 */
	private static class CardViewHolder {
		public PaymentCardViewGroup cardContainer;
		public TextView numberText;
		public TextView labelText;
		public ImageView cardIcon;
		public RadioButton defaultRadio;
	}

	// DIALOGS //

	private void confirmRemove(final View rlParentContainer) {
		// Offline, no dialog is shown: the row slides back and an error message pair is shown
		// instead.
		if (NetworkUtil.isNetworkAvailable()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(R.string.removeMethodTitle);
			builder.setMessage(R.string.removeMethodMessage);
			// NO and cancel both slide the row back to X 0; only YES leaves it, for the removal
			// result to redraw the list.
			builder.setNegativeButton("NO", (dialog, id) -> ((PaymentCardViewGroup) rlParentContainer).animateToX(0f));
			builder.setOnCancelListener(dialog -> ((PaymentCardViewGroup) rlParentContainer).animateToX(0f));
			builder.setPositiveButton("YES", (dialog, id) -> proceedWithRemoving(rlParentContainer, dialog, id));
			builder.show();
		} else {
			((PaymentCardViewGroup) rlParentContainer).animateToX(0f);
			showPair("Unable to connect","Please check your connection and try again.");
		}
	}

	private void proceedWithRemoving(View rlParentContainer, DialogInterface dialog, int i) {
		int pos = (int) rlParentContainer.getTag(R.id.tag_position);
		// The position tag maps the row to its adapter item; the presenter's response then
		// refreshes the list.
		presenter.removeCard(cardsAdapter.getItem(pos));
	}

	private void reloadCards(DialogInterface dialog, int i) {
		// Redraws from the stored list, undoing the flag that markSelectedCard set before the
		// dialog opened.
		showCards(PreferencesStore.getCreditCardList());
	}

	private void proceedWithSetting(View card, DialogInterface dialog, int i) {
		int pos = (int) card.getTag(R.id.tag_position);
		// The presenter sends the change and refreshes the list when the response arrives.
		presenter.setDefault(cardsAdapter.getItem(pos));
	}

	private void confirmSetDefault(final View adapterChild) {
		if (NetworkUtil.isNetworkAvailable()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Default payment");
			builder.setMessage("Are you sure you want to change your default payment method?");
			builder.setNegativeButton("NO", this::reloadCards);
			builder.setOnCancelListener(dialog -> reloadCards(dialog, 0));
			builder.setPositiveButton("YES", (dialog, id) -> proceedWithSetting(adapterChild, dialog, id));
			builder.show();
		} else {
			// Offline, the flag change is undone at once by redrawing the stored list.
			showCards(PreferencesStore.getCreditCardList());
			showPair("Unable to connect", "Please check your connection and try again.");
		}
	}
}
