/*
 * Holds nothing; the settings fragment passes one into the presenter's constructor.
 */
package app.settings;

public class SettingsDependencies {
    SettingsDependencies() {
    }
}
