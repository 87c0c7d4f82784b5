/*
 * Host-activity access and switch setters the settings presenter drives.
 */
package app.settings;

import android.app.Activity;

public interface SettingsView {
    Activity getHostActivity();

    void setQuickdrawChecked(boolean enabled);

    void setAutoBrightnessChecked(boolean enabled);
}
