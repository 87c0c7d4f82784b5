/*
 * Uploads the cropped front and back photos of an existing loyalty card to S3 and merges any new
 * URLs into the card. It then sends an update request and blocks until the reply arrives, so
 * upload() can return a success flag synchronously. upload() checks the network and its inputs,
 * uploadImages does the work, and onResponse sets uploadSucceeded and releases the shared latch.
 * Because the latch starts at one and cannot be reset, an instance supports a single update round.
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

import java.util.concurrent.CountDownLatch;

public class LoyaltyCardImageUploader implements ResponseListener {

    public LoyaltyCard loyaltyCard;
    public Context context;
    public ImageUploadListener listener;
    /**
     * Released either by onResponse or by the offline branch; uploadImages waits on it after
     * sending the update.
     */
    public CountDownLatch latch = new CountDownLatch(1);
    /**
     * Set to true by a 2xx reply to request 53, or when there was nothing to upload and no forced
     * update.
     */
    public boolean uploadSucceeded = false;

    public interface ImageUploadListener {

        void onProgress(String message);

        void onNoNetwork();

        void onError(String errorMessage);

        void onUploadComplete();

    }

    public LoyaltyCardImageUploader(
            LoyaltyCard loyaltyCard,
            Context context,
            ImageUploadListener listener) {
        this.loyaltyCard = loyaltyCard;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns false with no callback when the card or context is null, and false after onNoNetwork
     * when offline.
     */
    public boolean upload(boolean shouldForceUpdate) {
        Logger.info("~~LCImageUploaderService", "UpdateLoyaltyCard execute == " + loyaltyCard.getCardName());
        if (NetworkUtil.isNetworkAvailable()) {
            if (loyaltyCard != null && context != null) {
                return uploadImages(shouldForceUpdate);
            }
        } else {
            if (listener != null) listener.onNoNetwork();
        }
        return false;
    }

    /**
     * Used by saveUploadedUrls so that an empty or "null" upload result never replaces an existing
     * card URL.
     */
    public final boolean isBlank(String value) {
        return value == null
                || value.length() == 0
                || "null".equalsIgnoreCase(value);
    }

    /**
     * Each side is written only when its new URL is non-blank, so a failed or skipped upload keeps
     * the card's existing URL for that side.
     */
    public final void saveUploadedUrls(LoyaltyCard card, String frontImageUrl, String backImageUrl) {
        if (!isBlank(frontImageUrl)) {
            card.setFrontImageUrl(frontImageUrl);
        }
        if (!isBlank(backImageUrl)) {
            card.setBackImageUrl(backImageUrl);
        }
    }

    public final boolean uploadImages(boolean shouldForceUpdate) {
        String tag = "LCImageUploaderService";

        Logger.info("~~" + tag, "uploadLCImagesToS3 card name == " + loyaltyCard.getCardName());

        String frontPhotoPath = ImageFileUtils.getCropPhotoPath(context, true, loyaltyCard);
        String backPhotoPath = ImageFileUtils.getCropPhotoPath(context, false, loyaltyCard);

        String merchantSecondaryIdFromDb = MainScreenActivity.getPatronPath();

        // An empty string means not uploaded; S3ImageUploader also returns an empty string when an
        // upload fails, so both cases look alike here.
        String frontUrl = "";
        String backUrl = "";

        if (NetworkUtil.isNetworkAvailable() && !"".equals(frontPhotoPath)) {
            if (listener != null) listener.onProgress("Uploading front image...");
            S3ImageUploader service = new S3ImageUploader();
            frontUrl = service.uploadImage(merchantSecondaryIdFromDb, frontPhotoPath, true);
        }

        Logger.info("~~" + tag, "Front url == " + frontUrl);

        if (NetworkUtil.isNetworkAvailable() && !"".equals(backPhotoPath)) {
            if (listener != null) listener.onProgress("Uploading back image...");
            S3ImageUploader service = new S3ImageUploader();
            backUrl = service.uploadImage(merchantSecondaryIdFromDb, backPhotoPath, false);
        }

        Logger.info("~~" + tag, "BACK url == " + backUrl);

        if (!"".equals(frontUrl) || !"".equals(backUrl)) {
            saveUploadedUrls(loyaltyCard, frontUrl, backUrl);
        }

        // An update is sent when forced or when at least one image was uploaded. For example,
        // force false with only the front uploaded still sends an update carrying the new front
        // URL.
        if (shouldForceUpdate || !"".equals(frontUrl) || !"".equals(backUrl)) {
            if (NetworkUtil.isNetworkAvailable()) {
                ApiClient.updateLoyaltyCard(loyaltyCard, this);
            } else {
                if (listener != null) listener.onNoNetwork();
                // Releases the latch here so the await below returns at once when offline;
                // uploadSucceeded stays false.
                latch.countDown();
            }

            // wait for the update response
            try {
                // Blocks the calling thread until onResponse releases the latch. A 2xx reply for
                // request 53 or any non-2xx reply does so; a 2xx reply under another request code
                // does not.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            if ("".equals(frontUrl) && "".equals(backUrl)) {
                // Nothing to upload and no forced update counts as success without any network
                // call.
                uploadSucceeded = true;
            }
        }

        return uploadSucceeded;
    }

    @Override
    public void onResponse(String response, int requestCode, int responseCode) {
        if (String.valueOf(responseCode).startsWith("2")) {
            if (requestCode == 53) {
                // Local photos are deleted before the latch is released, so they are already gone
                // when upload returns true.
                ImageFileUtils.deleteAllPhotos(context, loyaltyCard);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Set before countDown so the waiting thread reads true once await returns.
                uploadSucceeded = true;
                latch.countDown();
                if (listener != null) listener.onUploadComplete();
            }
        } else {
            if (listener != null) {
                ErrorMessageParser errorMessageParser = new ErrorMessageParser();
                String errorMsg = errorMessageParser.getStatusErrorMessageFallback(responseCode, response);
                if (errorMsg.length() > 0) if (listener != null) listener.onError(errorMsg);
            }
            // A failed update still releases the latch, leaving uploadSucceeded false.
            latch.countDown();
        }
    }
}
