package app.loyalty.qrcards;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import app.alert.TabbedFragment;
import app.giftcard.model.CardDetail;
import app.listing.LoyaltyCardScreenFragment;
import app.prepaidcard.PrepaidCardFragment2;

/**
 * The wallet tab: a loyalty card segment and a prepaid (gift card) segment, one child screen each,
 * switched by the tab strip at the top. Child screens are created the first time their segment is
 * shown and kept while the wallet's view lives.
 */
public class QrCodeFragment extends TabbedFragment {
    public static final int SEGMENT_LOYALTY = 0;
    public static final int SEGMENT_PREPAID = 1;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public int segment = SEGMENT_LOYALTY;
    public TabLayout tabLayout;
    public FrameLayout container;
    public LoyaltyCardScreenFragment loyaltyFragment;
    public PrepaidCardFragment2 prepaidFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // A new view gets new segment screens: their header panels belong to the view they were built for.
        loyaltyFragment = null;
        prepaidFragment = null;
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        tabLayout = new TabLayout(inflater.getContext());
        tabLayout.addTab(tabLayout.newTab().setText("Loyalty Cards"));
        tabLayout.addTab(tabLayout.newTab().setText("Gift Cards"));
        root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container = new FrameLayout(inflater.getContext());
        container.setId(com.valterix.valterix.R.id.walletSegmentContainer);
        root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showSegment(segment);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showSegment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                refreshOnSegmentChange();
            }
        });
    }

    /**
     * Puts the segment's screen in the container and marks its tab. Before the view exists only
     * the choice is stored.
     */
    public final void showSegment(int newSegment) {
        segment = newSegment;
        if (container == null || !isAdded()) {
            return;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(newSegment);
        if (tab != null && !tab.isSelected()) {
            tab.select();
        }
        Fragment child;
        if (newSegment == SEGMENT_PREPAID) {
            if (prepaidFragment == null) {
                prepaidFragment = new PrepaidCardFragment2();
            }
            child = prepaidFragment;
        } else {
            if (loyaltyFragment == null) {
                loyaltyFragment = new LoyaltyCardScreenFragment();
            }
            child = loyaltyFragment;
        }
        if (getChildFragmentManager().findFragmentById(container.getId()) != child) {
            getChildFragmentManager().beginTransaction().replace(container.getId(), child).commitNowAllowingStateLoss();
        }
    }

    /**
     * Back on the wallet from a screen over it, such as an enlarged gift card: the gift cards
     * segment loads the cards again, so it shows them as they are now.
     */
    @Override
    public void onScreenResume() {
        if (segment == SEGMENT_PREPAID && prepaidFragment != null && prepaidFragment.isAdded()) {
            prepaidFragment.onResumeChild();
        }
    }

    public void onLoyaltyVisible() {
        showSegment(SEGMENT_LOYALTY);
    }

    public void onPrepaidVisible() {
        showSegment(SEGMENT_PREPAID);
    }

    /**
     * Reloads the stored cards of the segment on screen.
     */
    public void refreshOnSegmentChange() {
        if (segment == SEGMENT_PREPAID) {
            if (prepaidFragment != null && prepaidFragment.isAdded()) {
                prepaidFragment.refreshCards();
            }
        } else if (loyaltyFragment != null && loyaltyFragment.isAdded()) {
            loyaltyFragment.refreshCards();
        }
    }

    /**
     * Drops the prepaid pager's pending callbacks once the current frame has been handled.
     */
    public void clearCardsLater() {
        handler.post(() -> {
            if (prepaidFragment != null && prepaidFragment.isAdded()) {
                prepaidFragment.clearAdapterCards();
            }
        });
    }

    /**
     * Leaving for another screen: the loyalty screen's panels are swapped for the simple ones once
     * the current frame has been handled.
     */
    public void removeCardsLater() {
        handler.post(() -> {
            if (loyaltyFragment != null && loyaltyFragment.isAdded()) {
                loyaltyFragment.unregisterEvents();
            }
        });
    }

    /**
     * The tab was opened again with new arguments: they replace the stored ones and the cards of
     * the segment on screen are reloaded.
     */
    public void handleArguments(Bundle args) {
        if (args != null && getArguments() != null) {
            getArguments().putAll(args);
        }
        refreshOnSegmentChange();
    }

    /**
     * Shows the prepaid segment and opens the first gift card whose descriptor matches id,
     * ignoring case. Nothing opens when no card matches.
     */
    public void showCardByDescriptor(String id) {
        showSegment(SEGMENT_PREPAID);
        if (id == null || prepaidFragment == null || !prepaidFragment.isAdded()) {
            return;
        }
        // getCardAt gives null for the one valterixPay entry and for every position of an empty
        // list, so a second null ends the search; past the last card it throws.
        int nulls = 0;
        for (int i = 0; nulls < 2; i++) {
            CardDetail card;
            try {
                card = prepaidFragment.getCardAt(i);
            } catch (IndexOutOfBoundsException e) {
                return;
            }
            if (card == null) {
                nulls++;
                continue;
            }
            if (id.equalsIgnoreCase(card.getCode())) {
                prepaidFragment.scheduleOpenCard(i);
                return;
            }
        }
    }
}
