/*
 * Three threads meet here: the caller of start and stop, the camera's preview callback, and one
 * worker thread. The callback and the worker share only pendingFrame and running, both guarded by
 * frameLock. openCamera fixes previewSize and rotation before the worker starts. A Builder fills
 * in the settings before start, and openCamera turns them into the nearest supported preview size
 * and fps range, an optional focus mode and a rotation. stop undoes start in reverse order: first
 * the worker, then the camera, then the off-screen texture.
 */
package app.overlay;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Opens a camera, shows its preview and hands each preview frame to a detector on a worker
 * thread. While the worker is busy, newer frames replace the waiting one, so slow detection
 * drops frames instead of queueing them.
 */
public class CameraSource {
    public static final int CAMERA_FACING_BACK = Camera.CameraInfo.CAMERA_FACING_BACK;
    public static final int CAMERA_FACING_FRONT = Camera.CameraInfo.CAMERA_FACING_FRONT;

    // The scanner fragments read this field by reflection to reach focus and flash settings.
    private Camera camera;

    private final Context context;
    private final Detector<?> detector;
    private int facing = CAMERA_FACING_BACK;
    /**
     * Frames per second; selectFpsRange multiplies it by 1000 before comparing it with the
     * camera's ranges.
     */
    private float requestedFps = 30.0f;
    /**
     * This is only a target; openCamera picks the supported preview size closest to it.
     */
    private int requestedPreviewWidth = 1024;
    private int requestedPreviewHeight = 768;
    private String focusMode = null;
    private Size previewSize;
    private int rotation;

    /**
     * Guards pendingFrame and running; the worker waits on it, and both the preview callback and
     * stop notify it.
     */
    private final Object frameLock = new Object();
    /**
     * Holds at most one frame, the newest; null means nothing is waiting for the worker.
     */
    private byte[] pendingFrame;
    private boolean running;
    private Thread processingThread;
    // Keeps the preview running when started without a surface.
    private SurfaceTexture dummySurfaceTexture;

    private CameraSource(Context context, Detector<?> detector) {
        this.context = context;
        this.detector = detector;
    }

    public static class Builder {
        /**
         * Every setter writes straight into this one instance, so build returns it, and setters
         * called after build still change it.
         */
        private final CameraSource cameraSource;

        public Builder(Context context, Detector<?> detector) {
            cameraSource = new CameraSource(context, detector);
        }

        public Builder setFacing(int facing) {
            cameraSource.facing = facing;
            return this;
        }

        public Builder setRequestedFps(float fps) {
            cameraSource.requestedFps = fps;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            cameraSource.requestedPreviewWidth = width;
            cameraSource.requestedPreviewHeight = height;
            return this;
        }

        /**
         * A null mode leaves the camera's own focus mode.
         */
        public Builder setFocusMode(String mode) {
            cameraSource.focusMode = mode;
            return this;
        }

        public CameraSource build() {
            return cameraSource;
        }
    }

    public int getCameraFacing() {
        return facing;
    }

    public Size getPreviewSize() {
        return previewSize;
    }

    /**
     * Opens the camera and starts the preview on the holder's surface (or an off-screen texture
     * when the holder is null), then starts feeding frames to the detector.
     */
    public synchronized CameraSource start(SurfaceHolder holder) throws IOException {
        // A second start while the camera is open does nothing, so there is only ever one camera
        // and one worker.
        if (camera != null) {
            return this;
        }
        camera = openCamera();
        if (holder != null) {
            camera.setPreviewDisplay(holder);
        } else {
            dummySurfaceTexture = new SurfaceTexture(100);
            camera.setPreviewTexture(dummySurfaceTexture);
        }
        // Each callback overwrites any frame the worker has not taken yet, and that is how frames
        // get dropped.
        camera.setPreviewCallback((data, cam) -> {
            synchronized (frameLock) {
                pendingFrame = data;
                frameLock.notifyAll();
            }
        });
        // running must be true before the thread starts, or the worker would exit at once. The
        // worker is started before startPreview so the first frames find a consumer.
        running = true;
        processingThread = new Thread(this::processFrames, "CameraSource");
        processingThread.start();
        camera.startPreview();
        return this;
    }

    /**
     * Stops the preview and the frame worker and closes the camera. The source can be started
     * again.
     */
    public synchronized void stop() {
        // Clearing the frame and notifying under the lock wakes a waiting worker, which then sees
        // running false and returns.
        synchronized (frameLock) {
            running = false;
            pendingFrame = null;
            frameLock.notifyAll();
        }
        if (processingThread != null) {
            try {
                // Joining first means no frame from this camera is still inside the detector when
                // the camera is released below.
                processingThread.join();
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and stop still goes on to close the camera.
                Thread.currentThread().interrupt();
            }
            processingThread = null;
        }
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        if (dummySurfaceTexture != null) {
            dummySurfaceTexture.release();
            dummySurfaceTexture = null;
        }
    }

    /**
     * Stops the source and releases the detector.
     */
    public void release() {
        stop();
        detector.release();
    }

    private Camera openCamera() throws IOException {
        // The first camera whose facing matches is used; -1 marks that none was found.
        int cameraId = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                cameraId = i;
                break;
            }
        }
        if (cameraId == -1) {
            throw new IOException("Could not find requested camera.");
        }
        Camera opened = Camera.open(cameraId);
        Camera.Parameters parameters = opened.getParameters();

        Camera.Size best = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // The score is the sum of the width and height gaps. For 1024x768, 1280x720 scores
            // 256+48=304 and beats 800x600 at 224+168=392. On a tie the earlier size is kept.
            int diff = Math.abs(size.width - requestedPreviewWidth) + Math.abs(size.height - requestedPreviewHeight);
            if (diff < bestDiff) {
                best = size;
                bestDiff = diff;
            }
        }
        if (best == null) {
            // The camera is released before throwing, because start never receives it.
            opened.release();
            throw new IOException("Could not find suitable preview size.");
        }
        previewSize = new Size(best.width, best.height);
        parameters.setPreviewSize(best.width, best.height);
        // NV21 matches the format that processFrames declares when it wraps each buffer.
        parameters.setPreviewFormat(ImageFormat.NV21);

        int[] fpsRange = selectFpsRange(parameters.getSupportedPreviewFpsRange());
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                    fpsRange[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
        }
        if (focusMode != null && parameters.getSupportedFocusModes() != null
                && parameters.getSupportedFocusModes().contains(focusMode)) {
            parameters.setFocusMode(focusMode);
        }

        // The rotation is worked out before the parameters are applied, so the angle set inside
        // frameRotation goes out with them.
        rotation = frameRotation(info, opened, parameters);
        opened.setParameters(parameters);
        return opened;
    }

    private int[] selectFpsRange(List<int[]> ranges) {
        // With no list, no range is chosen and openCamera leaves the camera's own range.
        if (ranges == null) {
            return null;
        }
        // Camera fps ranges are scaled by 1000, so 30.0 becomes 30000.
        int desired = (int) (requestedFps * 1000.0f);
        int[] selected = null;
        int minDiff = Integer.MAX_VALUE;
        for (int[] range : ranges) {
            // Each range is scored by how far both ends are from the target. At 30000,
            // [30000,30000] scores 0 and wins over [15000,30000], which scores 15000.
            int diff = Math.abs(desired - range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX])
                    + Math.abs(desired - range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
            if (diff < minDiff) {
                selected = range;
                minDiff = diff;
            }
        }
        return selected;
    }

    /**
     * Turns the display and sensor orientation into the preview's display rotation and the
     * Frame rotation constant (0..3 quarter turns) the detector needs.
     */
    private int frameRotation(Camera.CameraInfo info, Camera opened, Camera.Parameters parameters) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        // Any rotation not listed, including ROTATION_0, stays at 0 degrees.
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: degrees = 90; break;
            case Surface.ROTATION_180: degrees = 180; break;
            case Surface.ROTATION_270: degrees = 270; break;
            default: break;
        }
        int angle;
        int displayAngle;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera: a sensor at 270 with the display at 0 gives angle 270, and the preview
            // is turned (360-270)%360 = 90.
            angle = (info.orientation + degrees) % 360;
            displayAngle = (360 - angle) % 360;
        } else {
            // Back camera: a sensor at 90 with the display at 0 gives 90, so frames are a quarter
            // turn and the detector gets 1.
            angle = (info.orientation - degrees + 360) % 360;
            displayAngle = angle;
        }
        opened.setDisplayOrientation(displayAngle);
        parameters.setRotation(angle);
        // Counted in quarter turns, so 270 becomes 3.
        return angle / 90;
    }

    private void processFrames() {
        while (true) {
            byte[] data;
            synchronized (frameLock) {
                // The loop means a wakeup with no frame, while running is still true, goes back to
                // waiting.
                while (running && pendingFrame == null) {
                    try {
                        frameLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                // This is checked after waiting, so stop ends the worker even if it is woken with
                // a frame.
                if (!running) {
                    return;
                }
                data = pendingFrame;
                // The frame is taken and cleared under the lock, so the callback can store the
                // next one while detection runs outside the lock.
                pendingFrame = null;
            }
            // The buffer is wrapped, not copied; width, height and rotation come from the last
            // openCamera.
            Frame frame = new Frame.Builder()
                    .setImageData(ByteBuffer.wrap(data), previewSize.getWidth(), previewSize.getHeight(), ImageFormat.NV21)
                    .setRotation(rotation)
                    .setTimestampMillis(System.currentTimeMillis())
                    .build();
            try {
                detector.receiveFrame(frame);
            } catch (RuntimeException e) {
                // A failing detector drops this frame; the next one is tried.
            }
        }
    }
}
