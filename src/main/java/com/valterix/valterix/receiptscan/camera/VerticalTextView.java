/*
 * Draws a TextView's text turned a quarter turn. onMeasure measures with the width and height
 * specs swapped, and onDraw rotates the canvas before drawing the text layout. Bottom gravity
 * selects counter-clockwise drawing and is rewritten to top gravity; any other gravity draws
 * clockwise.
 */
package com.valterix.valterix.receiptscan.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

public class VerticalTextView extends AppCompatTextView {

    public final boolean rotateClockwise;

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // bottom gravity turns the text the other way and is drawn as top gravity
        final int gravity = getGravity();
        if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) ==
                Gravity.BOTTOM) {
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            rotateClockwise = false;
        } else {
            rotateClockwise = true;
        }
    }

    @Override public void onDraw(Canvas canvas) {
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        canvas.save();

        if (rotateClockwise) {
            // Moves the origin to the top-right corner before a +90° turn, so the rotated text
            // stays inside the view's bounds.
            canvas.translate(getWidth(), 0);
            canvas.rotate(90);
        } else {
            // Moves the origin to the bottom-left corner before a −90° turn, so the text reads
            // from bottom to top.
            canvas.translate(0, getHeight());
            canvas.rotate(-90);
        }

        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
    }

    @Override public void onMeasure(int widthSpec, int heightSpec) {
        // Measuring with the specs swapped lays the text out as if it were horizontal; the two
        // dimensions are then swapped back for the rotated view.
        super.onMeasure(heightSpec, widthSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }
}
