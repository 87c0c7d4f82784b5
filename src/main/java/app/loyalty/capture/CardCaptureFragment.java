/*
 * Runs the screen that photographs one side of a loyalty card. The fragment places a camera child
 * fragment in the overlay frame and relays taps on the shutter and the value text. It hands the
 * cropped bitmap to CardCapturePresenter, which writes it to a file on a worker thread and calls
 * back here. Those results are posted to the UI thread before the activity is told through
 * onCardCaptured. The presenter is built in onCreate because onViewCreated and onReturnedTo read
 * its side and new-card flags. In the new-card flow, the value text moves on to the card screen
 * for the front side and starts the upload for the back side.
 */
package app.loyalty.capture;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.receipt.camera.CameraFragment;
import app.base.NativeActionHandler;
import app.callbacks.LoadCallbacks;
import app.ui.binding.CardOverlayBinding;
import app.giftcard.model.LoyaltyCard;
import app.util.UiUtils;

/**
 * Acts as its own click listener, as the camera fragment's listener and as the CardCaptureView
 * that the presenter drives.
 */
public class CardCaptureFragment extends NativeActionHandler implements CardCaptureView, View.OnClickListener, LoadCallbacks {
    private CardCapturePresenter presenter;
    private CardOverlayBinding binding;
    /**
     * Created in onViewCreated just before onReturnedTo runs, and onReturnedTo places it in the
     * overlay frame again.
     */
    private CameraFragment cardFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ((MainScreenActivity) getActivity()).setToolbarNavigation();
        ((MainScreenActivity) getActivity()).setToolbarBack();
        binding = DataBindingUtil.inflate(inflater,
                R.layout.loyalty_card_image_capture_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before onCreateView and onViewCreated, so the card, side and new-card
        // flag are restored before any view setup reads them.
        presenter = new CardCapturePresenter(this, new CaptureCallback());
        presenter.restoreFromArguments(getArguments());
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cardFragment = new CameraFragment();
        cardFragment.onFlashChanged(1);
        cardFragment.setListener(this);
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // The camera is tagged with its simple class name, and onRequestPermissionsResult later
        // finds it by the overlay frame id.
        transaction.replace(binding.overlayFrame.getId(),
                cardFragment, cardFragment.getClass().getSimpleName()).commit();
        binding.iconImage.setOnClickListener(this);
        binding.valueText.setOnClickListener(this);
        // The value text stays disabled until onReset or onComplete enables it.
        binding.valueText.setEnabled(false);
        String subtitle = "BACK OF CARD";
        if(presenter.isFront()) {
            subtitle = "FRONT OF CARD";
        }
        binding.subtitleText.setText(subtitle);
        // Only the new-card flow shows the value text; otherwise it is hidden.
        if (presenter.isFromNewCard()) {
            binding.valueText.setVisibility(View.VISIBLE);
        } else {
            binding.valueText.setVisibility(View.GONE);
        }
        // Runs the toolbar, title, subtitle, screen log, camera placement and new-card temp-file
        // cleanup that also run when the user returns to this screen.
        onReturnedTo();
    }

    @Override
    public void onClick(View v) {
        final ImageView iconImage = binding.iconImage;
        // The shutter disables itself before capturing so a second tap cannot start another
        // capture. onMessage, onError and the save callbacks enable it again.
        if (v == iconImage) {
            if (iconImage.isEnabled()) {
                binding.iconImage.setEnabled(false);
                cardFragment.takePhoto();
            }
        } else if(v == binding.valueText) {
            // Outside the new-card flow the value text only navigates back.
            if (!presenter.isFromNewCard()) {
                getActivity().onBackPressed();
            } else {
                // For the front side the flow moves on to the card screen, and for the back side
                // it ends by uploading the card. Both branches release the camera before they
                // remove its fragment.
                if (presenter.isFront()) {
                    // Only the front branch checks for a detached activity, since showCard needs
                    // the activity.
                    if (getActivity() != null) {
                        cardFragment.releaseCamera();
                        getChildFragmentManager()
                                .beginTransaction()
                                .remove(cardFragment)
                                .commit();
                        ((MainScreenActivity) getActivity()).showCard(presenter.getCard(), false);
                    }
                } else {
                    cardFragment.releaseCamera();
                    getChildFragmentManager()
                            .beginTransaction()
                            .remove(cardFragment)
                            .commit();
                    // The upload reports back through the presenter's listener methods, which
                    // refresh the list and then show a message or call dismissAddFlow.
                    presenter.uploadCard();
                }
            }
        }
    }

    @Override
    public void onReturnedTo() {
        ((MainScreenActivity) getActivity()).setToolbarNavigation();
        ((MainScreenActivity) getActivity()).updateTitle(presenter.getCardName());
        ((MainScreenActivity) getActivity()).setToolbarBack();
        String subtitle = "BACK OF CARD";
        if (presenter.isFront()) {
            subtitle = "FRONT OF CARD";
        }
        binding.subtitleText.setText(subtitle);
        // The logged screen name is "LoyaltyCard Capture Front" or "LoyaltyCard Capture Back",
        // depending on the side.
        ValterixApplication.logScreenView(getActivity(),
                "LoyaltyCard Capture " + (presenter.isFront() ? "Front" : "Back"),
                CardCaptureFragment.class.getSimpleName());
        final FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(binding.overlayFrame.getId(),
                cardFragment, cardFragment.getClass().getSimpleName()).commit();
        // In the new-card flow, capturing the front deletes the temporary back image and capturing
        // the back deletes the temporary front image, through the presenter's prompt methods.
        if (presenter.isFromNewCard()) {
            if (presenter.isFront()) {
                presenter.openBackCardPrompt();
            } else {
                presenter.openFrontCardPrompt();
            }
        }
    }

    @Override
    public void onMessage(String message) {
        // Re-enables the shutter that onClick disabled, so the user can capture again after the
        // message.
        binding.iconImage.setEnabled(true);
        showSubtitle(message);
    }

    @Override
    public void onReset() {
        // getView returns null after the view is destroyed, so a late callback is ignored.
        final View view = getView();
        if (view == null) {
            return;
        }
        view.findViewById(R.id.rlCaptureView).setVisibility(View.GONE);
        view.findViewById(R.id.tvCaptureText).setVisibility(View.GONE);
        view.findViewById(R.id.tvCaptureSubText).setVisibility(View.GONE);
        view.findViewById(R.id.ivImageCapture).setVisibility(View.GONE);
        // As well as hiding the capture views, this enables the value text that onViewCreated
        // disabled.
        binding.valueText.setEnabled(true);
    }

    @Override
    public void onDataLoaded() {
        final View view = getView();
        if (view == null) {
            return;
        }
        // Shows again the same four views that onReset hides.
        view.findViewById(R.id.rlCaptureView).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tvCaptureText).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tvCaptureSubText).setVisibility(View.VISIBLE);
        view.findViewById(R.id.ivImageCapture).setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
        // Enables the value text without changing the capture views.
        binding.valueText.setEnabled(true);
    }

    @Override
    public void onImagesReady(Bitmap nativeImage, Bitmap cropImage) {
        // Only the cropped bitmap is saved. Both callbacks run on the presenter's save thread, so
        // every view change below is posted to the UI thread.
        presenter.saveImageAsync(cropImage, new CardCapturePresenter.SaveCallback() {
            @Override
            public void onSaved(final String imagePath) {
                // The activity is checked before each post because it may be gone by the time the
                // background save finishes.
                if (!UiUtils.isActivityUnusable(getActivity())) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Outside the new-card flow the screen is left with a back press. In
                            // the new-card flow the camera is removed with
                            // commitAllowingStateLoss, which still commits after the state has
                            // been saved. Either way, the activity then receives the path, side,
                            // flag, card and overlay size.
                            if (!presenter.isFromNewCard()) {
                                getActivity().onBackPressed();
                            } else {
                                getChildFragmentManager()
                                        .beginTransaction()
                                        .remove(cardFragment)
                                        .commitAllowingStateLoss();
                            }
                            ((MainScreenActivity) getActivity()).onCardCaptured(imagePath, presenter.isFront(),
                                    presenter.isFromNewCard(), presenter.getCard(),
                                    binding.overlayFrame.getWidth(), binding.overlayFrame.getHeight());
                        }
                    });
                }
                // The shutter is re-enabled in a separate post, queued after the capture handling
                // above.
                if (!UiUtils.isActivityUnusable(getActivity())) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            binding.iconImage.setEnabled(true);
                        }
                    });
                }
            }
            @Override
            public void onError(Throwable error) {
                // showMessage is called on the save thread, before the shutter re-enable is
                // posted.
                showMessage(error.getMessage());
                if (!UiUtils.isActivityUnusable(getActivity())) {
                    getActivity().runOnUiThread(
                            new Runnable() {
                                @Override
                                public void run() {
                                    binding.iconImage.setEnabled(true);
                                }
                            });
                }
            }
        });
    }

    @Override
    public void onError() {
        // Re-enables the shutter after a camera error so the user can try again.
        binding.iconImage.setEnabled(true);
    }

    @Override
    public void dismissAddFlow() {
        // Posted to the UI thread so it can be called from any thread. Nothing happens if the
        // activity is unusable.
        if (!UiUtils.isActivityUnusable(getActivity())) {
            getActivity().runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            ((MainScreenActivity) getActivity())
                                    .dismissAddFlow();
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to whichever fragment sits in the overlay frame, normally the
        // camera fragment placed there in onViewCreated and onReturnedTo.
        Fragment fragment =
                getChildFragmentManager().findFragmentById(binding.overlayFrame.getId());
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Entry point outside the new-card flow: fromNewCard is false, so the value text is hidden and
     * tapping it goes back.
     */
    public static CardCaptureFragment newInstance(LoyaltyCard cardInfo, boolean isFront) {
        return CardCaptureFragment.newInstanceFromNewCard(cardInfo, isFront, false);
    }

    public static CardCaptureFragment newInstanceFromNewCard(LoyaltyCard cardInfo, boolean isFront, boolean fromNewCard) {
        Bundle args = new Bundle();
        // These keys must match the ones that CardCapturePresenter.restoreFromArguments reads.
        args.putParcelable("cardInfo", cardInfo);
        args.putBoolean("isFront", isFront);
        args.putBoolean("fromNewCard", fromNewCard);
        CardCaptureFragment fragment = new CardCaptureFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
