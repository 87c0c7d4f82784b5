package app.core;

import com.valterix.valterix.ValterixApplication;

import common.Logger;

/**
 * Reports who is using the app and errors worth looking at. This local replacement of the crash
 * and user reporting service writes both to the device log.
 */
public final class UserTracker {
    public static final String TAG = "UserTracker";

    private UserTracker() {
    }

    /** Reports the signed-in user id, or the device id when no user is known. */
    public static void reportUser() {
        String userId = ValterixApplication.getCurrentUserId();
        if (userId != null && userId.length() > 0) {
            Logger.info(TAG, "user_id=" + userId);
        } else {
            Logger.info(TAG, "udid=" + ValterixApplication.getAndroidId());
        }
    }

    public static void reportError(String message) {
        Logger.error(TAG, message);
    }
}
