/*
 * Lays a SurfaceView child out to cover this group, cropping the overflow, and starts a
 * CameraSource on its holder. start only records the request; startIfReady, called from start,
 * surfaceCreated and onLayout, starts the camera once both startRequested and surfaceAvailable are
 * true and then clears the request, so later layouts do not start it again. On start it also tells
 * the overlay the preview size, turned to match the screen orientation.
 */
package com.valterix.valterix.vision;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.android.gms.common.images.Size;

import java.io.IOException;

import app.overlay.CameraSource;
import common.Logger;

/**
 * Shows the camera preview of a CameraSource in a SurfaceView, scaled to fill this view. The
 * camera starts once both start has been called and the surface exists.
 */
public class CameraSourcePreview extends ViewGroup {

    public static final String TAG = "CameraSourcePreview";

    public final SurfaceView surfaceView;
    public boolean startRequested;
    public boolean surfaceAvailable;
    public CameraSource cameraSource;
    public GraphicOverlay overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(surfaceView);
    }

    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.overlay = overlay;
        // Passing null stops the current source and leaves the preview idle.
        if (cameraSource == null) {
            stop();
        }
        this.cameraSource = cameraSource;
        if (cameraSource != null) {
            startRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public final void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            // startRequested is only set with a non-null source, so cameraSource is not null here.
            // The IOException reaches callers of start but is logged when raised from the surface
            // callback or layout.
            cameraSource.start(surfaceView.getHolder());
            if (overlay != null) {
                Size size = cameraSource.getPreviewSize();
                int min = Math.min(size.getWidth(), size.getHeight());
                int max = Math.max(size.getWidth(), size.getHeight());
                // The preview is landscape; in portrait the overlay sees it turned upright.
                if (isPortraitMode()) {
                    overlay.setCameraInfo(min, max, cameraSource.getCameraFacing());
                } else {
                    overlay.setCameraInfo(max, min, cameraSource.getCameraFacing());
                }
                overlay.clear();
            }
            // Cleared only after a successful start; if start throws, the request stays set and
            // the next layout or surfaceCreated retries.
            startRequested = false;
        }
    }

    public final class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            surfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException e) {
                Logger.error(TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // Only the flag changes; the camera is not stopped here.
            surfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // 320x240 until the camera reports its preview size.
        int previewWidth = 320;
        int previewHeight = 240;
        if (cameraSource != null) {
            Size size = cameraSource.getPreviewSize();
            if (size != null) {
                previewWidth = size.getWidth();
                previewHeight = size.getHeight();
            }
        }
        // Camera preview sizes are landscape, so in portrait the width and height swap before
        // fitting.
        if (isPortraitMode()) {
            int tmp = previewWidth;
            previewWidth = previewHeight;
            previewHeight = tmp;
        }

        int viewWidth = right - left;
        int viewHeight = bottom - top;
        // Scales the preview to fill the view keeping its aspect ratio; the overflow is cropped.
        float widthRatio = (float) viewWidth / (float) previewWidth;
        float heightRatio = (float) viewHeight / (float) previewHeight;
        int childWidth;
        int childHeight;
        int childXOffset = 0;
        int childYOffset = 0;
        // Example: a 1080x1920 view with a 640x480 preview swapped to 480x640 gives ratios 2.25
        // and 3.0, so the else branch makes the child 1440x1920 with an x offset of 180, laid out
        // from -180 to 1260.
        if (widthRatio > heightRatio) {
            childWidth = viewWidth;
            childHeight = (int) ((float) previewHeight * widthRatio);
            childYOffset = (childHeight - viewHeight) / 2;
        } else {
            childWidth = (int) ((float) previewWidth * heightRatio);
            childHeight = viewHeight;
            childXOffset = (childWidth - viewWidth) / 2;
        }
        for (int i = 0; i < getChildCount(); ++i) {
            getChildAt(i).layout(-childXOffset, -childYOffset, childWidth - childXOffset, childHeight - childYOffset);
        }

        try {
            // Layout is a further chance to start, so the camera runs as soon as the surface
            // exists and start has been called.
            startIfReady();
        } catch (IOException e) {
            Logger.error(TAG, "Could not start camera source.", e);
        }
    }

    public final boolean isPortraitMode() {
        int orientation = getContext().getResources().getConfiguration().orientation;
        // Any orientation other than landscape, including undefined or square, counts as portrait.
        return orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
