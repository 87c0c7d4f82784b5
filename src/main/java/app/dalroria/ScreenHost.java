package app.dalroria;

import android.app.Activity;

import app.merchant.search.SearchHost;
import app.giftcard.model.Card;

import androidx.fragment.app.FragmentManager;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Contract that the host must implement to work with [ScreenManager].
 */
public interface ScreenHost extends SearchHost, Serializable {
    /**
     * ScreenManager posts pager refreshes through this activity; a null return skips the pager
     * update and the host callbacks for that card.
     */
    Activity getHostActivity();

    FragmentManager getHostFragmentManager();

    /** Receives the currently visible screens after each change. */
    void updateScreens(ArrayList<Card> screens);

    /** Receives the pager adapter created by the manager. */
    void setPagerAdapter(ScreenManager.ScreenPagerAdapter adapter);

    /** Called when the first panel has been added on the first run. */
    void onScreensReady();

    /** Toggles optional-panel-specific UI. */
    void setDalroRiaVisible(boolean visible);
}
