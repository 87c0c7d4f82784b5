package app.giftcard.model;

/**
 * A recently used QR code and its "Last used: ..." description.
 */
public class QrCodeItem {
    public String code;
    public String description;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The description, which carries the date the code was last used. */
    public String getDescription() {
        return description;
    }
}
