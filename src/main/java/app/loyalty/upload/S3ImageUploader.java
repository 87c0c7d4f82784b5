/*
 * Uploads one local JPEG to S3 through a backend-issued presigned URL. It returns a path under the
 * backend's /s3/ route, or an empty string on any failure. uploadImage hashes the file, asks
 * ApiClient for a signed URL, and blocks on a latch while the callback PUTs the file via putFile.
 * The callback's result travels back through the uploadSucceeded, localFilePath and contentMd5
 * fields. The latch is single-use, so each instance handles one upload.
 */
package app.loyalty.upload;

import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.util.Md5Utils;

import common.Logger;
import app.core.ApiConfig;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.JsonResponseParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class S3ImageUploader {

    public final String tag = "S3ImageUploadTask";
    /**
     * Counted down by the signed-URL callback once it has finished, whichever branch it takes;
     * uploadImage waits on it.
     */
    public CountDownLatch latch = new CountDownLatch(1);
    public boolean uploadSucceeded = false;
    public String localFilePath;
    /**
     * Base64 MD5 of the file, sent both when requesting the signature and as the Content-MD5
     * header of the PUT, so the two values must stay equal.
     */
    public String contentMd5;

    public S3ImageUploader() {
    }

    /**
     * Joins the lines with their line breaks removed; a read error discards what was read and
     * yields an empty string.
     */
    public final String readResponse(BufferedReader in) {
        String line;
        StringBuilder response = new StringBuilder();
        try {
            while ((line = in.readLine()) != null) {
                response.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return response.toString();
    }

    /**
     * Reads the file named by localFilePath, so uploadImage must set that field and contentMd5
     * first.
     */
    public final boolean putFile(String uploadURL) throws IOException {
        File uploadFile = new File(localFilePath);
        URL url = new URL(uploadURL);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("PUT");
        connection.setRequestProperty("Content-Type", " ");
        connection.setRequestProperty("Content-MD5", contentMd5);
        // Requests the public-read canned ACL for the stored object.
        connection.setRequestProperty("x-amz-acl", CannedAccessControlList.PublicRead.toString());

        ApiClient.logRequestHeaders(connection);

        OutputStream out = connection.getOutputStream();
        FileInputStream in = null;
        try {
            in = new FileInputStream(uploadFile);
            // Streams the file in 4096-byte chunks rather than loading it whole into memory.
            byte buffer[] = new byte[4096];
            int count;
            while ((count = in.read(buffer, 0, buffer.length)) > 0) {
                out.write(buffer, 0, count);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            out.close();
        }
        int responseCode = connection.getResponseCode();
        System.out.println("Service returned response code " + responseCode);

        // Only a 2xx status counts as success; any other status has its error body read and
        // logged, and false is returned.
        if (responseCode >= 200 && responseCode < 300) {
            return true;
        } else {
            String errorMessage = readResponse(new BufferedReader(new InputStreamReader(connection.getErrorStream())));
            Logger.error("~~S3ImageUploadTask", "uploadFile error = " + errorMessage);
        }

        return false;
    }

    public String uploadImage(String merchantSecondaryIdFromDb, String photoPath, boolean isFront) {
        uploadSucceeded = false;
        localFilePath = photoPath;

        String baseImageName = isFront ? "Front_" : "Back_";

        String srcImageUrl = "";
        // A random UUID keeps keys unique, for example <patronPath>/Front_<uuid>.jpg for a front
        // image.
        String objectKey = merchantSecondaryIdFromDb + "/" + baseImageName + UUID.randomUUID().toString() + ".jpg";

        try {
            File file = new File(localFilePath);
            contentMd5 = Md5Utils.md5AsBase64(new FileInputStream(file));

            ApiClient.getAwsSignedUrl(ApiConfig.liveDataSource, objectKey, contentMd5, new ResponseListener() {
                @Override
                public void onResponse(String response, int requestCode, int statusCode) {
                    JsonResponseParser parser = new JsonResponseParser();
                    // The parser's success message must be empty for the reply to be treated as a
                    // signed-URL payload; the URL is then read from the awssignedurl field of the
                    // first array element.
                    if (response != null && "".equals(parser.getSuccessMessage(response))) {
                        JSONObject jsonObject = parser.parseJsonArray(response).optJSONObject(0);
                        if (jsonObject != null) {
                            String imageUploadUrl = jsonObject.optString("awssignedurl");
                            try {
                                // putFile runs inside the callback, so the PUT happens on
                                // whichever thread delivers the signed-URL reply.
                                uploadSucceeded = putFile(imageUploadUrl);
                            } catch (IOException e) {
                                e.printStackTrace();
                                uploadSucceeded = false;
                            }
                        } else {
                            uploadSucceeded = false;
                        }
                    } else {
                        uploadSucceeded = false;
                    }

                    latch.countDown();
                }
            });

            // Blocks until the callback above finishes, whether or not the upload succeeded.
            latch.await();

            if (uploadSucceeded) {
                srcImageUrl = ApiClient.backendUrl + "/s3/" + ApiConfig.liveDataSource + "/" + objectKey;
            } else {
                // Thrown so the catch below turns a failed upload into the empty-string result
                // that callers check for; exceptions from hashing or the signed-URL request land
                // there too.
                throw new Exception("Image not uploaded");
            }

            Logger.debug("~~S3ImageUploadTask", "imageUrlPath=" + srcImageUrl);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return srcImageUrl;
    }
}
