/*
 * Pinch-zooms an image between its fitted size and four times that size, and drags it while
 * zoomed. Every touch goes first to the ScaleGestureDetector, whose onScale multiplies imageMatrix
 * around the pinch focus; single-finger moves translate the same matrix instead. After each change
 * keepInBounds corrects the translation and pushes the matrix to the view. fitImage rebuilds the
 * matrix and zeroes the zoom whenever the drawable or the view size changes, so any zoom is lost
 * then.
 */
package com.valterix.valterix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that can be zoomed with a pinch (from the fitted size up to MAX_SCALE times) and
 * dragged while zoomed. The image is kept from leaving the view's edges.
 */
public class TouchImageView extends AppCompatImageView {

    public static final float MIN_SCALE = 1f;
    public static final float MAX_SCALE = 4f;

    public final Matrix imageMatrix = new Matrix();
    public final ScaleGestureDetector scaleDetector;
    public final PointF lastTouch = new PointF();
    /**
     * Zoom relative to the fitted image, not the absolute matrix scale; the fit itself can shrink
     * or enlarge the drawable.
     */
    public float currentScale = MIN_SCALE;
    public boolean dragging;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, currentScale * factor));
                // The factor is recomputed so the matrix only gets the part of the step the clamp
                // allows: at 3.5 with a detector factor of 1.5, 5.25 clamps to 4 and the applied
                // factor becomes 4 / 3.5, about 1.14.
                factor = newScale / currentScale;
                currentScale = newScale;
                imageMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepInBounds();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /** Scales the image to fit the view, centred, and resets the zoom. */
    public final void fitImage() {
        Drawable drawable = getDrawable();
        // setImageDrawable runs from the ImageView constructor, before the fields exist.
        if (imageMatrix == null) return;
        currentScale = MIN_SCALE;
        imageMatrix.reset();
        // Until the view is laid out, or for a drawable with no positive intrinsic size, the
        // matrix stays identity.
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // CENTER keeps the aspect ratio, so the whole image shows, centred, with empty bands
            // on one axis.
            imageMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(imageMatrix);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                dragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // At the fitted scale the image cannot be dragged, and during a pinch the detector
                // alone moves it.
                if (dragging && !scaleDetector.isInProgress() && currentScale > MIN_SCALE) {
                    imageMatrix.postTranslate(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                    keepInBounds();
                }
                // Updated even when nothing moved, so a drag after a pinch starts from the current
                // finger position instead of jumping.
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP;
                // With one finger left, drags continue from that finger.
                if (dragging) {
                    // For the usual two fingers the index not being lifted is the other one;
                    // lifting index 0 keeps index 1, any other keeps index 0.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    lastTouch.set(event.getX(remaining), event.getY(remaining));
                }
                break;
        }
        return true;
    }

    /** Moves the image so it covers the view where it is larger, and is centred where it is smaller. */
    public final void keepInBounds() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The drawable's bounds mapped through the matrix give the image's current on-screen
            // rectangle.
            imageMatrix.mapRect(rect);
            float dx = offset(rect.left, rect.right, getWidth());
            float dy = offset(rect.top, rect.bottom, getHeight());
            imageMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(imageMatrix);
    }

    /**
     * Shift along one axis. Image 80 wide at 10 in a 100 view centres: 10 minus 10 gives 0. Image
     * from 20 to 320 in a 200 view returns -20 to close the leading gap; from -150 to 150 returns
     * 50 to close the trailing gap.
     */
    public static float offset(float start, float end, float viewSize) {
        float size = end - start;
        if (size <= viewSize) return (viewSize - size) / 2f - start;
        if (start > 0) return -start;
        if (end < viewSize) return viewSize - end;
        return 0;
    }
}
