package app.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;

/**
 * Draws the base colour, then an overlay of the same RGB whose alpha is raised on a handler tick
 * every 30 ms.
 */
public class FadingColorDrawable extends ColorDrawable {
        public int red;
        public int green;
        public int blue;
        public int alphaStep = 0;
        public int overlayColor;
        public Handler handler = new Handler();

        public FadingColorDrawable(int color) {
            super(color);
            // The first tick runs 30 ms later on the handler, after the colour fields below are
            // set.
            startFade();
            red = Color.red(color);
            green = Color.green(color);
            blue = Color.blue(color);
            int alpha = 0;
            // color to overlay in animation, starting at initial color
            // with alpha = 0, and gradually becoming 255
            overlayColor = Color.argb(alpha, red, green, blue);
        }

    @Override
    public void draw(final Canvas canvas) {
        super.draw(canvas);
        canvas.drawColor(overlayColor);
    }

    public final void startFade() {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    alphaStep++;
                    // alphaStep starts at 0, so the first tick gives 26 and the value is
                    // clamped to 255.
                    int alphaValue = (alphaStep * 26);
                    if (alphaValue > 255) {
                        alphaValue = 255;
                    }

                    overlayColor = Color.argb(alphaValue, red, green, blue);
                    // The task reposts itself every 30 ms until full alpha is reached.
                    invalidateSelf();
                    if (alphaValue < 255) {
                        // continue fade
                        startFade();
                    }

                }
            }, 30);
    }
}
