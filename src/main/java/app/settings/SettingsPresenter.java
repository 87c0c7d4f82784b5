/*
 * Handles settings actions for the view. It logs the screen view and records each toggle change to
 * analytics and the API tracker before saving it to preferences. It also reads stored preferences
 * back into the view's switches.
 */
package app.settings;

import com.valterix.valterix.ValterixApplication;

import app.net.api.ApiClient;
import app.util.PreferencesStore;

public class SettingsPresenter {
    private SettingsView view;

    public SettingsPresenter(SettingsDependencies dependencies, SettingsView view) {
        this.view = view;
    }

    void logScreenView() {
        ValterixApplication.logScreenView(this.view.getHostActivity(), "App Settings",
                AppSettingsFragment.class.getSimpleName());
    }

    /**
     * Each change sends an event to two tracking calls, then persists the value; the tracker label
     * reads, for example, 'turned_on - Quickdraw'.
     */
    void setQuickdraw(boolean quickdrawEnabled) {
        ValterixApplication.logEvent("App Settings", quickdrawEnabled
                ? "turned_on"
                : "turned_off", "Quickdraw");
        ApiClient.trackEvent("App Settings", (quickdrawEnabled ? "turned_on" : "turned_off")
                + " - Quickdraw", null);
        PreferencesStore.setQuickDrawEnabled(quickdrawEnabled);
    }

    void setAutoBrightness(boolean autoBrightnessEnabled) {
        ValterixApplication.logEvent("App Settings", autoBrightnessEnabled
                ? "turned_on"
                : "turned_off", "Auto Brightness");
        ApiClient.trackEvent("App Settings", (!autoBrightnessEnabled ? "turned_off"
                : "turned_on") + " - Auto Brightness", null);
        PreferencesStore.setCardAutoBrightness(autoBrightnessEnabled);
    }

    void refreshToggles() {
        // Reads both stored values and sets the switches; it is called before the listeners are
        // attached.
        view.setQuickdrawChecked(PreferencesStore.isQuickDrawEnabled());
        view.setAutoBrightnessChecked(PreferencesStore.isCardAutoBrightness());
    }
}
