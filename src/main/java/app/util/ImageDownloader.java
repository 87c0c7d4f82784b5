/*
 * Downloads one image over HTTP into a single reusable file in the app's external pictures
 * directory and reports the outcome through a callback. getInstance must be called first: it
 * prepares the target file path, or null when storage is unavailable, and stores it on the shared
 * singleton, which download then hands to the shared DownloadTask. DownloadTask keeps one
 * AsyncTask reference and cancels the previous task when a new download starts. The task streams
 * the response to disk in the background and delivers success or error when it finishes.
 */
package app.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {
    /**
     * Shared singleton; getInstance creates it once and refreshes its filePath on every call.
     */
    public static ImageDownloader instance;
    /**
     * Target file for download(); null when external storage, the pictures directory or the file
     * could not be prepared.
     */
    public String filePath;
    /**
     * Callback of the most recent downloadTo call; it is told when a newer download replaces it.
     */
    public DownloadCallback callback;

    public static ImageDownloader getInstance(Context context) {
        boolean permitted;
        String filePath = null;

        // Without mounted external storage no path is prepared, so a later download reports "No
        // file path" through the callback.
        permitted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if(permitted && null != context) {
            File f = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            permitted = f != null;

            // A missing directory is created; if mkdirs fails, filePath stays null.
            if(null != f) {
                if(!f.exists()) {
                    if(!f.mkdirs()) {
                        permitted = false;
                    }
                }
            }

            if(permitted) {
                File file = null;
                try {
                    // Every download reuses this one file name, so each download overwrites the
                    // previous image.
                    file = new File(f, "OPImage.jpg");
                    if(!file.exists()) {
                        // If createNewFile returns false, filePath stays null.
                        if(file.createNewFile()) {
                            filePath = file.getAbsolutePath();
                        }
                    }
                    else {
                        // An existing file is deleted but its path is kept; the task's
                        // FileOutputStream creates the file again when writing.
                        file.delete();
                        filePath = file.getAbsolutePath();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        // The instance is created on the first call and reused on later calls.
        if(null == instance) {
            instance = new ImageDownloader();
        }
        // Overwritten on each call, so a failed preparation leaves null even if an earlier call
        // had a valid path.
        instance.filePath = filePath;

        return instance;
    }

    public void download(String url, DownloadCallback callback) {
        downloadTo(url, filePath, callback);
    }

    public void downloadTo(String url, String filePath, DownloadCallback callback) {
        // If an earlier task is still pending or running, its callback gets an onStart notice
        // before being replaced, because start() cancels that task.
        if(DownloadTask.getInstance().isRunning()) {
            if(null != this.callback) {
                this.callback.onStart("Another download started.");
            }
        }

        this.callback = callback;

        DownloadTask.getInstance().start(url, filePath, this.callback);
    }

    public interface DownloadCallback {
        void onStart(String message);
        void onSuccess(String localImagePath);
        void onError(Throwable throwable);
    }

    /**
     * Single shared task holder. url and callback are instance fields that the background code
     * reads through DownloadTask.this; each task keeps its own copy of filePath.
     */
    public static class DownloadTask {
        /**
         * Latest started task; start() cancels it before creating a new one.
         */
        public AsyncTask task;
        public String url, filePath;
        public DownloadCallback callback;

        public static DownloadTask instance;

        public static DownloadTask getInstance() {
            if(null == instance) {
                instance = new DownloadTask();
            }

            return instance;
        }

        public boolean isRunning() {
            // A pending or running task counts as running; no task yet, or a finished one, does
            // not.
            return null != task && task.getStatus() != AsyncTask.Status.FINISHED;
        }

        public void start(String url, String filePath, DownloadCallback callback) {
            if(null != task) {
                // cancel(true) may interrupt the background thread; the read loop also checks
                // isCancelled between chunks.
                task.cancel(true);
            }

            this.url = url;
            this.filePath = filePath;
            this.callback = callback;

            task = new AsyncTask<Void, Void, String>() {
                private String filePath = DownloadTask.this.filePath;
                // Set when the background code has already sent onError, so onPostExecute does not
                // add a generic error.
                private boolean errorReported;

                @Override
                public String doInBackground(Void... params) {
                    FileOutputStream fileOutputStream = null;
                    HttpURLConnection urlConnection = null;
                    InputStream inputStream = null;
                    try {
                        URL url = new URL(DownloadTask.this.url);
                        urlConnection = (HttpURLConnection) url.openConnection();
                        // getResponseCode sends the request; only 200 proceeds, and any other
                        // code, such as 404, takes the error branch.
                        int responseCode = urlConnection.getResponseCode();
                        if (responseCode == HttpURLConnection.HTTP_OK) {
                            inputStream = urlConnection.getInputStream();
                            if (null != filePath) {
                                File file = new File(filePath);
                                fileOutputStream = new FileOutputStream(file);
                                int read;
                                byte[] bytes = new byte[4096];
                                // Copies in 4096-byte chunks until read returns -1 at the end of
                                // the stream.
                                while ((read = inputStream.read(bytes)) != -1) {
                                    if(isCancelled()) {
                                        // A cancelled download yields no file path
                                        inputStream.close();
                                        filePath = null;
                                        break;
                                    }
                                    fileOutputStream.write(bytes, 0, read);
                                }
                            }
                            else {
                                // With no target path nothing is read from the body; the error is
                                // reported and null is returned.
                                if(null != DownloadTask.this.callback) {
                                    DownloadTask.this.callback.onError(new IOException("No file path to download image"));
                                    errorReported = true;
                                }
                                filePath = null;
                            }
                        }
                        else {
                            // When this runs, onPostExecute then gets null and does not report
                            // the same failure again.
                            if(null != DownloadTask.this.callback) {
                                DownloadTask.this.callback.onError(new IOException("Problem while downloading image. Server didn't accepted request."));
                                errorReported = true;
                            }
                            urlConnection.disconnect();
                            return null;
                        }
                    } catch (IOException e) {
                        // Any IO failure while connecting, reading or writing lands here, clears
                        // the path and reports the exception itself.
                        if(null != DownloadTask.this.callback) {
                            DownloadTask.this.callback.onError(e);
                            errorReported = true;
                        }
                        filePath = null;
                    } finally {
                        // Runs on every path, including the early return; each close has its own
                        // try, so one failure does not skip the others.
                        try {
                            if (null != fileOutputStream) {
                                fileOutputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (null != inputStream) {
                                inputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (null != urlConnection) {
                            urlConnection.disconnect();
                        }

                    }

                    // Holds the path on success, or null after an error or cancellation.
                    return filePath;
                }

                @Override
                public void onPostExecute(String localImagePath) {
                    super.onPostExecute(localImagePath);
                    // Runs on the main thread with the value returned by doInBackground.
                    if(!isCancelled()) {
                        if(null != localImagePath) {
                            DownloadTask.this.callback.onSuccess(localImagePath);
                        }
                        else if(!errorReported) {
                            DownloadTask.this.callback.onError(new IOException("Unknown error"));
                        }
                    }
                    else {
                        // A cancelled task reports a generic error, not success, even if part of
                        // the file was written.
                        DownloadTask.this.callback.onError(new IOException("Unknown error"));
                    }
                }
            }.execute();
        }
    }
}
