/*
 * Reads a BusinessAccount from fragment arguments and pushes its icon URL, balance, title and
 * entries to a PrepaidView, using PrepaidFormatter for cents, dollars and expiry text. The account
 * is kept in card, so getBalance can read it again later.
 */
package ui.overlay.prepaid;

import android.os.Bundle;

import app.business.prepaid.BusinessAccount;
import app.util.StringConstants;

public class PrepaidCardPresenter {
    public BusinessAccount card;
    public PrepaidFormatter formatter;
    public PrepaidView view;

    public PrepaidCardPresenter(PrepaidFormatter formatter, PrepaidView view) {
        this.formatter = formatter;
        this.view = view;
    }

    public double getBalance() {
        return formatter.balanceOf(card);
    }

    public double formatCents(int amount) {
        return formatter.toDollars(amount);
    }

    public String formatExpiry(String expiryDate) {
        return formatter.formatExpiry(expiryDate);
    }

    /**
     * Null extras or a missing account leave the view untouched, and card may then stay null, so
     * getBalance returns 0. The icon URL fills the two template placeholders with the account id
     * and a fixed suffix. Entries are shown only when the list is non-empty.
     */
    public void loadCard(Bundle extras) {
        if(extras != null) {
            card = ((BusinessAccount) extras.getSerializable("cardDetail"));
            if (card == null) {
                return;
            }
            view.showMerchantIcon(StringConstants.merchantIconUrlTemplate
                    .replace("{BUSINESS_ID}", card.getId()+"")
                    .replace("{FEATURE_SUFFIX}", "enlarged_business_prepaid"));
            view.showBalance(getBalance());
            view.setTitle(card.getAsAt());
            if(card.getPrepaids() != null && card.getPrepaids().size() > 0) {
                view.showTransactions(card.getPrepaids());
            }
        }
    }
}
