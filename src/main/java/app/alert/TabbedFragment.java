package app.alert;

import android.view.MenuItem;

import app.base.NativeActionHandler;
import app.core.ResultCallback;

/**
 * A screen shown as one tab of MainNavigationFragment. The navigation fragment tells it when it
 * is shown again, resumed, paused or reselected, and sends it the toolbar menu clicks; the
 * listener it is given hears whether a back press was handled.
 */
public class TabbedFragment extends NativeActionHandler {

    public ResultCallback listener;

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * The tab was selected again while it was already showing.
     */
    public void onReady() {
    }

    /**
     * The tab became the visible screen.
     */
    public void onScreenShown() {
    }

    public void onScreenHidden() {
    }

    /**
     * The host screen came back to the front with this tab showing.
     */
    public void onScreenResume() {
    }

    public void onScreenPause() {
    }

    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onResumeChild() {
        onScreenResume();
    }

    @Override
    public void onPauseChild() {
        onScreenPause();
    }
}
