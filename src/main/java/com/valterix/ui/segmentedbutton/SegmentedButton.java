package com.valterix.ui.segmentedbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One segment of a SegmentedButtonGroup. When selected it is filled with the selector colour and
 * its text turns white; otherwise its text is drawn in the selector colour.
 */
public class SegmentedButton extends AppCompatTextView {

    public int selectorColor = Color.DKGRAY;
    public final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SegmentedButton(Context context) {
        this(context, null);
    }

    public SegmentedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        updateColors();
    }

    /** Loads the typeface from the given asset path, such as "font/font_opensans_semi_bold.ttf". */
    public void setTypeface(String assetPath) {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), assetPath));
    }

    public void setSelectorColor(int color) {
        this.selectorColor = color;
        updateColors();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        updateColors();
    }

    public final void updateColors() {
        selectorPaint.setColor(selectorColor);
        setTextColor(isSelected() ? Color.WHITE : selectorColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isSelected()) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), selectorPaint);
        }
        super.onDraw(canvas);
    }
}
