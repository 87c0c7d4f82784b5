/*
 * Callbacks for a received SMS text or an error description.
 */
package mobile.verification;

public interface SmsCodeListener {

    void onSmsCodeReceived(String code);

    void onSmsError(String error);
}
