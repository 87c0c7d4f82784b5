/*
 * Holds one gift card or prepaid pager page and carries it between screens as a Parcelable. The
 * Parcel constructor reads the seventeen fields in exactly the order writeToParcel writes them,
 * and CREATOR calls that constructor when the system rebuilds the object. The getters return
 * stored fields under the names the screens use, while getColor and getConfig derive a colour int
 * and a config object from stored text on each call.
 */
package app.giftcard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.UiUtils;

import org.json.JSONException;

/**
 * One prepaid (gift) card of the user, as CardParser reads it from the gift card token list, or a
 * placeholder page of the prepaid pager (type "valterixPay" or "businessPrepaid", whose business
 * JSON is kept in details). Ids start at -1, meaning "not a parsed gift card".
 */
public class CardDetail implements Parcelable {
    public String brandId;
    /**
     * Returned by getId; this is distinct from giftCardTokenId, which getCardId returns.
     */
    public int giftCardId = -1;
    public String brandName;
    public String imageUrl;
    public String brandColor;
    public int giftCardTokenId = -1;
    public String giftCardNumber;
    public String onlineGiftCardNumber;
    public String pinNumber;
    public String lastUpdatedDate;
    /**
     * Returned by getAvailableBalance, while estimatedBalance is returned by getBalance and dated
     * by lastUpdatedDate; both amounts stay 0.0 until set.
     */
    public double giftCardTokenAmount;
    public double estimatedBalance;
    /**
     * Raw JSON text, parsed anew by each getConfig call.
     */
    public String giftCardBrandConfig;
    public String descriptor;
    public String brandLogoImageUrl;
    public String type;
    /**
     * Business JSON for a placeholder page, returned unchanged by getJson.
     */
    public String details;

    /**
     * Leaves both ids at -1, both amounts at 0.0 and every string null, so callers fill it through
     * the setters.
     */
    public CardDetail() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    public CardDetail(Parcel in) {
        // A field added here must be written at the same place in writeToParcel, or every later
        // read gets the wrong value or type.
        brandId = in.readString();
        giftCardId = in.readInt();
        brandName = in.readString();
        imageUrl = in.readString();
        brandColor = in.readString();
        giftCardTokenId = in.readInt();
        giftCardNumber = in.readString();
        onlineGiftCardNumber = in.readString();
        pinNumber = in.readString();
        lastUpdatedDate = in.readString();
        giftCardTokenAmount = in.readDouble();
        estimatedBalance = in.readDouble();
        giftCardBrandConfig = in.readString();
        descriptor = in.readString();
        brandLogoImageUrl = in.readString();
        type = in.readString();
        details = in.readString();
    }

    /**
     * This order is the layout the Parcel constructor depends on; any of the strings may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brandId);
        dest.writeInt(giftCardId);
        dest.writeString(brandName);
        dest.writeString(imageUrl);
        dest.writeString(brandColor);
        dest.writeInt(giftCardTokenId);
        dest.writeString(giftCardNumber);
        dest.writeString(onlineGiftCardNumber);
        dest.writeString(pinNumber);
        dest.writeString(lastUpdatedDate);
        dest.writeDouble(giftCardTokenAmount);
        dest.writeDouble(estimatedBalance);
        dest.writeString(giftCardBrandConfig);
        dest.writeString(descriptor);
        dest.writeString(brandLogoImageUrl);
        dest.writeString(type);
        dest.writeString(details);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Android's Parcelable contract looks up this public static field by name to rebuild single
     * objects and arrays.
     */
    public static final Creator<CardDetail> CREATOR = new Creator<CardDetail>() {
        @Override
        public CardDetail createFromParcel(Parcel source) {
            return new CardDetail(source);
        }

        @Override
        public CardDetail[] newArray(int size) {
            // Returns an array of nulls for the system to fill.
            return new CardDetail[size];
        }
    };

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    /** The brand id, which is the business the card belongs to. */
    public String getBusinessId() {
        return brandId;
    }

    public void setGiftCardId(int giftCardId) {
        this.giftCardId = giftCardId;
    }

    public int getId() {
        return giftCardId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setBrandColor(String brandColor) {
        this.brandColor = brandColor;
    }

    /** The brand colour as a colour int; white when it is missing or unreadable. */
    public int getColor() {
        // A null brandColor gives 0xFFFFFFFF, which is opaque white; the text is parsed again on
        // each call.
        return UiUtils.parseColorWithFallback(brandColor, 0xFFFFFFFF);
    }

    public void setGiftCardTokenId(int giftCardTokenId) {
        this.giftCardTokenId = giftCardTokenId;
    }

    /**
     * Returns the token id, not giftCardId; getId returns that one.
     */
    public int getCardId() {
        return giftCardTokenId;
    }

    public void setGiftCardNumber(String giftCardNumber) {
        this.giftCardNumber = giftCardNumber;
    }

    public String getCardNumber() {
        return giftCardNumber;
    }

    public void setOnlineGiftCardNumber(String onlineGiftCardNumber) {
        this.onlineGiftCardNumber = onlineGiftCardNumber;
    }

    public String getOnlineCode() {
        return onlineGiftCardNumber;
    }

    public void setPinNumber(String pinNumber) {
        this.pinNumber = pinNumber;
    }

    public String getPin() {
        return pinNumber;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    /** The date the estimated balance was last updated. */
    public String getBalanceDate() {
        return lastUpdatedDate;
    }

    public void setGiftCardTokenAmount(double giftCardTokenAmount) {
        this.giftCardTokenAmount = giftCardTokenAmount;
    }

    public double getAvailableBalance() {
        return giftCardTokenAmount;
    }

    public void setEstimatedBalance(double estimatedBalance) {
        this.estimatedBalance = estimatedBalance;
    }

    public double getBalance() {
        return estimatedBalance;
    }

    public void setGiftCardBrandConfig(String giftCardBrandConfig) {
        this.giftCardBrandConfig = giftCardBrandConfig;
    }

    /** The brand configuration parsed from its JSON text; null when there is none or it is not JSON. */
    public GiftCardConfig getConfig() {
        // Whitespace-only text such as "  " also counts as none and skips parsing.
        if (giftCardBrandConfig == null || giftCardBrandConfig.trim().length() == 0) {
            return null;
        }
        try {
            // Builds a new config object on every call; a JSONException thrown by the constructor
            // becomes null.
            return new GiftCardConfig(giftCardBrandConfig);
        } catch (JSONException e) {
            return null;
        }
    }

    public void setDescriptor(String descriptor) {
        this.descriptor = descriptor;
    }

    /** The card's descriptor code. */
    public String getCode() {
        return descriptor;
    }

    public void setBrandLogoImageUrl(String brandLogoImageUrl) {
        this.brandLogoImageUrl = brandLogoImageUrl;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    /** The raw JSON of a business prepaid page. */
    public String getJson() {
        return details;
    }
}
