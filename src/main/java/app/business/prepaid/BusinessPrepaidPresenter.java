/*
 * Mediates between the prepaid page and its data: load parses the argument JSON into a
 * BusinessAccount, and the getters expose the id, cents balance and dollar amount. Details clicks
 * are forwarded to the listener.
 */
package app.business.prepaid;

import android.os.Bundle;

public class BusinessPrepaidPresenter {

    public BusinessParser parser;
    public BusinessPrepaidListener view;

    public BusinessAccount business;

    public BusinessPrepaidPresenter(BusinessParser parser, BusinessPrepaidListener view) {
        this.parser = parser;
        this.view = view;
    }

    public void load(Bundle args){
        // With no arguments, business stays null, and getBusinessId and refreshAsAt would then
        // fail on it.
        if(args != null){
            String card = args.getString("business_prepaid");
            business = parser.parseBusiness(card);
        }
    }

    public String getBusinessId() {
        return business.getId();
    }

    public BusinessAccount getBusiness() {
        return business;
    }

    public int getBalance(){
        // Null-guarded, unlike getBusinessId; returns cents.
        return business == null ? 0 : business.getTotalBalance();
    }

    public double getAmount(){
        return parser.toAmount(business);
    }

    public String refreshAsAt(){
        String asAt = parser.formatAsAt();
        // Requires load to have parsed a business, since the label is stored on it.
        business.setAsAt(asAt);
        return asAt;
    }

    public void onDetailsClicked(){
        view.openDetails();
    }

}
