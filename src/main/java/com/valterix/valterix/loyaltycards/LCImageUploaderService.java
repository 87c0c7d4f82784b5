/*
 * Uploads the images of the user's loyalty cards once, then on later starts only calls
 * ImageFileUtils.deleteTempFiles through startUploadWork. onStartCommand checks a stored
 * preference. If it is unset, uploadPendingCards requests the card list, parseCards turns the
 * reply into LoyaltyCard objects and each card is uploaded on a worker thread. The static
 * isUploading flag makes a second start during a running upload stop the service at once.
 */
package com.valterix.valterix.loyaltycards;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import common.Logger;
import app.loyalty.upload.LoyaltyCardImageUploader;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.JsonResponseParser;
import app.util.ImageFileUtils;
import app.util.PreferencesStore;
import app.giftcard.model.LoyaltyCard;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LCImageUploaderService extends Service {
    /**
     * True from just before the card request is sent until the worker thread ends, whatever the
     * outcome.
     */
    public static boolean isUploading = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
        Logger.i("~~LCImageUploaderService", "onstart");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // An upload is already running, so this start is not needed
        if (isUploading) {
            stopSelf();
            return START_NOT_STICKY;
        }
        Logger.i("~~LCImageUploaderService", "PreferenceManager.isLoyaltyCardImageUploadedToS3() == " + PreferencesStore.isLcImageUploaded());
        if (!PreferencesStore.isLcImageUploaded()) {
            uploadPendingCards();
        } else {
            PreferencesStore.isLcImageUploaded();
            startUploadWork();
        }
        // START_STICKY lets the system recreate the service after its process dies and call
        // onStartCommand again, so a still unset preference leads to a new attempt.
        return START_STICKY;
    }

    public final void startUploadWork() {
        ImageFileUtils.deleteTempFiles(LCImageUploaderService.this);
    }

    /**
     * A null object or a missing Items array gives an empty list, and keys missing from an item
     * become empty strings through optString.
     */
    public final ArrayList<LoyaltyCard> parseCards(JSONObject cards) {
        ArrayList<LoyaltyCard> cardsTemp = new ArrayList<>();
        if (cards != null) {
            JSONArray jsonArray = cards.optJSONArray("Items");
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                LoyaltyCard loyaltyCard = new LoyaltyCard();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                loyaltyCard.setCardId(jsonObject.optString("CardId"));
                loyaltyCard.setCardName(jsonObject.optString("Name"));
                loyaltyCard.setBarcode(jsonObject.optString("Barcode"));
                loyaltyCard.setBarcodeType(jsonObject.optString("BarcodeType"));
                loyaltyCard.setDescription(jsonObject.optString("Description"));
                loyaltyCard.setCardTypeId(jsonObject.optString("CardTypeId"));
                loyaltyCard.setCardType(jsonObject.optString("CardType"));
                loyaltyCard.setColor(jsonObject.optString("Color"));
                cardsTemp.add(loyaltyCard);
            }
        }
        return cardsTemp;
    }

    public final void uploadPendingCards() {
        // Set before the request goes out, so starts that arrive while the reply is pending are
        // also turned away.
        isUploading = true;
        ApiClient.getLoyaltyCards(new ResponseListener() {
            @Override
            public void onResponse(String result, int failureReason, int statusCode) {
                // The uploads wait for their replies, which come on the main thread, so they run on their own thread.
                new Thread(() -> {
                // Starts false and becomes true only once a card list is parsed, so a failed
                // request or a listed card whose upload returns false keeps the preference unset.
                boolean isAllCardsImageUploaded = false;
                // Only a status whose decimal text starts with 2, such as 200 or 204, together
                // with a failureReason of 52 counts as a usable reply.
                if (String.valueOf(statusCode).startsWith("2") && failureReason == 52) {
                    JSONObject cards = new JsonResponseParser().parseJsonObject(result);
                    if (cards != null) {
                        isAllCardsImageUploaded = true;
                        ArrayList<LoyaltyCard> cardsData = parseCards(cards);
                        Logger.i("~~LCImageUploaderService", "loyaltycard size == " + cardsData.size());
                        // An empty Items array skips the loop with the flag still true, so an
                        // account without cards is marked as uploaded.
                        if (cardsData.size() > 0) {
                            // Every card is uploaded; the flag is only set if all of them succeed
                            for (int i = 0; i < cardsData.size(); i++) {
                                LoyaltyCard loyaltyCard = cardsData.get(i);
                                LoyaltyCardImageUploader imageUploader = new LoyaltyCardImageUploader(loyaltyCard, LCImageUploaderService.this, null);
                                boolean isImageUploaded = imageUploader.upload(false);
                                // The upload runs before its result is combined, so one false
                                // keeps the flag false while later cards still upload: true,
                                // false, true ends as false.
                                isAllCardsImageUploaded = isImageUploaded & isAllCardsImageUploaded;
                            }
                        }
                    }
                }
                // Cleared on every path, including a failed request, so a later start can retry.
                isUploading = false;
                if (isAllCardsImageUploaded) {
                    PreferencesStore.setLcImageUploaded(true);
                }
                }).start();
            }
        });
    }
}
