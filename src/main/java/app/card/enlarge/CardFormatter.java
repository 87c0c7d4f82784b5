/*
 * Turns a CardDetail and its optional config into display text, flags and URLs for the enlarged
 * card screens. Whenever the card, its config, its code-only section or the configured value is
 * absent or blank, it substitutes a fixed default. Redemption flags come from scanning the
 * code-only config's list of prepaid card types for "online" and "instore". A second group of
 * methods edits a money amount one digit at a time, like a keypad entering cents, and converts it
 * to whole cents. All of these go through one shared DecimalFormat, so the string they work on
 * always has exactly two decimals.
 */
package app.card.enlarge;

import app.parse.StringUtils;
import app.giftcard.model.CardDetail;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class CardFormatter {

    /**
     * Pattern "0.00" gives at least one integer digit and exactly two decimals, e.g. 7 -> "7.00"
     * and 0.5 -> "0.50". appendDigit, removeLastDigit and toCents depend on that fixed shape when
     * they strip and reinsert the point. The field is public and mutable, so assigning another
     * pattern changes their results.
     */
    public DecimalFormat amountFormat;

    public CardFormatter() {
        // The amount methods below expect "." as the decimal separator
        amountFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    }

    /*Utility  and Helper Methods*/

    public boolean hasOnlineRedemption(CardDetail card) {
        boolean isOnline = false;//Represents if online redemption is listed

        if (card != null && card.getConfig() !=null && card.getConfig().getCodeOnlyConfig() != null) {//On verification that the redeem section exists then..
            java.util.List<String> segments = card.getConfig().getCodeOnlyConfig().getCodeOnlyPrepaidCardTypes();

            // The match ignores case, so "Online" and "ONLINE" also count. The loop carries on
            // after a hit, and an empty list leaves the result false.
            for (String segment : segments) {
                if ("online".equalsIgnoreCase(segment)) {
                    isOnline = true;
                }
            }
        }
        return isOnline;
    }

    /**
     * Besides null and whitespace-only text, the literal word "null" in any case counts as blank,
     * so a value stored as the text "null" falls back to its default.
     */
    public boolean isBlank(String value) {
        return value == null || value.trim().length() == 0 || "null".equalsIgnoreCase(value);
    }

    /**
     * Returns true when the card or its config is missing, which sends callers down the
     * external-browser path. Otherwise the config decides from its FAQ webview setting.
     */
    public boolean isFaqExternal(CardDetail card){
        if (card != null && card.getConfig() != null) {
            if (card.getConfig().isExternalWebviewType(card.getConfig().getGcFaqWebview())) {
                return true;
            }
        } else{
            return true;
        }
        return false;
    }

    /**
     * Same rule as isFaqExternal, but judged from the trouble-scan link's webview setting.
     */
    public boolean isTroubleScanExternal(CardDetail card){
        if (card != null && card.getConfig() != null) {
            if (card.getConfig().isExternalWebviewType(card.getConfig().getPcTroubleScanLinkWebview())) {
                return true;
            }
        } else{
            return true;
        }
        return false;
    }

    public int getColor(CardDetail card) {
        return card != null ? card.getColor() : 0xFFFFFF;
    }

    public String getCardNumber(CardDetail card) {
        String cardNumber = "";
        if (card != null) {
            cardNumber = card.getCardNumber();

            // A value StringUtils counts as blank is replaced with "", so blank input yields an
            // empty string.
            if (StringUtils.isBlank(cardNumber)) {
                cardNumber = "";
            }
        }
        return cardNumber;
    }

    public String getDisplayCardNumber(CardDetail card){
        String cardNumber = "";
        if (card != null) {
            cardNumber = card.getCardNumber();

            if (StringUtils.isBlank(cardNumber)) {
                cardNumber = "";
            }

            // Dashes become spaces for display, e.g. "1234-5678-9012" becomes "1234 5678 9012".
            cardNumber = cardNumber.replace("-", " ");
        }
        return cardNumber;
    }

    /**
     * Expects a non-null card; getBrandNameSafe is the variant that accepts a missing card. Uses
     * this class's isBlank, so a brand stored as the text "null" comes back as "".
     */
    public String getBrandName(CardDetail card) {
        String brand = card.getBrandName();
        if (isBlank(brand)) {
            brand = "";
        }
        return brand;
    }

    /**
     * Tolerates a null card, and tests with StringUtils.isBlank instead of this class's isBlank.
     */
    public String getBrandNameSafe(CardDetail card) {
        String brandName = "";
        if (card != null) {
            String brand = card.getBrandName();
            if (!StringUtils.isBlank(brand)) {
                brandName = brand;
            }
        }
        return brandName;
    }

    public String getCopiedMessage(CardDetail card) {
        // The default's non-breaking spaces keep the sentence from being split across lines. A
        // configured title replaces it unless isBlank rejects it.
        String message = "The\u00A0code\u00A0has\u00A0been\u00A0copied";//A non breaking space is used

        if (card != null && card.getConfig() != null && card.getConfig().getCodeOnlyConfig() != null) {
            String copiedMessage = card.getConfig().getCodeOnlyConfig().getOnlineCodeCopiedTitle();

            if (!isBlank(copiedMessage)) {
                message = copiedMessage;
            }

        }
        return message;
    }

    public String getCopyHint(CardDetail card) {
        String message = "Tap and hold to copy";

        // The code-only text getters share one shape. They start from a built-in default and swap
        // in the config value only when the card, config and code-only section all exist and
        // isBlank accepts the value.
        if (card != null && card.getConfig() != null && card.getConfig().getCodeOnlyConfig() != null) {
            String hintMessage = card.getConfig().getCodeOnlyConfig().getOnlineCopyCodeText();

            if (!isBlank(hintMessage)) {
                message = hintMessage;
            }

        }
        return message;
    }

    public String getClipboardMessage(CardDetail card) {
        String message = "Copied to clipboard";

        if (card != null && card.getConfig() != null && card.getConfig().getCodeOnlyConfig() != null) {
            String clipboardMessage = card.getConfig().getCodeOnlyConfig().getOnlineCodeCopiedMessage();

            if (!isBlank(clipboardMessage)) {
                message = clipboardMessage;
            }

        }
        return message;
    }

    public String getHelpText(CardDetail card) {
        String linkText = "Trouble scanning? Tap for FAQs";

        if (card != null && card.getConfig() != null) {
            String text = card.getConfig().getGcFaqLinkText();
            // Only null and empty are rejected here, so whitespace or the word "null" from the
            // config replaces the default. The code-only texts use the stricter isBlank instead.
            if (text != null && text.length() > 0) {
                linkText = text;
            }

        }
        return linkText;
    }

    public String getFaqUrl(CardDetail card) {
        String cardUrl = "";
        if (card != null && card.getConfig() != null) {
            // Returned exactly as the config gives it, with no blank check. The presenters run it
            // through UrlValidator before opening it.
            cardUrl = card.getConfig().getGcFaqUrl();
        }
        return cardUrl;
    }

    public String getFaqTitle(CardDetail card) {
        return card != null && card.getConfig() != null ? card.getConfig().getGcFaqTitle() : "";
    }

    /*Special formatting methods*/

    public String formatCodeText(String value) {
        // formatCodeText and formatNumberText apply the same rule: blank input becomes "" and
        // dashes become spaces, e.g. "AB-12" -> "AB 12".
        if (StringUtils.isBlank(value)) {
            value = "";
        }

        return value.replace("-", " ");
    }

    public String formatNumberText(String value) {
        if (StringUtils.isBlank(value)) {
            value = "";
        }
        return value.replace("-", " ");
    }

    public String getInStoreLabel(CardDetail customCard) {

            String inStoreLabel = null;

        if (customCard != null && customCard.getConfig() != null && customCard.getConfig().getCodeOnlyConfig() != null) {
            inStoreLabel = customCard.getConfig().getCodeOnlyConfig().getInstorePrepaidCardTitle();
        }

        // isBlank also catches the still-null label when the config chain is missing, so one check
        // supplies the default in both cases.
        if (isBlank(inStoreLabel)) {
            inStoreLabel = "For In-Store redemption enter";
        }

        return inStoreLabel;
    }

    /**
     * Shifts the amount one decimal place left and puts the new digit in the last cent place, as
     * on a cash-register keypad. Example: 12.34 formats to "12.34", loses its point to give
     * "1234", gains 5 to give "12345", and the point goes back two places from the end, giving
     * 123.45. From 0, digit 7 runs "0.00" -> "000" -> "0007" -> 0.07. Expects a single digit 0-9,
     * since a larger int would add several characters.
     */
    public double appendDigit(double amount, int digit) {
        String doubleString = String.valueOf(amountFormat.format(amount));
        if (doubleString.length() - doubleString.indexOf(".") < 3) {
            doubleString += "0";
        }
        doubleString = doubleString.replace(".", "");
        doubleString += digit;

        return Double.parseDouble(doubleString.substring(0, doubleString.length() - 2) + "." + doubleString.substring(doubleString.length() - 2, doubleString.length()));
    }

    /**
     * Reverse of appendDigit: drops the last cent digit and shifts right, e.g. 123.45 -> "12345"
     * -> "1234" -> 12.34.
     */
    public double removeLastDigit(double amount) {
        String doubleString = String.valueOf(amountFormat.format(amount));

        doubleString = doubleString.replace(".", "");
        doubleString = doubleString.substring(0, doubleString.length() - 1);

        // Pads to at least three characters so a digit stays before the point. Examples: 1.23 ->
        // "123" -> "12" -> "012" -> 0.12, and 0.07 -> "007" -> "00" -> "000" -> 0.00.
        if (doubleString.length() < 3) {
            doubleString = "0" + doubleString;
        }

        return Double.parseDouble(doubleString.substring(0, doubleString.length() - 2) + "." + doubleString.substring(doubleString.length() - 2, doubleString.length()));
    }

    public String getOnlineLabel(CardDetail customCard) {
        String onlineLabel = null;

        if (customCard != null && customCard.getConfig() != null && customCard.getConfig().getCodeOnlyConfig() != null) {
            onlineLabel = customCard.getConfig().getCodeOnlyConfig().getOnlinePrepaidCardTitle();
        }

        // Same fallback as getInStoreLabel, using the online title and its own default.
        if (isBlank(onlineLabel)) {
            onlineLabel = "For Online redemption enter";
        }

        return onlineLabel;
    }

    public String getTncTitle(CardDetail card) {
        return card != null && card.getConfig() != null ? card.getConfig().getTncTitle() : "";
    }

    public String getTermsText(CardDetail card) {
        String linkText = "View terms and conditions";

        if (card != null && card.getConfig() != null) {
            String text = card.getConfig().getTncLinkText();
            // Same null-or-empty rule as getHelpText, so whitespace text from the config is kept.
            if (text != null && text.length() > 0) {
                linkText = text;
            }

        }
        return linkText;
    }

    public String getCardIdString(CardDetail customCard) {
        // A null card yields "" instead of an ID.
        return customCard != null ? String.valueOf(customCard.getCardId()) : "";
    }

    /**
     * Rounds to two decimals through amountFormat first, then multiplies by 100 and rounds again,
     * because the double product can land just short of the whole number. Example: 12.5 -> "12.50"
     * -> 1250. Results above Integer.MAX_VALUE cents wrap when the long from Math.round is cast to
     * int.
     */
    public int toCents(double amount) {
        return (int) Math.round(Double.parseDouble(amountFormat.format(amount)) * 100);
    }

    public String getTroubleScanUrl(CardDetail card) {
        return card != null && card.getConfig() != null ? card.getConfig().getPcTroubleScanLinkUrl() : "";
    }

    public String getTroubleScanTitle(CardDetail card) {
        return card != null && card.getConfig() != null ? card.getConfig().getPcTroubleScanLinkTitle() : "";
    }

    public String getCashierFallbackText(CardDetail card) {
        String linkText = "Trouble scanning? Read number to cashier.";

        if (card != null && card.getConfig() != null) {
            String text = card.getConfig().getPcTroubleScanLinkText();
            if (text != null && text.length() > 0) {
                linkText = text;
            }

        }
        return linkText;
    }

    /**
     * Finds whether the card lists both in-store and online redemption
     *
     * @return true if both segments are listed
     */
    public boolean hasInStoreAndOnline(CardDetail card) {
        boolean hasInStore = false;//Represents if in-store redemption is listed
        boolean hasOnline = false;//Represents if online redemption is listed

        if (card != null && card.getConfig() != null && card.getConfig().getCodeOnlyConfig() != null) {//On verification that the redeem section exists then..
            java.util.List<String> segments = card.getConfig().getCodeOnlyConfig().getCodeOnlyPrepaidCardTypes();

            // Both flags are set in one pass, so segment order does not matter and duplicate
            // entries are harmless.
            for (String segment : segments) {
                if ("instore".equalsIgnoreCase(segment)) {
                    hasInStore = true;
                }
                if ("online".equalsIgnoreCase(segment)) {
                    hasOnline = true;
                }
            }
        }

        return hasOnline && hasInStore;

    }

    /**
     * Finds whether the card lists in-store redemption
     *
     * @return true if the in-store segment is listed
     */
    public boolean supportsInStore(CardDetail customCard) {
        boolean inStore = false;//Represents if in-store redemption is listed

        if (customCard != null && customCard.getConfig() != null && customCard.getConfig().getCodeOnlyConfig() != null) {//On verification that the redeem section exists then..
            java.util.List<String> segments = customCard.getConfig().getCodeOnlyConfig().getCodeOnlyPrepaidCardTypes();

            for (String segment : segments) {
                if ("instore".equalsIgnoreCase(segment)) {
                    inStore = true;
                }
            }
        }

        return inStore;

    }
}
