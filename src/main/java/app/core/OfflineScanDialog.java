package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Tells the user that a scan made offline was stored on the phone and will be sent once a
 * connection is back. The button runs the caller's listener, which dismisses the dialog.
 */
public class OfflineScanDialog {

    public void showPrisaRioDialog(Activity activity, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Your phone is offline")
                .setMessage("Your scan has been saved and will be sent when you are back online.")
                .setCancelable(false)
                .setPositiveButton("OK", listener)
                .show();
    }
}
