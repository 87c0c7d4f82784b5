/*
 * Drives the rearrange screen. It detects unsaved order changes by comparing the stored card list
 * with the adapter's list, builds the Back confirmation dialog, and sends the new order to the
 * server. The server's reply arrives in onResponse. For a successful order request it leaves the
 * screen; on an error status it shows any parsed error. In both cases it then asks the view to
 * refresh its list.
 */
package app.loyalty.rearrange;

import android.app.AlertDialog;
import android.content.DialogInterface;

import app.core.NetworkUtil;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.util.PreferencesStore;
import app.giftcard.model.LoyaltyCard;

import java.util.List;

import org.json.JSONObject;

public class RearrangePresenter implements ResponseListener {

    public ChangesMessages view;
    public RearrangeView listener;
    public ErrorMessageParser errorMessages;


    public RearrangePresenter(ChangesMessages messages, RearrangeView listener) {
        view = messages;
        this.listener = listener;
        errorMessages = new ErrorMessageParser();
    }

    public boolean hasChanges(){
        List<LoyaltyCard> saved = PreferencesStore.getSavedLoyaltyCardList();
        List<LoyaltyCard> current = listener.getCards();
        return view.hasChanged(saved, current);
    }

    public void showUnsavedDialog(){
        String title = view.getUnsavedTitle();
        String message = view.getUnsavedMessage();
        // YES leaves without saving and NO only closes the dialog; showing goes through the view,
        // so it happens on the UI thread.
        AlertDialog dialog = new AlertDialog.Builder(listener.getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.leaveScreen();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        listener.showDialog(dialog);
    }

    public void saveOrder(){
        // When offline, nothing is sent, and the inherited connection-failed title and retry text
        // are shown.
        if (NetworkUtil.isNetworkAvailable()){
            listener.hideLoading();
            List<LoyaltyCard> cards = listener.getCards();
            // The payload follows the order currently in the adapter, as {"CardOrders": {id:
            // position, ...}}.
            JSONObject data = view.buildOrderJson(cards);
            // This presenter receives the reply in onResponse.
            ApiClient.updateLoyaltyCardOrder(data, this);
        }else{
            listener.showPair(view.getConnectionFailedTitle(), view.getRetryMessage());
        }
    }

    @Override
    public void onResponse(String stringResponse, int messageId, int code) {
        // Any status whose digits start with 2 counts as success, for example 200 or 204.
        if(String.valueOf(code).startsWith("2")){
            // 67 identifies the card order request
            if (messageId == 67){
                try{
                    Thread.sleep(1000);
                } catch (InterruptedException e){
                    e.printStackTrace();
                }
                listener.navigateBack();
            }
        } else{
            String error = errorMessages.getStatusErrorMessageFallback(code, stringResponse);
            // An empty parsed message shows nothing.
            if(error.length() > 0){
                listener.showMessage(error);
            }
        }
        // Runs after both success and failure.
        listener.refreshList();
    }
}
