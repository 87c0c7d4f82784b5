/*
 * Runs a receipt-capture screen on the legacy android.hardware.Camera API, drawing the preview
 * into a TextureView and reporting progress to a LoadCallbacks listener. Lifecycle callbacks drive
 * it: onStart checks the camera permission and shows or hides an explainer, and onResume opens the
 * camera. The preview starts from openCamera when the texture already exists, and otherwise from
 * onSurfaceTextureAvailable. Each preview start sets the display orientation, the preview and
 * picture sizes and the focus mode. A capture stops the preview, decodes the JPEG bytes and hands
 * two rotated bitmaps to the listener, while the mCameraOpened and mPreviewReady flags gate
 * reopening and capturing.
 */
package app.receipt.camera;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;

import app.callbacks.LoadCallbacks;
import app.callbacks.OrientationHelper;
import app.cards.CardFeedFragment;
import common.Logger;
import app.util.UiUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Objects;

@SuppressWarnings("deprecation")
public class CameraFragment extends CardFeedFragment implements TextureView.SurfaceTextureListener, Camera.PictureCallback, View.OnClickListener {

    /**
     * Static table filled once at class load; each value equals (90 − rotation in degrees) mod
     * 360, e.g. ROTATION_180 gives (90 − 180 + 360) % 360 = 270.
     */
    public static final SparseIntArray ORIENTATION_MAP = new SparseIntArray();

    static {
        ORIENTATION_MAP.append(Surface.ROTATION_0, 90);
        ORIENTATION_MAP.append(Surface.ROTATION_90, 0);
        ORIENTATION_MAP.append(Surface.ROTATION_180, 270);
        ORIENTATION_MAP.append(Surface.ROTATION_270, 180);
    }

    /**
     * Camera handle held between a successful Camera.open and releaseCamera or
     * onSurfaceTextureDestroyed; null while no camera is held.
     */
    public Camera mCamera;
    /**
     * Degrees last passed to setDisplayOrientation, computed in setCameraOrientation;
     * onPictureTaken may add 180 to it for a front camera.
     */
    public int mDisplayOrientation;
    public LinearLayout mPreviewContainer;
    /**
     * Holds the result of shouldShowRequestPermissionRationale, refreshed in onStart and after
     * each permission result; onRequestPermissionsResult reads its earlier value before
     * overwriting it.
     */
    public boolean mHasCameraPermission = false;
    public AspectRatioTextureView mPreviewView;
    public OrientationHelper mOrientationHelper;
    public SurfaceTexture mSurfaceTexture;
    public LoadCallbacks mListener;
    /**
     * Id passed to Camera.open and getCameraInfo; nothing in this class assigns it, so it stays 0
     * unless set from outside.
     */
    public int mCameraId;
    /**
     * Gate for takePhoto: false from just before the preview starts until its first frame, and
     * from a capture request until onPictureTaken finishes.
     */
    public boolean mPreviewReady = false;
    /**
     * Set in onAttach when no listener was supplied and the host activity does not implement
     * LoadCallbacks; onCreateView then skips inflating the layout.
     */
    public boolean mHostMissing = false;
    public boolean mCameraOpened = false;


    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Computes the preview rotation from the sensor's mounting angle and the display rotation.
     * Back camera: (orientation − degrees + 360) % 360, e.g. sensor 90 at ROTATION_90 gives 0.
     * Front camera: the sum is subtracted from 360 to undo the preview's mirroring, e.g. sensor
     * 270 at ROTATION_0 gives (360 − 270) % 360 = 90. Needs the fragment attached, since
     * getActivity() is dereferenced.
     */
    public final void setCameraOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        WindowManager windowManager = getActivity().getWindowManager();
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // Stays 0 if the rotation is not one of the four Surface constants.
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0: {
                degrees = 0;
            }
            break;
            case Surface.ROTATION_90: {
                degrees = 90;
            }
            break;
            case Surface.ROTATION_180: {
                degrees = 180;
            }
            break;
            case Surface.ROTATION_270: {
                degrees = 270;
            }
            break;
        }
        //calculate display orientation
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation - degrees + 360) % 360;
        }
        // The value is stored even when there is no camera or the call below throws, so later
        // readers still see it.
        mDisplayOrientation = result;
        try {
            if (mCamera != null) {
                mCamera.setDisplayOrientation(mDisplayOrientation);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the platform's navigation bar height resource by name; getIdentifier returns 0 when
     * no such resource exists, and the result is then 0 pixels.
     */
    public int getNavigationBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Reports whether the open camera offers FOCUS_MODE_CONTINUOUS_PICTURE. With no camera held it
     * returns true; without permission, or if reading the parameters throws, it returns false.
     */
    public final boolean isContinuousFocusSupported() {
        if (mCamera == null) {
            return true;
        }
        if (UiUtils.hasCameraPermission()) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                return supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Detaches the button listener, hides the explainer and then signals onDataLoaded; does
     * nothing while getView() is null, before the view exists or after it is destroyed.
     */
    public final void hidePermissionExplainer() {
        View root = getView();
        if (root == null) {
            return;
        }
        root.findViewById(R.id.tvPermissionExplainerButton).setOnClickListener(null);
        root.findViewById(R.id.rlPermissionRequiredExplainer).setVisibility(View.GONE);
        if (mListener != null) {
            mListener.onDataLoaded();
        }
    }

    /**
     * The frame callback set in startPreview is detached before release. Nulling mCamera makes the
     * null checks elsewhere skip the released handle; nothing happens without camera permission.
     */
    public final void releaseCamera() {
        if (UiUtils.hasCameraPermission()) {
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            }
        }
    }

    /**
     * requestId comes back as requestCode in onRequestPermissionsResult, which uses it to tell the
     * explainer-button request from the one made in onStart.
     */
    public final void requestCameraPermission(int requestId) {
        Activity activity = getActivity();
        ActivityCompat.requestPermissions(
                activity,
                new String[]{Manifest.permission.CAMERA},
                requestId);
    }

    public void setListener(LoadCallbacks splashCallbacks) {
        mListener = splashCallbacks;
    }

    // flashMode: 0 = off, 1 = on, 2 = auto
    public void setFlashMode(int flashMode) {
        // Applies only if permission is held, a camera is open and the device reports a flash. A
        // mode outside 0–2 leaves the flash setting unchanged, but the parameters are still
        // written back; any exception, including a null activity from requireNonNull, is only
        // printed.
        if (UiUtils.hasCameraPermission()) {
            try {
                if (mCamera != null) {
                    FragmentActivity activity = getActivity();
                    Objects.requireNonNull(activity);
                    if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
                        Camera.Parameters parameters = mCamera.getParameters();
                        if (flashMode == 0) {
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        } else if (flashMode == 1) {
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                        } else if (flashMode == 2) {
                            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                        }
                        mCamera.setParameters(parameters);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Chooses the supported preview and picture sizes whose width/height ratio is nearest the
     * screen ratio, taken as height plus navigation bar over width, e.g. (2160 + 120) / 1080
     * rounds to 2.11.
     */
    public final void configurePreviewSize() {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float screenWidth = displayMetrics.heightPixels + getNavigationBarHeight();
            float screenHeight = displayMetrics.widthPixels;

            // Rounding to two decimals makes ratios like 1.7777 and 1.78 compare as equal.
            float screenAspectRatio = BigDecimal.valueOf(screenWidth / screenHeight)
                    .setScale(2, RoundingMode.HALF_UP)
                    .floatValue();

            Logger.debug("!!!!DeviceAspectRatio", String.valueOf(screenAspectRatio));

            float tempPreviewSupportedRatio;
            float lowestPreviewRatioDiff = 0;
            int previewSupportedRatioPosition = 0;

            float tempPictureSupportedRatio;
            float lowestPictureRatioDiff = 0;
            int pictureSupportedRatioPosition = 0;

            // pick the preview size whose aspect ratio is closest to the screen's
            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();

            // Index 0 seeds the best difference; later sizes win only on a strictly smaller
            // difference, so ties keep the earlier entry. E.g. against 2.11, 1920x1080 (1.78, diff
            // 0.33) loses to 2160x1080 (2.00, diff 0.11).
            for (int i = 0; i < previewSizes.size(); i++) {
                Camera.Size size = previewSizes.get(i);
                tempPreviewSupportedRatio = (float) size.width / (float) size.height;
                tempPreviewSupportedRatio = BigDecimal.valueOf(tempPreviewSupportedRatio)
                        .setScale(2, RoundingMode.HALF_UP)
                        .floatValue();

                float diff = Math.abs(screenAspectRatio - tempPreviewSupportedRatio);

                if (i == 0) {
                    lowestPreviewRatioDiff = diff;
                    previewSupportedRatioPosition = 0;
                } else {
                    if (diff < lowestPreviewRatioDiff) {
                        lowestPreviewRatioDiff = diff;
                        previewSupportedRatioPosition = i;
                    }
                }
            }

            // An empty list makes get(0) throw IndexOutOfBoundsException, which the catch below
            // absorbs, so no size is applied.
            Camera.Size previewSize = previewSizes.get(previewSupportedRatioPosition);
            parameters.setPreviewSize(previewSize.width, previewSize.height);

            // same for the picture size
            List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();
            // Picture sizes are picked the same way but independently, so preview and picture
            // resolutions can differ while both sit near the screen ratio.
            for (int i = 0; i < pictureSizes.size(); i++) {
                Camera.Size size = pictureSizes.get(i);
                tempPictureSupportedRatio = (float) size.width / (float) size.height;
                tempPictureSupportedRatio = BigDecimal.valueOf(tempPictureSupportedRatio)
                        .setScale(2, RoundingMode.HALF_UP)
                        .floatValue();

                float diff = Math.abs(screenAspectRatio - tempPictureSupportedRatio);

                if (i == 0) {
                    lowestPictureRatioDiff = diff;
                    pictureSupportedRatioPosition = 0;
                } else {
                    if (diff < lowestPictureRatioDiff) {
                        lowestPictureRatioDiff = diff;
                        pictureSupportedRatioPosition = i;
                    }
                }
            }

            Camera.Size pictureSize = pictureSizes.get(pictureSupportedRatioPosition);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);

            // The Camera API needs size changes made while the preview is stopped; startPreview
            // calls this before mCamera.startPreview.
            mCamera.setParameters(parameters);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    public final void openCamera() {
        // mCameraOpened stops a second open. It is cleared again only in onPause, after the camera is
        // released.
        if (UiUtils.hasCameraPermission() && !mCameraOpened) {
            hidePermissionExplainer();
            mOrientationHelper.enable();
            try {
                mCamera = Camera.open(mCameraId);
                // The flag is set only after Camera.open succeeds, so a failed open leaves it
                // false and a later onResume tries again.
                mPreviewContainer.setVisibility(View.VISIBLE);
                mCameraOpened = true;
                // If the texture is not yet available, onSurfaceTextureAvailable starts the
                // preview later instead.
                if (mPreviewView.isAvailable()) {
                    startPreview();
                }
            } catch (Exception e) {
                Logger.error("CameraFragment", "Can't open camera with id " + mCameraId, e);
                mListener.onError();
            }
        }
    }

    /**
     * Shows the explainer, routes its button to onClick and then signals onReset; skipped when
     * there is no view.
     */
    public final void showPermissionExplainer() {
        View root = getView();
        if (root == null) {
            return;
        }
        root.findViewById(R.id.rlPermissionRequiredExplainer).setVisibility(View.VISIBLE);
        root.findViewById(R.id.tvPermissionExplainerButton).setOnClickListener(this);
        if (mListener != null) {
            mListener.onReset();
        }
    }

    /**
     * mCamera is used without a null check. A null camera ends in the catch block and reports
     * onError.
     */
    public synchronized void startPreview() {
        if (UiUtils.hasCameraPermission()) {
            // Orientation and sizes are recomputed on every start, so a rotated display or a
            // reopened camera gets fresh values.
            setCameraOrientation();
            configurePreviewSize();
            try {
                // Parameters are read after configurePreviewSize has written its sizes, so this
                // setParameters keeps them.
                Camera.Parameters parameters = mCamera.getParameters();
                if (isContinuousFocusSupported()) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    mCamera.setParameters(parameters);
                }
                mCamera.setPreviewTexture(mSurfaceTexture);
                // Runs on every preview frame: each frame calls onComplete on the listener and
                // reopens the capture gate.
                mCamera.setPreviewCallback(new Camera.PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] data, Camera camera) {
                        mListener.onComplete();
                        mPreviewReady = true;
                    }
                });
                // Cleared before starting so takePhoto waits for the first frame of this preview.
                mPreviewReady = false;
                mCamera.startPreview();
            } catch (Exception e) {
                Logger.error("CameraFragment", "Can't start camera preview due to Exception", e);
                mListener.onError();
            }
        }
    }

    /**
     * Only stops the preview; the camera stays open and the frame callback stays attached.
     */
    public synchronized void stopPreview() {
        if (UiUtils.hasCameraPermission()) {
            try {
                if (mCamera != null) {
                    mCamera.stopPreview();
                }
            } catch (Exception e) {
                Logger.warn("CameraFragment", "Exception during stopping camera preview");
            }
        }
    }

    public void takePhoto() {
        if (UiUtils.hasCameraPermission() && mPreviewReady) {
            // Cleared before takePicture so repeated taps cannot queue a second capture; it
            // becomes true again in onPictureTaken or when a preview frame arrives.
            mPreviewReady = false;
            mOrientationHelper.onPictureRequested();
            if (mCamera != null) {
                try {
                    // Only the JPEG callback is passed, so the bytes arrive in onPictureTaken.
                    mCamera.takePicture(null, null, this);
                } catch (RuntimeException e) {
                    mListener.onMessage("Image capture failed. Please try again");
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (mListener == null && !(activity instanceof LoadCallbacks)) {
            mHostMissing = true;
        }
        if (!mHostMissing && mListener == null) {
            mListener = (LoadCallbacks) activity;
        }
        // A new OrientationHelper is made on each attach; openCamera enables it and onPause
        // disables it.
        mOrientationHelper = new OrientationHelper(activity);
    }

    public void onFlashChanged(int flashId) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPreviewReady = false;
        if (mHostMissing) {
            // the host does not implement the callbacks, so leave this screen
            View emptyView = new View(getActivity());
            Objects.requireNonNull(getActivity()).onBackPressed();
            return emptyView;
        }
        View view = inflater.inflate(R.layout.receipt_camera_layout, container, false);
        mPreviewContainer = (LinearLayout) view.findViewById(R.id.cameraScreenPreview);
        Context context = Objects.requireNonNull(getActivity());
        // The TextureView is created in code and added to the container; this fragment listens for
        // its surface to start and tear down the preview.
        mPreviewView = new AspectRatioTextureView(context);
        mPreviewView.setSurfaceTextureListener(this);
        mPreviewContainer.addView(mPreviewView);
        return view;
    }

    @Override
    public void onClick(View view) {
        // The explainer button requests permission with the tabOrders code, the only code that can
        // lead to the settings prompt after a denial.
        if (view.getId() == R.id.tvPermissionExplainerButton) {
            requestCameraPermission(MainScreenActivity.TabIds.tabOrders);
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        stopPreview();
        Bitmap bmSwapped = null;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        Camera.CameraInfo info = new Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(mCameraId, info);
        // For a front camera with the device not at 90 or 270, the stored display orientation
        // shifts by 180; the bitmap math below does not read it.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT && mOrientationHelper.getDeviceOrientation() != 90 && mOrientationHelper.getDeviceOrientation() != 270) {
            mDisplayOrientation += 180;
        }
        int rotation = info.orientation;
        // Back camera: 0 becomes a 90 rotation, and 180 becomes 90 as well (180 − 90). Front
        // camera: rotate 270, then mirror.
        if (rotation == 180 || rotation == 0) {
            Matrix matrix = new Matrix();
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                matrix.setRotate(270);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    Matrix matrix1 = new Matrix();
                    matrix1.setValues(new float[]{
                            -1, 0, 0,
                            0, 1, 0,
                            0, 0, 1
                    });
                    // postConcat applies the mirror after the rotation; the matrix negates x, a
                    // horizontal flip, and createBitmap shifts the result to fit its new bounds.
                    matrix.postConcat(matrix1);
                }
            } else {
                matrix.setRotate(rotation == 0 ? rotation + 90 : rotation - 90);
            }
            bmSwapped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, false);
        }
        Matrix matrix = new Matrix();
        // E.g. a sensor at 90 turns the decoded image a quarter turn clockwise; front-camera
        // images are then mirrored the same way as above.
        matrix.setRotate(rotation);
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            Matrix matrix1 = new Matrix();
            matrix1.setValues(new float[]{
                    -1, 0, 0,
                    0, 1, 0,
                    0, 0, 1
            });
            matrix.postConcat(matrix1);
        }
        Bitmap cameraPhoto = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, false);
        if (bmSwapped == null) {
            bmSwapped = cameraPhoto;
        }
        mListener.onImagesReady(bmSwapped, cameraPhoto);
        // Reopens the capture gate, since the stopPreview above means no frame callback will do
        // it.
        mPreviewReady = true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Stores the texture that startPreview binds the camera to; covers the case where the
        // camera opened before the texture existed.
        mSurfaceTexture = surface;
        startPreview();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells TextureView to release the SurfaceTexture itself. mCameraOpened
        // stays true here, so openCamera reopens only after onPause clears it.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any exception, such as a missing preview container, is printed and skips the remaining
        // steps, leaving mCameraOpened unchanged.
        try {
            releaseCamera();
            mPreviewContainer.setVisibility(View.GONE);
            mOrientationHelper.disable();
            // The flag is cleared last in this sequence, so openCamera can run again from onResume.
            mCameraOpened = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty array, as when the request is interrupted, leaves only the flag update below.
        // On a denial the settings prompt appears only when no rationale would be shown, the
        // request came from the explainer button and the previous flag was false.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    if (requestCode == MainScreenActivity.TabIds.tabOrders) {
                        if (!mHasCameraPermission) {
                            showCameraSettingsPrompt();
                        }
                    }
                }
            }
        }
        // Refreshed after every result so the next denial compares against this answer.
        mHasCameraPermission = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the fragment resumes; openCamera ignores the call without permission or
        // while a camera is open.
        openCamera();
    }

    @Override
    public void onStart() {
        // Runs before onResume, so the explainer state is set before openCamera tries the camera.
        // Without permission it asks with the tabProfile code, whose denial never leads to the
        // settings prompt.
        super.onStart();
        mHasCameraPermission = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
        if (!UiUtils.hasCameraPermission()) {
            requestCameraPermission(MainScreenActivity.TabIds.tabProfile);
            showPermissionExplainer();
        } else {
            hidePermissionExplainer();
        }
    }
}
