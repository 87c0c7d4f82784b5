/*
 * Reads two things from a JSON message's MessageData object. The DalroRiaConfiguration object goes
 * to PanelParser to build a Card. The RibbonsDelta number is added to the ribbon count kept in
 * PreferencesStore.
 */
package app.parse;

import app.analytics.PanelParser;
import app.giftcard.model.Card;
import app.util.PreferencesStore;

import org.json.JSONObject;

public class DalroRiaParser {
	
	/**
	 * Returns null unless both MessageData and DalroRiaConfiguration are objects.
	 */
	public static Card parseDalroRia(final JSONObject jsonObject) {
        final JSONObject messageData = jsonObject.optJSONObject("MessageData");
        if (messageData != null) {
            final JSONObject dalroRiaConfig = messageData.optJSONObject("DalroRiaConfiguration");
            if (dalroRiaConfig != null) {
                return new PanelParser().parsePanel(dalroRiaConfig, "");
            }
        }
        return null;
    }
	
	public static void applyRibbonsDelta(JSONObject jsonObject) {
		// Every non-digit is removed before parsing, so a saved "12 ribbons" reads as 12. A saved
		// value with no digits makes parseInt throw NumberFormatException.
		String savedRibbons = PreferencesStore.getRibbonsCount();
		String savedRibbonsNumber = savedRibbons.replaceAll("\\D", "");
		int ribbonsNumber = Integer.parseInt(savedRibbonsNumber);
		JSONObject messageData = jsonObject.optJSONObject("MessageData");
		if (messageData != null) {
			// optInt gives 0 when RibbonsDelta is missing. For example, 12 plus -15 gives -3,
			// which is clamped to 0 and saved as "0". Nothing is saved when MessageData is absent.
			ribbonsNumber += messageData.optInt("RibbonsDelta");
			if (ribbonsNumber < 0) {
				ribbonsNumber = 0;
			}
			PreferencesStore.setRibbonsCountValue(String.valueOf(ribbonsNumber));
		}
	}
}
