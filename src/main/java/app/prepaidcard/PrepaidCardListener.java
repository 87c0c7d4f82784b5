/*
 * Callbacks the presenter uses to make its view navigate or launch intents.
 */
package app.prepaidcard;

import android.content.Intent;

public interface PrepaidCardListener {

    void openBrandPage(String url, String title);

    void onShowCardDetails();

    void onLaunchIntent(Intent intent);
}
