/*
 * Shares images and text from whichever activity was last registered in static state.
 * restoreShareState and handleIncomingShare must run first, because they store the activity and
 * create the Facebook callback manager that every later step reads. Image shares download the file
 * through ImageDownloader and then take one of two routes. An incoming "image" share ends in an
 * Android chooser intent. A restored image URL ends in a Facebook ShareDialog. A single static
 * progress dialog covers the Facebook path; it is dismissed when the download starts or fails, and
 * three seconds after it succeeds.
 */
package app.cards;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.valterix.valterix.activities.MainScreenActivity;
import com.valterix.valterix.base.BaseActivity;

import app.util.ImageDownloader;
import app.util.UiUtils;

import common.Logger;

import java.io.File;

public class ShareManager {
    /**
     * Overwritten by each restore or incoming-share call; all helpers use this activity for
     * dialogs, downloads and intents.
     */
    @SuppressLint("StaticFieldLeak")
    public static BaseActivity activity;

    /**
     * Passed to registerCallback in shareImageFile, so Facebook results come through the manager
     * created by the most recent restore or incoming-share call.
     */
    public static CallbackManager callbackManager;

    /**
     * Only one dialog is tracked; showing a new one first dismisses any that is still visible.
     */
    public static ProgressDialog progressDialog;

    public static BaseActivity getActivity() {
        return activity;
    }

    /**
     * Re-creates the callback manager and records the activity before anything else, because
     * showProgressDialog and shareFromUrl both read the static activity. A non-empty saved image
     * URL restarts the Facebook share flow; a null bundle or an empty URL does nothing further.
     */
    public static void restoreShareState(BaseActivity newActivity, Bundle savedInstanceState) {
        callbackManager = CallbackManager.Factory.create();
        activity = newActivity;
        if (savedInstanceState != null) {
            String imgUrl = savedInstanceState.getString(MainScreenActivity.imageUrlKey);
            if (imgUrl != null && imgUrl.length() > 0) {
                showProgressDialog();
                shareFromUrl(imgUrl);
            }
        }
    }

    /**
     * Reads the share type, subject and message from the extras. Subject and message default to ""
     * when absent.
     */
    public static void handleIncomingShare(BaseActivity newActivity, Bundle shareExtras) {
        callbackManager = CallbackManager.Factory.create();
        activity = newActivity;
        String messageType;
        // A null bundle, a missing type or an empty type ends the call without sharing.
        if (shareExtras != null && (messageType = shareExtras.getString(MainScreenActivity.shareTypeKey)) != null && messageType.length() > 0) {
            String imageUrl = shareExtras.getString(MainScreenActivity.imageUrlKey);
            String subject = shareExtras.getString(MainScreenActivity.shareSubjectKey, "");
            String text = shareExtras.getString(MainScreenActivity.shareMessageKey, "");
            // The type is compared case-insensitively. For example, "IMAGE" with an invalid URL
            // matches neither branch, so nothing is shared.
            if ("image".equalsIgnoreCase(messageType) && imageUrl != null && URLUtil.isValidUrl(imageUrl))  {

                newActivity.showLoading();

                shareImageFromUrl(imageUrl, subject, text);
            } else if ("text".equalsIgnoreCase(messageType)) {
                // A null image path makes buildShareIntent produce a text/plain chooser.
                buildShareIntent(subject, text, null);
            }
        }
    }

    /**
     * Does nothing when no activity has been registered.
     */
    public static void shareImageFromUrl(String url, final String subject, final String text) {

        if (activity != null) {
            ImageDownloader.getInstance(activity).download(url, new ImageDownloader.DownloadCallback() {
                @Override
                public void onStart(String url) {
                    // The callbacks call getActivity() at the time each one fires, so they act on
                    // whichever activity is registered then, not on the one present when the
                    // download began.
                    getActivity().hideLoading();
                }

                @Override
                public void onError(Throwable error) {
                    getActivity().refreshList();
                }

                @Override
                public void onSuccess(String filePath) {
                    getActivity().refreshList();

                    // The chooser is launched only when UiUtils does not report the activity as
                    // unusable, since the download may finish after the activity has gone.
                    if (!UiUtils.isActivityUnusable(getActivity())) {
                        shareContent(subject, text, filePath);
                    }
                }
            });
        }

    }

    /**
     * Facebook variant of the image share. It starts the download and leaves the progress dialog
     * to the callbacks.
     */
    public static void shareFromUrl(String url) {

        if (activity != null) {
            // download image and share
            ImageDownloader.getInstance(activity).download(url, new ImageDownloader.DownloadCallback() {
                @Override
                public void onStart(String url) {
                    hideProgressDialog();
                }


                @Override
                public void onError(Throwable error) {
                    hideProgressDialog();
                }

                @Override
                public void onSuccess(String filePath) {
                    // The dismissal is delayed by three seconds and queued before the dialog
                    // opens, so the progress dialog stays up while the Facebook dialog appears.
                    hideProgressLater();
                    shareImageToFacebook(filePath);
                }

            });
        }
    }

    public static void buildShareIntent(String subject, String text, String imagePath) {
        String shareType;
        Uri bmpUri;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (imagePath == null) {
            shareType = "text/plain";
            shareIntent.setType(shareType);
        } else {
            shareType = "image/*";
            shareIntent.setType(shareType);
        }
        if (subject != null) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        if (text != null) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (imagePath != null) {
            // The authority passed to FileProvider is the application package name, so a provider
            // with exactly that authority must cover the file's directory. Otherwise getUriForFile
            // throws.
            bmpUri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName(), new File(imagePath));
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        }

        // Sets the activity's external-launch flag before the chooser starts.
        MainScreenActivity.launchingExternal = true;

        activity.startActivity(Intent.createChooser(shareIntent,
                "Share"));
    }

    /**
     * A dialog is always created and assigned, but it is shown only when the activity is usable.
     * Marking it non-cancelable means only the dismiss paths close it.
     */
    public static void showProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Sharing on Facebook..");
        progressDialog.setCancelable(false);

        if (!UiUtils.isActivityUnusable(activity)) {
            progressDialog.show();
        }
    }

    /**
     * Returns without sharing when the activity is unusable. The image is decoded from disk into a
     * bitmap with a fixed caption.
     */
    public static void shareImageFile(String imagePath) {
        if (UiUtils.isActivityUnusable(activity)) {
            return;
        }

        Bitmap image = BitmapFactory.decodeFile(imagePath);

        SharePhoto content = new SharePhoto.Builder().setBitmap(image).setCaption("Stampwise").build();
        SharePhotoContent photoContent = new SharePhotoContent.Builder().addPhoto(content).build();

        // create dialog
        ShareDialog shareDialog = new ShareDialog(activity);
        // Each result is only logged; success, cancel and error do not change any state here.
        shareDialog.registerCallback(callbackManager, new
                FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Logger.b("~FBShare","Result = " + result);
                    }

                    @Override
                    public void onCancel() {
                        Logger.f("~FBShare","Result = onCancel()");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Logger.f("~FBShare","Result = " + error.getMessage());
                    }

                });

        // AUTOMATIC mode lets the Facebook SDK pick between the native app and the web dialog.
        shareDialog.show(photoContent, ShareDialog.Mode.AUTOMATIC);
        MainScreenActivity.launchingExternal = true;
    }

    public static void shareContent(String subject, String text, String imgPath) {
        buildShareIntent(subject, text, imgPath);
    }

    /**
     * Dismisses only when the activity is usable and the dialog is showing; a null or hidden
     * dialog is left alone.
     */
    public static void dismissProgress()
    {
        if (!UiUtils.isActivityUnusable(activity))
        {
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one. The dismissal runs 3000 ms later against whatever dialog is current at that moment.
     */
    public static void scheduleProgressHide() {
        Handler handler = new Handler();
        handler.postDelayed(() -> dismissProgress(), 3000);
    }

    public static void hideProgressLater() {
        scheduleProgressHide();
    }

    public static void hideProgressDialog() {
        dismissProgress();
    }

    /**
     * Thin wrapper; all checks happen in shareImageFile.
     */
    public static void shareImageToFacebook(String imagePath) {
        shareImageFile(imagePath);
    }
}
