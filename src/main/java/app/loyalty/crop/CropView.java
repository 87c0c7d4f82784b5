package app.loyalty.crop;

import android.content.Context;

import app.base.NativeActionListener;

/**
 * Contract definition for common CropFragment view
 * components.
 *
 */
public interface CropView extends NativeActionListener{
	/**
	 * Called after the upload completes and the local photos are deleted.
	 */
	void onCropFinished();

	/**
	 * Called after a new card has been created.
	 */
	void onCardSaved();
	public Context getContext();
}
