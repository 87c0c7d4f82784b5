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
        public int alphaStep = 16;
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
                    // alphaStep starts at 16, so the first tick already gives 17 × 26 = 442,
                    // clamped to 255.
                    int alphaValue = (alphaStep * 26);
                    if (alphaValue > 255) {
                        alphaValue = 255;
                    }

                    overlayColor = Color.argb(alphaValue, red, green, blue);
                    // alphaStep only grows from 16, so this holds and the task reposts itself
                    // every 30 ms.
                    if (alphaStep > 0) {
                        // continue fade
                        invalidateSelf();
                        startFade();
                    }

                }
            }, 30);
    }
}
