/*
 * Shows one prepaid card from a CardDetail passed in as a fragment argument, acting as the passive
 * view for PrepaidCardPresenter. onCreate builds the formatter and presenter and restores the card
 * from the "gift_card" argument, and onViewCreated then fills the tile from presenter getters.
 * Clicks go to the presenter, which calls back through the PrepaidCardListener methods to open
 * details, an in-app web view or an external intent.
 */
package app.prepaidcard;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.squareup.picasso.Picasso;

import app.ui.binding.CardTileBinding;
import app.loyalty.qrcards.PrepaidPageFragment;
import app.giftcard.model.CardDetail;
import app.util.UiUtils;
import common.Logger;

import java.text.DecimalFormat;

public class PrepaidCardFragment extends PrepaidPageFragment
        implements PrepaidCardListener, View.OnClickListener {

    public CardTileBinding binding;
    public PrepaidCardPresenter presenter;

    public DecimalFormat amountFormat;

    /**
     * The card is stored under "gift_card", the key restoreState reads, so it is kept in the
     * arguments across fragment recreation.
     */
    public static PrepaidCardFragment newInstance(CardDetail giftCard) {
        PrepaidCardFragment fragment = new PrepaidCardFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("gift_card", giftCard);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int cardElevation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 8 : 16;
        cardElevation = MainScreenActivity.dpToPx(cardElevation);
        binding.cardView.setCardElevation(cardElevation);

        // presenter.getHolderName returns the card's image URL. Picasso's fetch only caches the
        // same image.
        Glide.with(binding.iconImage)
                .load(presenter.getHolderName())
                .into(binding.iconImage);

        Picasso.get()
                .load(presenter.getHolderName())
                .fetch();

        binding.shadowCard.setOnClickListener(this);
        binding.subtitleText.setOnClickListener(this);
        binding.cardView.setOnClickListener(this);

        binding.valueText.setMaxTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                28f, getResources().getDisplayMetrics()));
        binding.valueText.setMinTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                12f, getResources().getDisplayMetrics()));

        // Relies on onCreate having created amountFormat and presenter. The balance is 0.0 when no
        // card was restored.
        binding.valueText.setText(amountFormat.format(presenter.getBalance()));
        binding.titleText.setText(presenter.getTitle());
        binding.footerText.setText(presenter.getBalanceDate());
    }

    /**
     * The presenter calls this for links that stay in the app. The URL is tracked here, not by the
     * caller, and nothing opens once the view is gone.
     */
    @Override
    public void openBrandPage(String url, String title) {
        if (UiUtils.isActivityUnusable(getActivity())) return;
        if (getView() != null) {
            String finalUrl = presenter.buildTrackedUrl(url);
            ((MainScreenActivity) getActivity()).openWebView(title, finalUrl);
        }
    }

    @Override
    public void onShowCardDetails() {
        if (UiUtils.isActivityUnusable(getActivity())) return;
        ((MainScreenActivity) getActivity()).openPrepaidCardDetails(presenter.getGiftCard());
    }

    @Override
    public void onVisible() {
        if (UiUtils.isActivityUnusable(getActivity())) return;
        ValterixApplication.logScreenView(getActivity(),
                "Prepaid Card - " + presenter.getBrandName(), PrepaidCardFragment.class.getSimpleName());
        Logger.log("~~PrepaidCardTracking", "Prepaid Card - " + presenter.getBrandName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        amountFormat = new DecimalFormat("$###,###,###,##0.00");
        // The presenter must exist and hold the card before onViewCreated runs its getters. A
        // missing arguments bundle leaves giftCard null.
        presenter = new PrepaidCardPresenter(new PrepaidCardFormatter(), this);
        presenter.restoreState(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (CardTileBinding) DataBindingUtil.inflate(inflater, R.layout.prepaid_card_pager_item, container, false);
        return binding.getRoot();
    }

    /**
     * subtitleText and cardView show details; only shadowCard follows the link.
     */
    @Override
    public void onClick(View v) {
        if (v == binding.subtitleText || v == binding.cardView) {
            presenter.onDetailsClick();
        } else if (v == binding.shadowCard) {
            presenter.onOpenLink();
        }
    }

    /**
     * Only starts the intent if an activity can handle it. MainScreenActivity.launchingExternal is
     * set first, so the flag is already set when the external app opens.
     */
    @Override
    public void onLaunchIntent(Intent intent) {
        if (UiUtils.isActivityUnusable(getActivity())) return;
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            MainScreenActivity.launchingExternal = true;
            getActivity().startActivity(intent);
        }
    }
}
