/*
 * Hosts three pages in a ViewPager tied to a TabLayout: the merchant menu, the view-order page and
 * the order history. onCreate adopts child fragments restored by the system. onCreateView then
 * builds the tabs, picks the starting tab from the arguments and passes those same arguments to
 * each page. Static fields hold order state shared with other classes: the selected establishment,
 * cart items, basket, checkout state, total and a refresh flag. Tab changes log a screen view and
 * refresh the chosen page. Key events, item changes and some activity results are forwarded to the
 * view-order page.
 */
package app.orders.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.base.BaseActivity;

import app.base.NativeActionHandler;
import app.cart.MerchantMenuFragment;
import app.checkout.OrderViewFragment;
import app.giftcard.model.Basket;
import app.giftcard.model.CartItem;
import app.giftcard.model.CheckoutState;
import app.giftcard.model.LoyaltySettings;
import app.orders.OrdersFragment;
import app.util.Labels;
import app.util.PreferencesStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OrderAheadTabsFragment extends NativeActionHandler implements TabSwitcher, View.OnClickListener {
    /**
     * These fields are static, so other classes read them without holding this fragment. Each new
     * view replaces checkoutState, cartItems and basket, so a rebuilt screen starts with an empty
     * order.
     */
    public static double orderTotal;
    /**
     * Cleared in onCreateView. While it is true, onReturnedTo reloads the cart on every return,
     * because that method does not clear it.
     */
    public static boolean needsRefresh;
    public static long selectedEstablishmentId;
    public static String establishmentName;
    public static LoyaltySettings establishment;
    public static ArrayList<CartItem> cartItems;
    public static Basket basket;
    public static CheckoutState checkoutState = new CheckoutState();
    /**
     * These indices must match the add order in setUpPagerAdapter. handleKeyEvent and
     * onItemChanged test the literal 1, so changing viewOrderTabIndex alone leaves those two
     * methods on the old page.
     */
    public int orderAheadTabIndex = 0;
    public int viewOrderTabIndex = 1;
    public int historyTabIndex = 2;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * Created up front so that the fields are never null. onCreate may swap them for restored
     * instances.
     */
    public MerchantMenuFragment ordersFragment = new MerchantMenuFragment();
    public OrderViewFragment viewOrderFragment = new OrderViewFragment();
    public OrdersFragment historyFragment = new OrdersFragment();

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Only the view-order page gets key events. Other pages fall back to the base handler.
        if (viewPager.getCurrentItem() == 1) {
            return viewOrderFragment.handleKeyEvent(keyCode, event);
        } else {
            return super.handleKeyEvent(keyCode, event);
        }
    }


    @Override
    public void onItemChanged(String category, int stroke) {
        // Item changes are dropped unless the view-order page is showing.
        if (viewPager.getCurrentItem() == 1) {
            viewOrderFragment.onItemChanged(category, stroke);
        }
    }

    @Override
    public void showViewOrderTab() {
        ValterixApplication.logScreenView(getActivity(), Labels.viewOrder, OrderAheadTabsFragment.class.getSimpleName());
        viewPager.setCurrentItem(viewOrderTabIndex);
    }

    public void showOrderAheadTab() {
        ValterixApplication.logScreenView(getActivity(), Labels.orderAhead, OrderAheadTabsFragment.class.getSimpleName());
        viewPager.setCurrentItem(orderAheadTabIndex);
    }

    public void showHistoryTab() {
        ValterixApplication.logScreenView(getActivity(), Labels.history, OrderAheadTabsFragment.class.getSimpleName());
        viewPager.setCurrentItem(historyTabIndex);
    }


    /**
     * The history flag wins over the ordering flag. If neither is set, history is still shown, but
     * without a logged screen view. The establishment falls back to a PreferencesStore lookup by
     * id when no serialized copy was passed. With null arguments nothing changes, and the static
     * fields keep their previous values.
     */
    public final void restoreTabState() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.getBoolean(MainScreenActivity.showHistoryTabKey)) {
                showHistoryTab();
            } else if (arguments.getBoolean(MainScreenActivity.isOrderingEnabledKey)) {
                showOrderAheadTab();
            } else {
                viewPager.setCurrentItem(historyTabIndex);
            }
            selectedEstablishmentId = arguments.getLong(MainScreenActivity.merchantIdKey);
            establishmentName = arguments.getString(MainScreenActivity.businessIdKey, "");
            establishment = (LoyaltySettings) arguments.getSerializable(MainScreenActivity.merchantKey);
            if (establishment == null) {
                establishment = PreferencesStore.findLoyaltyCardById(selectedEstablishmentId);
            }
        }
    }

    public void refreshHistoryAsync() {
        // Posts the reload to the UI thread, so callers on other threads can trigger it.
        getActivity().runOnUiThread(this::refreshHistoryTab);
    }


    private void refreshHistoryTab() {
        historyFragment.loadOrders();
    }

    /**
     * Positions outside 0 to 2 do nothing. The view-order page reloads its cart and tracks the
     * view, and the history page reloads its orders before the screen view is logged.
     */
    public final void selectTabPosition(int position) {
        if (position == 0) {
            navigateToScreen(Labels.orderAhead);
        } else if (position == 1) {
            navigateToScreen(Labels.viewOrder);
            if (viewOrderFragment != null) {
                viewOrderFragment.reloadCart();
                viewOrderFragment.trackViewOrder();
            }
        } else if (position == 2) {
            if (historyFragment != null) {
                historyFragment.loadOrders();
            }
            navigateToScreen(Labels.history);
        }
    }


    /**
     * The adapter has to be set before setupWithViewPager, which builds the tabs from it. Only
     * after that do getTabAt(0) to getTabAt(2) return tabs. requireNonNull throws if fewer than
     * three exist.
     */
    public final void setUpTabs(View rootView) {
        tabLayout = rootView.findViewById(R.id.tab_layout);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager = rootView.findViewById(R.id.pager);
        // A limit of 2 with three pages keeps every page alive, so switching tabs does not
        // recreate them.
        viewPager.setOffscreenPageLimit(2);
        setUpPagerAdapter(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        //set icon for each tab
        Objects.requireNonNull(tabLayout.getTabAt(0)).setIcon(R.drawable.order_ahead_selector);
        Objects.requireNonNull(tabLayout.getTabAt(1)).setIcon(R.drawable.view_order_selector);
        Objects.requireNonNull(tabLayout.getTabAt(2)).setIcon(R.drawable.history_tab_bar_selector);
        // Keeps the tab indicator in step when the user swipes the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // A tap moves the pager itself, runs selectTabPosition for logging and refresh, then
        // clears any selections on the menu page.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                getPager(OrderAheadTabsFragment.this).setCurrentItem(tab.getPosition());
                selectTab(OrderAheadTabsFragment.this, tab.getPosition());
                if (ordersFragment != null) {
                    ordersFragment.clearSelections();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Each view setup starts a fresh cart list and basket.
        cartItems = new ArrayList<>();
        basket = new Basket();
        ((MainScreenActivity) getActivity()).setToolbarForProfile();
        ((MainScreenActivity) getActivity()).setBackIconForState(0);
    }

    /**
     * Static accessors that let the anonymous tab listener reach this fragment's pager and tab
     * logic.
     */
    public static ViewPager getPager(OrderAheadTabsFragment orderAheadTabsFragment) {
        return orderAheadTabsFragment.viewPager;
    }

    public static void selectTab(OrderAheadTabsFragment orderAheadTabsFragment, int position) {
        orderAheadTabsFragment.selectTabPosition(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 2, 3 and 533 reach the view-order page. Any other result stops at the
        // base class.
        if (requestCode == 2 || requestCode == 3 || requestCode == 533) {
            if (viewOrderFragment != null) {
                viewOrderFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Returns true only when the history page is current. Before the views exist it returns false.
     */
    public boolean isOrdersTabSelected() {
        return viewPager != null && viewPager.getCurrentItem() == historyTabIndex;
    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled, and it finishes the host activity.
        switch (v.getId()) {
            case R.id.imgBack:
                getActivity().finish();
                break;
        }
    }

    public final void navigateToScreen(String trackingValue) {
        ValterixApplication.logScreenView(getActivity(), trackingValue, OrderAheadTabsFragment.class.getSimpleName());
    }


    /**
     * Add order fixes tab positions; each name is its tab's title.
     */
    public final void setUpPagerAdapter(ViewPager viewPager) {
        // Uses the child fragment manager, so the pages are nested in this fragment. That is why
        // onCreate can find them again after a restore.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        tabPagerAdapter.addFragment(ordersFragment, Labels.orderAhead);
        tabPagerAdapter.addFragment(viewOrderFragment, Labels.viewOrder);
        tabPagerAdapter.addFragment(historyFragment, Labels.history);
        viewPager.setAdapter(tabPagerAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate restores child fragments first. Adopting them afterwards keeps the fields
        // pointing at the instances the pager will show, not at new, unattached ones.
        super.onCreate(savedInstanceState);
        useRestoredChildFragments();
    }

    private void useRestoredChildFragments() {
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof MerchantMenuFragment) {
                ordersFragment = (MerchantMenuFragment) fragment;
            } else if (fragment instanceof OrderViewFragment) {
                viewOrderFragment = (OrderViewFragment) fragment;
            } else if (fragment instanceof OrdersFragment) {
                historyFragment = (OrdersFragment) fragment;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: checkoutState is reset, the tabs are built, and then restoreTabState
        // runs, since it needs viewPager. Finally every page receives the same arguments Bundle.
        ViewDataBinding viewDataBinding = DataBindingUtil.inflate(inflater, R.layout.order_ahead_fragment_tabs, container, false);
        View fragmentRootView = viewDataBinding.getRoot();
        checkoutState = new CheckoutState();
        setUpTabs(fragmentRootView);
        restoreTabState();
        needsRefresh = false;
        ordersFragment.setArguments(getArguments());
        historyFragment.setArguments(getArguments());
        viewOrderFragment.setArguments(getArguments());
        return fragmentRootView;
    }

    @Override
    public void onReturnedTo() {
        // Re-runs selection for the current tab to log it and refresh that page. The cart is
        // reloaded only while needsRefresh is set.
        selectTabPosition(tabLayout.getSelectedTabPosition());
        if (viewOrderFragment != null && needsRefresh) {
            viewOrderFragment.reloadCart();
        }
        ((MainScreenActivity) getActivity()).setToolbarForProfile();
        ((MainScreenActivity) getActivity()).setToolbarBack();
        // The item screen's title ("Item Details") is not left on the tabs.
        ((MainScreenActivity) getActivity()).resetTitle();
    }

    public void refreshViewOrder() {
        if (viewOrderFragment != null) {
            viewOrderFragment.setupGooglePay();
        }
    }

    /**
     * Returns false when there is no host activity. Otherwise it returns the opposite of the
     * host's isResumed, and the cast needs the host to be a BaseActivity.
     */
    public boolean isActivityPaused() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            try {
                return !((BaseActivity) activity).isResumed;
            } catch (NullPointerException e) {
                return false;
            }
        }
        return false;
    }

    public void reloadViewOrders() {
        if (viewOrderFragment != null) {
            viewOrderFragment.reloadCart();
        }
    }

    /**
     * Pages are served from the list in add order, and the count follows its size; titles are their names.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Parallel lists: a fragment and its title share an index. Positions beyond the number of
         * additions throw from get.
         */
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> names = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return names.get(position);
        }

        /**
         * Add every page before the adapter is attached, because nothing tells the pager about
         * later additions.
         */
        public void addFragment(Fragment fragment, String name) {
            fragments.add(fragment);
            names.add(name);
        }

    }

}
