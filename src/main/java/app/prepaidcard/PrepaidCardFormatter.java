/*
 * Turns a CardDetail into the text and numbers a prepaid card page shows. The title, link, balance
 * and active getters give fixed fallbacks for a null card or config.
 */
package app.prepaidcard;

import app.giftcard.model.CardDetail;
import app.util.MessageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PrepaidCardFormatter {

    /**
     * Falls back to "Estimated Balance" when the card, its config or the configured title is
     * missing or empty.
     */
    public String getTitle(CardDetail giftCard) {
        if (giftCard != null && giftCard.getConfig() != null) {
            String title = giftCard.getConfig().getGcEstimatedBalanceTitle();
            if (title != null && title.length() > 0) {
                return title;
            }
        }
        return "Estimated Balance";
    }

    public String getCardNumber(CardDetail giftCard) {
        return giftCard != null && giftCard.getConfig() != null ?
                giftCard.getConfig().getGcEstimatedBalanceLinkText() : "";
    }

    public String getCardPin(CardDetail giftCard) {
        return giftCard != null && giftCard.getConfig() != null ?
                giftCard.getConfig().getGcEstimatedBalanceUrl() : "";
    }

    public double getBalance(CardDetail giftCard) {
        return giftCard == null ? 0.0 : giftCard.getBalance();
    }

    public String getHolderName(CardDetail giftCard) {
        return giftCard.getImageUrl();
    }

    /**
     * A stored date is reformatted through MessageUtils in the device's default time zone. A blank
     * one, including the text "null", is replaced by the current time. Both cases read "As at
     * ...".
     */
    public String getBalanceDateText(CardDetail giftCard) {
        String balanceDate = giftCard.getBalanceDate();

        balanceDate = isBlank(balanceDate)
                ? new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US).format(new Date())
                : MessageUtils.formatDateTime(balanceDate, TimeZone.getDefault());

        return String.format("As at %s", balanceDate);
    }

    // Treats null, blank and the literal "null" as missing
    public final boolean isBlank(String text) {
        return text == null
                || text.trim().length() <= 0
                || text.equalsIgnoreCase("null");
    }

    /**
     * True when there is no card or config. Otherwise the config decides whether its
     * estimated-balance webview setting is the external type, and the presenter treats true as
     * opening in an outside app.
     */
    public boolean isActive(CardDetail giftCard) {
        return giftCard != null && giftCard.getConfig() != null ?
                giftCard.getConfig().isExternalWebviewType(giftCard.getConfig().getGcEstimatedBalanceWebview()) : true;
    }
}
