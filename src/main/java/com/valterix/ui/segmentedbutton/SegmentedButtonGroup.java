package com.valterix.ui.segmentedbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of segments of which exactly one is selected. Tapping a segment selects it and reports its
 * position to the OnClickedButtonListener. The group draws a border in the selector colour.
 */
public class SegmentedButtonGroup extends LinearLayout {

    public interface OnClickedButtonListener {
        void onClickedButton(int position);
    }

    public int position = 0;
    public int selectorColor = Color.DKGRAY;
    public OnClickedButtonListener onClickedButtonListener;
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SegmentedButtonGroup(Context context) {
        this(context, null);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        borderPaint.setColor(selectorColor);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnClickListener(this::onSegmentClicked);
        child.setSelected(indexOfChild(child) == position);
    }

    public final void onSegmentClicked(View child) {
        int index = indexOfChild(child);
        if (index < 0) return;
        setPosition(index);
        if (onClickedButtonListener != null) {
            onClickedButtonListener.onClickedButton(index);
        }
    }

    /** Selects the segment at the position without reporting it to the listener. */
    public void setPosition(int position) {
        this.position = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    public void setSelectorColor(int color) {
        this.selectorColor = color;
        borderPaint.setColor(color);
        invalidate();
    }

    public void setOnClickedButtonListener(OnClickedButtonListener listener) {
        this.onClickedButtonListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        float inset = borderPaint.getStrokeWidth() / 2f;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
    }
}
