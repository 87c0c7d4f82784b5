/*
 * Holds the card, the side and the new-card flag for the capture screen, and does its file and
 * upload work off the main thread. saveImageAsync writes a bitmap as a JPEG on a new thread and
 * reports through a SaveCallback on that same thread. uploadCard runs LoyaltyCardCreateTask on
 * another thread and receives its outcome through the listener methods, which drive the
 * CardCaptureView. restoreFromArguments has to run before the getters return useful values.
 */
package app.loyalty.capture;

import android.graphics.Bitmap;
import android.os.Bundle;

import app.core.NetworkUtil;
import app.loyalty.upload.LoyaltyCardCreateTask;
import app.giftcard.model.LoyaltyCard;
import app.parse.ErrorMessageParser;
import app.parse.JsonResponseParser;
import app.util.ImageFileUtils;

import java.io.FileOutputStream;
import java.io.IOException;

public class CardCapturePresenter implements LoyaltyCardCreateTask.LoyaltyCardCreateListener {
    private boolean isFront;
    private CardCaptureView view;
    private CaptureCallback callback;
    /**
     * Null until restoreFromArguments reads it; the save and upload paths pass it on as it is.
     */
    private LoyaltyCard cardInfo;
    private JsonResponseParser imageHelper;
    private ErrorMessageParser syncHelper;
    private boolean fromNewCard;

    public CardCapturePresenter(CardCaptureView imageCaptureActivity, CaptureCallback captureCallback) {
        view = imageCaptureActivity;
        callback = captureCallback;
        imageHelper = new JsonResponseParser();
        syncHelper = new ErrorMessageParser();
    }

    /**
     * With null arguments every field keeps its default: isFront and fromNewCard are false and
     * cardInfo is null. getCardName would then throw a NullPointerException.
     */
    public void restoreFromArguments(Bundle arguments) {
        if (arguments == null) {
            return;
        }
        cardInfo = arguments.getParcelable("cardInfo");
        isFront = arguments.getBoolean("isFront");
        fromNewCard = arguments.getBoolean("fromNewCard");
    }

    public LoyaltyCard getCard() {
        return cardInfo;
    }

    public String getCardName() {
        return cardInfo.getCardName();
    }

    public boolean isFromNewCard() {
        return fromNewCard;
    }

    public boolean isFront() {
        return isFront;
    }

    /**
     * Deletes the temporary back image; CardCaptureFragment calls this while the back side is
     * being captured in the new-card flow.
     */
    public void openFrontCardPrompt(){
        ImageFileUtils.deleteTempBack(view.getContext());
    }

    /**
     * Deletes the temporary front image; CardCaptureFragment calls this while the front side is
     * being captured in the new-card flow.
     */
    public void openBackCardPrompt(){
        ImageFileUtils.deleteTempFront(view.getContext());
    }

    /**
     * Starts a new thread on every call. Both SaveCallback methods run on that thread, not the UI
     * thread, and with a null callback the result is dropped.
     */
    public void saveImageAsync(final Bitmap image, final SaveCallback callback) {
        new Thread() {
            @Override
            public void run() {
                try {
                    final String photoPath =
                            ImageFileUtils.createPhotoFile(view.getContext(), isFront(), cardInfo);
                    final FileOutputStream outStream = new FileOutputStream(photoPath);
                    boolean compress;
                    try {
                        // Quality 100 is the highest JPEG setting. The finally block closes the
                        // stream even if compress throws.
                        compress = image.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                    } finally {
                        outStream.close();
                    }
                    // compress returns false when the bitmap could not be written, and that case
                    // is reported as an IOException with the message "Image not saved".
                    if (compress) {
                        if (callback != null) {
                            callback.onSaved(photoPath);
                        }
                    } else {
                        dispatchError(new IOException("Image not saved"), callback);
                    }
                } catch (IOException error) {
                    dispatchError(error, callback);
                }
            }

        }.start();
    }

    private void dispatchError(final Throwable error, final SaveCallback callback) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    public void uploadCard() {
        // When offline, no thread is started and the view shows the same connection prompt as
        // onNoNetwork.
        if(NetworkUtil.isNetworkAvailable()) {
            view.hideLoading();
            new Thread() {
                @Override
                public void run() {
                    // The task is built and executed on a fresh thread, with this presenter as its
                    // listener for progress, error, no-network and success.
                    new LoyaltyCardCreateTask(
                            view.getContext(),
                            cardInfo,
                            CardCapturePresenter.this).execute();
                }
            }.start();
        } else {
            view.showPair("Unable to connect","Please check your connection and try again.");
        }
    }

    @Override
    public void onProgress(String text) {
        view.showError(text);
    }

    @Override
    public void onError(String error) {
        // The list is refreshed before the error message appears, as in onNoNetwork.
        view.refreshList();
        view.showMessage(error);
    }

    @Override
    public void onNoNetwork() {
        view.refreshList();
        view.showPair("Unable to connect","Please check your connection and try again.");
    }

    /**
     * On success the list is refreshed first, then the view is asked to leave through
     * dismissAddFlow.
     */
    @Override
    public void onSuccess() {
        view.refreshList();
        view.dismissAddFlow();
    }

    /**
     * Both methods are invoked on saveImageAsync's worker thread, so implementations must post any
     * UI work themselves.
     */
    public interface SaveCallback {
        void onSaved(String imagePath);
        void onError(Throwable error);
    }
}
