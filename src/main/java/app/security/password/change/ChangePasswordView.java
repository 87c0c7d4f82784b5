/*
 * Lets the presenter toggle the save button and read the three password fields' text.
 */
package app.security.password.change;

import app.base.NativeActionListener;

public interface ChangePasswordView extends NativeActionListener {

    void setSaveEnabled(boolean enabled);

    String getCurrentPassword();

    String getNewPassword();

    String getRepeatPassword();
}
