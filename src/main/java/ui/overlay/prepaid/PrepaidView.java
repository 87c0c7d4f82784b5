/*
 * Callbacks that PrepaidCardPresenter uses to push formatted account data to its screen.
 */
package ui.overlay.prepaid;

import app.business.prepaid.PrepaidEntry;

import java.util.ArrayList;

public interface PrepaidView {
    void showBalance(double amount);
    void setTitle(String title);
    void showMerchantIcon(String imageUrl);
    void showTransactions(ArrayList<PrepaidEntry> prepaids);
}
