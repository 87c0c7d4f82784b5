/*
 * Holds one loyalty card's display, barcode and web-link data, and moves it between JSON, Android
 * parcels and copies. fromJsonObject and fromSummaryJson build a card from JSON, and both finish
 * in applyWebViewConfig, which fills the top and bottom link fields. toJson writes the keys back
 * in the same names. writeToParcel and the Parcel constructor must list fields in exactly the same
 * order, because a parcel carries no field names. Card identity for equals and hashCode rests on
 * cardId alone.
 */
package app.giftcard.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoyaltyCard implements Parcelable {
    /**
     * Identity key: equals and hashCode look only at this value. fromSummaryJson never sets it, so
     * summary cards keep it null.
     */
    public String cardId;

    public String cardName;

    /**
     * Packed ARGB int as returned by Color.parseColor. setColor takes text, while the copy
     * constructor and the parcel copy the int directly.
     */
    public int color;

    public String description;

    public String barcode;

    public String barcodeType;

    public String cardTypeId;

    public String cardType;

    public String frontImageUrl;

    public String backImageUrl;

    /**
     * Set only through setActive, the copy constructor or a parcel; neither JSON reader nor toJson
     * touches it.
     */
    public boolean active;

    public String logoImageUrl;

    /**
     * True whenever the source JSON has a WebViewConfig array, even an empty one, so the top and
     * bottom fields may still all be null.
     */
    public boolean webViewEnabled;

    /**
     * flagged is never read from JSON here; it changes only through setFlagged, the copy
     * constructor or a parcel.
     */
    public boolean flagged;

    public String linkedGiftCardBrandDescriptor;

    /**
     * The top and bottom fields come from WebViewConfig entries tagged top or bottom; each stays
     * null when its key is missing or JSON null.
     */
    public String topTitle;

    public String topUrl;

    public String topLinkText;

    public String topWebViewType;

    public String bottomTitle;

    public String bottomUrl;

    public String bottomLinkText;

    public String bottomWebViewType;

    public String cardTypeDescriptor;

    public String descriptor;

    /**
     * Leaves every field at its Java default: null strings, color 0 (fully transparent) and false
     * flags. The JSON factories start from this state.
     */
    public LoyaltyCard() {
    }

    /**
     * Field-by-field copy through the getters, flagged included; string references are shared.
     * Passing null throws NullPointerException at the first getter.
     */
    public LoyaltyCard(LoyaltyCard card) {
        this.cardId = card.getCardId();
        this.cardName = card.getCardName();
        this.color = card.getColor();
        this.description = card.getDescription();
        this.barcode = card.getBarcode();
        this.barcodeType = card.getBarcodeType();
        this.cardTypeId = card.getCardTypeId();
        this.cardType = card.getCardType();
        this.active = card.isActive();
        this.frontImageUrl = card.getFrontImageUrl();
        this.backImageUrl = card.getBackImageUrl();
        this.logoImageUrl = card.getLogoImageUrl();
        this.descriptor = card.getDescriptor();
        this.flagged = card.isFlagged();
        this.linkedGiftCardBrandDescriptor = card.getLinkedGiftCardBrandDescriptor();
        this.webViewEnabled = card.isWebViewEnabled();

        // Initialize top WebView properties
        this.topTitle = card.getTopTitle();
        this.topUrl = card.getTopUrl();
        this.topLinkText = card.getTopLinkText();
        this.topWebViewType = card.getTopWebViewType();

        // Initialize bottom WebView properties
        this.bottomTitle = card.getBottomTitle();
        this.bottomUrl = card.getBottomUrl();
        this.bottomLinkText = card.getBottomLinkText();
        this.bottomWebViewType = card.getBottomWebViewType();
        this.cardTypeDescriptor = card.getCardTypeDescriptor();
    }

    /**
     * Builds a card from a summary object whose keys differ from fromJsonObject: Id goes to
     * cardTypeId and CardType to cardName, while cardId, barcode and image URLs stay null. Absent
     * keys come back from optString as empty strings.
     */
    public static LoyaltyCard fromSummaryJson(JSONObject data) {
        LoyaltyCard card = new LoyaltyCard();
        card.setCardTypeId(data.optString("Id"));
        card.setCardName(data.optString("CardType"));
        // A missing Color key gives an empty string, which setColor prefixes to "#"; that fails to
        // parse, so the color falls back to Color.BLACK.
        card.setColor(data.optString("Color"));
        // Parse WebViewConfig
        applyWebViewConfig(card, data);
        return card;
    }

    /**
     * Throws JSONException only when the text is not a well-formed JSON object; the field values
     * themselves are then read leniently.
     */
    public static LoyaltyCard fromJsonString(String json) throws JSONException {
        JSONObject obj = new JSONObject(json);
        return fromJsonObject(obj);
    }

    /**
     * Every key is read with optString, so an absent key becomes an empty string rather than null,
     * and even an empty object yields a card. Here the CardType key feeds cardType, not cardName
     * as in fromSummaryJson.
     */
    public static LoyaltyCard fromJsonObject(JSONObject data) {
        LoyaltyCard card = new LoyaltyCard();
        card.setCardId(data.optString("CardId"));
        card.setCardName(data.optString("Name"));
        card.setBarcode(data.optString("Barcode"));
        card.setBarcodeType(data.optString("BarcodeType"));
        card.setDescription(data.optString("Description"));
        card.setCardTypeId(data.optString("CardTypeId"));
        card.setCardType(data.optString("CardType"));
        card.setColor(data.optString("Color"));
        card.setFrontImageUrl(data.optString("FrontImageUrl"));
        card.setBackImageUrl(data.optString("BackImageUrl"));
        card.setLogoImageUrl(data.optString("LogoImageUrl"));
        card.setCardTypeDescriptor(data.optString("CardTypeDescriptor"));
        // Parse WebViewConfig
        applyWebViewConfig(card, data);
        return card;
    }

    /**
     * Public so any card built elsewhere can be given these fields. Link fields are only assigned,
     * never cleared, so a second call keeps earlier values wherever the new data has none.
     */
    public static void applyWebViewConfig(LoyaltyCard card, JSONObject data) {
        card.setLinkedGiftCardBrandDescriptor(data.optString("LinkedGiftCardBrandDescriptor"));
        card.setDescriptor(data.optString("Descriptor"));

        // optJSONArray returns null both when the key is absent and when it holds something other
        // than an array, and either case disables web views.
        JSONArray webViewConfigArray = data.optJSONArray("WebViewConfig");
        if (webViewConfigArray != null) {
            card.setWebViewEnabled(true);
            // Entries are processed in array order, so when two entries share a descriptor, the
            // later one's non-null values overwrite the earlier ones.
            for (int i = 0; i < webViewConfigArray.length(); i++) {
                JSONObject configObj = webViewConfigArray.optJSONObject(i);
                String configDescriptor = configObj.optString("ConfigDescriptor");

                // The descriptor is compared ignoring case, so "TOP" also matches; entries naming
                // neither side are skipped.
                if ("top".equalsIgnoreCase(configDescriptor)) {
                    // isNull is true both for a missing key and for JSON null, so either leaves
                    // the field as it was.
                    if (!configObj.isNull("Title")) {
                        card.setTopTitle(configObj.optString("Title"));
                    }
                    if (!configObj.isNull("Url")) {
                        card.setTopUrl(configObj.optString("Url"));
                    }
                    if (!configObj.isNull("LinkText")) {
                        // The key is known to be present and non-null here; an empty string is the
                        // case the length check replaces with the default prompt.
                        String linkText = configObj.optString("LinkText", "Trouble scanning? Please read to cashier.");
                        card.setTopLinkText(linkText.length() > 0 ? linkText : "Trouble scanning? Please read to cashier.");
                    }
                    if (!configObj.isNull("WebViewType")) {
                        // Any non-null value is copied as text; it is not checked against a set of
                        // known view types.
                        card.setTopWebViewType(configObj.optString("WebViewType", "internal_webview"));
                    }
                } else if ("bottom".equalsIgnoreCase(configDescriptor)) {
                    if (!configObj.isNull("Title")) {
                        card.setBottomTitle(configObj.optString("Title"));
                    }
                    if (!configObj.isNull("Url")) {
                        card.setBottomUrl(configObj.optString("Url"));
                    }
                    if (!configObj.isNull("LinkText")) {
                        // Same rule as the top side: an empty LinkText is replaced by this shorter
                        // default prompt.
                        String linkText = configObj.optString("LinkText", "Having trouble scanning?");
                        card.setBottomLinkText(linkText.length() > 0 ? linkText : "Having trouble scanning?");
                    }
                    if (!configObj.isNull("WebViewType")) {
                        card.setBottomWebViewType(configObj.optString("WebViewType", "internal_webview"));
                    }
                }
            }
        } else {
            // The link fields keep whatever they already held, which for a freshly built card is
            // null.
            card.setWebViewEnabled(false);
        }
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. A new field must be added at the
     * same position in both methods, or every later field is read from the wrong slot.
     */
    public LoyaltyCard(Parcel in) {
        cardId = in.readString();
        cardName = in.readString();
        color = in.readInt();
        description = in.readString();
        barcode = in.readString();
        barcodeType = in.readString();
        cardTypeId = in.readString();
        cardType = in.readString();
        frontImageUrl = in.readString();
        backImageUrl = in.readString();
        // Booleans travel as a single byte, and any non-zero byte is read back as true.
        active = in.readByte() != 0;
        logoImageUrl = in.readString();
        webViewEnabled = in.readByte() != 0;
        linkedGiftCardBrandDescriptor = in.readString();

        // Read top WebView properties
        topTitle = in.readString();
        topUrl = in.readString();
        topLinkText = in.readString();
        topWebViewType = in.readString();

        // Read bottom WebView properties
        bottomTitle = in.readString();
        bottomUrl = in.readString();
        bottomLinkText = in.readString();
        bottomWebViewType = in.readString();
        cardTypeDescriptor = in.readString();

        // flagged is written as an int, not a byte, so it must be read with readInt.
        flagged = in.readInt() == 1;
        descriptor = in.readString();
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored. Null strings are written as nulls and come back as null from
     * readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardId);
        dest.writeString(cardName);
        dest.writeInt(color);
        dest.writeString(description);
        dest.writeString(barcode);
        dest.writeString(barcodeType);
        dest.writeString(cardTypeId);
        dest.writeString(cardType);
        dest.writeString(frontImageUrl);
        dest.writeString(backImageUrl);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeString(logoImageUrl);
        dest.writeByte((byte) (webViewEnabled ? 1 : 0));
        dest.writeString(linkedGiftCardBrandDescriptor);

        // Write top WebView properties
        dest.writeString(topTitle);
        dest.writeString(topUrl);
        dest.writeString(topLinkText);
        dest.writeString(topWebViewType);

        // Write bottom WebView properties
        dest.writeString(bottomTitle);
        dest.writeString(bottomUrl);
        dest.writeString(bottomLinkText);
        dest.writeString(bottomWebViewType);
        dest.writeString(cardTypeDescriptor);

        dest.writeInt(flagged ? 1 : 0);
        dest.writeString(descriptor);
    }

    /**
     * Android looks up this static field by name to rebuild cards from a parcel, for example when
     * a card is passed as an Intent extra.
     */
    public static final Creator<LoyaltyCard> CREATOR = new Creator<LoyaltyCard>() {
        @Override
        public LoyaltyCard createFromParcel(Parcel in) {
            return new LoyaltyCard(in);
        }

        @Override
        public LoyaltyCard[] newArray(int size) {
            return new LoyaltyCard[size];
        }
    };

    public String getTopWebViewType() {
        return topWebViewType;
    }

    public boolean isWebViewEnabled() {
        return webViewEnabled;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setBackImageUrl(String backImageUrl) {
        this.backImageUrl = backImageUrl;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBarcodeType(String barcodeType) {
        this.barcodeType = barcodeType;
    }

    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    /**
     * Accepts hex with or without a leading '#': "FF0000" becomes "#FF0000" and parses to opaque
     * red, 0xFFFF0000. Because '#' is added to any text lacking it, a name such as red becomes
     * "#red"; that fails and is logged, and Color.BLACK is stored instead.
     */
    public void setColor(String color) {
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        try {
            this.color = Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            this.color = Color.BLACK;
        }
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardTypeDescriptor(String cardTypeDescriptor) {
        this.cardTypeDescriptor = cardTypeDescriptor;
    }

    public void setCardTypeId(String cardTypeId) {
        this.cardTypeId = cardTypeId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFrontImageUrl(String frontImageUrl) {
        this.frontImageUrl = frontImageUrl;
    }

    public void setWebViewEnabled(boolean webViewEnabled) {
        this.webViewEnabled = webViewEnabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setLinkedGiftCardBrandDescriptor(String linkedGiftCardBrandDescriptor) {
        this.linkedGiftCardBrandDescriptor = linkedGiftCardBrandDescriptor;
    }

    public void setDescriptor(String descriptor) {
        this.descriptor = descriptor;
    }

    public void setBottomLinkText(String bottomLinkText) {
        this.bottomLinkText = bottomLinkText;
    }

    public void setTopLinkText(String topLinkText) {
        this.topLinkText = topLinkText;
    }

    public void setBottomUrl(String bottomUrl) {
        this.bottomUrl = bottomUrl;
    }

    public void setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
    }

    public String getBackImageUrl() {
        return backImageUrl;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setTopUrl(String topUrl) {
        this.topUrl = topUrl;
    }

    public String getBarcodeType() {
        return barcodeType;
    }

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public void setBottomWebViewType(String bottomWebViewType) {
        this.bottomWebViewType = bottomWebViewType;
    }

    public int getColor() {
        return color;
    }

    public void setTopWebViewType(String topWebViewType) {
        this.topWebViewType = topWebViewType;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public String getCardName() {
        return cardName;
    }

    /**
     * The instanceof test also returns false for null. Two cards are equal when this card's cardId
     * is non-null and matches the other's; with a null cardId, only the same instance counts as
     * equal, through Object.equals.
     */
    @Override
    public boolean equals(Object obj) {

        if (!(obj instanceof LoyaltyCard)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        LoyaltyCard other = ((LoyaltyCard) obj);
        return (getCardId() != null && getCardId().equals(other.getCardId())) || super.equals(obj);
    }

    /**
     * Consistent with equals: equal cards share a cardId and so share a hash. Every card with a
     * null id hashes to 0 but equals only itself.
     */
    @Override
    public int hashCode() {
        return cardId != null ? cardId.hashCode() : 0;
    }

    public String getCardId() {
        return cardId;
    }

    public String getDescriptor() {
        return descriptor;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardTypeDescriptor() {
        return cardTypeDescriptor;
    }

    public String getCardTypeId() {
        return cardTypeId;
    }

    public String getDescription() {
        return description;
    }

    public String getFrontImageUrl() {
        return frontImageUrl;
    }

    public String getLinkedGiftCardBrandDescriptor() {
        return linkedGiftCardBrandDescriptor;
    }

    /**
     * Uses the same key names that fromJsonObject reads. Color is written as the hex text that
     * setColor reads, e.g. opaque red as "#FFFF0000".
     */
    public String toJson() throws JSONException {
        // org.json drops a key whose value is null when put, so unset string fields are left out
        // of the output rather than written as null.
        JSONObject json = new JSONObject();
        json.put("CardId", this.getCardId());
        json.put("Name", this.getCardName());
        json.put("Barcode", this.getBarcode());
        json.put("BarcodeType", this.getBarcodeType());
        json.put("Description", this.getDescription());
        json.put("CardTypeId", this.getCardTypeId());
        json.put("CardType", this.getCardType());
        // %08X prints the int's two's-complement bits, so negative ARGB values, which include
        // every opaque color, still give eight hex digits.
        json.put("Color", String.format("#%08X", this.getColor()));
        json.put("FrontImageUrl", this.getFrontImageUrl());
        json.put("BackImageUrl", this.getBackImageUrl());
        json.put("LogoImageUrl", this.getLogoImageUrl());
        json.put("LinkedGiftCardBrandDescriptor", this.getLinkedGiftCardBrandDescriptor());
        json.put("Descriptor", getDescriptor());
        json.put("CardTypeDescriptor", getCardTypeDescriptor());

        // Both config entries are always written, so reading this JSON back through fromJsonObject
        // sets webViewEnabled to true, whatever the card held.
        JSONArray webViewConfigArray = new JSONArray();

        // Top WebView Config
        JSONObject topConfig = new JSONObject();
        topConfig.put("ConfigDescriptor", "top");
        topConfig.put("Title", getTopTitle());
        topConfig.put("Url", getTopUrl());
        topConfig.put("LinkText", getTopLinkText());
        topConfig.put("WebViewType", getTopWebViewType());
        webViewConfigArray.put(topConfig);

        // Bottom WebView Config
        JSONObject bottomConfig = new JSONObject();
        bottomConfig.put("ConfigDescriptor", "bottom");
        bottomConfig.put("Title", getBottomTitle());
        bottomConfig.put("Url", getBottomUrl());
        bottomConfig.put("LinkText", getBottomLinkText());
        bottomConfig.put("WebViewType", getBottomWebViewType());
        webViewConfigArray.put(bottomConfig);

        json.put("WebViewConfig", webViewConfigArray);

        // The flagged, active and webViewEnabled values are not part of this JSON.
        return json.toString();
    }

    public String getBottomLinkText() {
        return bottomLinkText;
    }

    public String getTopLinkText() {
        return topLinkText;
    }

    public String getBottomUrl() {
        return bottomUrl;
    }

    /**
     * Covers only five identifying fields; color, URLs and web-view settings are left out.
     */
    @Override
    public String toString() {
        return "LoyaltyCards{" +
                "cardId='" + cardId + '\'' +
                ", cardName='" + cardName + '\'' +
                ", description='" + description + '\'' +
                ", barcode='" + barcode + '\'' +
                ", cardType='" + cardType + '\'' +
                '}';
    }

    public String getBottomTitle() {
        return bottomTitle;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public String getTopUrl() {
        return topUrl;
    }

    public String getBottomWebViewType() {
        return bottomWebViewType;
    }
}
