/*
 * Shows one business's prepaid balance as a page: the business JSON comes in through the fragment
 * arguments, and a BusinessPrepaidPresenter with a BusinessParser parses it in onCreate.
 * onCreateView inflates the binding. onViewCreated then reads the presenter for the image URL, the
 * formatted amount and the "As at" label. Clicks go to the presenter, which calls back openDetails
 * to hand the account to MainScreenActivity.
 */
package app.business.prepaid;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.loyalty.qrcards.PrepaidPageFragment;
import app.ui.binding.AbstractGiftCardBinding;
import app.util.StringConstants;
import app.util.UiUtils;

import androidx.databinding.DataBindingUtil;

import common.Logger;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

public class BusinessPrepaidFragment extends PrepaidPageFragment implements BusinessPrepaidListener, View.OnClickListener {

    /**
     * Set in onCreateView; null before it, so it must not be used in onCreate.
     */
    public AbstractGiftCardBinding binding;
    /**
     * Created and loaded in onCreate, before any view callback reads it.
     */
    public BusinessPrepaidPresenter presenter;

    public DecimalFormat priceFormat;

    /**
     * Stores the raw JSON under the same "business_prepaid" key that BusinessPrepaidPresenter.load
     * reads.
     */
    public static BusinessPrepaidFragment newInstance(String card) {
        BusinessPrepaidFragment frag = new BusinessPrepaidFragment();
        Bundle arguments = new Bundle();
        arguments.putString("business_prepaid", card);
        frag.setArguments(arguments);
        return frag;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 8 dp on Lollipop and later, otherwise 16 dp, converted to pixels.
        int elevation = MainScreenActivity.dpToPx(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 8 : 16);
        binding.giftCardImageContainer.setCardElevation(elevation);

        // Fills both placeholders of the shared icon template; the + "" turns a null id into the
        // text "null" rather than failing.
        String imageUrl = StringConstants.merchantIconUrlTemplate.replace("{BUSINESS_ID}", presenter.getBusinessId() + "").replace("{FEATURE_SUFFIX}", "business_prepaid");

        if(imageUrl.length() > 0) {
            // Glide loads the image into the view, while Picasso's fetch only downloads it into
            // Picasso's own cache with no target.
            Glide.with(binding.ivBusinessImage).load(imageUrl).into(binding.ivBusinessImage);
            Picasso.get().load(imageUrl).fetch();
        }

        binding.giftCardContainer.setOnClickListener(this);
        binding.brandText.setOnClickListener(this);
        binding.giftCardImageContainer.setOnClickListener(this);

        // Auto-sizes the amount text between 12 sp and 28 sp, converted to pixels for the current
        // screen density.
        binding.vendorName.setMaxTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, getResources().getDisplayMetrics()));
        binding.vendorName.setMinTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // The amount is balance cents over 100; for example 1234567 cents becomes 12345.67 and
        // prints as "$12,345.67".
        binding.vendorName.setText(priceFormat.format(presenter.getAmount()));
        // Also writes the same label into the account, so a details screen opened later sees it.
        binding.vouncherDate.setText(presenter.refreshAsAt());

    }

    @Override
    public void openDetails(){
        // Skips navigation when the activity is gone or unusable; otherwise the host must be a
        // MainScreenActivity for the cast.
        if(!UiUtils.isActivityUnusable(getActivity())) {
            ((MainScreenActivity) getActivity()).openBusinessPrepaid(presenter.getBusiness());
        }
    }

    @Override
    public void onVisible(){
        if(!UiUtils.isActivityUnusable(getActivity())) {
            // Logs the screen view with the business id, both to analytics and to the local
            // logger.
            ValterixApplication.logScreenView(getActivity(), "Business  Prepaid - " + presenter.getBusinessId(), BusinessPrepaidFragment.class.getSimpleName());
            Logger.log("~~BusinessPrepaidTracking", "Business  Prepaid - " + presenter.getBusinessId());
        }
    }

    public String getBusinessId(){
        return presenter.getBusinessId();
    }

    /**
     * Raw cents, or 0 when no business was loaded.
     */
    public int getBalance(){
        return presenter.getBalance();
    }

    /**
     * Sets up the price format and loads the business passed in the fragment arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        priceFormat = new DecimalFormat("$###,###,###,##0.00");
        // Must run before onViewCreated, which reads the business through the presenter.
        presenter = new BusinessPrepaidPresenter(new BusinessParser(), this);
        presenter.load(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned root is attached by the fragment machinery.
        binding = DataBindingUtil.inflate(inflater, R.layout.business_prepaid_pager_item, container, false);
        return binding.getRoot();
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Identity check on bound views: only the image container and brand text open details; any
        // other view passed here does nothing.
        if(v == binding.giftCardImageContainer || v == binding.brandText){
            presenter.onDetailsClicked();
        }
    }
}
