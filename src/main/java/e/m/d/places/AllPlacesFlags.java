/*
 * Reads the All Places feature flag, with true as its default.
 */
package e.m.d.places;

import app.core.FeatureFlagManager;

public class AllPlacesFlags
{
	public boolean isAllPlacesEnabled(FeatureFlagManager launchDarklyLocal)
	{
		return launchDarklyLocal.getBoolean("capp-enable-all-places", true);
	}
}
