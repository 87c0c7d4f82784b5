/*
 * Shows the All Places tab either as a native layout or as a web page, chosen by a feature flag
 * read through AllPlacesConfig. When the view is created, applyConfig picks the layout. In native
 * mode, unload and reload drive the "allplaces" panel through PanelLoader. In web mode, both do
 * nothing. The parent places screen calls these on tab selection, pause and resume, and forwards
 * messages to onItemChanged. binding is set in onCreateView and must exist before any layout
 * method runs.
 */
package e.m.d.places.allplaces;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.ui.ValterixWebView;

import app.alert.TabbedFragment;
import app.analytics.PanelLoader;
import app.ui.binding.WebContentBinding2;
import app.util.MessageUtils;

public final class AllPlacesFragment extends TabbedFragment {

    /**
     * Flag values are read through this on every call rather than cached here.
     */
    public AllPlacesConfig config = new AllPlacesConfig();
    public WebContentBinding2 binding;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        applyConfig();
    }

    @Override
    public void onItemChanged(String message, int msgType)
    {
        switch (msgType)
        {
        // Type 1 unloads only for "DalroRia" messages whose location is "allplaces"; anything
        // else is ignored.
        case 1:
            if (!"DalroRia".equals(MessageUtils.getActionName(message)))
                break;

            if ("allplaces".equalsIgnoreCase(MessageUtils.getLocationType(message)))
            {
                unloadAllPlaces();
            }
            break;

        // Type 4 forwards the payload as an event under its id, only when the location is
        // allplaces (case ignored).
        case 4:
            String opId = MessageUtils.getDalroRiaId(message);

            String location = MessageUtils.getLocation(message);

            String source = MessageUtils.getPayload(message);

            if ("allplaces".equalsIgnoreCase(location))
            {
                this.sendEvent(opId, source);
            }

            break;
        }
    }

    /**
     * Reload always unloads to the simple panel before the default load; in web mode both steps
     * are skipped.
     */
    public final void reloadAllPlaces()
    {
        if (isNativeEnabled())
        {
            unloadAllPlaces();
            PanelLoader.loadDefault("allplaces", "", this);
        }
    }

    public final void unloadAllPlaces()
    {
        if (isNativeEnabled())
            PanelLoader.loadSimple("allplaces", this);
    }

    /**
     * Native mode hides the web view and shows the scroll view, whose container holds topLayout
     * above bottomLayout.
     */
    public final void showNativeLayout()
    {
        binding.webView.setVisibility(View.GONE);
        // Cleared first so topLayout and bottomLayout are not added twice. Android throws when
        // adding a view that already has a parent.
        binding.container.removeAllViews();
        binding.nestedScrollView.setVisibility(View.VISIBLE);
        binding.container.setVisibility(View.VISIBLE);
        binding.container.addView(topLayout);
        binding.container.addView(bottomLayout);
    }

    public final void showWebLayout() {
        binding.webView.setVisibility(View.VISIBLE);
        binding.nestedScrollView.setVisibility(View.GONE);
        binding.container.setVisibility(View.GONE);
        // Set before loadUrl so the web view is linked to this page before loading starts.
        binding.webView.setThis(this);

        ValterixWebView webView = binding.webView;

        webView.loadUrl(config.getWebPageUrl(ValterixApplication.sessionManager));
    }

    public final void applyConfig()
    {
        if (config.isNativeEnabled(ValterixApplication.sessionManager))
            showNativeLayout();
        else
            showWebLayout();

        // Runs after either layout, so native mode starts on the simple panel; in web mode it is a
        // no-op.
        unloadAllPlaces();
    }

    public final boolean isNativeEnabled()
    {
        return config.isNativeEnabled(ValterixApplication.sessionManager);
    }

    /**
     * Used on tab selection; reloadAllPlaces unloads again itself, then a screen view is logged.
     */
    public final void resetAllPlaces()
    {
        unloadAllPlaces();
        reloadAllPlaces();
        trackScreenView();
    }

    public final void trackScreenView()
    {
        ValterixApplication.logScreenView(this.getActivity(), "All Places", AllPlacesFragment.class.getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewDataBinding inflated = DataBindingUtil.inflate(inflater, R.layout.all_places_screen_layout, container, false);
        // The cast needs the layout to generate a WebContentBinding2, or it throws
        // ClassCastException.
        this.binding = (WebContentBinding2) inflated;
        return binding.getRoot();
    }

    @Override
    public void onScreenResume()
    {
        // Only logs the view here; loading on resume comes from the parent's delayed refresh.
        trackScreenView();
    }
}
