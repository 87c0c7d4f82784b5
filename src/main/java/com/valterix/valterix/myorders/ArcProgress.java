package com.valterix.valterix.myorders;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * An open arc that fills clockwise with the progress, from 0 to 100. The unfilled part of the arc
 * is drawn in a lighter colour.
 */
public class ArcProgress extends View {

    public static final int MAX = 100;
    /** The arc leaves a gap at the bottom; it starts at the lower left and ends at the lower right. */
    public static final float ARC_ANGLE = 288f;

    public int progress = 0;
    public final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcBounds = new RectF();

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        for (Paint paint : new Paint[]{finishedPaint, unfinishedPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(strokeWidth);
        }
        finishedPaint.setColor(Color.WHITE);
        unfinishedPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
    }

    public int getProgress() {
        return progress;
    }

    /** Values outside 0 to 100 are clamped. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = finishedPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        arcBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);

        // 270 is straight up, so the arc is centred on the top of the circle.
        float startAngle = 270f - ARC_ANGLE / 2f;
        float finishedSweep = ARC_ANGLE * progress / MAX;
        canvas.drawArc(arcBounds, startAngle + finishedSweep, ARC_ANGLE - finishedSweep, false, unfinishedPaint);
        if (finishedSweep > 0) {
            canvas.drawArc(arcBounds, startAngle, finishedSweep, false, finishedPaint);
        }
    }
}
