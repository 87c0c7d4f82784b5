/*
 * Turns API_CALL instructions, given as JSON, into calls on the app's REST client, and runs a
 * completion listener once each result has been handled. route reads MessageData.ApiName and
 * MetaData, and each request method wraps the needed ids in an ApiCall tagged with a small integer
 * type. ApiCall.execute picks the ApiClient, PanelLoader or Retrofit call for that type and passes
 * its own handler, which forwards every response to dispatch. dispatch picks a branch by the
 * response type the client reports, stores or parses the body, and in most branches starts the
 * listener only after a 2xx status.
 */
package app.messaging;

import com.valterix.valterix.ValterixApplication;

import app.analytics.PanelLoader;
import app.establishment.EstablishmentParser;
import app.listing.ItemParser;
import app.merchant.search.MerchantLookup;
import app.myplaces.MyPlacesService;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.network.auth.AuthInterceptor;
import app.network.auth.api.UserApi;
import app.util.FileTransfer;
import app.util.MessageUtils;
import app.util.PreferencesStore;

import common.Logger;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRouter {

    /**
     * Shared router, created on the first getInstance call and reused afterwards.
     */
    public static ApiRouter instance;

    public static ApiRouter getInstance() {
        if (instance == null)
            instance = new ApiRouter();

        return instance;
    }

    /**
     * Picks the request by MessageData.ApiName. An unknown or absent name falls to default and
     * nothing happens. The three cases that read MetaData are skipped when it is missing.
     * optString gives an empty string for absent keys, and the request methods treat a blank id as
     * no request (or, for DalroRia, as id -1). Logout makes no request and only starts the
     * listener.
     */
    public void route(JSONObject message, FileTransfer listener) {

        JSONObject messageData = message.optJSONObject("MessageData");
        String apiName = messageData.optString("ApiName");
        JSONObject metaData = messageData.optJSONObject("MetaData");
        switch (apiName) {
            case "PatronQRCode":
                requestPatronQrCode(listener);
                break;
            case "UpdatePatron":
                requestUpdatePatron(listener);
                break;
            case "MyPlaces":
                requestMyPlaces(listener);
                break;
            case "MerchantProgramPatron":
                if (metaData != null) {
                    String merchantId = metaData.optString("MerchantId");
                    requestMerchantProgram(merchantId, listener);
                }
                break;
            case "MerchantReward":
                if (metaData != null) {
                    String merchantId = metaData.optString("MerchantId");
                    requestMerchantReward(merchantId, listener);
                }
                break;
            case "DalroRia":
                if (metaData != null) {
                    String locationType = metaData.optString("LocationType");
                    String locationId = metaData.optString("BusinessId");
                    String merchantId = metaData.optString("MerchantId");
                    requestDalroRia(locationType, merchantId, locationId, listener);
                }
                break;
            case "RefreshToken":
                requestRefreshToken(listener);
                break;
            case "LoyaltyCards":
                requestLoyaltyCards(listener);
                break;
            case "PrepaidCards":
                requestPrepaidCards(listener);
                break;
            case "Logout":
                listener.start();
                break;
            default:
                break;
        }

    }

    /**
     * Only a non-blank id is parsed, and a blank one makes no call, so the listener never starts.
     * The text is parsed untrimmed, so "12a" or " 12 " ends in the logged NumberFormatException
     * and no request, while "12" becomes an ApiCall of type 1 with id 12.
     */
    public final void requestMerchantProgram(String merchantId, FileTransfer listener) {

        try {
            if (merchantId != null && merchantId.trim().length() > 0) {
                long merchant_id = Long.parseLong(merchantId);
                ApiCall call = new ApiCall(1, listener, merchant_id);
                call.execute();
            }
        } catch (NumberFormatException e) {
            Logger.logException("NumberFormatException", e);
        }
    }

    /**
     * Same checks as requestMerchantProgram, but builds type 2, whose response dispatch reads as a
     * merchant lookup result.
     */
    public final void requestMerchantReward(String merchantId, FileTransfer listener) {

        try {
            if (merchantId != null && merchantId.trim().length() > 0) {
                long merchant_id = Long.parseLong(merchantId);
                ApiCall call = new ApiCall(2, listener, merchant_id);
                call.execute();
            }
        } catch (NumberFormatException e) {
            Logger.logException("NumberFormatException", e);
        }
    }

    /**
     * Requests without an id use the two-argument constructor, which leaves id at 0 and both
     * strings null.
     */
    public final void requestMyPlaces(FileTransfer listener) {
        ApiCall call = new ApiCall(0, listener);
        call.execute();
    }

    /**
     * A blank or null location type sends nothing. A missing or unparseable merchant id does not
     * cancel the call: tempId stays -1, so merchantId "abc" sends id -1. The lowercased location
     * type fills ApiCall's cardKey slot and the business id its locationType slot, and execute
     * case 9 passes them to PanelLoader in that order.
     */
    public final void requestDalroRia(String locationType, String merchantId, String locationId, FileTransfer listener) {

        long tempId = -1;

        if (locationType != null && locationType.trim().length() > 0) {

            if (merchantId != null && merchantId.trim().length() > 0) {
                try {
                    tempId = Long.parseLong(merchantId);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            ApiCall call = new ApiCall(9, listener, tempId, locationType.toLowerCase(), locationId);
            call.execute();
        }

    }

    /**
     * Type 8, like type 7, runs refreshToken in execute, so both requests make the same user call
     * and differ only in the stored type.
     */
    public final void requestPatronQrCode(FileTransfer listener) {
        ApiCall call = new ApiCall(8, listener);
        call.execute();
    }

    public final void requestUpdatePatron(FileTransfer listener) {
        ApiCall call = new ApiCall(7, listener);
        call.execute();
    }

    public final void requestRefreshToken(FileTransfer listener) {
        ApiCall call = new ApiCall(6, listener);
        call.execute();
    }

    public final void requestLoyaltyCards(FileTransfer listener) {
        ApiCall call = new ApiCall(3, listener);
        call.execute();
    }

    public final void requestPrepaidCards(FileTransfer listener) {
        ApiCall call = new ApiCall(4, listener);
        call.execute();
    }

    /**
     * One request plus the state needed to handle its response: dispatch reads id, cardKey and
     * listener back, so each instance serves a single call.
     */
    public static class ApiCall {
        public int type;
        public FileTransfer listener;
        public long id;
        public String cardKey;
        public String locationType;
	
        /**
         * Built per instance, so every response reaches the dispatch of the ApiCall that made the
         * request.
         */
        public ResponseListener handler = (response, responseType, code) -> dispatch(response, responseType, code);

	    public ApiCall(int type, FileTransfer listener) {
    		this(type, listener, 0);
        }

	    public ApiCall(int type, FileTransfer listener, long id) {
    		this(type, listener, id, null, null);
        }

	    /**
	     * The shorter constructors chain here with id 0 and null strings.
	     */
	    public ApiCall(int type, FileTransfer listener, long id, String cardKey, String locationType) {
            this.type = type;
            this.listener = listener;
            this.id = id;
            this.cardKey = cardKey;
            this.locationType = locationType;
        }

        /**
         * Types 5 and anything outside 0 to 9 match no case and make no request. Case 1 passes 8
         * to getMerchantProgramPatron, the same value dispatch tests for its merchant-program
         * branch.
         */
        public void execute() {
            switch (type) {
                case 0:
                    ApiClient.getMyPlaces(handler);
                    break;
                case 1:
                    ApiClient.getMerchantProgramPatron(id, handler, 8);
                    break;
                case 2:
                    ApiClient.getMerchantProgramRewards(id, handler);
                    break;
                case 3:
                    ApiClient.getLoyaltyCards(handler);
                    break;
                case 4:
                    ApiClient.getGiftCardTokens(handler);
                    break;
                case 6:
                    ApiClient.fetchCurrentToken(handler);
                    break;
                case 7:
                case 8:
                    refreshToken();
                    break;
                case 9:
                    PanelLoader.fetchPanelData(cardKey, locationType, handler);
                    break;
                default:
                    break;
            }
        }

        /**
         * Branches on the type reported with the response, not on this.type. Most branches treat a
         * status as success when its decimal text starts with "2": 200 or 204 pass, 404 or 500 do
         * not. On failure nothing is stored and the listener is not started.
         */
        private void dispatch(String response, int requestType, int statusCode) {

            // MerchantProgramPatron
            if (requestType == 8) {

                if (String.valueOf(statusCode).startsWith("2")) {
                    EstablishmentParser parser = new EstablishmentParser();
                    parser.loadCachedResults(response, id);

                    if (listener != null)
                        listener.start();
                }
            } else if (requestType == 2) {

                if (String.valueOf(statusCode).startsWith("2")) {
                    if (response != null) {

                        // Only a non-blank first result replaces the stored QR code; a blank one
                        // leaves the old value and skips the listener.
                        String hashKey = new MerchantLookup().getFirstResult(response);

                        if (hashKey.trim().length() > 0) {
                            PreferencesStore.setQrCode(hashKey);

                            if (listener != null)
                                listener.start();
                        }
                    }
                }

            } else if (requestType == 71) {

                if (String.valueOf(statusCode).startsWith("2")) {

                    try {
                        // A JSONException here is printed and the listener is not started.
                        MessageUtils.storeArray(response);
                        if (listener != null)
                            listener.start();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else if (requestType == 95) {

                if (String.valueOf(statusCode).startsWith("2")) {
                    if (response != null) {
                        PreferencesStore.saveAuthResponse(response);
                        if (listener != null)
                            listener.start();

                    }
                }
            } else if (requestType == 7) {
                if (String.valueOf(statusCode).startsWith("2")) {
                    MyPlacesService service = new MyPlacesService();
                    service.evictCache(response);

                    if (listener != null)
                        listener.start();
                }

            } else if (requestType == 52) {
                if (String.valueOf(statusCode).startsWith("2")) {
                    MessageUtils.hasNoItems(response);
                    if (listener != null)
                        listener.start();
                }

            } else if (requestType == 68) {
                // This branch has no status check: the item event is sent only for keys starting
                // with loyaltycard_, and the listener starts whatever the status.
                if (cardKey.startsWith("loyaltycard_")) {
                    ItemParser itemParser = new ItemParser();
                    itemParser.sendItemEvent(response, cardKey);
                }

                if (listener != null)
                    listener.start();

            } else if (requestType == 9) {
                if (String.valueOf(statusCode).startsWith("2")) {
                    EstablishmentParser parser = new EstablishmentParser();
                    // Type 9 uses fetchCachedResults with the same id that type 8 passes to
                    // loadCachedResults.
                    parser.fetchCachedResults(response, id);

                    if (listener != null)
                        listener.start();

                }
            }
        }

        /**
         * Enqueued through Retrofit, so this returns at once and the work happens in the callbacks
         * below.
         */
        public final void refreshToken() {
            Call<ResponseBody> refreshTokenCall = AuthInterceptor.Companion.getUsersService().create(UserApi.class).getUser();
            refreshTokenCall.enqueue(
                    new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(final Call<ResponseBody> call, final Response<ResponseBody> response) {

                            // Needs a 2xx response and a still-authenticated user; otherwise the
                            // body is dropped and the listener never starts.
                            if (response.isSuccessful() && ValterixApplication.isUserAuthenticated()) {
                                ResponseBody responseBody = response.body();
                                if (responseBody != null) {
                                    try {
                                        String authResponse = responseBody.string();
                                        // The body is stored before loadUserSession runs and
                                        // before the listener starts.
                                        PreferencesStore.setPushToken(authResponse);
                                        ValterixApplication.loadUserSession();
                                        if (listener != null) {
                                            listener.start();
                                        }

                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(final Call<ResponseBody> call, final Throwable t) {

                            // Failures are only logged; the listener is not started.
                            Logger.info("~onFailure", t.getMessage());
                        }
                    }
            );
        }
    }
}
