/*
 * Receives the horizontal swipes that SwipeListener detects in a fling.
 */
package app.receipt.startup;

public interface SwipeCallback {
    void onSwipeRight();

    void onSwipeLeft();
}
