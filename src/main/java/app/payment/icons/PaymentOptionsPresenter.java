/*
 * Holds the payment option list for the options screen, decides which entry is checked and drives
 * a PaymentOptionsView. The list starts from the Bundle given to restoreState. refresh rebuilds it
 * from freshly built card options followed by the prepaid entries already in the list.
 * selectedPosition carries a checked index across a refresh: rememberSelection sets it, and render
 * applies it once and then resets it to -1.
 */
package app.payment.icons;

import android.os.Bundle;

import app.model.PaymentType;
import app.payment.data.PaymentOption;
import app.util.ValueUtils;

import java.util.ArrayList;

public class PaymentOptionsPresenter {

	public PaymentOptionsView view;
	public PaymentOptionFactory factory;
	public ArrayList<PaymentOption> paymentOptions;
	/**
	 * Defaults to true, but restoreState overwrites it with getBoolean, which yields false when
	 * the key is absent.
	 */
	public boolean showAddPaymentPanel = true;
	/**
	 * -1 means no remembered selection.
	 */
	public int selectedPosition = -1;

	public PaymentOptionsPresenter(PaymentOptionsView view) {
		this.view = view;
		this.factory = new PaymentOptionFactory();
	}

	public void restoreState(Bundle savedState) {
		if (savedState != null) {
			paymentOptions = savedState.getParcelableArrayList("paymentOptions");
			showAddPaymentPanel = savedState.getBoolean("showAddPaymentPanel");
		}
	}

	/**
	 * Keeps only PREPAID and VALTERIX_PREPAID entries and clears their default and checked flags
	 * on the same objects, so after a refresh only card options carry a selection. Returns null
	 * when the list is null, otherwise a possibly empty list.
	 */
	public final ArrayList<PaymentOption> getPrepaidOptions() {
		ArrayList<PaymentOption> prepaidPaymentOptions = null;
		if (paymentOptions != null) {
			prepaidPaymentOptions = new ArrayList<>();
			for (PaymentOption option : paymentOptions) {
				if (option.getPaymentType() == PaymentType.PREPAID || option.getPaymentType() == PaymentType.VALTERIX_PREPAID) {
					option.setDefault(false);
					option.setChecked(false);
					prepaidPaymentOptions.add(option);
				}
			}
		}
		return prepaidPaymentOptions;
	}

	public void render() {
		if (selectedPosition != -1) {
			for (int i = 0; i < paymentOptions.size(); i++) {
				if (selectedPosition == i) {
					paymentOptions.get(i).setChecked(true);
				} else {
					paymentOptions.get(i).setChecked(false);
				}
			}
		}
		selectedPosition = -1;
		if (ValueUtils.isNotEmpty(paymentOptions)) {
			for (int i = 0; i < paymentOptions.size(); i++) {
				// With three options, i = 0 and 1 get a divider and i = 2 does not.
				boolean showDivider = i != paymentOptions.size() - 1;
				view.addPaymentOption(paymentOptions.get(i), showDivider);
			}
		}
		if (showAddPaymentPanel) {
			view.showAddPanel();
		} else {
			view.hideAddPanel();
		}
	}

	/**
	 * Ids become list positions; for example, two cards and one prepaid entry get 0, 1 and 2.
	 * checkPaymentOption matches options by id, so ids must be unique.
	 */
	public final void reindexOptions(ArrayList<PaymentOption> paymentOptionList) {
		int i = 0;
		for (PaymentOption paymentOption : paymentOptionList) {
			paymentOption.setPaymentId(i);
			i++;
		}
	}

	public void selectPaymentOption(PaymentOption paymentOption) {
		checkPaymentOption(paymentOption);
		// After the checked flags are updated, the view is asked to go back, closing the screen.
		view.onBackRequested();
	}

	private void checkPaymentOption(PaymentOption paymentOption) {
		PaymentOption uncheckedOption = null;
		int uncheckedPosition = -1;
		int checkedPosition = -1;
		for (int i = 0; i < paymentOptions.size(); i++) {
			PaymentOption option = paymentOptions.get(i);
			if (option.getPaymentId() == paymentOption.getPaymentId() && !option.isChecked()) {
				checkedPosition = i;
				// The list's own instance replaces the argument, so the redrawn row is tagged with
				// the object held in the list.
				paymentOption = option;
				option.setChecked(true);
			} else if ((option.isChecked()) && (option.getPaymentId() != paymentOption.getPaymentId())) {
				uncheckedPosition = i;
				uncheckedOption = option;
				option.setChecked(false);
			}
		}
		// Rows are updated only when another option was unchecked. Picking the already-checked
		// option changes nothing.
		if (uncheckedOption != null) {
			view.updatePaymentOption(uncheckedPosition, uncheckedOption);
			view.updatePaymentOption(checkedPosition, paymentOption);
		}
	}

	/**
	 * Picks the first option with isDefault set; nothing happens when none has it.
	 */
	public void selectInitialOption() {
		PaymentOption defaultPaymentOption = null;
		for (int i = 0; i < paymentOptions.size(); i++) {
			if (paymentOptions.get(i).isDefault()) {
				defaultPaymentOption = paymentOptions.get(i);
				break;
			}
		}
		if (defaultPaymentOption != null) {
			checkPaymentOption(defaultPaymentOption);
		}
	}

	public void rememberSelection() {
		for (int i = 0; i < paymentOptions.size(); i++) {
			if (paymentOptions.get(i).isChecked()) {
				// There is no break, so if several options are checked, the last index is kept.
				selectedPosition = i;
			}
		}
	}

	public void clearSelection() {
		selectedPosition = -1;
	}

	public void refresh() {
		ArrayList<PaymentOption> prepaidPaymentOptions;
		ArrayList<PaymentOption> cardPaymentOptions = factory.buildPaymentOptions();
		// Must run before the clear below, because it reads the prepaid entries from the current
		// list.
		prepaidPaymentOptions = getPrepaidOptions();
		// The old list is cleared only when at least one source has entries. When both are empty,
		// the previous options are kept and rendered again.
		if (ValueUtils.isNotEmpty(cardPaymentOptions) || ValueUtils.isNotEmpty(prepaidPaymentOptions)) {
			paymentOptions.clear();
		}
		if (ValueUtils.isNotEmpty(cardPaymentOptions)) {
			paymentOptions.addAll(cardPaymentOptions);
		}
		if (ValueUtils.isNotEmpty(prepaidPaymentOptions)) {
			paymentOptions.addAll(prepaidPaymentOptions);
		}
		if (ValueUtils.isNotEmpty(paymentOptions)) {
			reindexOptions(paymentOptions);
			render();
		}
	}

}
