/*
 * Decides whether two cart items are the same entry by comparing their ids and the timestamps in
 * their option lists.
 */
package app.parse;

import app.giftcard.model.CartItem;
import app.giftcard.model.TransactionSummary;

import java.util.ArrayList;

public class ItemListComparator {
	
	public boolean isSameEntry(CartItem currentItem, CartItem previousItem) {
		return currentItem.getId() == previousItem.getId() && containsAllItems(currentItem.getOptions(), previousItem.getOptions());
	}
	
	/**
	 * Counts every matching pair across both lists and compares that count with currentEntries'
	 * size. An empty current list gives 0 == 0, which is true. A null list on either side gives
	 * false.
	 */
	public final boolean containsAllItems(ArrayList<TransactionSummary> currentEntries, ArrayList<TransactionSummary> previousEntries) {
		if (currentEntries != null && previousEntries != null) {
			int matchedItems = 0;
			for (int i = 0; i < currentEntries.size(); i++) {
				for (int j = 0; j < previousEntries.size(); j++) {
					if (currentEntries.get(i).getTimestamp() == previousEntries.get(j).getTimestamp()) {
						matchedItems++;
					}
				}
			}
			return matchedItems == currentEntries.size();
		}
		return false;
	}
}
