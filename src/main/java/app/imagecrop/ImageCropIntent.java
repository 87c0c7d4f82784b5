/*
 * Builds an Intent that hands a source image URI to ImageCropActivity, with the output URI as an
 * extra, through a chain of create, an optional withAspectRatio and build.
 */
package app.imagecrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class ImageCropIntent {
	
	public Intent intent;

	public ImageCropIntent(Uri unscaledPhotoUri, Uri cropPhotoUri) {
		this.intent = new Intent();
		intent.setData(unscaledPhotoUri);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropPhotoUri);
	}
	
	public static ImageCropIntent create(Uri unscaledPhotoUri, Uri cropPhotoUri) {
		return new ImageCropIntent(unscaledPhotoUri, cropPhotoUri);
	}

	/**
	 * Call this last: it sets the target class on the same Intent object, so later changes through
	 * this builder also change the Intent returned here.
	 */
	public Intent build(Context context) {
		intent.setClass(context, ImageCropActivity.class);
		return intent;
	}

	/**
	 * Returns this so calls can chain; x and y are stored as two separate int extras.
	 */
	public ImageCropIntent withAspectRatio(int x, int y) {
		intent.putExtra("aspect_x", x);
		intent.putExtra("aspect_y", y);
		return this;
	}
}
