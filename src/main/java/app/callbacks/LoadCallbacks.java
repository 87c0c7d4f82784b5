/*
 * Callbacks a loader reports through: messages, hero and logo bitmaps, data loaded, completion,
 * error and reset.
 */
package app.callbacks;

import android.graphics.Bitmap;

public interface LoadCallbacks {

    void onComplete();

    void onMessage(String msg);

    void onImagesReady(Bitmap HeroImage, Bitmap Logo);

    void onDataLoaded();

    void onError();

    void onReset();
}
