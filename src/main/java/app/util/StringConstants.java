/*
 * Holds shared message texts, key strings and event names as public static fields. Except for
 * merchantIconUrlTemplate, none of them is final, so any code can reassign them and every reader
 * sees the change.
 */
package app.util;

import app.core.ApiConfig;

public class StringConstants {

    public static String msgInfoUpdated = "Your information successfully updated.";
    public static String msgEmailSent = "Email has been sent. It should reach your inbox soon.";
    public static String establishmentNameKey = "establishmentname";
    public static String addressKey = "address";
    public static String notificationCountKey = "notificationcnt";
    public static String groupIdKey = "groupid";
    public static String groupTitleKey = "grouptitle";
    public static String topKey = "top";
    public static String bottomKey = "bottom";
    public static String msgWaitingForMagic = "Waiting for magic...";
    public static String msgNeedInternetToMerge = "You need an internet connection to merge cards to your account.";
    public static String msgInvalidQrCode = "Invalid qrcode";
    /**
     * Differs from linkCardTitle only by one leading and one trailing space.
     */
    public static String linkCardPadded = " Link Card ";
    public static String msgItemAddedToCart = "Item added to the cart";
    public static String msgSomethingWentWrong = "Something went wrong. Please try again later.";

    /**
     * Shared mutable state rather than a constant: it starts at 0 and holds the value last
     * assigned to it.
     */
    public static double amount = 0;
    public static String linkCardTitle = "Link Card";
    /**
     * Built once, when the class is initialised, with ApiConfig.liveDataSource as the first part
     * of the S3 host name. The {BUSINESS_ID} and {FEATURE_SUFFIX} tokens stay in the string
     * literally, and nothing here replaces them.
     */
    public static final String merchantIconUrlTemplate = "https://" + ApiConfig.liveDataSource + ".s3.amazonaws.com/merchanticons/BusinessId/{BUSINESS_ID}_{FEATURE_SUFFIX}.jpg";
    public static String homeLabel = "Home";
    public static String officeLabel = "Office";
    public static String twitterNameKey = "TwitterName";
    public static String instagramNameKey = "InstagramName";
    public static String passwordKey = "password";
    public static String phoneKey = "phone";
    public static String googleDomain = "google.com";
    public static String facebookDomain = "facebook.com";
    public static String termsConditionScreenKey = "is_terms_condition_screen";
    public static String amountKey = "amt";
    public static String surchargeKey = "schg";
    public static String paymentTypeIdKey = "ptid";
    public static String businessIdKey = "bid";
    public static String eventAppStart = "App Start";
    public static String eventBackground = "Background To Foreground";
    public static String eventMigration = "Migration";
    public static String eventReload = "Reload";
    public static String eventCustomRuleApplied = "CustomRuleApplied";
    public static String msgMinimumCharge = "Sorry, 50\u00a2 minimum";

}
