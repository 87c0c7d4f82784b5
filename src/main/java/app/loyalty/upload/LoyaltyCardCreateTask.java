/*
 * Uploads a new loyalty card's front and back photos from their temporary files to S3, stores the
 * returned URLs on the card, then asks the API to create the card. It reports progress,
 * no-network, success or error to a listener. All of the work starts from execute(). The create
 * result comes back through onResponse, which is also where the temporary files and photos are
 * deleted.
 */
package app.loyalty.upload;

import android.content.Context;

import com.valterix.valterix.activities.MainScreenActivity;

import common.Logger;
import app.core.NetworkUtil;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.util.ImageFileUtils;
import app.giftcard.model.LoyaltyCard;

public class LoyaltyCardCreateTask implements ResponseListener {

    public Context context;
    public LoyaltyCard loyaltyCard;

    public LoyaltyCardCreateListener listener;

    /**
     * Callbacks the caller receives; onProgress fires before each image upload and again before
     * the create request.
     */
    public interface LoyaltyCardCreateListener {

        void onProgress(String message);

        void onNoNetwork();

        void onSuccess();

        void onError(String errorMessage);

    }

    public LoyaltyCardCreateTask(Context context, LoyaltyCard loyaltyCard, LoyaltyCardCreateListener listener) {
        setContext(context);
        setListener(listener);
        setLoyaltyCard(loyaltyCard);
    }

    public void execute() {
        uploadAndCreateCard();
    }

    public final void uploadAndCreateCard() {
        String tag = "LoyaltyCardCreateTask";

        Logger.info("~~" + tag, "uploadLCImagesToS3 card name == " + loyaltyCard.getCardName());

        String frontPhotoPath = ImageFileUtils.getTempPhotoPath(context, true);
        String backPhotoPath = ImageFileUtils.getTempPhotoPath(context, false);

        // The patron path becomes the first segment of every S3 object key that S3ImageUploader
        // builds for this card.
        String merchantSecondaryIdFromDb = MainScreenActivity.getPatronPath();

        // These stay null when a side is skipped because there is no network or the path is empty,
        // while a failed upload yields an empty string, so the card can receive either value.
        String frontUrl = null;
        String backUrl = null;

        // The network is checked again before each step, so losing the connection midway skips the
        // back upload and routes the create step to onNoNetwork.
        if (NetworkUtil.isNetworkAvailable() && !"".equals(frontPhotoPath)) {
            if (listener != null) listener.onProgress("Uploading front image...");
            // A fresh S3ImageUploader is made for each image because its latch can be released
            // only once.
            S3ImageUploader service = new S3ImageUploader();
            frontUrl = service.uploadImage(merchantSecondaryIdFromDb, frontPhotoPath, true);
        }

        Logger.info("~~" + tag, "Front url == " + frontUrl);

        if (NetworkUtil.isNetworkAvailable() && !"".equals(backPhotoPath)) {
            if (listener != null) listener.onProgress("Uploading back image...");
            S3ImageUploader service = new S3ImageUploader();
            backUrl = service.uploadImage(merchantSecondaryIdFromDb, backPhotoPath, false);
        }

        Logger.info("~~" + tag, "Back url == " + backUrl);

        loyaltyCard.setFrontImageUrl(frontUrl);
        loyaltyCard.setBackImageUrl(backUrl);

        // The create call's reply arrives in onResponse, because this task is passed as the
        // listener.
        if (NetworkUtil.isNetworkAvailable()) {
            if (listener != null) listener.onProgress("Creating new loyalty card...");
            ApiClient.createLoyaltyCard(loyaltyCard, this);
        } else {
            listener.onNoNetwork();
        }
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public void setListener(LoyaltyCardCreateListener listener) {
        this.listener = listener;
    }

    public final void setLoyaltyCard(LoyaltyCard loyaltyCard) {
        this.loyaltyCard = loyaltyCard;
    }

    @Override
    public void onResponse(String response, int requestCode, int responseCode) {
        // Any status whose decimal form begins with 2, such as 200 or 201, counts as success; a
        // success reply under any request code other than 54 is ignored.
        if (String.valueOf(responseCode).startsWith("2")) {
            if (requestCode == 54) {
                // Local copies are removed only after the card is created, so a failed create
                // leaves them on disk.
                ImageFileUtils.deleteAllTempFiles(context);
                ImageFileUtils.deleteAllPhotos(context, loyaltyCard);
                try {
                    // The one-second pause blocks the thread that delivers the reply before
                    // onSuccess is called.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                listener.onSuccess();
            }
        } else {
            ErrorMessageParser errorMessageParser = new ErrorMessageParser();
            String errorMsg = errorMessageParser.getStatusErrorMessageFallback(responseCode, response);
            // An empty parsed message produces no callback at all.
            if (errorMsg.length() > 0) listener.onError(errorMsg);
        }
    }
}
