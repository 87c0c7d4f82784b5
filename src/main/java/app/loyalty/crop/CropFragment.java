/*
 * Runs the crop step for one side of a loyalty card inside a host activity. newInstance packs the
 * arguments, CropPresenter reads them in loadArgs and supplies the source path, a destination crop
 * path and the view size, and startCrop turns these into a 3:2 crop intent for an
 * ImageCropFragment placed in cropperContainer. When the crop callback fires, an existing card is
 * uploaded on a background thread and ends in onCropFinished. For a new card, the front side moves
 * on to the new-card detail screen and the back side creates the card, which ends in onCardSaved.
 * Both end callbacks post their UI work with runOnUiThread after checking the activity is still
 * usable.
 */
package app.loyalty.crop;

import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.base.NativeActionHandler;
import app.giftcard.model.LoyaltyCard;
import app.imagecrop.ImageCropFragment;
import app.imagecrop.ImageCropIntent;
import app.ui.binding.FrameImageTextBinding;
import app.util.ImageFileUtils;
import app.util.UiUtils;

import java.io.File;
import java.io.IOException;

public class CropFragment extends NativeActionHandler implements MenuItem.OnMenuItemClickListener, CropView, View.OnClickListener {

    private FrameImageTextBinding binding;
    private CropPresenter presenter;
    private ImageCropFragment cropFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onReturnedTo runs, because that method reads flags and
        // the card name from it.
        presenter = new CropPresenter(this, new CropOptions());
        presenter.loadArgs(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.loyalty_card_image_croper_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each onReturnedTo call reloads arguments, logs a screen view and calls startCrop, so
        // onViewCreated starts a crop three times: here, at the direct call below and at the
        // second onReturnedTo. Each start replaces the container's fragment, and the last one is
        // what cropFragment holds.
        onReturnedTo();

        // Events
        binding.subtitle.setOnClickListener(this);
        binding.image.setOnClickListener(this);

        startCrop();
        final String titleText;
        // The title depends only on the isFront argument: true gives the front label and false
        // gives the back label.
        if (presenter.isFrontFlag()) {
            titleText="FRONT OF CARD";
        } else {
            titleText = "BACK OF CARD";
        }
        binding.title.setText(titleText);

        onReturnedTo();
    }
    private void startCrop() {
        String imagePath = presenter.getImagePath();
        File file = null;
        // With no image path, no crop fragment is created and cropFragment keeps whatever value it
        // already had.
        if (imagePath != null){
			file = new File(imagePath);
			File file2 = null;
			try {
				// getCroppedPath creates the destination file and can throw IOException; the catch
				// below then skips the whole setup, so no crop fragment is placed.
				file2 = new File(presenter.getCroppedPath());
				// A 3:2 ratio means a 300-pixel-wide selection is 200 pixels high.
				Intent intent = ImageCropIntent.create(Uri.fromFile(file), Uri.fromFile(file2))
						.withAspectRatio(3, 2)
						.build(getActivity());
				
				// The view size passes through unchanged from the newInstance width and height
				// arguments.
				intent.putExtra("viewWidth", presenter.getViewWidth());
				intent.putExtra("viewHeight", presenter.getViewHeight());
				cropFragment = ImageCropFragment.newInstance(intent);
				cropFragment.setListener(new ImageCropFragment.CropCallback() {
					
					@Override
					public void onCropResult(Intent result) {
						if (!presenter.isFromNewCardFlag()) {
							// startCropTask shows loading and then starts its own upload thread,
							// so two threads are involved before the upload begins.
							new Thread(){
								public void run(){
									presenter.startCropTask();
								}
							}.start();
						}
						else {
							LoyaltyCard cardInfo = presenter.getCardInfo();
							// For a new card the front is cropped first and the detail screen
							// follows; only the back crop triggers uploadCard, which creates the
							// card.
							if (presenter.isFrontFlag()){
								((MainScreenActivity)getActivity()).showNewCardDetail(cardInfo, false);
							}
							else {
								presenter.uploadCard(cardInfo);
							}
						}
					}
				});
				
		        // Because this is a replace, a repeated startCrop swaps in a new crop fragment
		        // instead of stacking another one.
		        getFragmentManager().beginTransaction()
		        .replace(R.id.cropperContainer, cropFragment)
		        .commit();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
    public void onCardSaved() {
        if (!UiUtils.isActivityUnusable(getActivity())) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((MainScreenActivity)getActivity()).dismissAddFlow();
                }
            });
        }
    }

    @Override
    public void onCropFinished() {
        if (!UiUtils.isActivityUnusable(getActivity())) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The activity is checked again inside the runnable, because it can become
                    // unusable between posting and running.
                    if (!UiUtils.isActivityUnusable(getActivity())) {
                        // The screen pops first, then the full-screen flag is set and the add flow
                        // is dismissed, all on the same activity reference.
                        getActivity().onBackPressed();
					((MainScreenActivity)getActivity()).setFullScreenShown(true);
							((MainScreenActivity) getActivity())
									.dismissAddFlow();
                    }
                   
                }
            });
        }
    }

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the binding fields, so only these two views react.
		if (v == binding.subtitle) {
			if (!UiUtils.isActivityUnusable(getActivity())) {
				if (presenter.isFromNewCardFlag()) {
					if (!UiUtils.isActivityUnusable(getActivity())) {
						// Both branches delete the crop photo pair and go back. A new card then
						// cancels the crop, while an existing card reopens the card view on the
						// same side.
						ImageFileUtils.deleteCropPhotoPair(getActivity(),
								presenter.getCardInfo());
						getActivity().onBackPressed();
						cropFragment.cancelCrop();
					}
				} else {
					if (!UiUtils.isActivityUnusable(getActivity())) {
						ImageFileUtils.deleteCropPhotoPair(getActivity(),
								presenter.getCardInfo());
						getActivity().onBackPressed();
						((MainScreenActivity) (getActivity()))
								.showCard(presenter.getCardInfo(),
										presenter.isFrontFlag());
					}
				}
			}
		} else if (v == binding.image) {
			// This does the same thing as the toolbar done item in onMenuItemClick.
			cropFragment.confirmCrop();
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// True is returned only for menuAddDone, so other menu items are left to other listeners.
		if (item.getItemId() == R.id.menuAddDone) {
			cropFragment.confirmCrop();

			return true;
		}
		return false;
	}


    @Override
    public void onReturnedTo() {
		// The presenter is null only before onCreate, and then the arguments and the screen log
		// are skipped.
		if (presenter!=null){
			presenter.loadArgs(getArguments());
			ValterixApplication.logScreenView(getActivity(),
					"LoyaltyCard Cropper " + (presenter.isFrontFlag()?"Front":"Back"),
					CropFragment.class.getSimpleName());
		}
		startCrop();
		// The title comes from the card loaded from arguments; with no arguments that card is a
		// new empty LoyaltyCard.
		setScreenTitle(presenter.getCardName());
		((MainScreenActivity) getActivity()).setToolbarBack();
		((MainScreenActivity) getActivity()).setToolbarNavigation();

		((MainScreenActivity) getActivity()).setMenuRightListener(this);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The bundle keys here must match the ones CropPresenter.loadArgs reads: imagePath, isFront,
     * fromNewCard, cardInfo, viewWidth and viewHeight.
     */
    public static CropFragment newInstance(String imagePath,
			boolean isFront, boolean isFromNewCard, LoyaltyCard cardInfo, int width, int height) {
        final Bundle args = new Bundle();
        args.putString("imagePath", imagePath);
        args.putBoolean("isFront", isFront);
        args.putBoolean("fromNewCard", isFromNewCard);
        args.putParcelable("cardInfo", cardInfo);
        args.putInt("viewWidth", width);
        args.putInt("viewHeight", height);
        CropFragment fragment = new CropFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
