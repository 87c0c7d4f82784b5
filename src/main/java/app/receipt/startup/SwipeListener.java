/*
 * Turns raw touch events on a view into left or right swipe callbacks. onTouch feeds each
 * MotionEvent to a GestureDetector, whose inner listener inspects each fling and calls the
 * SwipeCallback passed to the constructor.
 */
package app.receipt.startup;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import common.Logger;

public class SwipeListener
        implements View.OnTouchListener {
    public final GestureDetector gestureDetector;
    public SwipeCallback callback;

    public SwipeListener(Context context, SwipeCallback swipeCallback) {
        gestureDetector = new GestureDetector(context, new SwipeGestureListener());
        callback = swipeCallback;
    }

    public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Returning true makes onTouch report the down event as handled, so the view keeps
         * receiving the rest of the gesture and the fling can be seen.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        // Determines the fling velocity and then fires the appropriate swipe event accordingly
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                Logger.log("**swipe = velocityX = ", String.valueOf(velocityX));
                Logger.log("**swipe = velocityY = ", String.valueOf(velocityY));
                float diffY = e2.getY() - e1.getY();
                Logger.log("**swipe = differenceY =  ", String.valueOf(diffY));
                float diffX = e2.getX() - e1.getX();
                Logger.log("**swipe = differenceX = ", String.valueOf(diffX));
                // A swipe needs mostly horizontal travel of over 100 pixels and a horizontal speed
                // above 1000 pixels per second; e.g. diffX -150, diffY 40 and velocityX -1800 pass
                // and fire onSwipeRight, while a positive diffX fires onSwipeLeft.
                if (Math.abs(diffX) > Math.abs(diffY) &&
                        Math.abs(diffX) > 100 &&
                        Math.abs(velocityX) > 1000) {

                    if (diffX > 0) {
                        Logger.info("**swipe = Left");
                        callback.onSwipeLeft();
                    } else {
                        Logger.info("**swipe = Right");
                        callback.onSwipeRight();
                    }
                    result = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

}
