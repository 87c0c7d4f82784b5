/*
 * Holds the screen state for QuickDrawFragment and decides which screen it shows. handleArguments
 * picks a branch from the CARD_DETAIL argument and calls the view, while the loyalty getters read
 * the cards stored in that branch through CardFieldReader, so they give card data only after the
 * loyalty branch has run.
 */
package app.quickdraw.panel.quickdraw;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.card.detail.CardFieldReader;
import app.giftcard.model.Card;
import app.giftcard.model.LoyaltyCard;
import app.util.MessageUtils;

/**
 * Presenter for the quick draw fragment.
 */
public class QuickDrawPresenter {

    public Card panelVo;
    /**
     * Both loyalty fields are set only in the LOYALTY_CARD_DEFAULT branch of handleArguments and
     * stay null before that.
     */
    public LoyaltyCard loyaltyCard;
    public LoyaltyCard loyaltyBrand;
    public CardFieldReader cardHelper = new CardFieldReader();
    public QuickDrawView view;

    public QuickDrawPresenter(QuickDrawView view) {
        this.view = view;
    }

    public void onScanResult(String str, int resultCode) {

        // Both conditions must hold; a cancelled scan or an unrecognised message leaves the
        // ribbons as they are.
        if (resultCode == Activity.RESULT_OK && MessageUtils.isMessageOfType(str)) {
            view.refreshRibbons();
        }
    }

    public int getCardStatus() {
        return  cardHelper.getColor(loyaltyCard);
    }

    public String getCardSubtitle() {
        return cardHelper.getTitle(loyaltyCard);
    }

    public String getCardTitle() {
        return cardHelper.getWebUrl(loyaltyCard);
    }

    public String getScanHelpText() {

        // Uses the brand's bottom link text when present and not blank; with no brand, e.g., the
        // default phrase is returned.
        if (loyaltyBrand != null && ! cardHelper.isBlank(loyaltyBrand.getBottomLinkText())) {
            return loyaltyBrand.getBottomLinkText();
        }

        return "Having trouble scanning?";
    }

    public boolean hasCardDetails() {
        return ! cardHelper.isBlank(loyaltyCard.getLogoImageUrl());
    }

    public String getCardNumber() {
        return cardHelper.getLogoUrl(loyaltyCard);
    }

    public boolean hasPanelContent() {
        return panelVo != null && panelVo.isVisible();
    }
    public boolean hasBrandName() {
        // True only for a non-null brand with a non-empty bottom URL; an empty string counts as
        // absent.
        return loyaltyBrand != null && loyaltyBrand.getBottomUrl() != null && loyaltyBrand.getBottomUrl().length() > 0;
    }

    public void handleArguments(Bundle args) {

        if (args == null) {
            return;
        }

        // Matching ignores case, so loyalty_card_default also selects the loyalty branch; a
        // missing key yields an empty string and the default branch.
        String detail = args.getString("CARD_DETAIL", "");

        if (detail != null && detail.length() > 0 && detail.equalsIgnoreCase("FOYER_DEFAULT_SCREEN")) {
            view.showLoading3();
        }else   if (detail != null && detail.length() > 0 && detail.equalsIgnoreCase("QUICK_DRAW_DEFAULT")) {
            view.setupQuickDraw();
        } else if (detail != null && detail.length() > 0 && detail.equalsIgnoreCase("LOYALTY_CARD_DEFAULT")) {

            loyaltyCard = args.getParcelable("LOYALTY_CARD_VO");
            loyaltyBrand = args.getParcelable("LOYALTY_CARD_VO_BRAND");

            view.showLoyaltyCard();
        }
        else {

            // Content is shown before the Card is read, so leftPanel becomes visible even when no
            // Card was passed.
            view.showContent();

            panelVo = (Card
                    ) args.getSerializable("OPTIONAL_PANEL_VO");
            if (panelVo != null) {
                View innerPanel = view.createItemView(panelVo);
                view.addView(innerPanel);
            }
        }
    }
}
