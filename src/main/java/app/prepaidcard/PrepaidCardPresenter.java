/*
 * Holds the restored CardDetail and routes clicks for a prepaid card page. It uses
 * PrepaidCardFormatter for display values and PrepaidCardListener for navigation. restoreState
 * must run before getBrandName or buildTrackedUrl, which read giftCard directly.
 */
package app.prepaidcard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.valterix.valterix.ValterixApplication;

import app.giftcard.model.CardDetail;
import app.parse.UrlValidator;
import app.webview.UrlParamsBuilder;

import java.util.HashMap;

public class PrepaidCardPresenter {

    public PrepaidCardFormatter formatter;
    public PrepaidCardListener view;
    public CardDetail giftCard;

    public PrepaidCardPresenter(PrepaidCardFormatter formatter, PrepaidCardListener view) {
        this.formatter = formatter;
        this.view = view;
    }

    /**
     * Drops URLs that fail validation. An active link is given a scheme and tracking and goes out
     * as an ACTION_VIEW intent. Otherwise the raw URL goes to openBrandPage, whose implementation
     * adds tracking itself.
     */
    public final void handleLink(String linkUrl, boolean active, String title) {
        if (new UrlValidator().isValidUrl(linkUrl)) {
            if (active) {
               // Opened outside the app
               String urlLink = buildLinkUrl(linkUrl);
               Intent openUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlLink));
               view.onLaunchIntent(openUrlIntent);
            } else {
                view.openBrandPage(linkUrl, title);
            }
        }
    }

    /**
     * Uses the card's brand name as the brandname parameter, so giftCard must be set.
     */
    public String buildTrackedUrl(String url) {
        UrlParamsBuilder builder = new UrlParamsBuilder();

        HashMap<String, String> params = new HashMap<>();
        params.put("brandname", giftCard.getBrandName());
        url = builder.appendQuery(url, params);
        url = builder.appendParamsDefault(url, ValterixApplication.getAndroidId());
        return url;
    }

    public String getTitle() {
        return formatter.getTitle(giftCard);
    }

    public final String buildLinkUrl(String linkUrl) {
        String partnerUrl = linkUrl;
        if (!linkUrl.startsWith("http://") && !partnerUrl.startsWith("https://")) {
            partnerUrl = "http://" + partnerUrl;
        }
        partnerUrl = buildTrackedUrl(partnerUrl);
        return partnerUrl;
    }

    public void restoreState(Bundle arguments) {
        if (arguments != null) {
            giftCard = (CardDetail) arguments.getParcelable("gift_card");
        }
    }

    public CardDetail getGiftCard() {
        return giftCard;
    }

    public double getBalance() {
        return formatter.getBalance(giftCard);
    }

    public String getBrandName() {
        return giftCard.getBrandName();
    }

    public String getHolderName() {
        return formatter.getHolderName(giftCard);
    }

    public String getBalanceDate() {
        return formatter.getBalanceDateText(giftCard);
    }

    /**
     * Uses the configured estimated-balance URL as the link and lets isActive choose external
     * versus in-app. The configured link text becomes the web view title.
     */
    public void onOpenLink() {
        handleLink(formatter.getCardPin(giftCard), formatter.isActive(giftCard),
                formatter.getCardNumber(giftCard));
    }

    public void onDetailsClick() {
        view.onShowCardDetails();
    }
}
