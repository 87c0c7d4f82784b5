/*
 * Loads the image named by the crop intent's data URI once per view creation, downsampled so its
 * longer side stays near 2048 pixels, and shows a copy with the area outside the crop rectangle
 * shaded and the rectangle outlined in white. The same cropRect computation drives both that
 * preview and confirmCrop, so the saved JPEG covers exactly the framed area. The hosting screen
 * sets a CropCallback, calls confirmCrop to save and report, or cancelCrop to silence the callback
 * and free the bitmap. The intent is kept in the fragment arguments as well, so a recreated
 * fragment still finds it.
 */
package app.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the image from the intent's data URI with the crop frame: the largest centred rectangle
 * of the requested aspect ratio. confirmCrop writes that part of the image as a JPEG to the
 * EXTRA_OUTPUT URI and hands the result intent to the listener.
 */
public class ImageCropFragment extends Fragment {

    /**
     * Receives the result intent, carrying the output URI and the crop size, after the JPEG has
     * been written.
     */
    public interface CropCallback {
        void onCropResult(Intent result);
    }

    /**
     * Longest decoded side aimed for; power-of-two sampling can leave the result anywhere between
     * about half of this and this value.
     */
    private static final int MAX_SIDE = 2048;

    private Intent cropIntent;
    private CropCallback listener;
    /**
     * Decoded image used both for the framed preview and as the crop source; null when decoding
     * failed or after cancelCrop.
     */
    private Bitmap bitmap;

    /**
     * The field serves this instance directly; the "cropIntent" argument lets onCreate restore it
     * when the system recreates the fragment without going through newInstance.
     */
    public static ImageCropFragment newInstance(Intent intent) {
        ImageCropFragment fragment = new ImageCropFragment();
        fragment.cropIntent = intent;
        Bundle args = new Bundle();
        args.putParcelable("cropIntent", intent);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(CropCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only fills the field when it is empty, so an instance built by newInstance keeps the
        // intent it was given.
        if (cropIntent == null && getArguments() != null) {
            cropIntent = getArguments().getParcelable("cropIntent");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Decodes on every view creation, so a recreated view reads the image from the URI again.
        bitmap = loadBitmap();
        if (bitmap != null) {
            // The preview is a framed copy; the unmarked bitmap stays in the field for cropping.
            imageView.setImageBitmap(withCropFrame(bitmap));
        }
        return root;
    }

    /**
     * Crops, saves and reports. Without an image or output URI, nothing is reported.
     */
    public void confirmCrop() {
        Activity activity = getActivity();
        if (activity == null || bitmap == null) {
            return;
        }
        Uri output = cropIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output == null) {
            return;
        }
        // Recomputed from the same bitmap as the preview, so it matches the frame the user saw.
        Rect crop = cropRect(bitmap.getWidth(), bitmap.getHeight());
        // The crop is taken from the downsampled bitmap, so the JPEG has the decoded resolution,
        // not that of the file.
        Bitmap cropped = Bitmap.createBitmap(bitmap, crop.left, crop.top, crop.width(), crop.height());
        // The crop screens pass file URIs (Uri.fromFile) as the output.
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            // JPEG quality 90 out of 100.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent result = new Intent();
        result.setData(output);
        result.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Sizes are those of the saved crop, e.g. 800 by 800 for a square crop of a 1000 by 800
        // bitmap.
        result.putExtra("crop_width", crop.width());
        result.putExtra("crop_height", crop.height());
        if (listener != null) {
            listener.onCropResult(result);
        }
    }

    /**
     * Drops the crop: the listener is not told and the loaded image is freed.
     */
    public void cancelCrop() {
        // Clearing the listener first means a later confirmCrop cannot report; with the bitmap
        // also null it returns before doing any work.
        listener = null;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    private Bitmap loadBitmap() {
        Activity activity = getActivity();
        Uri source = cropIntent == null ? null : cropIntent.getData();
        if (activity == null || source == null) {
            return null;
        }
        try {
            // First pass reads only the dimensions, so no pixel memory is allocated for a large
            // source.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = activity.getContentResolver().openInputStream(source)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // Halves until the longer side fits: a 5000 by 3000 image gives 5000, then 2500, then
            // 1250 at sample size 4. If the bounds pass could not read a size, outWidth is -1 and
            // sampling stays at 1.
            while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            // The stream is opened a second time because the bounds pass has already consumed the
            // first.
            try (InputStream in = activity.getContentResolver().openInputStream(source)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Largest centred rectangle with ratio aspect_x:aspect_y. For 1000 by 800 at 1:1, the height
     * 1000 exceeds 800, so the crop becomes 800 by 800 at left 100, top 0. A missing or
     * non-positive ratio selects the whole image.
     */
    private Rect cropRect(int width, int height) {
        int aspectX = cropIntent.getIntExtra("aspect_x", 0);
        int aspectY = cropIntent.getIntExtra("aspect_y", 0);
        if (aspectX <= 0 || aspectY <= 0) {
            return new Rect(0, 0, width, height);
        }
        int cropWidth = width;
        // Integer division rounds down, so the rectangle never exceeds the image.
        int cropHeight = width * aspectY / aspectX;
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = height * aspectX / aspectY;
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    private Bitmap withCropFrame(Bitmap source) {
        // Mutable ARGB copy, so drawing does not touch the bitmap later cropped.
        Bitmap shown = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(shown);
        Rect crop = cropRect(source.getWidth(), source.getHeight());
        Paint shade = new Paint();
        shade.setColor(Color.argb(128, 0, 0, 0));
        // Four half-transparent black strips above, below, left and right of the crop; they do not
        // overlap, so the shade is even.
        canvas.drawRect(0, 0, shown.getWidth(), crop.top, shade);
        canvas.drawRect(0, crop.bottom, shown.getWidth(), shown.getHeight(), shade);
        canvas.drawRect(0, crop.top, crop.left, crop.bottom, shade);
        canvas.drawRect(crop.right, crop.top, shown.getWidth(), crop.bottom, shade);
        Paint frame = new Paint();
        frame.setColor(Color.WHITE);
        frame.setStyle(Paint.Style.STROKE);
        // Scales with the image: a 1000 pixel wide image gets a 5 pixel line, and narrow images at
        // least 2.
        frame.setStrokeWidth(Math.max(2f, shown.getWidth() / 200f));
        canvas.drawRect(new RectF(crop), frame);
        return shown;
    }
}
