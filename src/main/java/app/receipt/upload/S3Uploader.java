/*
 * Uploads receipt bytes to an S3-compatible store and reports the outcome through UploadCallback.
 * uploadReceipt builds a client with createS3Client, pairs the bytes with metadata from
 * createMetadata and puts them into the ApiConfig.ocrSource bucket under the given key. The
 * optional callback, set beforehand through setCallback, then hears success for JPEG content,
 * skipped for any other type, or failed on any exception; service errors also produce a tracking
 * event.
 */
package app.receipt.upload;

import android.app.Activity;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.valterix.valterix.ValterixApplication;

import app.core.ApiConfig;
import app.net.api.ApiClient;
import app.util.CognitoAuth;
import app.util.PreferencesStore;

import common.Logger;

import java.io.ByteArrayInputStream;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class S3Uploader {

    /**
     * May be null; every notification checks for it first.
     */
    public UploadCallback callback;

    public interface UploadCallback {
        void onUploadSuccess(String objectKey);
        void onUploadFailed();
        void onUploadSkipped();
    }

    public final void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * putObject is synchronous, so this call blocks its caller until the store answers or fails.
     */
    public final void uploadReceipt(Activity activity,
                                    String objectKey,
                                    byte[] bytes,
                                    String contentType ) {
        try {
            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);

            AmazonS3Client s3Client = createS3Client(activity);
            ObjectMetadata metadata = createMetadata(bytes, contentType);

            s3Client.putObject(new PutObjectRequest(ApiConfig.ocrSource,
                                            objectKey, inputStream, metadata));
            Logger.log("aws_upload_success", "true");

            // The object is stored whatever its type; only the callback differs, and the match
            // ignores case, so IMAGE/JPEG counts too.
            if ( StringsKt.equals(contentType, "image/jpeg", true) ) {
                if ( callback != null ) {
                    callback.onUploadSuccess(objectKey);
                }
            } else {
                if ( callback != null ) {
                    callback.onUploadSkipped();
                }
            }
        } catch (AmazonServiceException ase) {
            if ( callback != null )
                callback.onUploadFailed();
            ase.printStackTrace();
            Logger.log("Something went wrong", "Error - " + ase.getMessage());
            JSONObject additionalInfo = new JSONObject();
            // put throws JSONException only for a null name or a non-finite number, which these
            // string values are not; if it did throw, the exception would escape uploadReceipt
            // after onUploadFailed, and no tracking event would be sent.
            try {
                additionalInfo.put("AWSServiceRequestId", ase.getRequestId());
                additionalInfo.put("AWSServiceErrorCode", ase.getErrorCode());
                additionalInfo.put("AWSServiceErrorMessage", ase.getErrorMessage());
                additionalInfo.put("AWSServiceData", Log.getStackTraceString(ase));
            } catch (JSONException jsonException) {
                // propagated unchecked, without wrapping
                throw rethrowUnchecked(jsonException);
            }

            ApiClient.trackPreLoginEventWithData("Receipt Scanning", "S3_Upload_Failed", additionalInfo, null);
        } catch (AmazonClientException ace) {
            if ( callback != null )
                callback.onUploadFailed();
            ace.printStackTrace();
            Logger.log("Something went wrong", "Error - " + ace.getMessage());
        } catch (Exception e) {
            if ( callback != null )
                callback.onUploadFailed();
            e.printStackTrace();
            Logger.log("Something went wrong", "Error - " + e.getMessage());
        }
    }

    /**
     * Builds a fresh client and caching Cognito credentials provider on every upload, using the
     * pool id from PreferencesStore and AP_SOUTHEAST_2 throughout.
     */
    public final AmazonS3Client createS3Client(Activity activity) {
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                                                                    activity,
                                                                    new CognitoAuth.CognitoIdentityProvider(null,
                                                                                                PreferencesStore.getCognitoPoolId(),
                                                                                                Regions.AP_SOUTHEAST_2),
                                                                    Regions.AP_SOUTHEAST_2);
        ClientConfiguration clientConfig = new ClientConfiguration();
        // The setting is in seconds and the SDK takes milliseconds, e.g. 15 becomes 15000.
        clientConfig.setConnectionTimeout(ValterixApplication.sessionManager.getInt("capp-receipt-scanning-s3-upload-conn-timeout-in-second") * 1000);


        AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider, Region.getRegion(Regions.AP_SOUTHEAST_2), clientConfig);
        s3Client.setRegion(Region.getRegion(Regions.AP_SOUTHEAST_2));
        // The buckets are reached at the backend URL setting, path-style: <backend>/<bucket>/<key>.
        s3Client.setEndpoint(ApiClient.backendUrl);
        // Without it the SDK would place the bucket in the host name instead of the path.
        s3Client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());

        return s3Client;
    }

    public final ObjectMetadata createMetadata(byte[] bytes, String contentType) {
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType(contentType);
        // Stating the length spares the SDK from buffering the stream to measure it; it equals the
        // stream's size since both cover the whole array.
        metadata.setContentLength(bytes.length);
        return metadata;
    }

    /**
     * The cast to T is unchecked and erased, so the checked exception is thrown unchanged without
     * a throws clause; the RuntimeException return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
