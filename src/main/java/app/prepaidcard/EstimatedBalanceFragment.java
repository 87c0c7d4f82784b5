/*
 * Shows one prepaid card page whose balance, update time and link settings come from local
 * storage, not from a card object. onViewCreated loads session-manager strings that drive the
 * link. Taps on tvDesc or cardView open the balance screen, and cvMain taps go through
 * onLinkClicked to either an in-app web view or an external app. The amount is stored in cents and
 * rendered with amountFormat, which onCreate must build before the view is bound.
 */
package app.prepaidcard;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;
import com.squareup.picasso.Picasso;

import app.ui.binding.CardBaseBinding;
import app.loyalty.qrcards.PrepaidPageFragment;
import app.parse.UrlValidator;
import app.util.PreferencesStore;
import app.util.UiUtils;
import app.webview.UrlParamsBuilder;
import common.Logger;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public class EstimatedBalanceFragment extends PrepaidPageFragment implements View.OnClickListener {

    public CardBaseBinding binding;
    public DecimalFormat amountFormat;
    public String balanceUrl;
    public String balanceText;
    public String balanceTitle;
    public String balanceLocation;

    public static EstimatedBalanceFragment newInstance() {
        return new EstimatedBalanceFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With an empty URL default, cvMain gets no listener below. With empty text,
        // getBalanceText falls back to its fixed label.
        balanceUrl = ValterixApplication.sessionManager.getString("capp-rpay-pc-estimatedbalance-url", "");
        balanceText = ValterixApplication.sessionManager.getString("capp-rpay-pc-estimatedbalance-text", "");
        balanceTitle = ValterixApplication.sessionManager.getString("capp-rpay-pc-estimatedbalance-webview-title", "Prepaid Balance");
        balanceLocation = ValterixApplication.sessionManager.getString("capp-rpay-pc-estimatedbalance-webview-location", "internal_webview");

        // Uses 8dp on Lollipop and newer and 16dp on older releases, converted to pixels because
        // setCardElevation takes pixels.
        int cardElevation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 8 : 16;
        cardElevation = MainScreenActivity.dpToPx(cardElevation);
        binding.cardView.setCardElevation(cardElevation);

        String thumbUrl = "https://assets.example/GiftCardBrands/Acme/acme_prepaid_logo.png";
        Glide.with(binding.img)
                .load(thumbUrl)
                .into(binding.img);

        // Picasso's fetch downloads the same logo into its own cache without displaying it; Glide
        // is what fills the image view.
        Picasso.get()
                .load(thumbUrl)
                .fetch();

        // The 28sp and 12sp bounds are converted to pixels for the current display density.
        binding.tvDescription.setMaxTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                28f, getResources().getDisplayMetrics()));
        binding.tvDescription.setMinTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                12f, getResources().getDisplayMetrics()));

        // Stored balance is in cents
        double bal = 0.01 * PreferencesStore.getValterixGCBalance();
        // A stored 1234567 becomes 12345.67 and shows as "$12,345.67"; a stored 5 shows as
        // "$0.05", because the pattern forces one integer digit and two decimals.
        binding.tvDescription.setText(amountFormat.format(bal));
        binding.tvFirst.setText(getAsAtText());
        binding.infoAreaRL.setVisibility(View.VISIBLE);

        binding.tvDesc.setOnClickListener(this);
        binding.cardView.setOnClickListener(this);

        binding.tvDesc.setText("TAP TO VIEW");
        binding.addButton.setText(getBalanceText());

        // Only http or https URLs make cvMain tappable. Anything else clears its listener, so
        // taps do nothing.
        if (URLUtil.isNetworkUrl(balanceUrl)) {
            binding.cvMain.setOnClickListener(this);
        } else {
            binding.cvMain.setOnClickListener(null);
        }
    }

    @Override
    public void onVisible() {
        // Nothing is logged when the activity is unusable.
        if (UiUtils.isActivityUnusable(getActivity())) return;
        ValterixApplication.logScreenView(getActivity(),
                "Prepaid Card - Acme", EstimatedBalanceFragment.class.getSimpleName());
        Logger.log("~~PrepaidCardTracking", "Prepaid Card - Acme");
    }

    /**
     * Adds brandname=Acme to the query, then passes the result and the device's Android ID to
     * appendParamsDefault. Both link paths use it, so the web view and an external app get the
     * same parameters.
     */
    public final String buildTrackedUrl(String url) {
        UrlParamsBuilder builder = new UrlParamsBuilder();

        HashMap<String, String> params = new HashMap<>();
        params.put("brandname", "Acme");
        url = builder.appendQuery(url, params);
        url = builder.appendParamsDefault(url, ValterixApplication.getAndroidId());
        return url;
    }

    public final String getBalanceText() {
        return balanceText != null && balanceText.length() > 0
                ? balanceText
                : "Prepaid Balance";
    }

    /**
     * The stored update text is shown unchanged. Only when isBlank rejects it is the current
     * device time used, as day, short US month name, year and 24-hour time, all after "As at".
     */
    public final CharSequence getAsAtText() {
        String balanceDate = PreferencesStore.getValterixGCLastUpdate();
        balanceDate = isBlank(balanceDate)
                ? new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.US).format(new Date())
                : balanceDate;

        return String.format("As at %s", balanceDate);
    }

    // Treats null, blank and the literal "null" as missing
    public final boolean isBlank(String text) {
        return text == null
                || text.trim().length() <= 0
                || text.equalsIgnoreCase("null");
    }

    /**
     * The cast requires the host activity to be MainScreenActivity.
     */
    public final void openBalanceScreen() {
        if (UiUtils.isActivityUnusable(getActivity())) return;
        ((MainScreenActivity) getActivity()).openPrepaidBalanceDetails();
    }

    /**
     * Starts ACTION_VIEW only when an installed activity can handle it; otherwise the tap does
     * nothing. requireNonNull throws if the fragment is detached.
     */
    public final void openExternalUrl(String url) {
        url = buildTrackedUrl(url);
        Intent openUrlIntent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(url));

        if (openUrlIntent.resolveActivity(Objects.requireNonNull(getActivity()).getPackageManager()) != null) {
            startActivity(openUrlIntent);
        }
    }

    /**
     * Validates the URL again with UrlValidator, then stops if the activity or view is gone. A
     * location of "internal_webview", matched ignoring case, opens the tracked URL in the app's
     * web view titled balanceTitle. It is also the default location. Any other value sends the URL
     * to an external app.
     */
    public final void onLinkClicked() {
        if (!new UrlValidator().isValidUrl(balanceUrl)) return;
        if (UiUtils.isActivityUnusable(getActivity())) return;
        if (getView() == null) return;

        if ("internal_webview".equalsIgnoreCase(balanceLocation)) {
            String url = buildTrackedUrl(balanceUrl);
            ((MainScreenActivity) getActivity()).openWebView(balanceTitle, url);
        } else {
            openExternalUrl(balanceUrl);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here because onViewCreated formats the balance with it, and onCreate runs first.
        amountFormat = new DecimalFormat("$###,###,###,##0.00");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (CardBaseBinding) DataBindingUtil.inflate(inflater, R.layout.valterix_prepiad_card_item, container, false);
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        // The details button and the whole card open the balance screen. Only cvMain opens the
        // link.
        if (v == binding.tvDesc || v == binding.cardView) {
            openBalanceScreen();
        } else if (v == binding.cvMain) {
            onLinkClicked();
        }
    }
}
