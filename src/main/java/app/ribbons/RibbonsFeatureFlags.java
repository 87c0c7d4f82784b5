/*
 * Reads the native ribbons UI switch, treating a missing flag manager as disabled and an unset
 * flag as enabled.
 */
package app.ribbons;

import app.core.FeatureFlagManager;
import app.loyalty.qrcards.PrepaidCardHelper;

public class RibbonsFeatureFlags extends PrepaidCardHelper {
    public boolean isNativeUiEnabled(FeatureFlagManager flags) {
        return flags != null &&
                flags.getBoolean("capp-enable-ribbons-native-ui", true);
    }
}
