/*
 * Callbacks the controller uses to reach its screen. The controller gets the child fragment
 * manager and host activity from here, hands back the adapter and card list, and reports shown
 * panels, events, results and unknown actions.
 */
package app.quickdraw;

import android.app.Activity;
import android.os.Bundle;

import app.base.NativeActionListener;
import app.giftcard.model.Card;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

public interface DalroRiaView extends NativeActionListener {
    FragmentManager getPanelFragmentManager();

    void showCards(ArrayList<Card> activeCards);

    void onDalroRiaShown();

    void handleResult(Bundle data, int resultCode);

    void clearPanels();

    void sendEvent(String panelId, String panelData);

    void attachPagerAdapter(DalroRiaController.PanelPagerAdapter adapter);

    void onUnknownAction(String action, int requestId);

    Activity getActivity();
}
