/*
 * Hosts the ribbons tab and switches it, as RibbonsPresenter decides, between a web view showing a
 * remote ribbons page and native panels loaded through PanelLoader. The presenter is created in
 * onCreate and refreshes the screen on onResume and onScreenShown. It calls back through
 * RibbonsView, and those callbacks post their view changes to the UI thread. Bridge messages from
 * the web view arrive in onItemChanged and go to the presenter, which may send ribbon actions back
 * out through sendEvent. The host is assumed to be a MainScreenActivity.
 */
package app.ribbons;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.ui.ValterixWebView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import app.alert.TabbedFragment;
import app.ui.binding.WebContentBinding;
import app.util.Labels;
import app.util.UiUtils;
import app.analytics.PanelLoader;

public class RibbonsFragment extends TabbedFragment implements View.OnClickListener, RibbonsView {

        /**
         * Set in onCreateView; handleBackPress checks it for null, but every other use assumes the
         * view exists.
         */
        public WebContentBinding binding;
        public RibbonsPresenter presenter;

        /**
         * Shows the native top row in place of the web view; showWebContent does the reverse, so
         * only one of the two is visible at a time.
         */
        private void hideWebContent() {
            binding.webView.setVisibility(View.GONE);
            binding.topRow.setVisibility(View.VISIBLE);
        }

        private void loadUrl(String url) {
            binding.webView.loadUrl(url);
        }

        private void showWebContent() {
            binding.webView.setVisibility(View.VISIBLE);
            binding.topRow.setVisibility(View.GONE);
        }

        @Override
        public void showNativeContent() {
            // Posted to the UI thread because view visibility may only change there; nothing
            // happens when getActivity() returns null.
            Activity hostActivity = getActivity();
            if (hostActivity != null) {
                hostActivity.runOnUiThread(this::hideWebContent);
            }
        }

        @Override
        public void onViewCreated(View v, Bundle savedInstanceState) {
            super.onViewCreated(v, savedInstanceState);
        }

        @Override
        public void onItemChanged(String apiName, int messageType) {
            // Passes every bridge message unchanged to the presenter.
            presenter.handleBridgeMessage(apiName, messageType);
        }

        @Override
        public void showWebView() {
            Activity hostActivity = getActivity();
            if (hostActivity != null) {
                hostActivity.runOnUiThread(this::showWebContent);
            }
        }

        /**
         * Empty subclass, so the web view gets the base callbacks unchanged.
         */
        public static class RibbonWebCallback extends ValterixWebView.WebViewCallbacks {
        }

        @Override
        public void onRibbonAction(String actionId, String location) {
            // Hands panel actions from the presenter to the inherited sendEvent.
            sendEvent(actionId, location);
        }

        // Navigates back inside the web view unless it is already on the local start page.
        public boolean handleBackPress() {
            // Returning false leaves the back press to the caller, both at the bundled start page
            // and when there is no history.
            if (binding != null
                    && binding.webView.canGoBack()
                    && !binding.webView.getUrl().equalsIgnoreCase("file:///android_asset/webcontent.html")) {
                binding.webView.goBack();
                return true;
            }
            return false;
        }

        public final void initWebCallback() {
            // Needs binding, so it may only run after the layout is inflated in onCreateView.
            binding.webView.setJSCallback(new RibbonWebCallback());
        }

        @Override
        public View onCreateView(
                LayoutInflater inflater,
                ViewGroup container,
                Bundle savedInstanceState) {
            // Inflates the layout, then wires the web callback, logs the screen view, sets the
            // badge toolbar and moves the inherited panel layouts into middleRow.
            binding = (WebContentBinding) DataBindingUtil.inflate(
                    inflater,
                    R.layout.sub_ribbons_screen,
                    container,
                    false
            );

            initWebCallback();
            trackScreenView();

            ((MainScreenActivity) requireActivity()).setToolbarWithBadge();

            // A view can have only one parent, so these layouts must be removed in onDestroyView
            // before the next view adds them again.
            binding.middleRow.addView(topLayout);
            binding.middleRow.addView(bottomLayout);
            return binding.getRoot();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // The panel layouts live as long as the fragment and join each new view of it.
            binding.middleRow.removeView(topLayout);
            binding.middleRow.removeView(bottomLayout);
        }

        @Override
        public void showRibbonsUrl(String url) {
            if (getActivity() != null) {
                // WebView calls must run on the UI thread; the URL is dropped when getActivity() returns
                // null.
                getActivity().runOnUiThread(() -> loadUrl(url));
            }
        }

        /**
         * Loads the native panels only when the presenter exists, native UI is on, the activity is
         * usable, and the main screen is currently showing the ribbons tab.
         */
        @Override
        public void onRibbonsVisible() {
            FragmentActivity activity = getActivity();
            if (presenter != null
                    && presenter.isNativeEnabled()
                    && !UiUtils.isActivityUnusable(activity)
                    && ((MainScreenActivity) activity).getCurrentScreenName().equalsIgnoreCase(Labels.ribbons)) {
                PanelLoader.loadSimple("ribbons", this);
            }
        }

        /**
         * Runs the same checks as onRibbonsVisible but calls loadDefault with an empty second
         * argument.
         */
        public void trackRibbonsView() {
            FragmentActivity activity = getActivity();
            if (presenter != null
                    && presenter.isNativeEnabled()
                    && !UiUtils.isActivityUnusable(activity)
                    && ((MainScreenActivity) activity).getCurrentScreenName().equalsIgnoreCase(Labels.ribbons)) {
                PanelLoader.loadDefault("ribbons", "", this);
            }
        }

        /**
         * Runs both panel loads and then logs a screen view.
         */
        public void refreshRibbons() {
            onRibbonsVisible();
            trackRibbonsView();
            trackScreenView();
        }

        public final void trackScreenView() {
            ValterixApplication.logScreenView(getHostActivity(), Labels.ribbons, RibbonsFragment.class.getSimpleName());
        }

        public Activity getHostActivity() {
            return getActivity();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Created here, before onScreenShown and onResume, which both call the presenter without a null
            // check.
            presenter = new RibbonsPresenter(this);
        }

        @Override
        public void onScreenShown() {
            // Besides the presenter refresh, updates the badge toolbar when attached and refreshes
            // the main screen.
            super.onScreenShown();
            presenter.refreshIfEnabled();
            if (getHostActivity() != null) {
                ((MainScreenActivity) getHostActivity()).setToolbarWithBadge();
            }
            refreshMainScreen();
        }

        @Override
        public void onScreenHidden() {
            refreshMainScreen();
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
            presenter.refreshIfEnabled();
            refreshMainScreen();
        }

        @Override
        public void onClick(View view) {

        }
}
