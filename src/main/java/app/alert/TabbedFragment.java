package app.alert;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.valterix.valterix.ValterixApplication;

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

    /**
     * Sets the app font on the label of every tab already in tabLayout; a null layout is ignored.
     */
    public void applyTabFont(TabLayout tabLayout) {
        if (tabLayout == null || tabLayout.getChildCount() == 0) {
            return;
        }
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            if (tabView instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) tabView).getChildCount(); j++) {
                    View child = ((ViewGroup) tabView).getChildAt(j);
                    if (child instanceof TextView) {
                        ((TextView) child).setTypeface(ValterixApplication.openSansSemiBoldFont);
                    }
                }
            }
        }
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
