/*
 * Builds a card panel's view tree from a Card and its nested child descriptions (OfferDetails),
 * and turns taps on those elements into screen navigation plus click tracking. buildView must run
 * first, because it sets the shared instance state every later step reads: activity, host,
 * panelId, the source fields, scale and the two ratios. It then passes the parsed children to
 * addElements, which recurses through "box" containers (createContainer) and leaf elements
 * (addElement). Each leaf is sized and placed with percentage layout params and styled from JSON
 * strings by applyCommonProperties. A tapped element reaches panelClickListener, which calls the
 * static dispatchScreen; dispatchScreen reads the element's JSON payload and calls one
 * ScreenNavigator method.
 */
package app.analytics;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.percentlayout.widget.PercentLayoutHelper;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.ui.ValterixWebView;

import common.Logger;
import android.animation.AnimatorListenerAdapter;
import app.core.NetworkUtil;
import app.giftcard.model.Card;
import app.giftcard.model.LoyaltySettings;
import app.giftcard.model.OfferDetails;
import app.loyalty.qrcards.PrepaidCardHelper;
import app.net.api.ApiClient;
import app.parse.SessionUrlBuilder;
import app.parse.UrlValidator;
import app.cards.CardFeedFragment;
import app.util.PreferencesStore;
import app.util.StringConstants;
import app.util.UiUtils;
import app.util.ValueUtils;
import app.webview.UrlParamsBuilder;
import ui.overlay.AnimatedFragment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DalroRiaBuilder {
    
    /**
     * Sentinel compared case-insensitively against the width and height specs of cards and
     * elements. A match means "use the full available dimension" instead of parsing a number. It
     * is public, static and not final, so reassigning it changes every one of those comparisons
     * across all instances.
     */
    public static String stretchMode = "stretch";
    
    /**
     * Set by buildView from the fragment's host activity. Every view built here uses it as its
     * Context, and assetExists and the delayed text handlers also read it, so the element builders
     * depend on buildView having run first.
     */
    public Activity activity;
    
    /**
     * Set by buildView. It is the fragment handed to the web views created for "html" child
     * elements; the top-level html element receives the buildView argument directly.
     */
    public CardFeedFragment host;
    
    /**
     * Used only by buildView, to decide whether the card's top-level element URL is usable before
     * an html or image element is created for it.
     */
    public final UrlValidator tracker = new UrlValidator();
    /**
     * Builds the content encoded by "valterix" elements: the current merchant id with a session id
     * appended by appendSessionId.
     */
    public final SessionUrlBuilder urlResolver = new SessionUrlBuilder();
    
    /**
     * Passed by panelClickListener to dispatchScreen at tap time, so it must be set through
     * setNavigator before any element can be tapped. It is null until then.
     */
    public ScreenNavigator navigator;
    
    /**
     * buildView computes scale as the smaller of the container-to-design ratios, widthRatio and
     * heightRatio. Slide animations, border radius and weight, padding and QR bitmap sizes
     * multiply design units by scale. applyAspectRatio compares the two ratio fields to choose
     * which side fills the container.
     */
    public float scale, widthRatio, heightRatio;
    
    /**
     * The card's panel id, copied in buildView. applyCommonProperties writes it onto every leaf
     * element under the optional_panel_id tag.
     */
    public String panelId;
    
    /**
     * sourceScreen, sourceFeature and sourceRef are copied from the card in buildView and passed
     * into every web view built for this panel, both the top-level one and the html child
     * elements.
     */
    public String sourceScreen;
    
    public String sourceFeature;
    
    public long sourceRef;
    
    /**
     * A single listener shared by all bound elements. It reads two separate tags: the plain tag,
     * which bindClickListener sets to the element's OfferDetails, and the keyed optional_panel_id
     * tag, which applyCommonProperties sets. It uses whatever navigator the instance holds when
     * the tap happens.
     */
    public final View.OnClickListener panelClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// A view whose plain tag is not an OfferDetails does nothing on tap. bindClickListener
			// only sets that tag when the element has a subcategory.
			if( v.getTag() != null && v.getTag() instanceof OfferDetails ){
				OfferDetails offer = (OfferDetails) v.getTag();
				// The subcategory selects the target screen. getDetailsUrl() is passed as the JSON
				// text that dispatchScreen and its helpers parse field by field, and the panel id
				// becomes the tracking id.
				dispatchScreen(offer.getSubcategory(), offer.getDetailsUrl(), v.getTag(R.id.optional_panel_id).toString(), navigator );
	        }
		}
    	
    };
    
    /**
     * Adds nothing to the base callbacks. The single jsCallback instance below is set on every web
     * view this builder creates.
     */
    public static class PanelWebCallback extends ValterixWebView.WebViewCallbacks {
        
    }
    
    public final PanelWebCallback jsCallback = new PanelWebCallback();
    
    /**
     * Sends one "OP Element Click" app event. For example, ("REDEEMCODE", "REDEEMCODE - SPRING",
     * "42") produces {"EventType":"REDEEMCODE","EventInfo":"REDEEMCODE -
     * SPRING","DalroRiaId":"42"}. Most callers in dispatchScreen only call it when the panel id is
     * non-empty.
     */
    public static void trackDalroRiaClick( String eventInfo, String viewDetailsUrl, String dataString ){
		
		JSONObject trackingData = new JSONObject();
        
	   	 try {
			trackingData.put("EventType", eventInfo );
			
			// EventInfo is left out entirely for a null or empty info string; most dispatchScreen
			// cases pass "", so their events carry only EventType and DalroRiaId.
			if( viewDetailsUrl != null && viewDetailsUrl.length() > 0 ){
				trackingData.put("EventInfo", viewDetailsUrl);
			}
			
			trackingData.put("DalroRiaId", dataString);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
		 // Runs outside the try block, so the event is still sent with whatever keys were added
		 // before a JSONException.
		 ApiClient.trackAppEvent("", "OP Element Click", trackingData, null );
	}
    
    /**
     * Routes a tapped element to a screen. The subcategory is upper-cased and matched against
     * fixed names. viewDetailsUrl is a JSON object string read with getStringField,
     * getBooleanField and getMerchantId. dataString is the panel id used for tracking. The
     * navigator receives a Bundle, a null Bundle or plain arguments, depending on the case.
     */
    public static void dispatchScreen( String subCategory, String viewDetailsUrl, String dataString, ScreenNavigator navigator ){

    	Logger.log("~~screenName", subCategory);
		Logger.log("~~screenData", viewDetailsUrl);
    	
		// An absent subcategory neither navigates nor tracks.
		if( subCategory == null || subCategory.isEmpty() ){
			return;
		}
		
		Bundle extras = new Bundle();
		
		// Upper-casing lets "loyaltyCard" or "LoyaltyCard" reach the same case; every label below
		// is written in upper case.
		switch (subCategory.toUpperCase()) {
		
		case "BUSINESSPREPAID":
		case "LOYALTYCARD":
		case "PREPAIDCARD":
		case "REWARDLEPREPAID":
			// openCardScreen tracks on its own and does so even when dataString is empty, unlike
			// most cases here.
			openCardScreen(subCategory, viewDetailsUrl, dataString, navigator);
			break;

		case "ADDLOYALTYCARD":
			
			// Tracking is attempted only with a panel id, and only when a saved business matches,
			// first by BrandDescriptor name and then by CardTypeId. Any exception from the lookup
			// is swallowed, and navigation below happens in every case.
			if( ValueUtils.isNotEmpty( dataString )){
				try {
					String businessName = getStringField(viewDetailsUrl, "BrandDescriptor");
					if (new PrepaidCardHelper().findSavedBusinessByName(businessName) != null) {
	                    trackDalroRiaClick(subCategory,
	                            subCategory + " - " + businessName, dataString);
					} else {
						String cardType = getStringField(viewDetailsUrl, "CardTypeId");
						if (new PrepaidCardHelper().findSavedBusinessById(cardType) != null) {
							trackDalroRiaClick(subCategory, subCategory + " - " + cardType,
									dataString);
						}
					}
				} catch (Exception e) {
					// tracking is skipped on failure
				}
			}

			// The subcategory is written under both the screen name key and the screen type key.
			// The brand and card-type fields are passed even when empty, because getStringField
			// returns "" for a missing key.
			extras.putString(MainScreenActivity.screenNameKey, subCategory);
			extras.putString(MainScreenActivity.screenTypeKey, subCategory);
			extras.putString(MainScreenActivity.brandDescriptorKey, getStringField(viewDetailsUrl, "BrandDescriptor"));
			extras.putString(MainScreenActivity.cardTypeKey, getStringField(viewDetailsUrl, "CardTypeId"));

			navigator.openAddLoyaltyCard(extras);
			break;

		case "INTERNALWEBVIEW":
			// getStringField returns "" when Url is missing, and URLUtil.isValidUrl rejects "", so
			// such a payload falls through to the break without navigating or tracking.
			String newUrl = getStringField(viewDetailsUrl, "Url");
			
			if (URLUtil.isValidUrl(newUrl)) {

                if( ValueUtils.isNotEmpty( dataString )){
                    trackDalroRiaClick(subCategory, newUrl, dataString);
				}

                extras.putString(MainScreenActivity.urlKey, newUrl);
                // getMerchantId yields 0 for a missing key and -1 for a payload that is not JSON,
                // so the merchant id is only passed when it is positive. It is parsed twice here.
                if (getMerchantId(viewDetailsUrl) > 0) {
                    extras.putLong(MainScreenActivity.merchantIdKey, getMerchantId(viewDetailsUrl));
                }
                extras.putString(MainScreenActivity.panelIdKey, dataString);

                String webviewTitle = getStringField(viewDetailsUrl, "WebviewTitle");
                extras.putString(MainScreenActivity.screenTypeKey, webviewTitle);
                // This key is a literal string rather than a MainScreenActivity constant, so the
                // receiving screen must read exactly "DoNotAppendExtraData".
                extras.putBoolean("DoNotAppendExtraData", getBooleanField(viewDetailsUrl, "DoNotAppendExtraData"));

                navigator.openInternalWebView(extras );
			}
			
			break;
			
		case "EXTERNALWEBVIEW":
			// Unlike the internal case, the URL is not validated here. Navigation happens before
			// tracking, and an empty Url is passed on as "".
			String extUrl = getStringField(viewDetailsUrl, "Url");
			boolean doNotAppendExtraData = getBooleanField(viewDetailsUrl, "DoNotAppendExtraData");
			navigator.openExternalWebView(extUrl, dataString, doNotAppendExtraData);
			if( ValueUtils.isNotEmpty( dataString )){
	            trackDalroRiaClick(subCategory, extUrl, dataString);
			}
			break;

		case "FACEBOOKSHARING":
			// An empty payload does nothing. Otherwise the facebookInstalled flag picks the path:
			// the installed path sends a share bundle only for a valid ImageUrl, and the other
			// path falls back to the native share sheet.
			if( viewDetailsUrl != null && viewDetailsUrl.length() > 0 ){
				if (MainScreenActivity.facebookInstalled) {
					String imageUrl = getStringField(viewDetailsUrl, "ImageUrl");
					if (imageUrl != null && imageUrl.length() > 0 ) {
						if( URLUtil.isValidUrl(imageUrl) ){
							
							Bundle bundle = new Bundle();
							bundle.putBoolean(MainScreenActivity.facebookShareKey, true);
							bundle.putString(MainScreenActivity.imageUrlKey, imageUrl);
							
							if( ValueUtils.isNotEmpty( dataString )){
						        trackDalroRiaClick(subCategory, imageUrl, dataString);
							}
							
							navigator.openFacebookShare(bundle);
						} else {
                            // A missing or invalid ImageUrl still calls the navigator, with a null
                            // bundle and without tracking.
                            navigator.openFacebookShare(null);
                        }
					} else {
                        navigator.openFacebookShare(null);
                    }
				} else {
					// Here tracking uses the raw ImageUrl, which may be "". The native share is
					// typed "image" and receives the subject and message fields as they are.
					if( ValueUtils.isNotEmpty( dataString )){
				        trackDalroRiaClick(subCategory, getStringField(viewDetailsUrl, "ImageUrl"), dataString);
					}
					
					Bundle bundle = new Bundle();
                    bundle.putBoolean(MainScreenActivity.shareEnabledKey, true);
                    bundle.putString(MainScreenActivity.shareTypeKey, "image");
                    bundle.putString(MainScreenActivity.imageUrlKey, getStringField(viewDetailsUrl, "ImageUrl" ));
                    bundle.putString(MainScreenActivity.shareSubjectKey, getStringField(viewDetailsUrl, "ShareSubject" ));
                    bundle.putString(MainScreenActivity.shareMessageKey, getStringField(viewDetailsUrl, "ShareMessage" ));

                    navigator.openNativeShare(bundle);
				}
			}
			break;

		case "REDEEMCODE":
			if( ValueUtils.isNotEmpty( dataString )){
		        // For example, PromoCode "SPRING" is tracked as "REDEEMCODE - SPRING". An empty
		        // code gives "REDEEMCODE - ".
		        trackDalroRiaClick(subCategory, subCategory+" - "+getStringField(viewDetailsUrl, "PromoCode"), dataString);
			}
			
			extras.putString(MainScreenActivity.screenNameKey, subCategory );
			extras.putString(MainScreenActivity.promoCodeKey, getStringField(viewDetailsUrl, "PromoCode"));

			// shouldCloseOnRedemption returns true unless the payload explicitly sets
			// CloseOnRedemption to false. So {"PromoCode":"X"} goes to openRedeemCodeAndClose, and
			// {"CloseOnRedemption":false} goes to openRedeemCode.
			if (!shouldCloseOnRedemption(viewDetailsUrl)) {
				navigator.openRedeemCode(extras);
			} else {
				navigator.openRedeemCodeAndClose(extras);
			}
			
			break;

		case "SECURITYSETTINGS":
			if( ValueUtils.isNotEmpty( dataString )){
		        trackDalroRiaClick(subCategory, "", dataString);
			}
			
			extras.putString(MainScreenActivity.screenNameKey, subCategory );

			navigator.openSecuritySettings(extras);
			break;

		case "MERCHANTPROGRAM":
			if( ValueUtils.isNotEmpty( dataString )){
		        trackDalroRiaClick(subCategory, "", dataString);
			}
			
			extras.putString(MainScreenActivity.screenNameKey, subCategory );
			// Unlike INTERNALWEBVIEW, the merchant id is passed even when it is 0 (key missing) or
			// -1 (payload not JSON).
			extras.putLong(MainScreenActivity.merchantIdKey, getMerchantId(viewDetailsUrl));
			extras.putString(MainScreenActivity.businessIdKey, getStringField(viewDetailsUrl, "BusinessId"));

			navigator.openMerchantProgram(extras);

			break;

		case "APPSETTINGS":
			if( ValueUtils.isNotEmpty( dataString )){
		        trackDalroRiaClick(subCategory, "", dataString);
			}
			
			extras.putString(MainScreenActivity.screenNameKey, subCategory );

			navigator.openAppSettings(extras);
			break;

		case "ALLPLACES":
		case "MYPLACES":
			if( ValueUtils.isNotEmpty( dataString )){
		        trackDalroRiaClick(subCategory, "", dataString);
			}
			
			extras.putString(MainScreenActivity.screenNameKey, subCategory );

			navigator.openPlaces(extras);
			break;

		case "ORDERAHEADHISTORY":
			if( ValueUtils.isNotEmpty( dataString )){
		        trackDalroRiaClick(subCategory, "", dataString);
			}
			
			extras.putString(MainScreenActivity.screenNameKey, subCategory );

			navigator.openOrderAheadHistory(extras);
			break;

		case "REWARDSPREPAID":
		case "REWARDSSHOP":
			if( ValueUtils.isNotEmpty( dataString )){
		        trackDalroRiaClick(subCategory, "", dataString);
			}
			
			extras.putString(MainScreenActivity.screenNameKey, subCategory );

			navigator.openRewardsShop(extras);
			break;

		case "PURCHASE":
			// Both a non-empty payload and a non-empty GiftCardId are required; otherwise nothing
			// happens. AllowMultipleQuantity defaults to false when absent.
			if( viewDetailsUrl != null && viewDetailsUrl.length() > 0 ){
				String giftCardId = getStringField(viewDetailsUrl, "GiftCardId");
				boolean allowMultipleQuantity = getBooleanField(viewDetailsUrl, "AllowMultipleQuantity");
				
				if (giftCardId != null && giftCardId.length() > 0) {
					if( ValueUtils.isNotEmpty( dataString )){
				        trackDalroRiaClick(subCategory, giftCardId, dataString);
					}
					
					extras.putString(MainScreenActivity.giftCardIdKey, giftCardId);
					extras.putBoolean(MainScreenActivity.allowMultipleKey, allowMultipleQuantity);

					navigator.openPurchase(extras);
				} 
			}
			break;

		case "PROFILE":
			if( ValueUtils.isNotEmpty( dataString )){
		        trackDalroRiaClick(subCategory, "", dataString);
			}
			
			extras.putString(MainScreenActivity.screenNameKey, subCategory );

			navigator.openProfile(extras);
			break;

		case "LOCATIONSERVICESETTING":
			if( ValueUtils.isNotEmpty( dataString )){
		        trackDalroRiaClick(subCategory, "", dataString);
			}
			
			extras.putString(MainScreenActivity.screenNameKey, subCategory );

			navigator.openLocationSettings(extras);
			break;

		case "VIEWREWARDLECARDS":
			if( ValueUtils.isNotEmpty( dataString )){
		        trackDalroRiaClick(subCategory, "", dataString);
			}
			
			extras.putString(MainScreenActivity.screenNameKey, subCategory );

			navigator.openValterixCards(extras);
			break;

		case "NATIVESHARING":
			// ShareType decides the branch. Without it the navigator receives a null bundle and
			// nothing is tracked.
			String shareType = getStringField(viewDetailsUrl, "ShareType");
			
			if( shareType != null && shareType.length() > 0 ){
				
				if( ValueUtils.isNotEmpty( dataString )){
					trackDalroRiaClick(subCategory, getStringField(viewDetailsUrl, "ImageUrl"), dataString);
				} 
				
				Bundle bundle = new Bundle();
				bundle.putBoolean(MainScreenActivity.shareEnabledKey, true);
				bundle.putString(MainScreenActivity.shareTypeKey, shareType);
				bundle.putString(MainScreenActivity.imageUrlKey, getStringField(viewDetailsUrl, "ImageUrl" ));
                bundle.putString(MainScreenActivity.shareSubjectKey, getStringField(viewDetailsUrl, "ShareSubject" ));
                bundle.putString(MainScreenActivity.shareMessageKey, getStringField(viewDetailsUrl, "ShareMessage" ));

                navigator.openNativeShare(bundle);
			} else {
                navigator.openNativeShare(null);
            }
				
			break;

		case "ORDERAHEAD":
			// getStringField never returns null for a parsed payload, so businessId.length() below
			// is defined whenever the payload is JSON. A missing BusinessId gives "" and fails the
			// check.
			String businessId = getStringField(viewDetailsUrl, "BusinessId");

			long merchantId = getMerchantId(viewDetailsUrl);

			// Order ahead needs a positive merchant id and a business id
			if( merchantId > 0 && businessId.length() > 0  ){
                extras.putString(MainScreenActivity.screenNameKey, subCategory);

                extras.putLong(MainScreenActivity.merchantIdKey, merchantId);
                extras.putString(MainScreenActivity.businessIdKey, businessId);
                extras.putBoolean(MainScreenActivity.isOrderingEnabledKey, getBooleanField(viewDetailsUrl, "IsConsoleOnline"));

				// Both placeholders are substituted in the shared template. For example, business
				// id "abc" fills {BUSINESS_ID} with "abc", and {FEATURE_SUFFIX} becomes
				// "orderahead".
				String iconUrl = StringConstants.merchantIconUrlTemplate
						.replace( "{BUSINESS_ID}", "" + businessId)
						.replace( "{FEATURE_SUFFIX}", "orderahead");
				
				// The setters receive values unrelated to their names: the merchant id goes into
				// the timestamp, the business id into the name, MerchantAddress into the icon URL,
				// the built icon URL into the subtitle, and IsConsoleOnline into show-barcode.
				// This object travels under offerDetailsKey, so any change must keep the mapping.
				LoyaltySettings business = new LoyaltySettings();
				business.setTimestamp(merchantId);
				business.setName(businessId);
				business.setTitle(getStringField(viewDetailsUrl, "BusinessName"));
				business.setIconUrl(getStringField(viewDetailsUrl, "MerchantAddress"));
				business.setSubtitle(iconUrl);
				business.setShowBarcode(getBooleanField(viewDetailsUrl, "IsConsoleOnline"));

				extras.putSerializable(MainScreenActivity.offerDetailsKey, business);

				navigator.openOrderAhead(extras);
			}
			else {
				// Missing ids close the current screen instead of opening anything.
				navigator.close(null);
			}
			
			// Tracking runs after either branch, so a failed order-ahead tap is still recorded
			// with the business id, possibly "".
			if( ValueUtils.isNotEmpty( dataString )){
				trackDalroRiaClick(subCategory, businessId, dataString);
			}
			
			
			break;

		case "FLEXIBLE":
			if( ValueUtils.isNotEmpty( dataString )){
		        trackDalroRiaClick(subCategory, "", dataString);
			}
			
			extras.putString(MainScreenActivity.screenNameKey, subCategory);
			// The whole payload string is passed on as the config, unparsed, so the flexible
			// screen receives every field.
			extras.putString(MainScreenActivity.configKey, viewDetailsUrl);

			navigator.openFlexibleContent(extras);
			break;

		case "EDITDETAILS":
			if( ValueUtils.isNotEmpty( dataString )){
		        trackDalroRiaClick(subCategory, "", dataString);
			}
			
			extras.putString(MainScreenActivity.screenNameKey, subCategory);

			navigator.openEditDetails(extras);
			break;
			
		case "SCANRECEIPTS":
			if( ValueUtils.isNotEmpty( dataString )){
		        trackDalroRiaClick(subCategory, "", dataString);
			}
			
			extras.putString(MainScreenActivity.screenNameKey, subCategory);
			// As with FLEXIBLE, the full payload string is forwarded, here under the data key.
			extras.putString(MainScreenActivity.dataKey, viewDetailsUrl);

			navigator.openScanReceipts(extras);
			break;

		case "ADDPAYMENTMETHOD":
			if( ValueUtils.isNotEmpty( dataString )){
		        trackDalroRiaClick(subCategory, "", dataString);
			}
			
			extras.putString(MainScreenActivity.screenNameKey, subCategory);

			navigator.openAddPaymentMethod(extras);
			break;

		case "PAYMENTMETHODS":
			if( ValueUtils.isNotEmpty( dataString )){
		        trackDalroRiaClick(subCategory, "", dataString);
			}
			
			extras.putString(MainScreenActivity.screenNameKey, subCategory);

			navigator.openPaymentMethods(extras);
			break;

		case "RIBBONS":
			if( ValueUtils.isNotEmpty( dataString )){
		        trackDalroRiaClick(subCategory, "", dataString);
			}
			
			extras.putString(MainScreenActivity.screenNameKey, subCategory);

			navigator.openRibbons(extras);
			break;

		case "CLOSE":
			if( ValueUtils.isNotEmpty( dataString )){
		        trackDalroRiaClick(subCategory, "", dataString);
			}
			
			// CLOSE passes no bundle; tracking happens before the navigator is closed.
			navigator.close(null);

			break;

		case "SCAN":
			if( ValueUtils.isNotEmpty( dataString )){
		        trackDalroRiaClick(subCategory, "", dataString);
			}
			
			extras.putString(MainScreenActivity.screenNameKey, subCategory);

			navigator.openScan(extras);
			break;

		case "LOGOUT":
			if( ValueUtils.isNotEmpty( dataString )){
		        trackDalroRiaClick(subCategory, "", dataString);
			}
			
			// logout takes no arguments; nothing from the payload is used.
			navigator.logout();

			break;

		// Unknown subcategories are ignored silently, with no tracking.
		default:
            break;
		}
    }

    // Leaves a tenth of each dimension as margin on both sides of the code
    public static Bitmap createQrBitmap(String url, int width, int height) {
        // Integer division applies to each tenth. Width 300 gives 300 - 30*2 = 240. Width 95 gives
        // 95 - 9*2 = 77.
        return UiUtils.createQrCodeFull(url, width - width / 10 * 2, height - height / 10 * 2,
                Color.BLACK, Color.TRANSPARENT);
    }

    /**
     * Handles the four card subcategories that dispatchScreen routes here. Branching uses
     * equalsIgnoreCase, so the original casing is kept and reaches the open* helpers, which
     * lower-case it for the screen type. Every path that opens a card also tracks, without
     * checking dataString.
     */
    public static void openCardScreen( String subCategory, String viewDetailsUrl, String dataString, ScreenNavigator navigator ){

		String brandDescriptor = getStringField(viewDetailsUrl, "BrandDescriptor");
		PrepaidCardHelper prepaidCardHelper = new PrepaidCardHelper();

		// Loyalty cards are resolved in a fixed order: saved business by BrandDescriptor name,
		// then by CardId code, then by CardTypeId. The first match opens; if none matches, the
		// screen closes.
		if (subCategory.equalsIgnoreCase("LOYALTYCARD")) {
			String cardIdKey = getStringField(viewDetailsUrl, "CardId");
			String cardTypeKey = getStringField(viewDetailsUrl, "CardTypeId");

			if( brandDescriptor != null && brandDescriptor.length() > 0 && prepaidCardHelper.hasBusinessWithName(brandDescriptor)) {
				openBrandCard(subCategory, brandDescriptor, getBooleanField(viewDetailsUrl, "EnlargedCard"), dataString, navigator );
			}
			else if( cardIdKey != null && cardIdKey.length() > 0 && prepaidCardHelper.hasBusinessWithCode(cardIdKey) ){
				openCardById(subCategory, cardIdKey, getBooleanField(viewDetailsUrl, "EnlargedCard"), dataString, navigator );
			}
			else if( cardTypeKey != null && cardTypeKey.length() > 0 && prepaidCardHelper.isBusinessIdPresent(cardTypeKey) ){
				openCardTypeById(subCategory, cardTypeKey, getBooleanField(viewDetailsUrl, "EnlargedCard"), dataString, navigator );
			}
			else {
				navigator.close(null);
			}
		}
		else if (subCategory.equalsIgnoreCase("PREPAIDCARD")) {
			// Prepaid cards use the same fallback pattern with other lookups: BrandDescriptor
			// checked as a card code, then TokenId as a card number, then BrandId as a business
			// id, which opens through openCardTypeById.
			String tokenId = getStringField(viewDetailsUrl, "TokenId");
			String brandId = getStringField(viewDetailsUrl, "BrandId");

			if (brandDescriptor != null && brandDescriptor.length() > 0 && prepaidCardHelper.hasCardWithCode(brandDescriptor)) {
				openBrandCard(subCategory, brandDescriptor, getBooleanField(viewDetailsUrl, "EnlargedCard"), dataString, navigator );
			}
			else if( tokenId != null && tokenId.length() > 0 && prepaidCardHelper.hasCardWithNumber(tokenId)) {
				openTokenCard(subCategory, tokenId, getBooleanField(viewDetailsUrl, "EnlargedCard"), dataString, navigator );
			}
			else if( brandId != null && brandId.length() > 0 && prepaidCardHelper.hasCardWithBusinessId(brandId)) {
				openCardTypeById(subCategory, brandId, getBooleanField(viewDetailsUrl, "EnlargedCard"), dataString, navigator );
			}
			else {
				navigator.close(null);
			}
		}
		else if (subCategory.equalsIgnoreCase("REWARDLEPREPAID")) {
			// No lookup is made for this subcategory; the card screen opens with only the type and
			// the EnlargedCard flag.
			Bundle extras = new Bundle();
			extras.putString(MainScreenActivity.screenTypeKey, "REWARDLEPREPAID");
			extras.putBoolean(MainScreenActivity.enlargedCardKey, getBooleanField(viewDetailsUrl, "EnlargedCard"));
			
			navigator.openCard(extras);

			trackDalroRiaClick(subCategory, subCategory, dataString);
		}
		else if (subCategory.equalsIgnoreCase("BUSINESSPREPAID")) {
			Bundle extras = new Bundle();
			extras.putString(MainScreenActivity.screenTypeKey, "BUSINESSPREPAID");
			extras.putBoolean(MainScreenActivity.enlargedCardKey, getBooleanField(viewDetailsUrl, "EnlargedCard"));
			// The businessIdKey constant is used both as the JSON field name read from the payload
			// and as the bundle key, while the tracking line below reads the literal "BusinessId"
			// field.
			String businessIdKey = MainScreenActivity.businessIdKey;
			extras.putString(businessIdKey, getStringField(viewDetailsUrl, businessIdKey));

			navigator.openCard(extras);

			trackDalroRiaClick(subCategory, subCategory+" - "+getStringField(viewDetailsUrl, "BusinessId"), dataString);
		}
    }
    
    /**
     * Shares its pattern with the three helpers below: the matched value goes under a
     * type-specific key, the screen type is the lower-cased screen name ("LOYALTYCARD" becomes
     * "loyaltycard"), and tracking runs before navigation with "<screenName> - <value>" as event
     * info.
     */
    public static void openBrandCard(String screenName, String screenData, boolean isEnlargedCard, String dataString, ScreenNavigator navigator ) {
       			Bundle screenBundle = new Bundle();
				screenBundle.putString(MainScreenActivity.brandDescriptorKey, screenData);
				screenBundle.putString(MainScreenActivity.screenTypeKey, screenName.toLowerCase());
				screenBundle.putBoolean(MainScreenActivity.enlargedCardKey, isEnlargedCard );

                trackDalroRiaClick(screenName,
                        screenName + " - " + screenData, dataString);
				navigator.openCard(screenBundle);
    }

    /**
     * Puts the value under cardTypeIdKey. LOYALTYCARD reaches it with a CardTypeId and PREPAIDCARD
     * with a BrandId.
     */
    public static void openCardTypeById(String screenName, String screenData, boolean isEnlargedCard, String dataString, ScreenNavigator navigator ) {
        Bundle screenBundle = new Bundle();
        screenBundle.putString(MainScreenActivity.cardTypeIdKey, screenData);
        screenBundle.putString(MainScreenActivity.screenTypeKey, screenName.toLowerCase());
        screenBundle.putBoolean(MainScreenActivity.enlargedCardKey, isEnlargedCard );

        trackDalroRiaClick(screenName, screenName + " - " + screenData, dataString);
        navigator.openCard(screenBundle);
    }

    /**
     * Reached only from LOYALTYCARD, when the CardId matches a saved business code.
     */
    public static void openCardById(String screenName, String screenData, boolean isEnlargedCard, String dataString, ScreenNavigator navigator ) {
        Bundle screenBundle = new Bundle();
        screenBundle.putString(MainScreenActivity.cardIdKey, screenData);
        screenBundle.putString(MainScreenActivity.screenTypeKey, screenName.toLowerCase());
        screenBundle.putBoolean(MainScreenActivity.enlargedCardKey, isEnlargedCard );

        trackDalroRiaClick(screenName, screenName + " - " + screenData, dataString);
        navigator.openCard(screenBundle);
    }

    /**
     * Reached only from PREPAIDCARD, when the TokenId matches a saved card number.
     */
    public static void openTokenCard(String screenName, String screenData, boolean isEnlargedCard, String dataString, ScreenNavigator navigator ) {
        Bundle screenBundle = new Bundle();
        screenBundle.putString(MainScreenActivity.tokenIdKey, screenData);
        screenBundle.putString(MainScreenActivity.screenTypeKey, screenName.toLowerCase());
        screenBundle.putBoolean(MainScreenActivity.enlargedCardKey, isEnlargedCard );

        trackDalroRiaClick(screenName, screenName + " - " + screenData, dataString);
        navigator.openCard(screenBundle);
    }

    /**
     * Must be called before any element is tapped, because panelClickListener reads this field at
     * tap time.
     */
    public void setNavigator( ScreenNavigator navigator ){
    	this.navigator = navigator;
    }
    
    /**
     * The disclaimer string holds a JSON object such as {"Elevation":4}. An empty string, the text
     * "null" or an empty object leaves the elevation unchanged, and text that is not JSON is
     * logged and ignored.
     */
    public final void applyElevation( View view, OfferDetails offerDetails ) {
    	if( offerDetails.getDisclaimer() != null && !offerDetails.getDisclaimer().equalsIgnoreCase("") && !offerDetails.getDisclaimer().equalsIgnoreCase("null") ){
			try {
				JSONObject object = new JSONObject( offerDetails.getDisclaimer() );
				if(object.length() > 0){
	                int elevation = object.optInt("Elevation", 0);
	                // The value is applied as is, in pixels, and is not multiplied by scale,
	                // unlike border and padding.
	                view.setElevation(elevation);
	            }
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    }
    
	/**
	 * Reads the animation spec from the label's JSON, for example
	 * {"Type":"slide-in","Duration":300,"Easing":"ease-out","Delay":100,"Position":{"X":"left"}}.
	 * It builds up to three animators and runs them together in one AnimatorSet. Missing numeric
	 * keys default to 0.
	 */
	public final void applyEntryAnimation(final View view, final OfferDetails offerDetails, int actualWidth, int actualHeight, int defaultWidth, int defaultHeight){
		
		// Without positive sizes nothing animates. Text elements with no declared size get a
		// second, delayed call from addElement with their measured size.
		if( actualWidth > 0 && actualHeight > 0 ){
			
			if( offerDetails.getLabel() != null && !offerDetails.getLabel().equalsIgnoreCase("") && !offerDetails.getLabel().equalsIgnoreCase("null") ){
				try {
					JSONObject object = new JSONObject( offerDetails.getLabel() );
					if(object.length() > 0){
		                final String animType = object.optString("Type");
		                int animDuration = object.optInt("Duration");
		                String animEasing = object.optString("Easing");
		                int animDelay = object.optInt("Delay");
		                
		                String animPosX = null;
		                String animPosY = null;
		                
		                try{
		                	JSONObject jsonPos;
		                	// optString returns "" when Position is absent, and parsing "" throws.
		                	// Both positions then stay null and slide types produce no
		                	// translation.
		                	jsonPos = new JSONObject(object.optString("Position"));
		                	animPosX = jsonPos.optString("X");
			                animPosY = jsonPos.optString("Y");
		                } catch (JSONException e) {
		                    e.printStackTrace();
						}
		                
		                AnimatorSet animation = new AnimatorSet();
		                
		                ObjectAnimator xTrans = null;
						ObjectAnimator yTrans = null;
		                ObjectAnimator fadeTrans = null;
		                
		                // An unrecognised Type leaves all three animators null. The empty set is
		                // still configured and started below.
		                if (animType.equalsIgnoreCase("fade-in")) {
		                	fadeTrans = createFadeInAnimator(view);
						} else if (animType.equalsIgnoreCase("fade-out")) {
		                	fadeTrans = createFadeOutAnimator(view);
						} else if (animType.equalsIgnoreCase("slide-in")) {
		                	if(animPosX != null && animPosX.length() > 0){
		                		xTrans = createSlideInXAnimator(view, offerDetails, actualWidth, actualHeight, animPosX, defaultWidth, defaultHeight );
		                	}
		                	if(animPosY != null && animPosY.length() > 0){
		                        yTrans = createSlideInYAnimator(view, offerDetails, actualWidth, actualHeight, animPosY, defaultWidth, defaultHeight );
		                	}
						} else if (animType.equalsIgnoreCase("slide-out")) {
		                	if(animPosX != null && animPosX.length() > 0){
		                		xTrans = createSlideOutXAnimator(view, offerDetails, actualWidth, actualHeight, animPosX, defaultWidth, defaultHeight );
		                	}
		                	if(animPosY != null && animPosY.length() > 0){
		                		yTrans = createSlideOutYAnimator(view, offerDetails, actualWidth, actualHeight, animPosY, defaultWidth, defaultHeight );
		                	}
						} else if (animType.equalsIgnoreCase("fade-slide-in")) {
		                	fadeTrans = createFadeInAnimator(view);
		                	
		                	if(animPosX != null && animPosX.length() > 0){
		                		xTrans = createSlideInXAnimator(view, offerDetails, actualWidth, actualHeight, animPosX, defaultWidth, defaultHeight );
		                	}
		                	if(animPosY != null && animPosY.length() > 0){
		                        yTrans = createSlideInYAnimator(view, offerDetails, actualWidth, actualHeight, animPosY, defaultWidth, defaultHeight );
		                	}
		                	
						} else if (animType.equalsIgnoreCase("fade-slide-out")) {
		                	fadeTrans = createFadeOutAnimator(view);
		                	
		                	if(animPosX != null && animPosX.length() > 0){
		                		xTrans = createSlideOutXAnimator(view, offerDetails, actualWidth, actualHeight, animPosX, defaultWidth, defaultHeight );
		                	}
		                	if(animPosY != null && animPosY.length() > 0){
		                		yTrans = createSlideOutYAnimator(view, offerDetails, actualWidth, actualHeight, animPosY, defaultWidth, defaultHeight );
		                	}
						}
		                
		                // An unknown or missing Easing sets no interpolator on the set.
		                if (animEasing.equalsIgnoreCase("ease")) {
		                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
		                } else if (animEasing.equalsIgnoreCase("ease-in")) {
		                	animation.setInterpolator(new AccelerateInterpolator());
		                } else if (animEasing.equalsIgnoreCase("ease-out")) {
		                	animation.setInterpolator(new DecelerateInterpolator());
		                } else if (animEasing.equalsIgnoreCase("linear")) {
		                	animation.setInterpolator(new LinearInterpolator());
		                }
		                
		                // The set's duration and delay apply to every child animator, so fade and
		                // slide always share the same timing.
		                animation.setDuration(animDuration);
		                animation.setStartDelay(animDelay);
		                // Each animator is added with play and no ordering rules, so all of them
		                // start together when the set starts.
		                if(fadeTrans != null){
			                animation.play(fadeTrans);
		                }
		                if(xTrans != null){
			                animation.play(xTrans);
		                }
		                if(yTrans != null){
			                animation.play(yTrans);
		                }
			            
		                animation.start();
		            }
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Pairs with the start listener below: the view is GONE while any start delay runs and becomes
	 * VISIBLE only when the fade begins at alpha 0.
	 */
	public final ObjectAnimator createFadeInAnimator(final View view){
    	
    	view.setVisibility(View.GONE);
    	final ObjectAnimator fadeAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f);
    	fadeAnim.addListener(new AnimatorListenerAdapter(){
    		@Override
    		public void onAnimationStart(Animator animation) {
    				view.setVisibility(View.VISIBLE);
    		}
    	});
    	
    	return fadeAnim;
    }
	
	/**
	 * It changes no visibility, so the view stays in layout at alpha 0 after the animation ends.
	 */
	public final ObjectAnimator createFadeOutAnimator(final View view){
    	
    	return ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.0f);
    }
	
	/**
	 * Returns an animator that moves the view from an offset back to its laid-out place. X is
	 * either a number of design units or one of left, right, center. The view is hidden until the
	 * animation starts.
	 */
	public final ObjectAnimator createSlideInXAnimator(final View view, final OfferDetails offerDetails, int actualWidth, int actualHeight, String animPosX, int defaultWidth, int defaultHeight ){
    	
    	view.setVisibility(View.GONE);
    	ObjectAnimator translateXAnim = null;
    	
    	try{
    		// A numeric X is scaled and truncated. With X "40" and scale 2.5, the view starts 100
    		// px to the right and slides to 0.
    		float posOffsetX = Float.parseFloat(animPosX);
    		int posX = (int) (posOffsetX*scale);
    		translateXAnim = ObjectAnimator.ofFloat(view, "translationX", posX, 0.0f);
    	}
    	catch(NumberFormatException e){
    		float translateX = 0.0f;
    		// Keywords are measured from the element's own X position (getMaxUses). With maxUses
    		// 30, defaultWidth 360, actualWidth 100 and scale 2.5: left gives -30 (-75 px), right
    		// gives 360-30-100 = 230 (575 px), center gives 180-30-50 = 100 (250 px). Any other
    		// word gives 0.
    		if(animPosX.equalsIgnoreCase("left")){
    			translateX = -offerDetails.getMaxUses();
    		}
    		else if(animPosX.equalsIgnoreCase("right")){
    			translateX = defaultWidth-offerDetails.getMaxUses() - actualWidth;
    		}
    		else if(animPosX.equalsIgnoreCase("center")){
    			translateX = defaultWidth/2 - offerDetails.getMaxUses() - actualWidth/2;
    		}
    		
    		int posX = (int) (translateX*scale);
    		translateXAnim = ObjectAnimator.ofFloat(view, "translationX", posX, 0.0f);
    	}
    	
    	// Makes the view visible again, after the setVisibility(GONE) above kept it hidden during
    	// any start delay.
    	translateXAnim.addListener(new AnimatorListenerAdapter(){
    		@Override
    		public void onAnimationStart(Animator animation) {
    				view.setVisibility(View.VISIBLE);
    		}
    	});
    	
    	return translateXAnim;
    }
	
	/**
	 * Same rules as the X version, applied vertically: Y is a number or top, bottom, center,
	 * measured from the element's Y position (getUsedCount) against defaultHeight and
	 * actualHeight.
	 */
	public final ObjectAnimator createSlideInYAnimator(final View view, final OfferDetails offerDetails, int actualWidth, int actualHeight, String animPosY, int defaultWidth, int defaultHeight ){
    	view.setVisibility(View.GONE);
    	ObjectAnimator translateYAnim = null;
    	
    	try{
    		float posOffsetY = Float.parseFloat(animPosY);
    		int posY = (int)(posOffsetY*scale);
    		translateYAnim = ObjectAnimator.ofFloat(view, "translationY", posY, 0.0f);
    	}
    	catch(NumberFormatException e){
    		float translateY = 0.0f;
    		if(animPosY.equalsIgnoreCase("top")){
    			translateY = -offerDetails.getUsedCount();
    		}
    		else if(animPosY.equalsIgnoreCase("bottom")){
    			translateY = defaultHeight-offerDetails.getUsedCount()-actualHeight;
    		}
    		else if(animPosY.equalsIgnoreCase("center")){
    			translateY = defaultHeight/2 - offerDetails.getUsedCount() - actualHeight/2;
    		}
    		
    		int posY = (int) (translateY*scale);
    		translateYAnim = ObjectAnimator.ofFloat(view, "translationY", posY, 0.0f);
    	}
    	
    	translateYAnim.addListener(new AnimatorListenerAdapter(){
    		@Override
    		public void onAnimationStart(Animator animation) {
    				view.setVisibility(View.VISIBLE);
    		}
    	});
    	
    	return translateYAnim;
    }
	
	/**
	 * The reverse of slide-in: it moves from 0 to the offset and leaves the view there. It changes
	 * no visibility, so the view is visible from the start.
	 */
	public final ObjectAnimator createSlideOutXAnimator(final View view, final OfferDetails offerDetails, int actualWidth, int actualHeight, String animPosX, int defaultWidth, int defaultHeight ){
    	ObjectAnimator translateXAnim = null;
    	
    	try{
    		float posOffsetX = Float.parseFloat(animPosX);
    		int posX = (int) (posOffsetX*scale);
    		translateXAnim = ObjectAnimator.ofFloat(view, "translationX", 0.0f, posX);
    	}
    	catch(NumberFormatException e){
    		float translateX = 0.0f;
    		if(animPosX.equalsIgnoreCase("left")){
    			translateX = -offerDetails.getMaxUses();
    		}
    		else if(animPosX.equalsIgnoreCase("right")){
    			translateX = defaultWidth-offerDetails.getMaxUses() - actualWidth;
    		}
    		else if(animPosX.equalsIgnoreCase("center")){
    			translateX = defaultWidth/2 - offerDetails.getMaxUses() - actualWidth/2;
    		}
    		
    		// The cast applies to translateX alone, so the product is not truncated; -30 at scale
    		// 1.25 gives -37.5, whereas the slide-in version truncates to -37.
    		float posX = (int) translateX * scale;
    		translateXAnim = ObjectAnimator.ofFloat(view, "translationX", 0.0f, posX);
    	}
    	
    	return translateXAnim;
    }
	
	public final ObjectAnimator createSlideOutYAnimator(final View view, final OfferDetails offerDetails, int actualWidth, int actualHeight, String animPosY, int defaultWidth, int defaultHeight ){
    	ObjectAnimator translateYAnim = null;
    	
    	try{  		
    		float posOffsetY = Float.parseFloat(animPosY);
    		int posY = (int)(posOffsetY*scale);
    		translateYAnim = ObjectAnimator.ofFloat(view, "translationY", 0.0f, posY);
    	}
    	catch(NumberFormatException e){
    		// translateY is an int here, so the keyword offsets are computed in whole design units
    		// before scaling.
    		int translateY = 0;
    		if(animPosY.equalsIgnoreCase("top")){
    			translateY = -offerDetails.getUsedCount();
    		}
    		else if(animPosY.equalsIgnoreCase("bottom")){
    			translateY = defaultHeight-offerDetails.getUsedCount()-actualHeight;
    		}
    		else if(animPosY.equalsIgnoreCase("center")){
    			translateY = defaultHeight/2 - offerDetails.getUsedCount() - actualHeight/2;
    		}
    		
    		int posY = (int)(translateY*scale);
    		translateYAnim = ObjectAnimator.ofFloat(view, "translationY", 0.0f, posY);
    	}
    	
    	return translateYAnim;
    }
    
    /**
     * Creates one leaf element (image, qrcode, valterix, text or html, chosen by getTitle) inside
     * parent. Its size is expressed as percentages of the parent's design size, and it is
     * positioned relative to a sibling or by absolute margins. The element is styled and animated
     * through applyCommonProperties, bound for taps, and added to parent. An unknown title adds
     * nothing.
     */
    public final void addElement( Card card, PercentRelativeLayout parent, final OfferDetails offerDetails, int actualWidth, int actualHeight, final int defaultWidth, final int defaultHeight ){

    	// These locals shadow the fields of the same name and are fractions of the parent's design
    	// size. For example, 150 wide in a 300-wide parent gives a widthPercent of 0.5.
    	float widthRatio = (float)actualWidth/defaultWidth;
    	float heightRatio = (float)actualHeight/defaultHeight;
    	
    	float posX = offerDetails.getMaxUses();
    	float posY = offerDetails.getUsedCount();
    	
    	PercentRelativeLayout.LayoutParams elementLP;
		PercentLayoutHelper.PercentLayoutInfo elementLPInfo;
		
    	// A zero or unparsable size gives a ratio of 0, so that dimension falls back to
    	// WRAP_CONTENT. Text with neither size wraps both ways, and other types with neither size
    	// fill the parent.
    	if( heightRatio > 0.0f && widthRatio > 0.0f ){
    		elementLP = new PercentRelativeLayout.LayoutParams(0, 0);
    		elementLPInfo = elementLP.getPercentLayoutInfo();
    		elementLPInfo.widthPercent = widthRatio;
    		elementLPInfo.heightPercent = heightRatio;
    	} else if( widthRatio > 0.0f ){
    		elementLP = new PercentRelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		elementLPInfo = elementLP.getPercentLayoutInfo();
    		elementLPInfo.widthPercent = widthRatio;
    	} else if( heightRatio > 0.0f ){
    		elementLP = new PercentRelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 0);
    		elementLPInfo = elementLP.getPercentLayoutInfo();
    		elementLPInfo.heightPercent = heightRatio;
    	} else if( offerDetails.getTitle().equalsIgnoreCase("text") ){
    		elementLP = new PercentRelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    		elementLPInfo = elementLP.getPercentLayoutInfo();
    	} else {
    		elementLP = new PercentRelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    		elementLPInfo = elementLP.getPercentLayoutInfo();
    	}
    	
    	// getDescription selects positioning: "relative" anchors to a sibling, "absolute" uses
    	// margins from the parent's edges, and anything else adds no rule or margin.
    	if( offerDetails.getDescription().equalsIgnoreCase("relative") ){
    		
    		// Only children already in parent are searched, so an anchor element must come earlier
    		// in the children array than the elements that refer to it.
    		for (int i = 0; i < parent.getChildCount(); i++) {
    				if( parent.getChildAt(i).getTag(R.id.optional_panel_element_id) != null ){
    					
    					// An element's expiresAt names its anchor. Sibling tags hold the sibling's
    					// createdAt, or -1 for the top-level element buildView adds, and
    					// Long.parseLong reads both from their string form.
    					if( offerDetails.getExpiresAt() == Long.parseLong(parent.getChildAt(i).getTag(R.id.optional_panel_element_id).toString()) ){
        					
        					if(offerDetails.getCategory().equalsIgnoreCase("left")) {
        						elementLP.addRule(RelativeLayout.LEFT_OF, parent.getChildAt(i).getId());
        						elementLP.addRule(RelativeLayout.ALIGN_TOP, parent.getChildAt(i).getId());
        					}
        					else if(offerDetails.getCategory().equalsIgnoreCase("right")) {
        						elementLP.addRule(RelativeLayout.RIGHT_OF, parent.getChildAt(i).getId());
        						elementLP.addRule(RelativeLayout.ALIGN_TOP, parent.getChildAt(i).getId());
        					}
        					else if(offerDetails.getCategory().equalsIgnoreCase("top")) {
        						elementLP.addRule(RelativeLayout.ABOVE, parent.getChildAt(i).getId());
        						elementLP.addRule(RelativeLayout.ALIGN_LEFT, parent.getChildAt(i).getId());
        					}
        					else if(offerDetails.getCategory().equalsIgnoreCase("bottom")) {
        						elementLP.addRule(RelativeLayout.BELOW, parent.getChildAt(i).getId());
        						elementLP.addRule(RelativeLayout.ALIGN_LEFT, parent.getChildAt(i).getId());
        					}
        					
        					// Margins are fractions of the parent's design size: posX 30 in a
        					// 300-wide parent gives 30*100/300/100 = 0.1. A zero offset adds no
        					// margin.
        					if(posX > 0.0f){
        						elementLPInfo.leftMarginPercent = posX*100/defaultWidth/100;
        					}
        					if(posY > 0.0f){
        						elementLPInfo.topMarginPercent = posY*100/defaultHeight/100;
        					}
        					
        					// The first matching sibling wins.
        					break;
        				}
    				
				}
			}
    	} else if( offerDetails.getDescription().equalsIgnoreCase("absolute") ){

    		// The category may combine edges with "|", for example "right|bottom". Left and right
    		// both write leftMarginPercent, so when both appear the later one wins.
    		String[] animPos = offerDetails.getCategory().split("\\|");
			for (int i = 0; i < animPos.length; i++) {
				
				if( animPos[i].equalsIgnoreCase("left") ){
					elementLPInfo.leftMarginPercent = posX*100/defaultWidth/100;
				}
				else if( animPos[i].equalsIgnoreCase("right") ){
					// The margin is computed so the element's right edge sits posX from the
					// parent's right. With parent 300, posX 30 and width 60, the margin is
					// (300-30-60)/300 = 0.7.
					elementLPInfo.leftMarginPercent = ((defaultWidth - posX - actualWidth )*100/defaultWidth)/100;
				}
				else if( animPos[i].equalsIgnoreCase("top") ){
					elementLPInfo.topMarginPercent = posY*100/defaultHeight/100;
				}
				else if( animPos[i].equalsIgnoreCase("bottom") ){
					elementLPInfo.topMarginPercent = ((defaultHeight - posY - actualHeight )*100/defaultHeight)/100;
				}
				
			}
    	}
    	
    	if( offerDetails.getTitle().equalsIgnoreCase("image") ){
    		
    		final SimpleDraweeView imageView = new SimpleDraweeView( activity );
    		
    		// Empty terms leave the image view with no image, but it is still styled and added.
    		if( offerDetails.getTerms().length() > 0 ){
    			boolean isImageResPresent = false;
    			// Local content is loaded from the assets when a file of that name exists there
    			if (offerDetails.isActive()) {
                    // Only the last path segment names the asset. For example, "images/banner.png"
                    // looks for "banner.png" at the root of the assets. A terms value ending in
                    // "/" gives an empty name, which is skipped.
                    String[] imageUrl = offerDetails.getTerms().split("/");
    				if (imageUrl.length > 0) {
    					String resName = imageUrl[imageUrl.length - 1];
    					if (resName.length() > 0) {
    						if (assetExists(resName)) {
    							// The asset stream is closed by the try-with-resources. A failed
    							// open or decode leaves isImageResPresent false, so the URI path
    							// below is used.
    							try (InputStream assetStream = activity.getAssets().open(resName)) {
    								Drawable d = Drawable.createFromStream(assetStream, null);
    								if (d != null) {
                                        imageView.setImageDrawable(d);
                                        isImageResPresent = true;
    								}
									
    								
    							} catch (IOException e) {
    								e.printStackTrace();
    							}
    						}
    					}
    				}
    			}

                // The URI is loaded when local loading was off, found no matching asset, or failed
                // to decode.
                if (!isImageResPresent) {
                    imageView.setImageURI(Uri.parse(offerDetails.getTerms()));
                }
    		}
    		
    		imageView.setLayoutParams(elementLP);
    		// This scale type is replaced after the view is added, by the location check below.
    		imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
    		
    		// The max sizes are the remaining design-unit space to the parent's far edges, not
    		// multiplied by scale.
    		imageView.setMaxHeight( (int) (defaultHeight - posY) );
    		imageView.setMaxWidth( (int) (defaultWidth - posX) );

            // Styling runs before the view is added to parent, so its id and element tag are in
            // place for later siblings' relative lookups.
            applyCommonProperties(imageView, offerDetails, actualWidth, actualHeight, defaultWidth, defaultHeight );

    		bindClickListener(offerDetails, imageView);
    		
    		parent.addView(imageView);
    		
			// A "foyer" card location pins the image to the start; all other locations center it
			// inside its bounds.
			if( card.getLocation().equalsIgnoreCase("foyer")){
				imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_START);
			}
			else{
                imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
			}
    		
    	}
    	else if( offerDetails.getTitle().equalsIgnoreCase("qrcode") ){
    		
    		final ImageView imageView = new ImageView( activity );
    		// The terms text is encoded into the QR bitmap. The bitmap is sized in pixels from the
    		// design size: 100 at scale 2.5 gives 250, and createQrBitmap then shrinks the code to
    		// 200.
    		Bitmap myBitmap = createQrBitmap(offerDetails.getTerms(), Math.round( actualWidth*scale), Math.round( actualHeight*scale ));
    		imageView.setImageBitmap( myBitmap );
    		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    		imageView.setLayoutParams(elementLP);
    		
    		imageView.setMaxHeight( (int) (defaultHeight - posY) );
    		imageView.setMaxWidth( (int) (defaultWidth - posX) );
    		
    		applyCommonProperties(imageView, offerDetails, actualWidth, actualHeight, defaultWidth, defaultHeight );

    		bindClickListener(offerDetails, imageView);
    		
    		parent.addView(imageView);
    		
    	}
    	else if( offerDetails.getTitle().equalsIgnoreCase("valterix") ){
    		final ImageView imageView = new ImageView( activity );
    		// Encodes a session URL built from the stored current merchant id instead of the
    		// element's own terms, but is otherwise the same as the qrcode branch.
    		Bitmap myBitmap = createQrBitmap(urlResolver.appendSessionId(PreferencesStore.getCurrentMerchantId()), Math.round( actualWidth*scale), Math.round( actualHeight*scale ));
    		imageView.setImageBitmap( myBitmap );
    		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
    		imageView.setLayoutParams(elementLP);
    		
    		imageView.setMaxHeight( (int) (defaultHeight - posY) );
    		imageView.setMaxWidth( (int) (defaultWidth - posX) );
    		
    		applyCommonProperties(imageView, offerDetails, actualWidth, actualHeight, defaultWidth, defaultHeight );
    		
    		bindClickListener(offerDetails, imageView);
    		
    		parent.addView(imageView);
    	}
    	else if( offerDetails.getTitle().equalsIgnoreCase("text") ){

			// The text, its size in sp (getDiscountPercent), its color (getCode) and its font
			// (getImageUrl) all come from the element.
			final TextView textView = new TextView( activity );
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setSelected(true);
			textView.setText(offerDetails.getTerms());
			textView.setTextSize( TypedValue.COMPLEX_UNIT_SP, offerDetails.getDiscountPercent() );
			// getCode must hold a color string Color.parseColor accepts, such as "#RRGGBB" or
			// "#AARRGGBB".
			textView.setTextColor( Color.parseColor(offerDetails.getCode()) );
			
			if( offerDetails.getBrand() != null ){
				int gravity = 0;
				// Alignment words from getBrand are OR-ed together. For example, "top|right" gives
				// Gravity.TOP | Gravity.END, and unknown words add nothing. A brand of "" gives
				// gravity 0.
				String[] animPos = offerDetails.getBrand().split("\\|");
				for (int i = 0; i < animPos.length; i++) {
					
					if( animPos[i].equalsIgnoreCase("top") ){
						gravity |= Gravity.TOP;
					} else if( animPos[i].equalsIgnoreCase("bottom") ){
						gravity |= Gravity.BOTTOM;
					} else if( animPos[i].equalsIgnoreCase("left") ){
						gravity |= Gravity.START;
					} else if( animPos[i].equalsIgnoreCase("right") ){
						gravity |= Gravity.END;
					} else if( animPos[i].equalsIgnoreCase("center") ){
						gravity |= Gravity.CENTER;
					} else if( animPos[i].equalsIgnoreCase("center-vertical") ){
						gravity |= Gravity.CENTER_VERTICAL;
					} else if( animPos[i].equalsIgnoreCase("center-horizontal") ){
						gravity |= Gravity.CENTER_HORIZONTAL;
					}
					
				}
				
				textView.setGravity(gravity);
			}
			
			if( offerDetails.getMinPurchase() > 0 ){
				// A positive line limit from getMinPurchase is used as is.
				textView.setMaxLines(offerDetails.getMinPurchase());
			} else {
				// Without a line limit, fit as many lines as the laid out height allows
				Handler handler = new Handler();
				// The measurement is posted 100 ms later so layout has run. For example, a 200 px
				// tall view with a 40 px line height gets 5 lines. The inner runOnUiThread keeps
				// setMaxLines on the UI thread whichever looper ran the Handler.
				handler.postDelayed(new Runnable(){

					@Override
					public void run() {
						activity.runOnUiThread(new Runnable() {
	        				@Override
	        		        public void run() {
	        					int linesShow = (textView.getHeight()/textView.getLineHeight());
	        					textView.setMaxLines(linesShow);
	        		        }
	        		    });
					}
					
				}, 100);
			}
			
			// The animation needs the laid out size of the text
			Handler handler = new Handler();
			handler.postDelayed(new Runnable(){

				@Override
				public void run() {
					if( !(actualWidth > 0 && actualHeight > 0) && textView.getWidth() > 0 && textView.getHeight() > 0 ){
						// Runs the entry animation with the measured size converted back to
						// design units: 240 px at scale 2 gives 120. Only a text with no declared
						// size gets this call, because it skips the first call from
						// applyCommonProperties, where both sizes must be positive.
						applyEntryAnimation(textView, offerDetails, (int)(textView.getWidth()/scale), (int)(textView.getHeight()/scale), defaultWidth, defaultHeight );
					}
				}
				
			}, 100);

			// Unmatched font names keep the TextView's default typeface.
			if (offerDetails.getImageUrl().equalsIgnoreCase("open-sans")) {
                textView.setTypeface(ValterixApplication.openSansFont);
			} else if (offerDetails.getImageUrl().equalsIgnoreCase("open-sans-bold")) {
                textView.setTypeface(ValterixApplication.openSansBoldFont);
			} else if (offerDetails.getImageUrl().equalsIgnoreCase("open-sans-semi-bold")) {
                textView.setTypeface(ValterixApplication.openSansSemiBoldFont);
			} else if (offerDetails.getImageUrl().equalsIgnoreCase("open-sans-light")) {
                textView.setTypeface(ValterixApplication.openSansLightFont);
			}
			textView.setLayoutParams(elementLP);
			
			// Params are set before styling and insertion; requestLayout asks for a fresh layout
			// pass with them.
			textView.requestLayout();
			
			applyCommonProperties(textView, offerDetails, actualWidth, actualHeight, defaultWidth, defaultHeight );
			
			bindClickListener(offerDetails, textView);
			
			parent.addView(textView);
			
    	}
    	else if( offerDetails.getTitle().equalsIgnoreCase("html") ){

    		// The child web view uses the builder's host fragment and source fields. It loads
    		// getTerms() with the default parameters appended and is set up like the top-level
    		// html element, except that no design size is given.
    		final ValterixWebView webView = new ValterixWebView( host, sourceScreen, sourceFeature, sourceRef );
    		webView.setJSCallback(jsCallback);
    		
    		String parmUrl = new UrlParamsBuilder().appendParamsDefault(offerDetails.getTerms(), ValterixApplication.getAndroidId());
    		
    		webView.loadUrl(parmUrl);
    		webView.setLayoutParams(elementLP);
    		webView.setFocusableConfig(false);
    		webView.setBackgroundColor( getColor( activity, R.color.low_light_color ));
    		
    		applyCommonProperties(webView, offerDetails, actualWidth, actualHeight, defaultWidth, defaultHeight );
    		
            bindClickListener(offerDetails, webView);
    		
            parent.addView(webView);
    	}
    	
    }

    /**
     * Applies the steps every leaf element shares. The id and element tag are written first, so
     * siblings added later can anchor to this view. The styling steps read separate OfferDetails
     * fields: elevation from getDisclaimer, background and border from getStartDate, getEndDate
     * and getStoreId, and animation from getLabel.
     */
    public final void applyCommonProperties(View view, OfferDetails offerDetails, int actualWidth, int actualHeight,
            int defaultWidth, int defaultHeight) {
        // This panel id tag is what the click listener sends as DalroRiaId.
        view.setTag(R.id.optional_panel_id, panelId);
        // The relative positioning loops compare a later element's expiresAt with this tag.
        view.setTag(R.id.optional_panel_element_id, offerDetails.getCreatedAt());
        // RelativeLayout rules reference views by this id, so anchors work only when getCreatedAt
        // fits in an int and is unique among siblings.
        view.setId((int) offerDetails.getCreatedAt());
        applyElevation(view, offerDetails);
        applyBorderAndBackground(view, offerDetails);
        applyEntryAnimation(view, offerDetails, actualWidth, actualHeight, defaultWidth, defaultHeight);
    }

    /**
     * Elements without a subcategory stay untappable. For the others, the plain tag holds the
     * OfferDetails that panelClickListener reads.
     */
    public final void bindClickListener(OfferDetails offerDetails, View view) {
        if (view != null && offerDetails.getSubcategory() != null) {
            view.setTag(offerDetails);
            view.setOnClickListener(panelClickListener);
        }
    }

    /**
     * Without a parsed color the view keeps its current background.
     */
    public final void applyBackgroundColor(View view, int backColor, boolean isBackColorPresent ){

    	if (isBackColorPresent) {
            view.setBackgroundColor(backColor);
		}
    }
    
    /**
     * Background color comes from getStartDate (a "#" color), its alpha percentage from
     * getEndDate, and the border from the JSON in getStoreId
     * ({"Radius":8,"Color":"#333333","Weight":1}, in design units). The border drawable carries
     * the background color too. Padding is applied last and includes the border width.
     */
    public final void applyBorderAndBackground( View view, OfferDetails offerDetails ){
    	String elementBackColor = offerDetails.getStartDate();
		boolean isBackColorPresent = false;
		int backColor = Color.WHITE;
		int borderWeight = 0;
		if( elementBackColor != null && offerDetails.getStartDate().length() > 0){

			if( offerDetails.getStartDate().startsWith("#") ){
				
				backColor = Color.parseColor(offerDetails.getStartDate());
				
				isBackColorPresent = true;
				
				if( offerDetails.getEndDate() != null && !offerDetails.getEndDate().equalsIgnoreCase("") && !offerDetails.getEndDate().equalsIgnoreCase("null") ){
					try{
						// An alpha percentage becomes two hex digits. "50" gives 50*255/100 = 127,
						// i.e. "7f", so "#FF0000" becomes "#7fFF0000". Non-numeric percentages are
						// ignored and the opaque color is kept.
						String finalAlphaString = buildHexColor( String.format("%02x", Integer.parseInt(offerDetails.getEndDate()) * 255 / 100) , offerDetails.getStartDate());
						
						backColor = Color.parseColor(finalAlphaString);
					} catch (NumberFormatException ignored) {}
				}
			}
		}
		if( offerDetails.getStoreId() != null && !offerDetails.getStoreId().equalsIgnoreCase("") && !offerDetails.getStoreId().equalsIgnoreCase("null") ){
				try {
					JSONObject object = new JSONObject( offerDetails.getStoreId() );
					if(object.length() > 0){
		                // Radius and weight are multiplied by scale. At scale 2, Radius 8 and
		                // Weight 1 become a 16 px radius and a 2 px stroke.
		                float radius = scale*object.optInt("Radius");
		                String elementBorderColor = object.optString("Color");
		                borderWeight = (int) (scale*object.optInt("Weight"));
		                
		                GradientDrawable gd = new GradientDrawable();
		                // Without a "#" start color the drawable has no fill, only the stroke and
		                // corners.
		                if (isBackColorPresent) {
                            gd.setColor(backColor);
						}
		                if( elementBorderColor.length() > 0 ){
                            gd.setStroke(borderWeight, Color.parseColor(elementBorderColor));
		                }
		                gd.setCornerRadius( radius );
                        view.setBackground(gd);
		                // Drawee images draw their own content, so the same radius and border
		                // color are also applied to the image hierarchy's rounding.
		                if( view instanceof SimpleDraweeView ){
		                	RoundingParams roundingParams = RoundingParams.fromCornersRadius(radius);
		                	if( elementBorderColor.length() > 0 ){
		                		roundingParams.setBorderColor( Color.parseColor(elementBorderColor) );
		                	}
		                	((SimpleDraweeView)view).getHierarchy().setRoundingParams(roundingParams);
		                }
		            }
				} catch (Exception e) {
                    // Any failure in the border JSON falls back to the plain background color;
                    // borderWeight stays 0 unless the Weight line already ran.
                    e.printStackTrace();
                    applyBackgroundColor(view, backColor, isBackColorPresent);
				}
		}
		else{
			applyBackgroundColor(view, backColor, isBackColorPresent);
		}
		
		// The padding is the element's inner spacing (getMaxPerUser) scaled, plus the border width
		// in pixels. With scale 2, maxPerUser 5 and weight 2 it is 12 px on every side.
		int padding = (int) (scale*offerDetails.getMaxPerUser() + borderWeight);
		view.setPadding(padding, padding, padding, padding);
		
    }

    /**
     * Inserts an alpha pair after the "#": ("7f", "#FF0000") gives "#7fFF0000", and an alpha of
     * exactly "0" gives "#00FF0000". Input without "#" returns "", so callers only pass "#"
     * colors.
     */
    public final String buildHexColor(String alpha, String startDate) {
		
		if( startDate != null && startDate.startsWith("#") ){
			String[] colorSplit = startDate.split("#");
			if( colorSplit.length > 1 ){
				if( alpha.equalsIgnoreCase("0") ){
					return "#00"+colorSplit[1];
				} else {
					return "#"+alpha+colorSplit[1];
				}
			}
		}
		
		return "";
	}
    
    /**
     * Creates the layout for a "box" element. Its size is given as percentages of the parent's
     * design size, it is styled like a leaf, and it uses the same relative or absolute positioning
     * rules as addElement. The caller fills it with children and adds it to the parent.
     */
    public final PercentRelativeLayout createContainer( PercentRelativeLayout parent, OfferDetails offerDetails, int actualWidth, int actualHeight, int defaultWidth, int defaultHeight ){

    	float widthRatio = (float)actualWidth/defaultWidth;
    	float heightRatio = (float)actualHeight/defaultHeight;
    	
    	float posX = offerDetails.getMaxUses();
    	float posY = offerDetails.getUsedCount();
    	
    	PercentRelativeLayout childLayout = new PercentRelativeLayout( activity );
    	// Unlike leaf elements, boxes always use percentage sizes, so a box with an unparsable
    	// size gets 0 percent in that dimension.
    	PercentRelativeLayout.LayoutParams boxLP = new PercentRelativeLayout.LayoutParams(0, 0);
		PercentLayoutHelper.PercentLayoutInfo boxLPInfo = boxLP.getPercentLayoutInfo();
		boxLPInfo.widthPercent = widthRatio;
		boxLPInfo.heightPercent = heightRatio;
		
    	childLayout.setLayoutParams(boxLP);

		// The box gets no id, element tag or click listener, so it cannot be tapped and the
		// relative lookup never matches it as an anchor.
		applyElevation(childLayout, offerDetails);
		applyBorderAndBackground(childLayout, offerDetails);
		applyEntryAnimation(childLayout, offerDetails, actualWidth, actualHeight, defaultWidth, defaultHeight);
    	
    	if( offerDetails.getDescription().equalsIgnoreCase("relative") ){
    		
    		for (int i = 0; i < parent.getChildCount(); i++) {
    				if( parent.getChildAt(i).getTag(R.id.optional_panel_element_id) != null ){
    					
    					if( offerDetails.getExpiresAt() == Long.parseLong(parent.getChildAt(i).getTag(R.id.optional_panel_element_id).toString()) ){
        					
        					if(offerDetails.getCategory().equalsIgnoreCase("left")) {
        						boxLP.addRule(RelativeLayout.LEFT_OF, parent.getChildAt(i).getId());
        						boxLP.addRule(RelativeLayout.ALIGN_TOP, parent.getChildAt(i).getId());
        					}
        					else if(offerDetails.getCategory().equalsIgnoreCase("right")) {
        						boxLP.addRule(RelativeLayout.RIGHT_OF, parent.getChildAt(i).getId());
        						boxLP.addRule(RelativeLayout.ALIGN_TOP, parent.getChildAt(i).getId());
        					}
        					else if(offerDetails.getCategory().equalsIgnoreCase("top")) {
        						boxLP.addRule(RelativeLayout.ABOVE, parent.getChildAt(i).getId());
        						boxLP.addRule(RelativeLayout.ALIGN_LEFT, parent.getChildAt(i).getId());
        					}
        					else if(offerDetails.getCategory().equalsIgnoreCase("bottom")) {
        						boxLP.addRule(RelativeLayout.BELOW, parent.getChildAt(i).getId());
        						boxLP.addRule(RelativeLayout.ALIGN_LEFT, parent.getChildAt(i).getId());
        					}
        					
        					if(posX > 0.0f){
        						boxLPInfo.leftMarginPercent = posX*100/defaultWidth/100;
        					}
        					if(posY > 0.0f){
        						boxLPInfo.topMarginPercent = posY*100/defaultHeight/100;
        					}
        					
        					break;
        				}
    				
				}
			}
    	} else if( offerDetails.getDescription().equalsIgnoreCase("absolute") ){

    		String[] animPos = offerDetails.getCategory().split("\\|");
			for (int i = 0; i < animPos.length; i++) {
				
				if( animPos[i].equalsIgnoreCase("left") ){
					boxLPInfo.leftMarginPercent = posX*100/defaultWidth/100;
				}
				else if( animPos[i].equalsIgnoreCase("right") ){
					boxLPInfo.leftMarginPercent = ((defaultWidth - posX - actualWidth )*100/defaultWidth)/100;
				}
				else if( animPos[i].equalsIgnoreCase("top") ){
					boxLPInfo.topMarginPercent = posY*100/defaultHeight/100;
				}
				else if( animPos[i].equalsIgnoreCase("bottom") ){
					boxLPInfo.topMarginPercent = ((defaultHeight - posY - actualHeight )*100/defaultHeight)/100;
				}
				
			}
    	}
    	
    	return childLayout;
    }
    
    /**
     * The entry point. It records the fragment, activity, panel id and source fields on the
     * instance, reports a panel view, and resolves the panel's design size and the scale. It adds
     * the optional full-size top-level web or image element and the parsed children, sizes the
     * box, and returns the inflated root. It returns null when the card or the host activity is
     * missing.
     */
    public View buildView(CardFeedFragment cardFragment, Card card, int containerWidth, int containerHeight ) {
    	
    	host = cardFragment;
    	activity = cardFragment.getHostActivity();
        // The host fields are assigned before this check, so a null result still leaves host and
        // activity updated.
        if (card == null || activity == null) {
            return null;
        }

        panelId = card.getPanelId();
        String panelType = card.getType();
        sourceScreen = card.getSourceScreen();
        sourceFeature = card.getSourceFeature();
        sourceRef = card.getSourceRef();

        LayoutInflater inflater = LayoutInflater.from(activity);
        PanelLayout panelLayout = new PanelLayout(DataBindingUtil
                .inflate(inflater, R.layout.optional_panel_layout, null, false)
                .getRoot());
        
        // Views are not reported for animated fragments or for signup and login panels. The server
        // event needs a network connection, while the local log event is written in every other
        // case.
        if(!(cardFragment instanceof AnimatedFragment) && !card.getType().equalsIgnoreCase(MainScreenActivity.signupPanelType) && !card.getType().equalsIgnoreCase(MainScreenActivity.loginPanelType) ){
			if( NetworkUtil.isNetworkAvailable() ) {
				ApiClient.trackEvent(card.getSourceScreen(), "optionalpanelv2 - " + card.getPanelId(), null);
			}
			
			ValterixApplication.logEvent("optionalpanelv2", card.getSourceScreen(), ""+card.getPanelId());
		}

        // Adds 16 dp of top padding only for the top-padded screen type when the card asks for it.
        if (card.getType().equalsIgnoreCase(MainScreenActivity.topPaddedScreenType) && card.hasTopPadding()) {
            panelLayout.parentLayout.setPadding(0, MainScreenActivity.dpToPx(16), 0, 0);
        }

        // A "screen" container colors the whole root, while a "box" container (below) colors only
        // the box. Both accept only "#" colors.
        if( card.getContainerType().equalsIgnoreCase("screen") ){
        	if (card.getBackgroundColor() != null && card.getBackgroundColor().length() > 0 && card.getBackgroundColor().startsWith("#") ) {
                panelLayout.parentLayout.setBackgroundColor(Color.parseColor(card.getBackgroundColor()));
                
                if (card.getBackgroundAlpha() != null && !card.getBackgroundAlpha().equalsIgnoreCase("") && !card.getBackgroundAlpha().equalsIgnoreCase("null")) {
                    // Alpha is a percentage: "40" gives 40*255/100 = 102 out of 255.
                    int backgroundAlpha = (int) ((Float.parseFloat(card.getBackgroundAlpha()) * 255) / 100);
                    panelLayout.parentLayout.getBackground().setAlpha(backgroundAlpha);
                }
                
            }
        }
        
        int defaultWidth = 0;
		// A stretch spec takes the container's pixel size. Otherwise the spec is parsed as design
		// units, and an unparsable spec leaves 0.
		if( card.getWidthSpec().equalsIgnoreCase(stretchMode) ){
			defaultWidth = containerWidth;
		} else{
			try {
            	defaultWidth = Integer.parseInt(card.getWidthSpec());
            } catch (Exception ignored) {}
		}
		
		int defaultHeight = 0;
		if( card.getHeightSpec().equalsIgnoreCase(stretchMode) ){
			defaultHeight = containerHeight;
		} else{
			try {
				defaultHeight = Integer.parseInt(card.getHeightSpec());
            } catch (Exception ignored) {}
		}
		
    	// Stretched top-padded panels are drawn at 1:1. Only the other branch assigns the ratio
    	// fields that applyAspectRatio reads.
    	if( card.getHeightSpec().equalsIgnoreCase(stretchMode) && panelType.equalsIgnoreCase(MainScreenActivity.topPaddedScreenType) ){
    		scale = 1.0f;
    	}
    	else{
		
    		widthRatio = (float)containerWidth/defaultWidth;
    		heightRatio = (float)containerHeight/defaultHeight;
		
			// The smaller ratio keeps the whole design inside the container. For example, a
			// 1080x1500 container with a 360x600 design gives ratios 3 and 2.5, so scale is 2.5.
			if( widthRatio < heightRatio ){
				scale = widthRatio;
			} else{
				scale = heightRatio;
			}
    	}
    	
    	if( card.getContainerType().equalsIgnoreCase("box") ){
    		
    		if (card.getBackgroundColor() != null && card.getBackgroundColor().length() > 0 && card.getBackgroundColor().startsWith("#")) {
                panelLayout.boxLayout.setBackgroundColor(Color.parseColor(card.getBackgroundColor()));
                
                if (card.getBackgroundAlpha() != null && !card.getBackgroundAlpha().equalsIgnoreCase("")
                        && !card.getBackgroundAlpha().equalsIgnoreCase("null")) {
                    int backgroundAlpha = (int) ((Float.parseFloat(card.getBackgroundAlpha()) * 255) / 100);
                    panelLayout.boxLayout.getBackground().setAlpha(backgroundAlpha);
                }
            } 
        }
    	
    	// The top-level element fills the whole box.
    	PercentRelativeLayout.LayoutParams elementLP = new PercentRelativeLayout.LayoutParams(0, 0);
		PercentLayoutHelper.PercentLayoutInfo elementLPInfo = elementLP.getPercentLayoutInfo();
		elementLPInfo.widthPercent = 1.0f;
		elementLPInfo.heightPercent = 1.0f;

    	// The top-level element needs both a matching element type and a URL the validator
    	// accepts; otherwise the box holds only children.
    	if( card.getElementType().equalsIgnoreCase("html") && tracker.isValidUrl(card.getElementUrl()) ){
    		
    		final ValterixWebView webView = new ValterixWebView( cardFragment, sourceScreen, sourceFeature, sourceRef );
    		// The tag -1 makes this view findable by the relative lookup, so a child whose
    		// expiresAt is -1 anchors to it.
    		webView.setTag(R.id.optional_panel_element_id, -1);
    		webView.setJSCallback(jsCallback);
    		// The web view receives the card's design size to lay out its page.
    		webView.setDesignSize(card.getDesignWidth(), card.getDesignHeight());
    		webView.setBackgroundColor( getColor( activity, R.color.low_light_color ));
    		
    		String parmUrl = new UrlParamsBuilder().appendParamsDefault(card.getElementUrl(), ValterixApplication.getAndroidId());
    		
    		webView.loadUrl(parmUrl);

    		webView.setFocusableConfig(false);
    		webView.setLayoutParams(elementLP);
    		
    		panelLayout.boxLayout.addView(webView);
    		
    	} else if( card.getElementType().equalsIgnoreCase("image") && tracker.isValidUrl(card.getElementUrl()) ){
    		// The top-level image uses the same "foyer" scale rule as image children.
    		final SimpleDraweeView image = new SimpleDraweeView(activity);
    		image.setImageURI(Uri.parse(card.getElementUrl()));
    		image.setTag(R.id.optional_panel_element_id, -1);
    		image.setLayoutParams(elementLP);
    		if( card.getLocation().equalsIgnoreCase("foyer")){
    			image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_START);
    		}
    		else{
    			image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
    		}
    		panelLayout.boxLayout.addView(image);
    		
    	}
    	
    	// Children are skipped when the card flags them as skipped or when there is no children
    	// JSON.
    	if( card.getChildrenJson() != null && card.getChildrenJson().length() > 0 && !card.isChildrenSkipped() ){
    		
    		PanelParser panelUtils = new PanelParser();
    		ArrayList<OfferDetails> offerDetailsArray = panelUtils.parsePanels(card.getChildrenJson());
    		
    		addElements(card, panelLayout.boxLayout, offerDetailsArray, defaultWidth, defaultHeight );
    		
    	}
    	
    	// A stretched height gives the box the resolved design size as exact pixels. A
    	// height-limited top-padded panel gets its scaled pixel size. Every other panel keeps the
    	// design aspect ratio through applyAspectRatio.
    	if( card.getHeightSpec().equalsIgnoreCase(stretchMode) ){
    		PercentRelativeLayout.LayoutParams boxLP = new PercentRelativeLayout.LayoutParams(defaultWidth, defaultHeight);
        	panelLayout.boxLayout.setLayoutParams(boxLP);
    	}
    	else if( scale == heightRatio && panelType.equalsIgnoreCase(MainScreenActivity.topPaddedScreenType) ){
    		PercentRelativeLayout.LayoutParams boxLP = new PercentRelativeLayout.LayoutParams((int) (defaultWidth*scale), (int) (defaultHeight*scale));
        	panelLayout.boxLayout.setLayoutParams(boxLP);
    	}
    	else{
    		// Relies on the widthRatio and heightRatio fields set above.
    		applyAspectRatio(panelLayout.boxLayout, defaultWidth, defaultHeight);
    	}
    	
    	// The box is shown only after all children are added and it is sized.
    	panelLayout.boxLayout.setVisibility( View.VISIBLE );
    	
        return panelLayout.rootView;
    }
    
    /**
     * Walks one level of element descriptions in array order, which is also the order used for
     * relative anchoring. getName holds the width spec and getOfferId the height spec, each either
     * stretch, a number of design units or anything else (0). Boxes recurse with their own size as
     * their children's design size.
     */
    public final void addElements( Card card, PercentRelativeLayout parent, ArrayList<OfferDetails> offerDetailsArray, int defaultWidth, int defaultHeight ){
    	
    	for (int i = 0; i < offerDetailsArray.size(); i++) {
    		
    		OfferDetails offerDetails = offerDetailsArray.get(i);
    		if( offerDetails.getTitle().equalsIgnoreCase("box") ){

    			int actualWidth;
        		// A stretch width takes the parent's design width, not the container's pixels, so
        		// a stretched child at any depth matches its parent.
        		if( offerDetails.getName().equalsIgnoreCase(stretchMode) ){
        			actualWidth = defaultWidth;
        		} else{
        			actualWidth = 0;
        			try {
        				actualWidth = Integer.parseInt(offerDetails.getName());
                    } catch (Exception ignored) {}
        		}
        		
        		int actualHeight = 0;
        		if( offerDetails.getOfferId().equalsIgnoreCase(stretchMode) ){
        			actualHeight = defaultHeight;
        		} else{
        			actualHeight = 0;
        			try {
        				actualHeight = Integer.parseInt(offerDetails.getOfferId());
                    } catch (Exception ignored) {}
        		}
    			
    			PercentRelativeLayout childLayout = createContainer(parent, offerDetails, actualWidth, actualHeight, defaultWidth, defaultHeight);
    			
    			if( offerDetails.getSummary() != null && offerDetails.getSummary().length() > 0 ){
    				PanelParser panelUtils = new PanelParser();
    	    		ArrayList<OfferDetails> childoOferDetailsArray = panelUtils.parsePanels(offerDetails.getSummary());
    				// The box's own size becomes the children's design size, so their percentages
    				// and margins are relative to the box.
    				addElements(card, childLayout, childoOferDetailsArray, actualWidth, actualHeight );
    			}
    			
    			// The box is added after its children are built. Its content therefore exists
    			// before it joins the parent, and later siblings cannot anchor to it because it
    			// has no element tag.
    			parent.addView(childLayout);
        		
    		} else {
    			
        		int actualWidth = 0;
        		if( offerDetails.getName().equalsIgnoreCase(stretchMode) ){
        			actualWidth = defaultWidth;
        		} else{
            		try {
                    	actualWidth = Integer.parseInt(offerDetails.getName());
                    } catch (Exception ignored) {}
        		}
        		
        		
        		int actualHeight = 0;
        		if( offerDetails.getOfferId().equalsIgnoreCase(stretchMode) ){
        			actualHeight = defaultHeight;
        		} else{
        			try {
        				actualHeight = Integer.parseInt(offerDetails.getOfferId());
                    } catch (Exception ignored) {}
        		}
        		
        		// Leaf sizes parsed here may be 0; addElement then falls back to wrap or fill
        		// layout.
        		addElement( card, parent, offerDetails, actualWidth, actualHeight, defaultWidth, defaultHeight );
    		}
		}
    }
    
	/**
	 * Resolves a color resource through ContextCompat for the given context.
	 */
	public final int getColor( Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
    
    /**
     * Keeps the design's shape by letting one side fill the container and deriving the other from
     * the aspect ratio. With a 360x640 design the ratio is 0.5625. When widthRatio is the smaller,
     * the width fills and the height becomes width / 0.5625.
     */
    public final void applyAspectRatio(PercentRelativeLayout viewToScale, int defaultWidth, int defaultHeight) {
        float ratio = (float) defaultWidth / defaultHeight;
        PercentRelativeLayout.LayoutParams layoutParams;
        PercentLayoutHelper.PercentLayoutInfo percentLayoutInfo;

        if (widthRatio < heightRatio) {
            layoutParams = new PercentRelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0);
            percentLayoutInfo = layoutParams.getPercentLayoutInfo();
            percentLayoutInfo.widthPercent = 1.0f;
        } else {
            layoutParams = new PercentRelativeLayout.LayoutParams(0, RelativeLayout.LayoutParams.MATCH_PARENT);
            percentLayoutInfo = layoutParams.getPercentLayoutInfo();
            percentLayoutInfo.heightPercent = 1.0f;
        }

        percentLayoutInfo.aspectRatio = ratio;
        viewToScale.setLayoutParams(layoutParams);
    }
    
    /**
     * Reports whether the asset can be opened, closing the stream afterwards. A missing asset logs
     * the IOException and returns false, and addElement then opens the asset a second time.
     */
    public final boolean assetExists(String fileName) {
		AssetManager assetManager = activity.getResources().getAssets();
		
	    InputStream inputStream = null;
	    try {
	        inputStream = assetManager.open(fileName);
	        if (inputStream != null) return true; else return false;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return false;
	    } finally {
	        try { 
	        	if(inputStream != null) inputStream.close(); 
	        } catch (IOException squish) {
	        	squish.printStackTrace();
	        }
	    }
	}
    
    /**
     * Returns the MerchantId as a long. {"MerchantId":42} gives 42, a missing key gives 0 through
     * optLong, and text that is not JSON gives -1.
     */
    public static long getMerchantId( String viewDetailsUrl ){
		JSONObject jsonData;
        long merchantId = -1;
        try {
            jsonData = new JSONObject(viewDetailsUrl);
            merchantId = jsonData.optLong("MerchantId");
        } catch (JSONException e) {
        	e.printStackTrace();
		}
		return merchantId;
	}
	
    /**
     * Returns "" both for a missing key and for text that is not JSON. Non-string values come back
     * in string form, for example {"Id":5} gives "5".
     */
    public static String getStringField( String jsonData, String keyName ){
		
		JSONObject object;
        String jsonString = "";

        try{
        	object = new JSONObject( jsonData );
			jsonString = object.optString(keyName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return jsonString;
	}

	/**
	 * Returns false for a missing key or text that is not JSON. optBoolean also accepts the
	 * strings "true" and "false".
	 */
	public static boolean getBooleanField( String jsonData, String keyName ){
		
		JSONObject object;
        boolean isBoolValue = false;

        try {
			object = new JSONObject( jsonData );
			isBoolValue = object.optBoolean(keyName);
		} catch (JSONException e) {
            e.printStackTrace();
		}
		
		return isBoolValue;
	}
	
	/**
	 * The default is true; only an explicit CloseOnRedemption value is read, so a missing key or
	 * unparsable payload means close.
	 */
	public static boolean shouldCloseOnRedemption(String data) {
        boolean shouldClose = true;
        try {
            JSONObject object = new JSONObject(data);
            if (object.has("CloseOnRedemption")) {
                shouldClose = object.optBoolean("CloseOnRedemption");
			}
		} catch (JSONException e) {
            e.printStackTrace();
		}
		return shouldClose;
	}

    /**
     * Implemented by the screen hosting the panel and passed in through setNavigator.
     * dispatchScreen calls one method per tap. close, openFacebookShare and openNativeShare may
     * receive a null bundle, and logout receives nothing.
     */
    public interface ScreenNavigator {

        void close(Bundle bundle);

        void openCard(Bundle bundle);

        void openNativeShare(Bundle bundle);

        void openInternalWebView(Bundle bundle);

        /**
         * Receives the raw URL, which may be "", the panel id used for tracking, and the flag read
         * from DoNotAppendExtraData.
         */
        void openExternalWebView(String url, String eventTrackingId, boolean doNotAppendExtraData);

        void openOrderAhead(Bundle bundle);

        void openFacebookShare(Bundle bundle);

        void openRedeemCodeAndClose(Bundle bundle);

        void openRedeemCode(Bundle bundle);

        void openMerchantProgram(Bundle bundle);

        void openValterixCards(Bundle bundle);

        void openSecuritySettings(Bundle bundle);

        void openRibbons(Bundle bundle);

        void openAddLoyaltyCard(Bundle bundle);

        void openScanReceipts(Bundle bundle);

        void logout();

        void openAppSettings(Bundle bundle);

        void openProfile(Bundle bundle);

        void openPlaces(Bundle bundle);

        void openOrderAheadHistory(Bundle bundle);

        void openRewardsShop(Bundle bundle);

        void openPurchase(Bundle bundle);

        void openLocationSettings(Bundle bundle);

        void openEditDetails(Bundle bundle);

        void openAddPaymentMethod(Bundle bundle);

        void openPaymentMethods(Bundle bundle);

        void openFlexibleContent(Bundle bundle);

        void openScan(Bundle bundle);
    }
}
