/*
 * Static helpers for activity windows, barcode and QR bitmaps, app and device details, colour
 * parsing, permission checks, and lifecycle guards for activities and fragments. Barcode and QR
 * creation each go through a chain of overloads that supply a dark default colour, opaque white
 * and, for barcodes, no transform. The full method then encodes with ZXing and paints one pixel
 * per matrix cell. getQrBitmap keeps the last QR content and its bitmap in static fields, rebuilds
 * only when the content changes, and uses isActivityUnusable as a guard. Several methods turn
 * failures into a null, empty or default return rather than an exception.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.valterix.valterix.ValterixApplication;

import common.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Helper class for frequently used Android view and runtime operations.
 * Provides utilities for brightness control, status bar styling, barcode/QR generation,
 * permission checks, and lifecycle-aware guards to prevent UI issues.
 */
public class UiUtils {

    /**
     * Shared cache for getQrBitmap: the content last encoded and its bitmap, kept across calls and
     * across activities.
     */
    public static String lastQrContent;
    public static Bitmap qrBitmap;

    /**
     * A screenBrightness of -1 removes this window's override, so the system brightness setting
     * applies again; this undoes setFullBrightness.
     */
    public static void resetBrightness(Window window) {
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.screenBrightness = -1f;
            window.setAttributes(params);
        }
    }

    /**
     * A value of 1f forces maximum brightness for this window only, for as long as the value stays
     * set.
     */
    public static void setFullBrightness(Window window) {
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.screenBrightness = 1f;
            window.setAttributes(params);
        }
    }

    /**
     * Acts only on API 23 and above. The window has to draw system bar backgrounds and have the
     * translucent status flag cleared for the colour to show.
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * Runs only below API 21, where it tints the platform overscroll_glow drawable, which it looks
     * up by name.
     */
    public static void applyOverscrollTint(Context context, View view, int color) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//overscroll effect tint color changes
            Drawable edge = ContextCompat.getDrawable(context, context.getResources().getIdentifier("overscroll_glow", "drawable", "android"));
            edge.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static Bitmap createBarcode(String value, BarcodeFormat format, int width, int height) {
        return createBarcodeWithMatrix(value, format, width, height, null);
    }

    public static Bitmap createBarcodeWithMatrix(String value, BarcodeFormat format, int width, int height, Matrix matrix) {
        int defaultColor = Color.parseColor("#221f20");
        return createBarcodeWithColors(value, format, width, height, matrix, defaultColor);
    }

    /**
     * The int -1 is 0xFFFFFFFF, opaque white, and it is used for unset cells.
     */
    public static Bitmap createBarcodeWithColors(String value, BarcodeFormat format, int width, int height, Matrix matrix, int defaultColor) {
        int whiteColor = -1;
        return createBarcodeFull(value, format, width, height, matrix, defaultColor, whiteColor);
    }

    /**
     * Returns null for a null or empty value, a null format, an encoding error or an
     * OutOfMemoryError. A margin of 0 leaves no quiet zone around the code. Cells are written row
     * by row, so cell (x, y) lands at index y * width + x; in a matrix 4 cells wide, (1, 2) is
     * index 9. RGB_565 stores no alpha, so any alpha in the colours is lost.
     */
    public static Bitmap createBarcodeFull(String value, BarcodeFormat format, int width, int height, Matrix matrix, int defaultColor, int whiteColor) {
        Bitmap bitmap = null;
        try {
            if (value != null && !value.equalsIgnoreCase("") && format != null) {
                MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                try {
                    Map<EncodeHintType, Object> hintMap = new HashMap<>(1);
                    hintMap.put(EncodeHintType.MARGIN, 0);

                    BitMatrix bitMatrix = multiFormatWriter.encode(value, format, width, height, hintMap);
                    int bitMatrixWidth = bitMatrix.getWidth();
                    int bitMatrixHeight = bitMatrix.getHeight();
                    int[] pixelsArray;
                    if (bitMatrixWidth > 0 || bitMatrixHeight > 0) {
                        pixelsArray = new int[(bitMatrixWidth * bitMatrixHeight)];
                        for (int y = 0; y < bitMatrixHeight; y++) {
                            int offset = y * bitMatrixWidth;
                            for (int x = 0; x < bitMatrixWidth; x++) {
                                pixelsArray[offset + x] = (bitMatrix.get(x, y)) ? defaultColor : whiteColor;
                            }
                        }
                        bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.RGB_565);
                        bitmap.setPixels(pixelsArray, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
                    }
                } catch (IllegalArgumentException | WriterException e1) {
                    e1.printStackTrace();
                }
            }
            // The transform, such as a rotation, is applied after encoding and produces a new
            // filtered bitmap; this step is also inside the OutOfMemoryError guard.
            if (matrix != null && bitmap != null) {
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap getQrBitmap(Activity activity, String qr) {
        // Rebuilds when nothing is cached yet, when no bitmap exists, or when the content differs
        // (ignoring case). lastQrContent is updated only when a build is attempted.
        if (lastQrContent == null || qrBitmap == null || !lastQrContent.equalsIgnoreCase(qr)) {
            // isActivityUnusable returns true for a null, finishing or destroyed activity, so the
            // bitmap is built only when it returns false.
            if (!isActivityUnusable(activity)) {
                // The QR side is the screen width divided by 1.7, truncated; a screen 1080 pixels
                // wide gives 635 pixels for both width and height.
                DisplayMetrics display = activity.getResources().getDisplayMetrics();
                int width = display.widthPixels;
                qrBitmap = createQrCode(qr, (int) (width / 1.7), (int) (width / 1.7));
                lastQrContent = qr;
            }
        }
        // When the activity is unusable nothing is rebuilt, and the previous bitmap is returned,
        // which may be for other content or null.
        return qrBitmap;
    }

    /**
     * Uses the same colour defaults as createBarcode, without the format and transform steps.
     */
    public static Bitmap createQrCode(String value, int width, int height) {
        int defaultColor = Color.parseColor("#221f20");
        return createQrCodeWithColor(value, width, height, defaultColor);
    }

    public static Bitmap createQrCodeWithColor(String value, int width, int height, int defaultColor) {
        int whiteColor = -1;
        return createQrCodeFull(value, width, height, defaultColor, whiteColor);
    }

    /**
     * Returns null for a null or empty value or an encoding error. Error correction level L gives
     * the fewest modules for a given content, and a margin of 0 removes the quiet zone. ARGB_8888
     * keeps colour alpha, unlike the barcode bitmap, and OutOfMemoryError is not caught here.
     */
    public static Bitmap createQrCodeFull(String value, int width, int height, int defaultColor, int whiteColor) {
        Bitmap bitmap = null;
        if (value != null && !value.equalsIgnoreCase("")) {
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            try {
                Map<EncodeHintType, Object> hintMap = new HashMap<>(2);
                hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
                hintMap.put(EncodeHintType.MARGIN, 0);

                BitMatrix bitMatrix = multiFormatWriter.encode(value, BarcodeFormat.QR_CODE, width, height, hintMap);
                int bitMatrixWidth = bitMatrix.getWidth();
                int bitMatrixHeight = bitMatrix.getHeight();
                int[] pixelsArray;
                if (bitMatrixWidth > 0 || bitMatrixHeight > 0) {
                    pixelsArray = new int[(bitMatrixWidth * bitMatrixHeight)];
                    for (int y = 0; y < bitMatrixHeight; y++) {
                        int offset = y * bitMatrixWidth;
                        for (int x = 0; x < bitMatrixWidth; x++) {
                            pixelsArray[offset + x] = (bitMatrix.get(x, y)) ? defaultColor : whiteColor;
                        }
                    }
                    bitmap = Bitmap.createBitmap(bitMatrixWidth, bitMatrixHeight, Bitmap.Config.ARGB_8888);
                    bitmap.setPixels(pixelsArray, 0, bitMatrixWidth, 0, 0, bitMatrixWidth, bitMatrixHeight);
                }
            } catch (IllegalArgumentException | WriterException e1) {
                e1.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Keeps only ASCII letters and digits, so AB-12 c becomes AB12c; a null input throws
     * NullPointerException.
     */
    public static String stripNonAlphanumeric(String str) {
        return str.replaceAll("[^0-9A-Za-z]", "");
    }

    /**
     * Returns an empty string when the application context is not set or when the package lookup
     * throws.
     */
    public static String getAppVersionName() {

        String versionName = "";
        if (ValterixApplication.appContext != null) {
            try {
                versionName = ValterixApplication.appContext.getPackageManager().getPackageInfo(ValterixApplication.appContext.getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }

    /**
     * Returns 0 in the same cases in which getAppVersionName returns an empty string.
     */
    public static int getAppVersionCode() {
        try {
            if (ValterixApplication.appContext != null) {
                return ValterixApplication.appContext.getPackageManager().getPackageInfo(ValterixApplication.appContext.getPackageName(), 0).versionCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String getDeviceName() {
        String manufacturer = Build.BRAND;
        String model = Build.MODEL;
        return manufacturer + " " + model;
    }

    public static int parseColor(String colorString) {
        return parseColorWithFallback(colorString, Color.WHITE);
    }

    /**
     * Accepts a colour with or without a leading #, so ff0000 and #ff0000 both parse to red. Null,
     * empty or unparseable input returns defaultColor; red, for example, becomes #red and fails.
     * parseColor passes white as the default.
     */
    public static int parseColorWithFallback(String colorString, int defaultColor) {
        int colorCode = defaultColor;
        try {
            if (colorString != null && colorString.length() > 0) {
                colorCode = colorString.startsWith("#") ? Color.parseColor(colorString) : Color.parseColor("#" + colorString);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return colorCode;
    }

    /**
     * Returns an empty string when the application context is not set; otherwise it returns
     * whatever the telephony service reports.
     */
    public static String getSimOperatorName() {
        if (ValterixApplication.appContext != null) {
            TelephonyManager manager = (TelephonyManager) ValterixApplication.appContext.getSystemService(Context.TELEPHONY_SERVICE);
            return manager.getSimOperatorName();
        }
        return "";
    }

    public static Uri getResourceUri(Context context, int resourceId)
            throws Resources.NotFoundException {
        Resources res = context.getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + res.getResourcePackageName(resourceId)
                + '/' + res.getResourceTypeName(resourceId)
                + '/' + res.getResourceEntryName(resourceId));
    }

    public static boolean isAppInstalled(Activity activity, String packageName) {
        // Stays true only when the activity passes the isActivityUnusable check and the package
        // lookup does not throw.
        boolean isInstalled = true;
        if (!isActivityUnusable(activity)) {
            PackageManager pm = activity.getPackageManager();
            try {
                // getPackageInfo throws for a package that is not installed, and that sets the
                // result to false.
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            }catch (Exception e) {
                isInstalled = false;
            }
        } else {
            isInstalled = false;
        }
        Logger.debug("~~isAppInstalled","isAppInstalled Package Name :" +packageName+", isInstalled = " + isInstalled );
        return isInstalled;
    }

    /**
     * Any exception, including one caused by an unset application context, is reported as no
     * telephony.
     */
    public static boolean hasTelephony() {
        try {
            return ValterixApplication.appContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        }catch (Exception e) {
            return false;
        }

    }

    /**
     * Checks only the current grant, using the application context; nothing is requested here.
     */
    public static boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(ValterixApplication.appContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(ValterixApplication.appContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The null check comes first, so the other calls never run on null. isDestroyed exists only
     * from API 17, so older devices check finishing only.
     */
    public static boolean isActivityUnusable(Activity activity) {
        return activity == null || activity.isFinishing() || (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /**
     * True only in exactly the RESUMED state, not in STARTED or CREATED.
     */
    public static boolean isActivityResumed(FragmentActivity activity) {
        return activity != null && activity.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED;
    }

    /**
     * A hidden fragment counts as unusable even when its activity is alive.
     */
    public static boolean isFragmentUnusable(Fragment fragment) {
        // True when the fragment is null, when isVisible() or isAdded() returns false, or when
        // isActivityUnusable is true for getActivity().
        return fragment == null ||
                !fragment.isVisible() ||
                !fragment.isAdded() ||
                isActivityUnusable(fragment.getActivity());
    }

    /**
     * Unlike isFragmentUnusable, this checks only the fragment's own lifecycle, not its visibility
     * or its activity.
     */
    public static boolean isFragmentResumed(Fragment fragment) {
        return fragment != null && fragment.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED;
    }
}
