/*
 * Lets a child screen ask its host to switch to the view-order tab. OrderAheadTabsFragment
 * implements this by moving its pager to viewOrderTabIndex.
 */
package app.orders.tabs;

import app.base.NativeActionListener;

public interface TabSwitcher extends NativeActionListener {
    void showViewOrderTab();
}
