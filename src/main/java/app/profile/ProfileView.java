/*
 * Adds logout prompt, phone call, panel opening and dialog dismissal callbacks to
 * NativeActionListener.
 */
package app.profile;

import android.content.Intent;

import app.base.NativeActionListener;

public interface ProfileView extends NativeActionListener {

    void showLogoutDialog();

    void startPhoneCall(Intent intent);

    void openPanel(String panel);

    void dismissDialog();
}
