/*
 * Checks a redeem code and connectivity before asking the profile view to open a panel with it,
 * builds a dialer intent for support, and hands saved state to a MessageDispatcher bound to the
 * same view.
 */
package app.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.core.NetworkUtil;
import app.base.MessageDispatcher;
import app.base.MessageTypeResolver;

public class RedeemPresenter {
    public ProfileView view;
    public MessageDispatcher helper;

    public RedeemPresenter(ProfileView view, ProfileDependencies deps) {
        this.view = view;
        this.helper = new MessageDispatcher(view, new MessageTypeResolver());
    }

    public void close() {
        view.showLogoutDialog();
    }

    public void redeemCode(String code) {
        // An empty code is rejected before the network is checked; either failure shows an error
        // and leaves the dialog open.
        if (code.length() > 0) {
            if (NetworkUtil.isNetworkAvailable()) {
                view.dismissDialog();
                view.openPanel(code);
            } else {
                view.showError("Please check your connection and try again.");
            }
        } else {
            view.showError("Please enter a valid code");
        }
    }

    public void callSupport() {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed.
        Intent phoneCallIntent = new Intent(Intent.ACTION_DIAL);
        phoneCallIntent.setData(Uri.parse("tel:+61200000000"));
        view.startPhoneCall(phoneCallIntent);
    }

    public void restoreState(Bundle savedInstanceState) {
        helper.dispatch(savedInstanceState);
    }
}
