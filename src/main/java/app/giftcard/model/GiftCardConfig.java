/*
 * Holds the gift card screen's link and label settings, built from a JSON response string or
 * rebuilt from a Parcel. Most links are a group of title, link text, URL and webview mode, and
 * each missing JSON key becomes an empty string or a fixed default. The nested CodeOnlyConfig adds
 * the texts and card-type list for code-only prepaid cards and may be absent. writeToParcel and
 * the Parcel constructor must move the 40 strings and the nested object in exactly the same order,
 * so any added field has to go into both at the same position.
 */
package app.giftcard.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftCardConfig implements Parcelable {

  public String tncUrl;
  public String tncLinkText;
  /**
   * The webview mode for the terms link and the only field isExternalWebview reads; the JSON
   * constructor defaults it to "internal_webview".
   */
  public String tncWebview;
  public String webviewUrl;
  public String codeType;
  public String ribbonsTncUrl;

  /**
   * Each link group below is filled from snake_case keys of the same stem, for example gcFaqUrl
   * from "gc_faq_url", with title and URL defaulting to an empty string and webview mode to
   * "internal_webview".
   */
  public String gcPurchaseTncTitle;
  public String gcPurchaseTncLinkText;
  public String gcPurchaseTncUrl;
  public String gcPurchaseTncWebview;
  public String gcFaqTitle;
  public String gcFaqLinkText;
  public String gcFaqUrl;
  public String gcFaqWebview;
  public String gcEstimatedBalanceTitle;
  public String gcEstimatedBalanceLinkText;
  public String gcEstimatedBalanceUrl;
  public String gcEstimatedBalanceWebview;

  /**
   * The ribbon explainer, ticker and ribbons-value groups have no link text field, so only their
   * title, URL and webview mode are carried.
   */
  public String gcRibbonExplainerTitle;
  public String gcRibbonExplainerUrl;
  public String gcRibbonExplainerWebview;

  public String pcTroubleScanLinkTitle;
  public String pcTroubleScanLinkText;
  public String pcTroubleScanLinkUrl;
  public String pcTroubleScanLinkWebview;


  public String gcSaveWithRibbonsTitle;
  public String gcSaveWithRibbonsLinkText;
  public String gcSaveWithRibbonsUrl;
  public String gcSaveWithRibbonsWebview;

  public String gcEarnBonusRibbonsTitle;
  public String gcEarnRibbonsLinkText;
  public String gcEarnBonusRibbonsUrl;
  public String gcEarnBonusRibbonsWebview;

  public String gcEarnRibbonsTickerTitle;
  public String gcEarnRibbonsTickerUrl;
  public String gcEarnRibbonsTickerWebview;

  public String gcSaveWithRibbonsValueTitle;
  public String gcSaveWithRibbonsValueUrl;
  public String gcSaveWithRibbonsValueWebview;

  public String tncTitle;
  /**
   * Stays null when the response has no "codeonlyconfig" object or it is empty, and a Parcel
   * carries that null through, so callers must check before use.
   */
  public CodeOnlyConfig codeOnlyConfig;

  public CodeOnlyConfig getCodeOnlyConfig() {
    return codeOnlyConfig;
  }

  public String getCodeType() {
    return codeType;
  }

  public String getGcEstimatedBalanceLinkText() {
    return gcEstimatedBalanceLinkText;
  }

  public String getGcEstimatedBalanceTitle() {
    return gcEstimatedBalanceTitle;
  }

  public String getGcEstimatedBalanceUrl() {
    return gcEstimatedBalanceUrl;
  }

  public String getGcEstimatedBalanceWebview() {
    return gcEstimatedBalanceWebview;
  }

  public String getGcFaqLinkText() {
    return gcFaqLinkText;
  }

  public String getGcFaqTitle() {
    return gcFaqTitle;
  }

  public String getGcFaqUrl() {
    return gcFaqUrl;
  }


  public String getGcFaqWebview() {
    return gcFaqWebview;
  }

  public String getPcTroubleScanLinkText () {
    return pcTroubleScanLinkText;
  }

  public String getPcTroubleScanLinkTitle () {
    return pcTroubleScanLinkTitle;
  }

  public String getPcTroubleScanLinkUrl () {
    return pcTroubleScanLinkUrl;
  }

  public String getPcTroubleScanLinkWebview () {
    return pcTroubleScanLinkWebview;
  }


  public String getTncTitle() {
    return tncTitle;
  }

  public String getTncLinkText() {
    return tncLinkText;
  }

  public String getTncUrl() {
    return tncUrl;
  }

  /**
   * Compares case-insensitively, so "EXTERNAL_WEBVIEW" also counts; a null tncWebview gives false,
   * and so does the JSON default "internal_webview".
   */
  public boolean isExternalWebview()
  {
    return "external_webview".equalsIgnoreCase(this.tncWebview);
  }

  /**
   * Applies the same check to a value passed in rather than to tncWebview, so the other groups'
   * webview fields, such as gcFaqWebview, can be tested with it.
   */
  public boolean isExternalWebviewType( String tncWebview)
  {
    return "external_webview".equalsIgnoreCase(tncWebview);
  }

  /**
   * The write order here is the read order of the Parcel constructor; tncTitle is written after
   * the ribbons-value group even though the JSON constructor sets it early, and only this pair of
   * methods has to agree.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(tncUrl);
    dest.writeString(tncLinkText);
    dest.writeString(tncWebview);
    dest.writeString(webviewUrl);
    dest.writeString(codeType);
    dest.writeString(ribbonsTncUrl);
    dest.writeString(gcPurchaseTncTitle);
    dest.writeString(gcPurchaseTncLinkText);
    dest.writeString(gcPurchaseTncUrl);
    dest.writeString(gcPurchaseTncWebview);
    dest.writeString(gcFaqTitle);
    dest.writeString(gcFaqLinkText);
    dest.writeString(gcFaqUrl);
    dest.writeString(gcFaqWebview);
    dest.writeString(gcEstimatedBalanceTitle);
    dest.writeString(gcEstimatedBalanceLinkText);
    dest.writeString(gcEstimatedBalanceUrl);
    dest.writeString(gcEstimatedBalanceWebview);
    dest.writeString(gcRibbonExplainerTitle);
    dest.writeString(gcRibbonExplainerUrl);
    dest.writeString(gcRibbonExplainerWebview);
    dest.writeString(pcTroubleScanLinkTitle);
    dest.writeString(pcTroubleScanLinkText);
    dest.writeString(pcTroubleScanLinkUrl);
    dest.writeString(pcTroubleScanLinkWebview);
    dest.writeString(gcSaveWithRibbonsTitle);
    dest.writeString(gcSaveWithRibbonsLinkText);
    dest.writeString(gcSaveWithRibbonsUrl);
    dest.writeString(gcSaveWithRibbonsWebview);
    dest.writeString(gcEarnBonusRibbonsTitle);
    dest.writeString(gcEarnRibbonsLinkText);
    dest.writeString(gcEarnBonusRibbonsUrl);
    dest.writeString(gcEarnBonusRibbonsWebview);
    dest.writeString(gcEarnRibbonsTickerTitle);
    dest.writeString(gcEarnRibbonsTickerUrl);
    dest.writeString(gcEarnRibbonsTickerWebview);
    dest.writeString(gcSaveWithRibbonsValueTitle);
    dest.writeString(gcSaveWithRibbonsValueUrl);
    dest.writeString(gcSaveWithRibbonsValueWebview);
    dest.writeString(tncTitle);
    // A null codeOnlyConfig is written as a null marker, and readParcelable gives null back.
    dest.writeParcelable(codeOnlyConfig, flags);
  }

  /**
   * Returns 0 because no file descriptors or other special objects are written.
   */
  @Override public int describeContents() {
    return 0;
  }

  /**
   * Used by the Parcelable framework, and by readParcelable in GiftCardInfo, to rebuild instances
   * from a Parcel.
   */
  public static final Creator<GiftCardConfig> CREATOR = new Creator<GiftCardConfig>() {
    @Override public GiftCardConfig createFromParcel(Parcel source) {
      return new GiftCardConfig(source);
    }

    @Override public GiftCardConfig[] newArray(int size) {
      return new GiftCardConfig[size];
    }
  };

  /**
   * Reads the fields in the order writeToParcel wrote them; a shift of one place would put each
   * string into its neighbour's field without any error.
   */
  public GiftCardConfig(Parcel in) {
    tncUrl = in.readString();
    tncLinkText = in.readString();
    tncWebview = in.readString();
    webviewUrl = in.readString();
    codeType = in.readString();
    ribbonsTncUrl = in.readString();
    gcPurchaseTncTitle = in.readString();
    gcPurchaseTncLinkText = in.readString();
    gcPurchaseTncUrl = in.readString();
    gcPurchaseTncWebview = in.readString();
    gcFaqTitle = in.readString();
    gcFaqLinkText = in.readString();
    gcFaqUrl = in.readString();
    gcFaqWebview = in.readString();
    gcEstimatedBalanceTitle = in.readString();
    gcEstimatedBalanceLinkText = in.readString();
    gcEstimatedBalanceUrl = in.readString();
    gcEstimatedBalanceWebview = in.readString();
    gcRibbonExplainerTitle = in.readString();
    gcRibbonExplainerUrl = in.readString();
    gcRibbonExplainerWebview = in.readString();
    pcTroubleScanLinkTitle = in.readString();
    pcTroubleScanLinkText = in.readString();
    pcTroubleScanLinkUrl = in.readString();
    pcTroubleScanLinkWebview = in.readString();
    gcSaveWithRibbonsTitle = in.readString();
    gcSaveWithRibbonsLinkText = in.readString();
    gcSaveWithRibbonsUrl = in.readString();
    gcSaveWithRibbonsWebview = in.readString();
    gcEarnBonusRibbonsTitle = in.readString();
    gcEarnRibbonsLinkText = in.readString();
    gcEarnBonusRibbonsUrl = in.readString();
    gcEarnBonusRibbonsWebview = in.readString();
    gcEarnRibbonsTickerTitle = in.readString();
    gcEarnRibbonsTickerUrl = in.readString();
    gcEarnRibbonsTickerWebview = in.readString();
    gcSaveWithRibbonsValueTitle = in.readString();
    gcSaveWithRibbonsValueUrl = in.readString();
    gcSaveWithRibbonsValueWebview = in.readString();
    tncTitle = in.readString();
    // The nested class's loader is passed so the Parcel can find CodeOnlyConfig.CREATOR when it
    // rebuilds the object.
    codeOnlyConfig = in.readParcelable(CodeOnlyConfig.class.getClassLoader());
  }

  /**
   * Throws JSONException when the response is not a valid JSON object; missing keys never throw,
   * because each field is read with optString.
   */
  public GiftCardConfig(String response) throws JSONException {

    JSONObject object = new JSONObject(response);
    // optString without a fallback gives an empty string for a missing key, so these fields are
    // never null after this constructor.
    tncUrl = object.optString("tnc_url");
    // A missing "tnc_linktext" becomes the literal "View terms and conditions"; a key that is
    // present, even if empty, keeps its own value.
    tncLinkText = object.optString("tnc_linktext", "View terms and conditions");
    tncWebview = object.optString("tnc_webview", "internal_webview");
    webviewUrl = object.optString("webviewurl");
    tncTitle = object.optString("tnc_title");
    codeType = object.optString("codetype");
    ribbonsTncUrl = object.optString("ribbons_tnc_url");
    gcPurchaseTncTitle = object.optString("gc_purchase_tnc_title");
    gcPurchaseTncLinkText = object.optString("gc_purchase_tnc_linktext", "View terms and conditions");
    gcPurchaseTncWebview = object.optString("gc_purchase_tnc_webview", "internal_webview");
    gcPurchaseTncUrl = object.optString("gc_purchase_tnc_url");
    gcFaqTitle = object.optString("gc_faq_title");
    gcFaqLinkText = object.optString("gc_faq_linktext", "Trouble scanning? Tap for FAQs");
    gcFaqUrl = object.optString("gc_faq_url");
    gcFaqWebview= object.optString("gc_faq_webview", "internal_webview");
    gcEstimatedBalanceTitle = object.optString("gc_estimatedbalance_title");
    gcEstimatedBalanceLinkText = object.optString("gc_estimatedbalance_linktext", "Estimated Balance");
    gcEstimatedBalanceUrl = object.optString("gc_estimatedbalance_url");
    gcEstimatedBalanceWebview= object.optString("gc_estimatedbalance_webview", "internal_webview");
    gcRibbonExplainerTitle = object.optString("gc_ribbonexplainer_title");
    gcRibbonExplainerUrl = object.optString("gc_ribbonexplainer_url");
    gcRibbonExplainerWebview= object.optString("gc_ribbonexplainer_webview", "internal_webview");
    pcTroubleScanLinkTitle = object.optString("pc_trouble_scan_link_title");
    pcTroubleScanLinkText= object.optString("pc_trouble_scan_link_text", "Trouble scanning? Read number to cashier.");
    pcTroubleScanLinkUrl = object.optString("pc_trouble_scan_link_url");
    pcTroubleScanLinkWebview= object.optString("pc_trouble_scan_link_webview", "internal_webview");
    gcSaveWithRibbonsTitle = object.optString("gc_save_with_ribbons_title");
    // This default and the one for the earn-ribbons link text hold literal bold tags in the
    // string.
    gcSaveWithRibbonsLinkText= object.optString("gc_save_with_ribbons_linktext", "Save with <b>Ribbons</b>");
    gcSaveWithRibbonsUrl = object.optString("gc_save_with_ribbons_url");
    gcSaveWithRibbonsWebview= object.optString("gc_save_with_ribbons_webview", "internal_webview");
    gcEarnBonusRibbonsTitle = object.optString("gc_earn_bonus_ribbons_title");
    gcEarnRibbonsLinkText= object.optString("gc_earn_ribbons_linktext","Earn Bonus <b>Ribbons</b>");
    gcEarnBonusRibbonsUrl = object.optString("gc_earn_bonus_ribbons_url");
    gcEarnBonusRibbonsWebview= object.optString("gc_earn_bonus_ribbons_webview", "internal_webview");
    gcEarnRibbonsTickerTitle = object.optString("gc_earn_ribbons_ticker_title");
    gcEarnRibbonsTickerUrl = object.optString("gc_earn_ribbons_ticker_url");
    gcEarnRibbonsTickerWebview= object.optString("gc_earn_ribbons_ticker_webview", "internal_webview");
    gcSaveWithRibbonsValueTitle = object.optString("gc_save_with_ribbons_value_title");
    gcSaveWithRibbonsValueUrl = object.optString("gc_save_with_ribbons_value_url");
    gcSaveWithRibbonsValueWebview= object.optString("gc_save_with_ribbons_value_webview", "internal_webview");
    // The nested constructor throws for a null or empty object, and catching it here lets the rest
    // of the config load without that section.
    try {
      // optJSONObject gives null when the key is missing or its value is not an object, and that
      // null takes the throwing branch in CodeOnlyConfig.
      codeOnlyConfig = new CodeOnlyConfig(object.optJSONObject("codeonlyconfig"));
    } catch (JSONException ignored) {
      // missing or empty code-only config leaves the field null
    }
  }

  /**
   * Texts for showing a prepaid card's code for online or in-store use and for the copy-code
   * confirmation, plus the card types that use this layout.
   */
  public static class CodeOnlyConfig implements Parcelable {

    public String onlinePrepaidCardTitle;
    public String instorePrepaidCardTitle;
    public String onlineCopyCodeText;
    public String onlineCodeCopiedTitle;
    public String onlineCodeCopiedMessage;
    /**
     * Never null after the JSON constructor, empty when the key is missing; after the Parcel
     * constructor it is null only if a null list was written.
     */
    public List<String> codeOnlyPrepaidCardTypes;

    public List<String> getCodeOnlyPrepaidCardTypes() {
      return codeOnlyPrepaidCardTypes;
    }

    public String getInstorePrepaidCardTitle() {
      return instorePrepaidCardTitle;
    }

    public String getOnlineCodeCopiedMessage() {
      return onlineCodeCopiedMessage;
    }

    public String getOnlineCodeCopiedTitle() {
      return onlineCodeCopiedTitle;
    }

    public String getOnlineCopyCodeText() {
      return onlineCopyCodeText;
    }

    public String getOnlinePrepaidCardTitle() {
      return onlinePrepaidCardTitle;
    }

    @Override public int describeContents() {
      return 0;
    }

    /**
     * The same order rule as in GiftCardConfig holds: the five strings, then the list, read back
     * by the Parcel constructor in that order.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(onlinePrepaidCardTitle);
      dest.writeString(instorePrepaidCardTitle);
      dest.writeString(onlineCopyCodeText);
      dest.writeString(onlineCodeCopiedTitle);
      dest.writeString(onlineCodeCopiedMessage);
      dest.writeStringList(codeOnlyPrepaidCardTypes);
    }

    public static final Creator<CodeOnlyConfig> CREATOR = new Creator<CodeOnlyConfig>() {
      @Override public CodeOnlyConfig createFromParcel(Parcel source) {
        return new CodeOnlyConfig(source);
      }

      @Override public CodeOnlyConfig[] newArray(int size) {
        return new CodeOnlyConfig[size];
      }
    };

    public CodeOnlyConfig(Parcel in) {
      onlinePrepaidCardTitle = in.readString();
      instorePrepaidCardTitle = in.readString();
      onlineCopyCodeText = in.readString();
      onlineCodeCopiedTitle = in.readString();
      onlineCodeCopiedMessage = in.readString();
      // createStringArrayList returns null when writeStringList was given a null list.
      codeOnlyPrepaidCardTypes = in.createStringArrayList();
    }

    /**
     * Fails with a JSONException for null or for an object with no keys; for example {} throws,
     * while {"online_copy_code_text":"Copy"} builds with the two title defaults and an empty list.
     */
    public CodeOnlyConfig(JSONObject object) throws JSONException {
      if (object == null || object.length() <= 0) {
        throw new JSONException("Empty code only config");
      }
      onlinePrepaidCardTitle = object.optString("online_prepaidcard_title", "For Online redemption enter");
      instorePrepaidCardTitle = object.optString("instore_prepaidcard_title", "For In-Store redemption enter");
      onlineCopyCodeText = object.optString("online_copy_code_text");
      onlineCodeCopiedTitle = object.optString("online_code_copied_title");
      onlineCodeCopiedMessage = object.optString("online_code_copied_message");
      JSONArray jsonArray = object.optJSONArray("code_only_prepaid_card_types");
      // A new list is made before the array check so the field is an empty list, not null, when
      // "code_only_prepaid_card_types" is missing or not an array.
      codeOnlyPrepaidCardTypes = new ArrayList<>();
      if (jsonArray != null) {
        for (int i = 0; i < jsonArray.length(); i++) {
          // optString turns non-string elements into their text, so ["A", 5] gives the list "A",
          // "5".
          codeOnlyPrepaidCardTypes.add(jsonArray.optString(i));
        }
      }
    }
  }
}
