package com.valterix.ui;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that shrinks its text size, between the minimum and maximum text sizes (in pixels),
 * until the text fits the space the view has been given.
 */
public class AutoResizeTextView extends AppCompatTextView {

    public float maxTextSize;
    public float minTextSize;
    public boolean needsResize = true;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Until set, the size from the layout is the upper bound and 12sp the lower one.
        maxTextSize = getTextSize();
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        requestResize();
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        requestResize();
    }

    public final void requestResize() {
        needsResize = true;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        requestResize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) needsResize = true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || needsResize) {
            int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
            resizeText(width, height);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Picks the largest size from maxTextSize down to minTextSize at which the text fits the
     * given width and height. Text that does not fit even at the minimum is left at the minimum.
     */
    public final void resizeText(int width, int height) {
        CharSequence text = getText();
        if (text == null || text.length() == 0 || width <= 0 || height <= 0 || maxTextSize <= 0) {
            return;
        }
        float low = Math.min(minTextSize, maxTextSize);
        float high = maxTextSize;
        float size = high;
        if (!fits(text, high, width, height)) {
            size = low;
            // Binary search down to half a pixel.
            while (high - low > 0.5f) {
                float mid = (low + high) / 2f;
                if (fits(text, mid, width, height)) {
                    low = mid;
                    size = mid;
                } else {
                    high = mid;
                }
            }
        }
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        needsResize = false;
    }

    public final boolean fits(CharSequence text, float textSize, int width, int height) {
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(textSize);
        // A single-line view must fit the text's full width on one line.
        if (getMaxLines() == 1) {
            return paint.measureText(text, 0, text.length()) <= width && paint.getFontSpacing() <= height;
        }
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
        if (getMaxLines() > 0 && layout.getLineCount() > getMaxLines()) {
            return false;
        }
        return layout.getHeight() <= height;
    }
}
