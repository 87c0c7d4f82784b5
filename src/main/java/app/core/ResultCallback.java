package app.core;

/**
 * One boolean result handed back to whoever set the callback.
 */
public interface ResultCallback {
    void onResult(boolean result);
}
