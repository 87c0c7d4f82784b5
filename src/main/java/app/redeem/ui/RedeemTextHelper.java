/*
 * Supplies the text shown on the reward redemption screens: fixed dialog strings, a countdown
 * label, durations in words, the current date, and placeholder substitution in server-configured
 * messages.
 */
package app.redeem.ui;

import common.Logger;
import app.cards.ConnectionErrors;
import app.giftcard.model.RewardState;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RedeemTextHelper extends ConnectionErrors {

    public String getConfirmTitle() {
        return "Are you sure?";
    }

    /**
     * Minutes come from the remaining time, but seconds come from the caller's counter minus one;
     * for example, 125000 ms with a counter of 60 gives "02:59".
     */
    public String formatCountdown(long millisUntilFinished, int countdownSeconds) {
        long minutes = millisUntilFinished / 60000L;
        String minutesStr = minutes < 10 ? ("0" + minutes) : String.valueOf(minutes);

        int seconds = countdownSeconds - 1;
        String secondsStr = seconds < 10 ? ("0" + seconds) : String.valueOf(seconds);

        return minutesStr + ":" + secondsStr;
    }

    public String getCurrentDateText() {
        // Produces a full weekday name, the day, the full month, then 12-hour time with AM/PM,
        // always in US English.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("EEEE, d MMMM, h:mm aa", Locale.US);
        return dateFormatter.format(new Date());
    }

    /**
     * Examples: 90 gives "1 minute and 30 seconds", 61 gives "1 minute and 1 second", 120 gives "2
     * minutes", and 0 gives "0 minutes".
     */
    public String formatDuration(int durationSeconds) {
        int minutes = durationSeconds / 60;
        int seconds = durationSeconds % 60;
        return seconds > 0
                ? (minutes > 0 ? minutes + " " + (minutes > 1 ? "minutes" : "minute") + " and " : "") + seconds + " " + (seconds > 1 ? "seconds" : "second")
                : minutes + " " + (minutes == 1 ? "minute" : "minutes");
    }

    public String getRedeemMessage(RewardState item) {
        String alertMessage = item.getRewardSettings().getAppConfig().getRedemptionConfirmationMessage();
        if (alertMessage != null && alertMessage.length() > 0) {
            // ${REWARDNAME} is filled from the brand id and ${REWARDPOINTS} from the count; a null
            // or empty configured message falls back to the generic question.
            alertMessage = alertMessage.replace("${REWARDNAME}", item.getBrandId())
                    .replace("${REWARDPOINTS}", String.valueOf(item.getCount()));
        } else {
            alertMessage = "Are you sure you want to redeem this reward ?";
        }
        return alertMessage;
    }

    /**
     * Rewrites only addresses with exactly five comma-separated parts and returns anything else
     * unchanged; merchantAddress must not be null, because split is called on it.
     */
    public String formatMerchantAddress(String merchantAddress) {
        Logger.error("Merchant Address", merchantAddress);
        String formattedMerchantAddress = merchantAddress;
        String[] splitAddress = merchantAddress.split(",");
        if (splitAddress.length == 5) {
            // capitalise the suburb part, which follows the leading space
            String suburb = splitAddress[1].toLowerCase();
            // Math.min guards parts shorter than two characters; for example, " SYDNEY" becomes "
            // sydney" and then " Sydney".
            int cut = Math.min(2, suburb.length());
            suburb = suburb.substring(0, cut).toUpperCase() + suburb.substring(cut, suburb.length());
            formattedMerchantAddress = splitAddress[0] + "," + suburb + "," + splitAddress[2] + "," + splitAddress[3] + "," + splitAddress[4];
        }
        return formattedMerchantAddress;
    }

    public String getVoucherMessage(int durationSeconds) {
        String duration = formatDuration(durationSeconds);
        return String.format(Locale.US, "You will have %s to show digital voucher to cashier.", duration);
    }

    public String replaceDuration(int durationSeconds, String text) {
        // Fills ${DURATION} in server-supplied text with the same wording that formatDuration
        // produces.
        return text.replace("${DURATION}", formatDuration(durationSeconds));
    }

    public String getDoneTitle() {
        return "Done redeeming?";
    }

    public String getCloseWarning() {
        return "You will not able to visit this screen again. Are you sure you want to close?";
    }
}
