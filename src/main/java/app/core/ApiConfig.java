package app.core;

/**
 * Keys and names of the outside services the app uses. They are plain static fields (not
 * compile-time constants) so that a test or a build can point them elsewhere before use.
 */
public final class ApiConfig {
    /** Bugfender application key; empty means no remote logging. */
    public static String apiKey = "";
    /** S3 bucket holding the live data (merchant icons, loyalty card images). */
    public static String liveDataSource = "valterix-live-data";
    /** S3 bucket the receipt images are uploaded to for OCR. */
    public static String ocrSource = "valterix-receipt-ocr";
    /** AWS account number that owns the SNS topics. */
    public static String projectNumber = "000000000000";
    /** Stripe publishable key for Google Pay payment methods. */
    public static String stripePublishableKey = "pk_test_valterix_local";

    private ApiConfig() {
    }
}
