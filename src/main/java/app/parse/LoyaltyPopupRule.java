/*
 * True only when the remote flag is on, this is the first login, no loyalty card is saved and the
 * caller's flag is set.
 */
package app.parse;

import app.core.FeatureFlagManager;
import app.util.PreferencesStore;

public class LoyaltyPopupRule {

	public boolean shouldShowLoyaltyPopup(boolean isAddLoyaltyCardFlag, FeatureFlagManager featureFlagManager) {
		return featureFlagManager.getBoolean("capp-enable-add-loyalty-card-popup") 
				&& PreferencesStore.isLoginFirstTime() 
				&& PreferencesStore.getSavedLoyaltyCardList().size() <= 0 
				&& isAddLoyaltyCardFlag;
	}
}
