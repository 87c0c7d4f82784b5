/*
 * Runs the camera screen that reads a loyalty card's barcode, or takes one typed by hand, and
 * stores it on the card before the host activity shows that card. onCreate builds the
 * BarcodeSubmitter, onCreateView wires views and restores camera settings, and onViewCreated,
 * onReturnedTo and onResume all lead into startScanner. A decoded frame and an accepted manual
 * entry both end in onBarcodeAccepted, which stops the camera and sets the flags so later results
 * are ignored and the next start reopens the camera. The host must be a MainScreenActivity.
 */
package loyalty.scanner;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.base.NativeActionHandler;
import app.giftcard.model.LoyaltyCard;
import app.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class LoyaltyCardScannerFragment extends NativeActionHandler implements ScannerView, ZXingScannerView.ResultHandler, View.OnClickListener {

	public ZXingScannerView scannerView;
	public BarcodeSubmitter presenter;
	public LoyaltyCard cardDetail;
	/**
	 * Camera to open; -1 is the value used when nothing was saved, and it is kept across
	 * recreation with the other settings.
	 */
	public int cameraId = -1;
	public LinearLayout scannerContainer;
	/**
	 * True once startCamera has run; while true, startScanner only resumes the preview. onPause
	 * and onBarcodeAccepted clear it so the camera is opened again.
	 */
	public boolean scannerInitialized = false;
	/**
	 * Set when a barcode is accepted so further scanner results are dropped; startScanner clears
	 * it.
	 */
	public boolean resultHandled;
	public AlertDialog manualEntryDialog;
	public TextView skipButton;

	public boolean flashOn;
	public boolean autoFocusOn;
	/**
	 * Holds the last shouldShowRequestPermissionRationale answer for the camera, not whether
	 * permission is granted; read when deciding on the settings prompt.
	 */
	public boolean cameraPermissionGranted = false;
	/**
	 * Saved and restored with the instance state; null when nothing was saved.
	 */
	public ArrayList<Integer> selectedFormats;


	/**
	 * Puts the card in the arguments under "cardDetail"; initViews reads it back and onReturnedTo
	 * needs it, so the fragment should be created this way.
	 */
	public static LoyaltyCardScannerFragment newInstance(LoyaltyCard item) {
		Bundle args = new Bundle();
		args.putParcelable("cardDetail", item);
		LoyaltyCardScannerFragment fragment = new LoyaltyCardScannerFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs the same setup as returning to the screen, which also starts the camera when
		// permission is held.
		onReturnedTo();
		// the scanner view is shown after a short delay
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if(getActivity()!=null) {
					scannerView.setVisibility(View.VISIBLE);
				}
			}
		}, 500L);
	}

	/**
	 * Used by both dialog buttons; also forces the soft keyboard hidden so it does not stay up
	 * after the dialog closes.
	 */
	public void dismissManualEntry() {
		if (manualEntryDialog != null) {
			manualEntryDialog.dismiss();
		}
		Activity activity = getActivity();
		if (activity != null) {
			Window window = activity.getWindow();
			if (window != null) {
				window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		}
	}

	/**
	 * Counterpart of showPermissionExplainer: does nothing when the view is gone, otherwise hides
	 * the explainer and shows the capture hint.
	 */
	public final void showCaptureView() {
		View view = getView();
		if (view == null) {
			return;
		}
		// removing any onclick listener if present
		view.findViewById(R.id.tvPermissionExplainerButton).setOnClickListener(null);
		// hiding permission explainer view if it is visible
		view.findViewById(R.id.rlPermissionRequiredExplainer).setVisibility(View.GONE);

		view.findViewById(R.id.tvCaptureText).setVisibility(View.VISIBLE);
	}

	/**
	 * Runs from onCreateView before restoreState, so cameraId and autoFocusOn are not set yet;
	 * they are applied later in startScanner.
	 */
	public final void initViews(View view) {
		scannerContainer = view.findViewById(R.id.flScanContainer);
		scannerView = new ZXingScannerView(getActivity());
		scannerView.setBackgroundColor(Color.BLACK);

		Bundle args = getArguments();
		if (args != null) {
			cardDetail = (LoyaltyCard) args.get("cardDetail");
		}

		// Only Code 128 and EAN-13 are decoded, the same two formats BarcodeSubmitter accepts for
		// typed codes.
		List<BarcodeFormat> formatList = new ArrayList<>();
		formatList.add(BarcodeFormat.CODE_128);
		formatList.add(BarcodeFormat.EAN_13);
		scannerView.setFormats(formatList);
		// Hidden here and made visible by the delayed task in onViewCreated.
		scannerView.setVisibility(View.GONE);
		scannerContainer.addView(scannerView);

		skipButton = view.findViewById(R.id.txtSkip);
		skipButton.setOnClickListener(this);
	}

	/**
	 * Pairs with onSaveInstanceState through the same four keys; with no saved state, flash is
	 * off, autofocus on, formats null and cameraId -1.
	 */
	public final void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			flashOn = savedInstanceState.getBoolean(FLASH_STATE, false);
			autoFocusOn = savedInstanceState.getBoolean(AUTO_FOCUS_STATE, true);
			selectedFormats = savedInstanceState.getIntegerArrayList(SELECTED_FORMATS);
			cameraId = savedInstanceState.getInt(CAMERA_ID, -1);
		} else {
			flashOn = false;
			autoFocusOn = true;
			selectedFormats = null;
			cameraId = -1;
		}
	}

	/**
	 * Takes the title from the arguments' subtitle key if present; onReturnedTo later sets it
	 * again from the card name. The casts fail unless the host is a MainScreenActivity.
	 */
	public final void configureMainScreen() {
		Bundle bundle = getArguments();
		if (bundle != null) {
			setScreenTitle(bundle.getString(MainScreenActivity.subtitleKey));
		}
		((MainScreenActivity) getActivity()).setBackIconForState(View.VISIBLE);
		((MainScreenActivity) getActivity()).setToolbarClose();
		((MainScreenActivity) getActivity()).setToolbarForProfile();
		((MainScreenActivity) getActivity()).setToolbarColor(R.color.white);
	}

	public void resetResultFlag() {
		resultHandled = false;
	}

	/**
	 * Forwards a decoded result: the first one after resetResultFlag goes to onBarcodeAccepted
	 * with its string form and format, and later ones are dropped while resultHandled is true.
	 */
	public final void handleScanFailure(Result scanResult) {
		if (!resultHandled) {
			onBarcodeAccepted(scanResult.toString(), scanResult.getBarcodeFormat());
		}
	}

	/**
	 * The request code comes back in onRequestPermissionsResult, where only tabOrders can lead to
	 * the settings prompt.
	 */
	public final void requestCameraPermission(int requestCode) {
		ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, requestCode);
	}

	// result callback of the scanner view
	@Override
	public void handleResult(Result scanResult) {
		// runOnUiThread runs this at once when already on the UI thread and posts it otherwise;
		// handleScanFailure below is called on the current thread either way.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				clearScanState();
			}
		});
		handleScanFailure(scanResult);
	}

	public final void clearScanState() {
	}

	/**
	 * resumes scanning in case it is previously paused
	 */
	public void resumeScanning() {
		// Same path for onResume and onReturnedTo; does nothing without camera permission.
		startScanner();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment instance; the dialog's Done button submits through it, and it
		// answers through onBarcodeAccepted or showSubtitle.
		presenter = new BarcodeSubmitter(this, new BarcodeScanCallbacks());
	}

	/**
	 * Builds a fresh dialog on each call and keeps it in manualEntryDialog so dismissManualEntry
	 * can close it.
	 */
	public final void showManualEntryDialog() {
		View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.enter_barcode_view, null, false);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setView(dialogLayout);
		final EditText editText = dialogLayout.findViewById(R.id.etQRCode);
		editText.setSelected(true);
		TextView doneView = dialogLayout.findViewById(R.id.txtDone);
		doneView.setSelected(true);
		doneView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Submits the text as typed; an accepted code is stored on the card and the card
				// is shown, a rejected one shows an invalid-code subtitle, and the dialog closes
				// in both cases.
				presenter.submitBarcode(editText.getText().toString());
				dismissManualEntry();
			}
		});
		// Assigned before show, so the button handlers that call dismissManualEntry find this
		// dialog.
		manualEntryDialog = builder.create();

		TextView cancelView = dialogLayout.findViewById(R.id.txtCancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissManualEntry();
			}
		});
		// Runs when the dialog is cancelled by back or an outside tap rather than a button; the
		// dialog is already closing, so only the keyboard is hidden.
		manualEntryDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				Activity activity = getActivity();
				if (activity != null) {
					Window window = activity.getWindow();
					if (window != null) {
						window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
					}
				}
			}
		});
		manualEntryDialog.show();
	}

	/**
	 * Shows the view for the permission
	 */
	public final void showPermissionExplainer() {
		View view = getView();
		if (view == null) {
			return;
		}
		// showing the permission explainer layout
		view.findViewById(R.id.rlPermissionRequiredExplainer).setVisibility(View.VISIBLE);

		// setting the listener for the button click
		view.findViewById(R.id.tvPermissionExplainerButton).setOnClickListener(this);

		// hides the scanner text
		view.findViewById(R.id.tvCaptureText).setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views first so scannerView and scannerContainer exist, then saved camera settings, then
		// toolbar setup.
		ViewDataBinding binding = DataBindingUtil.inflate(inflater, R.layout.loyalty_scanner_screen, container, false);
		View root = binding.getRoot();
		initViews(root);
		restoreState(savedInstanceState);
		configureMainScreen();
		return root;
	}

	@Override
	public void onClick(View v) {
		// The skip button opens manual entry; the explainer button asks for the camera again with
		// the tabOrders code, the one code that can lead to the settings prompt.
		if (v.getId() == skipButton.getId()) {
			showManualEntryDialog();
		} else if (v.getId() == R.id.tvPermissionExplainerButton) {
			requestCameraPermission(MainScreenActivity.TabIds.tabOrders);
		}
	}

	@Override
	public void onReturnedTo() {
		setUserVisibleHint(true);
		ValterixApplication.logScreenView(getActivity(), "LoyaltyCard Scanner", LoyaltyCardScannerFragment.class.getSimpleName());
		// cardDetail must already be set from the arguments; onViewCreated calls this after
		// onCreateView has read them.
		setScreenTitle(cardDetail.getCardName());
		((MainScreenActivity) getActivity()).setBackIconForState(View.VISIBLE);
		((MainScreenActivity) getActivity()).setToolbarClose();
		((MainScreenActivity) getActivity()).setToolbarForProfile();
		((MainScreenActivity) getActivity()).setToolbarColor(R.color.white);
		// onBarcodeAccepted removes the scanner view from the container, so it is added back when
		// coming back to this screen.
		if (scannerContainer.getChildCount() <= 0)
			scannerContainer.addView(scannerView);
		resumeScanning();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clearing the flag makes the next startScanner open the camera again instead of only
		// resuming the preview.
		scannerInitialized = false;
		if (UiUtils.hasCameraPermission()) {
			scannerView.stopCamera();
		}
	}

	@Override
	public void startScanner() {
		if (UiUtils.hasCameraPermission()) {
			showCaptureView();
			resetResultFlag();
			// The first start opens the camera and applies the stored autofocus setting; later
			// starts only resume the preview with this fragment as handler.
			if (!scannerInitialized) {
				scannerView.setResultHandler(this);
				scannerView.startCamera(cameraId);
				scannerView.setAutoFocus(autoFocusOn);
				scannerInitialized = true;
			} else {
				scannerView.resumeCameraPreview(this);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The settings prompt appears only when the first result is a denial, the system would no
		// longer show a rationale, the request came from the explainer button, and the rationale
		// flag recorded earlier was also false.
		if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
			if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
				if (requestCode == MainScreenActivity.TabIds.tabOrders) {
					if (!cameraPermissionGranted) {
						showCameraSettingsPrompt();
					}
				}
			}
		}
		// Records the current rationale answer for the next result.
		cameraPermissionGranted = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onViewCreated has already started the camera by now, so this call normally takes the
		// resume-preview branch in startScanner.
		resumeScanning();
	}

	@Override
	public void onBarcodeAccepted(String text, BarcodeFormat barcodeFormat) {
		// Runs for scanned and typed codes alike; the flags make a later start reopen the camera
		// and drop any stray results until then.
		scannerView.stopCamera();
		scannerInitialized = false;
		resultHandled = true;
		cardDetail.setBarcode(text);
		// Stored by enum name, e.g. EAN_13 or CODE_128.
		cardDetail.setBarcodeType(barcodeFormat.name());
		// onReturnedTo adds the scanner view back when the container is empty.
		scannerContainer.removeAllViews();
		FragmentActivity activity = getActivity();
		// If the fragment has no activity, the card keeps the new barcode but is not shown.
		if (activity != null) {
			((MainScreenActivity) activity).showCard(cardDetail, true);
		}
	}

	/**
	 * Bundle keys shared by onSaveInstanceState and restoreState.
	 */
	private static final String FLASH_STATE = "FLASH_STATE";
	private static final String AUTO_FOCUS_STATE = "AUTO_FOCUS_STATE";
	private static final String SELECTED_FORMATS = "SELECTED_FORMATS";
	private static final String CAMERA_ID = "CAMERA_ID";

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(FLASH_STATE, flashOn);
		outState.putBoolean(AUTO_FOCUS_STATE, autoFocusOn);
		outState.putIntegerArrayList(SELECTED_FORMATS, selectedFormats);
		outState.putInt(CAMERA_ID, cameraId);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Refreshes the rationale flag, then either requests permission with the tabProfile code,
		// which never leads to the settings prompt, and shows the explainer, or shows the capture
		// hint.
		cameraPermissionGranted = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
		if (!UiUtils.hasCameraPermission()) {
			requestCameraPermission(MainScreenActivity.TabIds.tabProfile);
			showPermissionExplainer();
		} else {
			showCaptureView();
		}
	}
}
