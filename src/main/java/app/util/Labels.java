/*
 * Fixed display strings for screen titles and labels, held as public static fields that any code
 * can read or reassign.
 */
package app.util;

/*
Labels and titles used across the app
 */
public class Labels {
    public static String splash = "Splash";
    public static String unlockRewards = "Unlock More Rewards";
    public static String redeem = "Redeem";
    public static String securitySettings = "Security Settings";
    public static String paymentPasscode = "Payment Passcode";
    public static String places = "Places";
    /**
     * Holds a single space, unlike the other fields, which hold titles.
     */
    public static String separator = " ";
    public static String history = "History";
    public static String viewOrder = "View Order";
    public static String orderAhead = "Order Ahead";
    public static String prepaidCredit = "Prepaid Credit";
    public static String scanner = "Scanner";
    public static String wallet = "Wallet";
    public static String ribbons = "Ribbons";
    public static String termsAndConditions = "Terms & Conditions";
}
