/*
 * Drives the edit screen for one card held in cardInfo, formatting its fields through
 * CardFormatter. onSaveClicked puts the edited text on a card built from cardInfo and uploads it
 * on a new thread, ending in onUploadComplete. Deleting one image removes the local photo and
 * empties that URL on cardInfo, then re-uploads through uploadCard. Deleting the whole card calls
 * ApiClient, and its reply arrives at onResponse. Errors, progress and no-network results are
 * shown through the view's message methods.
 */
package app.loyalty.edit;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.core.NetworkUtil;
import app.giftcard.model.LoyaltyCard;
import app.loyalty.upload.LoyaltyCardImageUploader;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.util.ImageFileUtils;

import java.io.File;

/**
 * Presenter operations for EditFragment.
 *
 */
public class EditPresenter implements ResponseListener, LoyaltyCardImageUploader.ImageUploadListener {

	private EditView view;
	private ErrorMessageParser fileStore;
	private LoyaltyCard cardInfo;
	private CardFormatter formatter;
	boolean isValidated = false;
	boolean isSaving = false;

	public EditPresenter(EditView view, CardFormatter formatter) {
		this.view = view;
		this.formatter = formatter;
		fileStore = new ErrorMessageParser();
	}

	/**
	 * Both crop paths are checked: true gives the front and false the back.
	 */
	public void deleteTempFiles() {
		deleteIfEmpty(ImageFileUtils.getCropPhotoPath(view.getContext(), true,
				cardInfo));
		deleteIfEmpty(ImageFileUtils.getCropPhotoPath(view.getContext(), false,
				cardInfo));
	}

	private void deleteIfEmpty(String path) {
		// An empty path means there is nothing to check. File.length returns 0 for a missing file,
		// so a missing file also reaches delete, which then does nothing.
		if (!"".equals(path)) {
			File tempPhoto = new File(path);
			if (tempPhoto.length() <= 0) {
				tempPhoto.delete();
			}
		}

	}

	/**
	 * Runs on the caller's thread, and the delete confirmations call it from a new thread.
	 * Completion dismisses the whole add flow, and so do submitCard's completion through
	 * onUploadComplete and a delete: the wallet shows the cards as they are now.
	 */
	private void uploadCard() {
		view.showLoading();
		// This has its own listener, so completion calls view.onSaveComplete; progress, errors and
		// no-network go to this class's handlers.
		final LoyaltyCardImageUploader editCardTask = new LoyaltyCardImageUploader(
				cardInfo, view.getContext(), new LoyaltyCardImageUploader.ImageUploadListener() {

					@Override
					public void onUploadComplete() {
						view.hideProgress();
						view.hideLoading();
						view.onSaveComplete();
					}

					@Override
					public void onProgress(String message) {
						EditPresenter.this.onProgress(message);
					}

					@Override
					public void onNoNetwork() {
						EditPresenter.this.onNoNetwork();
					}

					@Override
					public void onError(String message) {
						EditPresenter.this.onError(message);

					}
				});
		editCardTask.upload(true);
	}

	@Override
	public void onUploadComplete() {
		view.hideProgress();
		view.hideLoading();
		view.closeScreen();
	}

	public String getFrontImagePath() {
		return formatter.getFrontImagePath(cardInfo);
	}

	public int getBackgroundColor() {
		return formatter.getCardColor(cardInfo);
	}

	public String getBarcode() {
		return formatter.getBarcode(cardInfo);
	}

	public String getName() {
		return formatter.getName(cardInfo);
	}
	public String getDescription(){
		return formatter.getDescription(cardInfo);
	}
	/**
	 * Null arguments leave cardInfo unchanged, which is null on a new presenter; the formatter
	 * getters then return empty values, but getCardInfo returns null.
	 */
	public void loadState(Bundle args) {
		if (args != null) {
			cardInfo = args.getParcelable("cardInfo");
		}
	}

	public String getBackImagePath() {
		return formatter.getBackImagePath(cardInfo);
	}

	@Override
	public void onError(String errorMessage) {
		view.refreshList();
		view.showMessage(errorMessage);
	}

	public LoyaltyCard getCardInfo() {
		return cardInfo;
	}

	@Override
	public void onProgress(String progress) {
		view.showError(progress);
	}

	@Override
	public void onNoNetwork() {
		view.refreshList();
		view.showPair("Unable to connect",
				"Please check your connection and try again.");
	}

	public void openBackEditor() {
		view.showCardDetail(cardInfo, false);
	}

	public void openFrontEditor() {
		view.showCardDetail(cardInfo, true);
	}

	@Override
	public void onResponse(String responseString, int requestType,
			int statusCode) {
		// Any status whose decimal text starts with "2" counts as success: 204 takes this branch
		// and 404 goes to the error message.
		if (String.valueOf(statusCode).startsWith("2")) {
			// delete card request
			if (requestType == 55) {
				view.hideProgress();
				try {
					// Separate try blocks mean that a failure deleting the originals still lets
					// the crop files be deleted and the screen close.
					ImageFileUtils.deletePhotoPair(view.getContext(), cardInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					ImageFileUtils.deleteCropPhotoPair(view.getContext(),
							cardInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					// Waits one second on the thread that delivered the response before closing
					// the screen.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				view.closeScreen();
			}
		} else {
			// An empty message from the parser means nothing is shown, although refreshList below
			// still runs.
			String message = fileStore.getStatusErrorMessageFallback(statusCode,
					responseString);
			if (message.length() > 0) {
				view.showMessage(message);
			}
		}
		// The progress dialog is closed after every response, whether it succeeded or failed.
		view.refreshList();
	}

	public void confirmDeleteBack() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				view.getContext());
		builder.setMessage("Are you sure you want to delete back image?").
		setPositiveButton("YES", 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The local file is deleted and the URL emptied on cardInfo before the
						// upload thread starts, so the uploader is built from the card without
						// that image.
						ImageFileUtils.deletePhoto(view.getContext(), false, EditPresenter.this.cardInfo);
						EditPresenter.this.cardInfo.setBackImageUrl("");
						new Thread(){
							public void run(){
								uploadCard();						}
						}.start();
					}
				})
				.setNegativeButton("NO", null);
		AlertDialog alert = builder.create();
		view.showDialog(alert);
	}

	public void confirmDeleteFront() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				view.getContext());
		builder.setMessage("Are you sure you want to delete front image?")
		.
		setPositiveButton("YES", 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						ImageFileUtils.deletePhoto(view.getContext(), true, EditPresenter.this.cardInfo);
						EditPresenter.this.cardInfo.setFrontImageUrl("");
						new Thread(){
							public void run(){
								uploadCard();	
							}
						}.start();
					}
				})
				.setNegativeButton("NO", null);
		AlertDialog alert = builder.create();
		view.showDialog(alert);			
	}
	

	public void confirmDeleteCard() {
		// The network is checked before the dialog is shown and again on YES, since the connection
		// can drop while the dialog is open.
		if (NetworkUtil.isNetworkAvailable()){
			AlertDialog.Builder builder = new AlertDialog.Builder(
					view.getContext());
			builder.setMessage(formatter.getDeleteMessage())
					.setPositiveButton("YES",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int id) {
									if (NetworkUtil.isNetworkAvailable()){
										view.showLoading();
										ApiClient.deleteLoyaltyCard(cardInfo
												.getCardId(),
												EditPresenter.this);
									}
									else{
										view.showPair("Unable to connect","Please check your connection and try again.");
									}
								}
							}).setNegativeButton("NO", null);
			AlertDialog alert = builder.create();
			view.showDialog(alert);
		}
		else{
			view.showPair("Unable to connect","Please check your connection and try again.");
		}

	}
	public void openBackImage() {
		view.showCardDetail(cardInfo, false);
	}

	public void openFrontImage() {
		view.showCardDetail(cardInfo, true);
	}

	private void submitCard(String barcode, String name, String description) {
		view.showLoading();

		// Edits go onto tempCard, built from cardInfo, and tempCard is what is uploaded; no setter
		// is called on cardInfo here.
		final LoyaltyCard tempCard = new LoyaltyCard(cardInfo);
		tempCard.setBarcode(barcode);
		tempCard.setDescription(description);
		tempCard.setCardName(name);
		new Thread() {
			@Override
			public void run() {
				// This presenter is the listener, so completion goes to onUploadComplete, which
				// calls closeScreen.
				new LoyaltyCardImageUploader(tempCard, view.getContext(), EditPresenter.this).upload(true);
			}
		}.start();
	}

	public void onSaveClicked() {
		// The empty state is shown before the fields are read, even when nothing is submitted
		// afterwards.
		view.showEmptyState();
		String barcode = view.getBarcodeText();
		String name = view.getNameText();
		String description = view.getDescriptionText();
		if (NetworkUtil.isNetworkAvailable()){
			// A blank name such as "  " fails hasText, so nothing is submitted and no message is
			// shown; an empty barcode or description is still accepted.
			if (formatter.hasText(name)){
				submitCard(barcode, name, description);
			}
		}
		else{
			view.showPair("Unable to connect",
					"Please check your connection and try again.");
		}
	}


}
