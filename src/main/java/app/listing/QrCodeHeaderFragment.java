/*
 * Shows a QR code header for the current merchant session. After the view is created, loadQrCode
 * builds the QR bitmap on a worker thread and posts it to the image view. Tapping the image asks
 * MainScreenActivity to show the full QR code. The view setup in loadQrCode runs even when no
 * business is selected, leaving the image empty.
 */
package app.listing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valterix.valterix.R;
import com.valterix.valterix.activities.MainScreenActivity;

import app.loyalty.qrcards.PrepaidPageFragment;
import app.parse.SessionUrlBuilder;
import app.ui.binding.ProgressCardBaseBinding;
import app.util.PreferencesStore;
import app.util.UiUtils;

import androidx.databinding.DataBindingUtil;

public class QrCodeHeaderFragment extends PrepaidPageFragment {

    public ProgressCardBaseBinding binding;

    /**
     * The clicked view is ignored; every header click opens the same dialog.
     */
    private void onHeaderClicked(View view) {
        showQrDialog();
    }

    public static QrCodeHeaderFragment newInstance() {
        return new QrCodeHeaderFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadQrCode();
    }

    /**
     * Content is the session URL for the currently stored merchant id.
     */
    public final String buildQrContent(){
        return new SessionUrlBuilder().appendSessionId(PreferencesStore.getCurrentMerchantId());
    }

    public final void loadQrCode() {
        // Both a selected business and an attached activity are needed before the worker thread
        // starts.
        if (PreferencesStore.hasSelectedBusiness() && getActivity() != null) {
            // Builds the QR bitmap off the main thread, then posts it to the image view
            new Thread() {
                @Override
                public void run() {
                    final String qrcode = buildQrContent();
                    final Bitmap qr = UiUtils.getQrBitmap(getActivity(), qrcode);
                    // postDelayed moves the bitmap back onto the UI thread after 100 ms, since
                    // views may only be changed there.
                    QrCodeHeaderFragment.this.binding.imgArrow.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            QrCodeHeaderFragment.this.binding.imgArrow.setImageBitmap(qr);
                        }
                    }, 100);
                }
            }.start();
        }
        this.binding.imgArrow.setOnClickListener(v -> onHeaderClicked(v));
        this.binding.imageView5.setVisibility(View.VISIBLE);
        this.binding.tvDescription.setVisibility(View.GONE);
        this.binding.tv1.setVisibility(View.GONE);
        // A new 200 by 200 dp LayoutParams replaces the image's existing params, dropping any
        // layout rules they carried.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(MainScreenActivity.dpToPx(200), MainScreenActivity.dpToPx(200));
        this.binding.imgArrow.setLayoutParams(layoutParams);
    }

    public final void showQrDialog(){
        // No dialog when the activity is gone or unusable; the host must be a MainScreenActivity.
        if(!UiUtils.isActivityUnusable(getActivity())) {
            ((MainScreenActivity) getActivity()).showQrCode();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.qrcode_screen_list_header, container, false);
        return binding.getRoot();
    }
}
