/*
 * Lets the presenter read the typed name and pass back an accepted one.
 */
package app.loyalty.othercard;

import app.base.NativeActionListener;

public interface OtherCardView extends NativeActionListener {
    String getName();
    void submitName(String cardName);
}
