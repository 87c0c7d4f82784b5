/*
 * Draws one detected barcode on the overlay as an outlined rectangle, with the barcode's raw value
 * as a label under it. Each new instance advances a shared static index, so successive graphics
 * cycle through the colour table. The barcode is set into item by the tracker; draw reads it once
 * and draws nothing while it is null.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.android.gms.vision.barcode.Barcode;
import com.valterix.valterix.vision.GraphicOverlay;

public class BoxGraphic extends OverlayGraphic<Barcode> {

    public static final int[] COLORS = new int[]{
            Color.BLUE,
            Color.CYAN,
            Color.GREEN
    };

    public static int colorIndex = 0;

    public Paint boxPaint;
    public Paint textPaint;

    /**
     * Written by BoxTracker on each update and read by draw; volatile makes each write visible to
     * the drawing thread.
     */
    public volatile Barcode item;

    public BoxGraphic(GraphicOverlay overlay) {
        super(overlay);
        // The index is advanced before use, so the first three instances get indices 1, 2, 0
        // (cyan, green, blue) and the fourth gets cyan again.
        colorIndex = (colorIndex + 1) % COLORS.length;
        int selectedColor = COLORS[colorIndex];
        boxPaint = new Paint();
        boxPaint.setColor(selectedColor);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4.0f);

        textPaint = new Paint();
        textPaint.setColor(selectedColor);
        textPaint.setTextSize(36.0f);
    }

    @Override
    public void draw(Canvas canvas) {
        // A local copy keeps the same barcode for the whole draw even if item changes meanwhile.
        Barcode barcode = item;
        if (barcode == null) {
            return;
        }

        RectF rect = new RectF(barcode.getBoundingBox());

        // Draws the bounding box around the barcode.
        rect.left = translateX(rect.left);
        rect.top = translateY(rect.top);
        rect.right = translateX(rect.right);
        rect.bottom = translateY(rect.bottom);
        canvas.drawRect(rect, boxPaint);

        // Draws a label at the bottom of the barcode indicate the barcode value that was detected.
        canvas.drawText(barcode.rawValue, rect.left, rect.bottom, textPaint);
    }

}
