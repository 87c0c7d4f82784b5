/*
 * Supplies fixed title and retry text for a failed connection. It also holds a JSON response
 * parser, a prepaid card helper and a panel parser, each built when the object is constructed.
 */
package app.cards;

import app.analytics.PanelParser;
import app.loyalty.qrcards.PrepaidCardHelper;
import app.parse.JsonResponseParser;

public class ConnectionErrors {
    public JsonResponseParser responseParser = new JsonResponseParser();
    public PrepaidCardHelper prepaidCardHelper = new PrepaidCardHelper();
    public PanelParser panelParser = new PanelParser();

    public String getRetryMessage() {
        return "Please check your connection and try again.";
    }

    public String getConnectionFailedTitle() {
        return "Unable to connect";
    }
}
