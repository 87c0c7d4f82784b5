/*
 * The edit screen for an existing loyalty card: a read-only barcode, editable name and description
 * fields, and two image panels, with taps routed to EditPresenter. onCreate builds the presenter
 * with a CardFormatter, loads the card from arguments and deletes that card's local photos.
 * onViewCreated fills the fields and calls refreshImages, which shows a panel only when the
 * presenter returns a non-empty path. Remote paths load through Fresco with a progress listener
 * and local ones load as file URIs. Callbacks that post UI work (closeScreen, onSaveComplete,
 * showDialog, scheduleRefresh) first check the activity is still usable.
 */
package app.loyalty.edit;

import android.app.Dialog;
import androidx.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.base.NativeActionHandler;
import app.giftcard.model.LoyaltyCard;
import app.ui.binding.ProfileHeaderBinding;
import app.util.ImageFileUtils;
import app.util.ProgressListener;
import app.util.UiUtils;

import java.io.File;

public class EditFragment extends NativeActionHandler implements
		EditView, MenuItem.OnMenuItemClickListener, View.OnClickListener {

	private EditPresenter presenter;

	public ProfileHeaderBinding binding;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		presenter = new EditPresenter(this, new CardFormatter());
		// loadState must run before deleteAllPhotos, because it supplies the card whose photos are
		// removed.
		presenter.loadState(getArguments());
		ImageFileUtils.deleteAllPhotos(getActivity(),
				presenter.getCardInfo());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.binding = DataBindingUtil.inflate(inflater, R.layout.loyalty_card_detail_edit_fragment, container, false);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Runs before the fields are filled, so the toolbar title comes from the card data and not
		// from the text boxes.
		onReturnedTo();
		binding.middleRow.labelText.setText("CARD DETAILS");
		binding.bottomRow.labelText.setText("FRONT IMAGE");
		binding.topRow.labelText.setText("BACK IMAGE");
		binding.topSection.iconImage.setImageResource(R.drawable.ic_barcode);
		binding.bottomSection.iconImage.setImageResource(0);
		binding.middleSection.iconImage.setImageResource(0);
		binding.topSection.contentView.inputLayout.setHint("Barcode number");
		binding.bottomSection.contentView.inputLayout.setHint("Name");
		binding.middleSection.contentView.inputLayout.setHint("Description");
		// The barcode box is disabled, so getBarcodeText normally returns the barcode loaded from
		// the card.
		binding.topSection.contentView.inputEdit.setEnabled(false);
		binding.topSection.contentView.inputEdit.setText(presenter.getBarcode());
		binding.bottomSection.contentView.inputEdit.setText(presenter.getName());
		binding.middleSection.contentView.inputEdit.setText(presenter.getDescription());
		binding.rightPanel.setBackgroundColor(presenter.getBackgroundColor());
		

		binding.titleText.setOnClickListener(this);
		refreshImages();
		// Events
		binding.overlayLayout.setOnClickListener(this);

		binding.bodyLayout.setOnClickListener(this);
		binding.rightIcon.setOnClickListener(this);
		binding.arrowIcon.setOnClickListener(this);
		binding.leftIcon.setOnClickListener(this);
		binding.badgeIcon.setOnClickListener(this);
	
	}

	@Override
	public void onSaveComplete() {
		if (!UiUtils.isActivityUnusable(getActivity())) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((MainScreenActivity) getActivity()).dismissAddFlow();
				}
			});
		}
	}

	@Override
	public void hideProgress() {
		if (!UiUtils.isActivityUnusable(getActivity())) {
			((MainScreenActivity) getActivity()).setFullScreenShown(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Tap map: overlayLayout opens the front editor, bodyLayout the back editor, arrowIcon the
		// front image, badgeIcon the back image; rightIcon asks to delete the front, leftIcon the
		// back, and titleText the whole card.
		if (v == binding.overlayLayout) {
			presenter.openFrontEditor();
		} 
		else if (v == binding.bodyLayout) {
			presenter.openBackEditor();
		}
		else if (v == binding.arrowIcon) {
			presenter.openFrontImage();
		}
		else if (v == binding.rightIcon) {
			presenter.confirmDeleteFront();
		}
		else if (v== binding.leftIcon) {
			presenter.confirmDeleteBack();
		}
		else if (v== binding.badgeIcon) {
			presenter.openBackImage();
		}
		else  if (v == binding.titleText){
			presenter.confirmDeleteCard();
		}
	}


	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.menuAddDone) {
			presenter.onSaveClicked();
			return true;
		}
		return false;
	}

	private void loadImage(SimpleDraweeView img, final ProgressBar progress, final String path) {

		// Clearing the view first keeps the previous image from showing while a new one loads.
		img.setImageBitmap(null);
		if (path.startsWith("http://")
				|| path.startsWith("https://")
				|| path.startsWith("www.")) {

			final ControllerListener<ImageInfo> listener = new ProgressListener(
					img, progress);
			final DraweeController controller = Fresco
					.newDraweeControllerBuilder()
					.setControllerListener(listener)
					.setUri(Uri.parse(path)).build();
			img.setController(controller);

		} else {
			// Local files get no progress listener, so the progress bar is not driven on this
			// branch.
			img.setImageURI(Uri.fromFile(new File(path)));
		}

	}

	public void refreshImages() {
		// Zero-length crop files are removed before the panels are drawn.
		presenter.deleteTempFiles();

		String backImagePath = presenter.getBackImagePath();

		// The right panel shows getBackImagePath, which CardFormatter takes from the front image
		// URL; the left panel shows getFrontImagePath, taken from the back image URL.
		if (!"".equals(backImagePath)){
			binding.rightPanel.setVisibility(View.VISIBLE);
			binding.rightPanel.setBackgroundColor(presenter.getBackgroundColor());
            loadImage(binding.rightImage, binding.rightProgress,backImagePath);
		}
		else {
			binding.rightPanel.setVisibility(View.GONE);
		}
		String frontImagePath = presenter.getFrontImagePath();
		if (!"".equals(frontImagePath)){
			binding.leftPanel.setVisibility(View.VISIBLE);
			binding.leftPanel.setBackgroundColor(presenter.getBackgroundColor());
            loadImage(binding.leftImage, binding.leftProgress,frontImagePath);
            
		}
		else {
			binding.leftPanel.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Lets code on a background thread redraw the image panels on the UI thread.
	 */
	public void scheduleRefresh() {
		if (!UiUtils.isActivityUnusable(getActivity())) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
						refreshImages();
				}
			});
		}
	}

	@Override
	public void onReturnedTo() {
		// Besides logging the screen, this sets the toolbar to edit mode, puts the card name in
		// the title, and registers this fragment as the left menu listener so the done item
		// reaches onMenuItemClick.
		ValterixApplication.logScreenView(getActivity(),
				"LoyaltyCard Edit", EditFragment.class.getSimpleName());
		((MainScreenActivity) getActivity()).setToolbarEditMode();
		((MainScreenActivity) getActivity()).updateTitle(presenter.getName());
		((MainScreenActivity) getActivity()).setBackIconForState(0);
		((MainScreenActivity) getActivity()).setToolbarBack();
		((MainScreenActivity) getActivity()).setToolbarNavigation();
		((MainScreenActivity) getActivity()).setMenuLeftListener(this);
	}


	@Override
	public void showCardDetail(LoyaltyCard cardInfo, boolean isFront) {
		((MainScreenActivity) getActivity())
				.showCard(cardInfo, isFront);
	}

	@Override
	public String getBarcodeText() {
		return binding.topSection.contentView.inputEdit.getText().toString();
	}

	@Override
	public String getNameText() {
		return binding.bottomSection.contentView.inputEdit.getText().toString();
	}

	@Override
	public String getDescriptionText() {
		return binding.middleSection.contentView.inputEdit.getText().toString();
	}

	@Override
	public void closeScreen() {
		if (!UiUtils.isActivityUnusable(getActivity())) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					((MainScreenActivity) getActivity()).dismissAddFlow();
				}
			});
		}
	}

	@Override
	public void showDialog(final Dialog dialog) {
		// The dialog is built by EditPresenter with this view's context and is only shown here.
		if (!UiUtils.isActivityUnusable(getActivity())) {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					dialog.show();
				}
			});
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * The cardInfo key must match the one EditPresenter.loadState reads.
	 */
	public static EditFragment newInstance(LoyaltyCard loyaltyCard) {
		final Bundle args = new Bundle();
		args.putParcelable("cardInfo", loyaltyCard);
		EditFragment fragment = new EditFragment();
		fragment.setArguments(args);
		return fragment;
	}

}
