/*
 * Holds the crop screen's state and runs the work that follows a crop. loadArgs fills the fields
 * from the fragment arguments. For an existing card, startCropTask runs uploadRunnable on a new
 * thread; on completion it deletes temporary and original photos and then calls onCropFinished on
 * the view. For a new card, uploadCard checks the network and then runs LoyaltyCardCreateTask on a
 * new thread, which reports back through onSuccess, onError or onNoNetwork here. Progress, error
 * and no-network results are forwarded to the view.
 */
package app.loyalty.crop;

import android.os.Bundle;

import app.core.NetworkUtil;
import app.giftcard.model.LoyaltyCard;
import app.loyalty.upload.LoyaltyCardCreateTask;
import app.loyalty.upload.LoyaltyCardImageUploader;
import app.parse.ErrorMessageParser;
import app.parse.JsonResponseParser;
import app.util.ImageFileUtils;

import java.io.IOException;

/**
 * Presenter operations for CropFragment.
 *
 */
public class CropPresenter implements LoyaltyCardCreateTask.LoyaltyCardCreateListener {

	private CropView view;
	private CropOptions options;
	private ErrorMessageParser cacheHelper;
	private JsonResponseParser fileStore;
	private LoyaltyCard cardInfo;
	private String imagePath;
	private boolean isFromNewCard;
	private boolean isFront;
	/**
	 * The view size is set only when arguments are present; otherwise it keeps its previous
	 * values, which start at 0.
	 */
	private int viewWidth, viewHeight;

	public CropPresenter(CropView view, CropOptions opts) {
		this.view = view;
		this.options = opts;
		fileStore = new JsonResponseParser();
		cacheHelper=new ErrorMessageParser();
	}
	/**
	 * The runnable reads cardInfo when it runs, not when it is created, so it uploads whatever
	 * card loadArgs stored last.
	 */
	Runnable uploadRunnable = new Runnable(){
		public void run(){
			LoyaltyCardImageUploader cardUploadTask =
					new LoyaltyCardImageUploader(cardInfo, view.getContext(), new LoyaltyCardImageUploader.ImageUploadListener() {
						@Override
						public void onUploadComplete() {
							// The files are deleted before the view is told to finish, so they are
							// gone by the time the screen closes.
							saveCropped();
							view.onCropFinished();	
						}
						
						@Override
						public void onProgress(String progress) {
							CropPresenter.this.onProgress(progress);						
						}
						
						@Override
						public void onNoNetwork() {
							CropPresenter.this.onNoNetwork();
						}
						
						@Override
						public void onError(String errorMessage) {
							CropPresenter.this.onError(errorMessage);						}
					});
			cardUploadTask.upload(true);
		}
	};
	
	
	public void saveCropped(){
		// Deletion failures are printed and swallowed, so onCropFinished still runs after a failed
		// cleanup.
		try {
			ImageFileUtils.deleteAllTempFiles(view.getContext());
			//Delete the original photo
			ImageFileUtils.deletePhotoPair(view.getContext(), getCardInfo());		
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	public void startCropTask() {
		view.showLoading();
		new Thread(uploadRunnable).start();
	}

    /**
     * A new card gets a temporary photo file and an existing card gets a crop file tied to
     * cardInfo; both choices also depend on the side.
     */
    public String getCroppedPath() throws IOException {
		if (isFromNewCardFlag()){
			return ImageFileUtils.createTempPhotoFile(view.getContext(), isFrontFlag());
		}
		else {
			return ImageFileUtils.createCropPhotoFile(view.getContext(), isFrontFlag(), cardInfo);
		}
    }
    
    public String getImagePath(){
    	return imagePath;
    }
    
    public void loadArgs(Bundle args){
		if (args!=null){
			isFromNewCard = args.getBoolean("fromNewCard");
			isFront = args.getBoolean("isFront");
			imagePath = args.getString("imagePath");
			cardInfo = args.getParcelable("cardInfo");
			viewWidth = args.getInt("viewWidth");
			viewHeight = args.getInt("viewHeight");
		}
		else {
			// With null arguments, imagePath is an empty string rather than null, so startCrop
			// still proceeds with it.
			isFromNewCard = false;
			isFront = false;
			imagePath = "";
			cardInfo = new LoyaltyCard();
		}
    }

	public LoyaltyCard getCardInfo() {
		return cardInfo;
	}

	public String getCardName() {
		return cardInfo.getCardName();
	}

	public int getViewHeight() {
		return viewHeight;
	}

	public int getViewWidth() {
		return viewWidth;
	}
	
	public boolean isFromNewCardFlag(){
		return isFromNewCard;
	}
	
	public boolean isFrontFlag(){
		return isFront;
	}
	@Override
	public void onError(final String errorMessage) {
		view.refreshList();
		view.showMessage(errorMessage);

	}

	@Override
	public void onProgress(String progress) {
		// Progress text reaches the user through the view's showError method.
		view.showError(progress);
	}

	@Override
	public void onNoNetwork() {
		view.refreshList();
		view.showPair("Unable to connect","Please check your connection and try again.");
	}

	@Override
	public void onSuccess() {
		view.hideLoading();
		view.onCardSaved();
	}
	/**
	 * The network is checked before starting. The create task reports back through onSuccess,
	 * onError or onNoNetwork.
	 */
	public void uploadCard(final LoyaltyCard cardInfo) {
		// The network check runs on the caller's thread before any loading is shown; when offline,
		// only the connection message appears.
		if (NetworkUtil.isNetworkAvailable()){
			view.showLoading();
			new Thread() {
				public void run() {
					LoyaltyCardCreateTask task = new LoyaltyCardCreateTask(view.getContext(), cardInfo, CropPresenter.this);
					task.execute();
				}
			}.start();
		}
		else{
			view.showPair("Unable to connect","Please check your connection and try again.");
		}
	}
	
}
