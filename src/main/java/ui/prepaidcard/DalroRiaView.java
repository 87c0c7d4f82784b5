/*
 * Callbacks the presenter uses to drive its screen: supplying the fragment manager and activity,
 * installing the pager adapter, clearing and showing panels, forwarding panel results, and opening
 * terms pages in-app or externally.
 */
package ui.prepaidcard;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import app.cards.OrderListView;
import app.giftcard.model.Card;

import java.util.ArrayList;

public interface DalroRiaView extends OrderListView {

    FragmentManager getPanelFragmentManager();

    void setPagerAdapter(DalroRiaPresenter.PanelPagerAdapter pagerAdapter);

    void resetView();

    void onPanelResult(Bundle data, int resultCode);

    void showPanels(ArrayList<Card> visiblePanels);

    void openWebUrl(String buildTermsUrl);

    void openInternalWebView(String termsTitle, String termsUrl);

    /**
     * May return null; both timer tasks skip their UI work then.
     */
    Activity getActivity();
}
