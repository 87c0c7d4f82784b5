// Stand-in for the OutlineTextView library (com.iambedant:OutlineTextView is not served here): a TextView that
// draws an outline of app:outlineColor (default black), app:outlineWidth wide (default 0 = no outline),
// around its text.
package com.iambedant.text;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;
import com.valterix.valterix.R;

public class OutlineTextView extends AppCompatTextView {
    private int outlineColor = Color.BLACK;
    private float outlineWidth;
    private boolean drawingOutline;

    public OutlineTextView(Context context) {
        this(context, null);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public OutlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OutlineTextView);
        outlineColor = a.getColor(R.styleable.OutlineTextView_outlineColor, outlineColor);
        outlineWidth = a.getDimension(R.styleable.OutlineTextView_outlineWidth, outlineWidth);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (outlineWidth > 0) {
            // The text is drawn twice: first stroked in the outline colour, then filled on top.
            // Changing the colour for the stroke pass would invalidate the view; invalidate() is
            // ignored meanwhile so drawing does not schedule itself again.
            drawingOutline = true;
            ColorStateList textColors = getTextColors();
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(outlineWidth);
            setTextColor(outlineColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColors);
            drawingOutline = false;
        }
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        if (!drawingOutline) {
            super.invalidate();
        }
    }
}
