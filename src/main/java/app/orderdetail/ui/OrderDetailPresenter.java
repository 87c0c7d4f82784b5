/*
 * Drives the order detail screen. restoreState fills the view from an OrderDetailsData in the
 * saved bundle, and the email dialog and sendEmailReceipt start ApiClient requests with this
 * presenter as listener. Replies arrive in onResponse, which dispatches on request code 27 or 26
 * and either shows a message or renders rows on the UI thread through renderItems and the row
 * helpers. orderDetails is set only by restoreState and context only by setContext, so both must
 * have run before a dialog or request starts, and rendering needs the context to be an Activity.
 */
package app.orderdetail.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.core.NetworkUtil;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.parse.JsonResponseParser;
import app.giftcard.model.OrderDetailsData;
import app.orderhistory.OrderHistoryFragment;
import app.util.MessageUtils;
import app.util.StringConstants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailPresenter implements ResponseListener
{
    public Context context;
    /**
     * Set only by restoreState; both request paths read the order key from it.
     */
    public OrderDetailsData orderDetails;
    public OrderDetailView view;
    public OrderDetailState state;
    public JsonResponseParser receiptApi;
    public ErrorMessageParser errorFormatter;

    /**
     * Builds the parsers; context and order data stay null until setContext and restoreState.
     */
    public OrderDetailPresenter(OrderDetailView view_, OrderDetailState state_) {
        view = view_;
        state = state_;
        receiptApi = new JsonResponseParser();
        errorFormatter = new ErrorMessageParser();
    }

    public void setContext(Context c) {
        this.context = c;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Does nothing on a fresh start with a null bundle. Otherwise the bundle must hold an
     * OrderDetailsData under OrderHistoryFragment.orderBundleKey, since every following line
     * reads from it.
     */
    public void restoreState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            String oAntent = OrderHistoryFragment.orderBundleKey;
            orderDetails = (OrderDetailsData)savedInstanceState.getSerializable(oAntent);
            view.setOrderId(orderDetails.getEstablishmentName());
            view.setCustomer(orderDetails.getAddress());
            // Only the total is formatted with the shared currency format. The date, order number
            // and gratuity are passed on as the stored strings.
            view.setOrderTotal(MainScreenActivity.currencyFormat.format(orderDetails.getOrderTotal()));
            view.setTransFees(orderDetails.getOrderDate());
            view.setDiscount(orderDetails.getOrderId());
            String notesText = orderDetails.getNotes();
            boolean labelOnly = notesText.equalsIgnoreCase("");

            if (orderDetails.isGratuityHidden()) {
                view.hideGratuity();
            } else {
                view.setGratuity(orderDetails.getGratuity());
            }
        }
    }

    /**
     * The network is checked before the dialog is shown and again on YES, because the connection
     * can drop while the dialog is open. The offline path inside the click casts the context to
     * MainScreenActivity, so it needs that host; NO only closes the dialog.
     */
    public void showEmailReceiptDialog() {
        if (NetworkUtil.isNetworkAvailable()) {
            AlertDialog.Builder alertBox = new AlertDialog.Builder(getContext());
            alertBox.setTitle("Email Receipt");
            alertBox.setMessage("Would you like us to email this to you?");
            alertBox.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    if (NetworkUtil.isNetworkAvailable()) {
                        ValterixApplication.logEvent("Api Call", "Request_Email_Receipt", "Order History - 2");
                        ApiClient.sendOrderInvoice(orderDetails.getOrderKey(), OrderDetailPresenter.this);
                    } else {
                        ((MainScreenActivity)getContext()).showMessage("Please check your connection and try again.");
                    }
                }
            });
            alertBox.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
            view.showDialog(alertBox);
        } else {
            view.showMessage("Please check your connection and try again.");
        }
    }

    /**
     * Requests the order's item details with this presenter as listener, so the reply is handled
     * in onResponse; when offline, only a message is shown.
     */
    public void sendEmailReceipt() {
        if (NetworkUtil.isNetworkAvailable()) {
            ApiClient.getOrderHistoryItemDetails(orderDetails.getOrderKey(), this);
        } else {
            view.showMessage("Please check your connection and try again.");
        }
    }

    @Override
    public void onResponse(String response, int requestCode, int statusCode) {
        // A status counts as success when its decimal form starts with 2, as 200 or 204 do; any
        // other status goes to the error branch.
        if(String.valueOf(statusCode).startsWith("2")) {
            // Replies that arrive after the context is cleared, or while the main activity is
            // inactive, are dropped without touching the view, including the progress indicator.
            if (getContext() != null && MainScreenActivity.isActive(MainScreenActivity.instance)) {
                view.hideProgress();
                // email receipt request
                if (requestCode == 27) {
                    JSONObject resp = receiptApi.parseJsonObject(response);
                    if (resp != null) {
                        if (resp.optBoolean("success")) {
                            String title = receiptApi.getMessageOrDefault(response, "Email Receipt Sent");
                            view.showPair(title, receiptApi.getSuccessMessage(response));
                        } else {
                            String title = receiptApi.getMessageOrDefault(response, "Email Receipt");
                            view.showPair(title, receiptApi.getResponseMessage(response));
                        }
                    }
                    else {
                        view.showMessage("Network communication error.");
                    }
                }
                // order details request
                else if (requestCode == 26) {

                    JSONObject resp = receiptApi.parseJsonObject(response);
                    if (resp != null) {
                        if (resp.optBoolean("success")) {
                            final JSONObject results = resp.optJSONObject("results");
                            // Rendering is posted with runOnUiThread, which needs the context to
                            // be an Activity. A missing or empty results object gives the no-items
                            // message instead.
                            if (results != null && results.length() > 0) {
                                ((Activity) getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        renderItems(results);
                                        // A missing transfees falls back to
                                        // StringConstants.amount, and the fees line is revealed
                                        // only for a positive value, so zero fees stay hidden.
                                        double transFees = results.optDouble("transfees", StringConstants.amount);
                                        if(transFees > 0) {
                                            view.showFees();
                                            String rf = MainScreenActivity.currencyFormat.format(results.optDouble("transfees", StringConstants.amount));
                                            view.setFees(rf);
                                        }
                                        String rf2 = MainScreenActivity.currencyFormat.format(results.optDouble("totalamt", StringConstants.amount));

                                        view.setTotal(rf2);
                                        view.notifyDataChanged();
                                    }
                                });
                            }
                            else {
                                view.showMessage("Oops! No items found.");
                            }
                        } else {
                            String title = receiptApi.getMessageOrDefault(response, "Order Details");
                            view.showPair(title, resp.optString("msg"));
                        }
                    } else {
                        view.showPair("Unable to connect", "Network communication error.");
                    }
                }
            }
        } else {

            // The error text is built from the status code and body; an empty result shows
            // nothing.
            String errorMessage = errorFormatter.getStatusErrorMessageFallback(statusCode, response);
            if (errorMessage.length() > 0) {
                view.showError(errorMessage);
            }
        }
    }

    /**
     * Rebuilds the list as item, separator, item, separator and so on, then total; two items give
     * five rows. Without an itemdetails array the list is only cleared and no total row is added.
     * A non-object element silently stops the loop, keeping the rows added before it.
     */
    public final void renderItems(JSONObject results) {
        view.clearRows();
        try {
            JSONArray items = results.optJSONArray("itemdetails");
            if (items != null) {
                for (int i = 0; i < items.length(); i++) {
                    view.addRow(createItemRow(items.getJSONObject(i)));
                    view.addRow(createSeparator());
                }

                view.addRow(createTotalRow(results));
            }
        } catch (JSONException e) {
            ;
        }
    }

    /**
     * Reuses the item row layout with the quantity hidden. Inflating against the items container
     * with attachToRoot false gives the row that container's layout params, while addRow does the
     * attaching.
     */
    public final View createTotalRow(JSONObject item) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View rowView = DataBindingUtil.inflate(inflater, R.layout.order_menu_list_item,
                view.getItemsContainer(), false).getRoot();
        TextView itemTitle = (TextView) rowView.findViewById(R.id.txtItemTitle);

        TextView amounts = (TextView) rowView.findViewById(R.id.txtAmounts);

        TextView qty = (TextView) rowView.findViewById(R.id.txtQty);
        qty.setVisibility(View.GONE);

        itemTitle.setText("Total");
        amounts.setText(MainScreenActivity.currencyFormat.format(item.optDouble("totalamt", StringConstants.amount)));
        return rowView;
    }

    /**
     * A missing key throws JSONException, which is printed, and the row is returned with only the
     * fields set before it. amt is read as a string and parsed, so a non-numeric amt throws
     * NumberFormatException, which is not caught here.
     */
    public final View createItemRow(JSONObject item) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View rowView = DataBindingUtil.inflate(inflater, R.layout.order_menu_list_item,
                view.getItemsContainer(), false).getRoot();
        TextView itemTitle = (TextView) rowView.findViewById(R.id.txtItemTitle);
        TextView amounts = (TextView) rowView.findViewById(R.id.txtAmounts);
        TextView itemDescription = (TextView) rowView.findViewById(R.id.txtItemDescription);
        TextView qty = (TextView) rowView.findViewById(R.id.txtQty);
        try {
            itemTitle.setText(item.getString("menuitemname"));
            // The sub-item line is shown only when its text is non-blank after trimming.
            if (!item.getString("menusubitem").trim().equalsIgnoreCase("")) {
                itemDescription.setVisibility(View.VISIBLE);
                itemDescription.setText(item.getString("menusubitem"));
                itemDescription.setSelected(true);
            }
            else {
                itemDescription.setVisibility(View.GONE);
            }
            amounts.setText(MainScreenActivity.currencyFormat.format(Double.parseDouble(item.getString("amt"))));

            qty.setText("Qty:" + item.getString(MainScreenActivity.quantityKey));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return rowView;
    }

    /**
     * Builds a plain full-width View whose height is the separator_size dimension and whose
     * background is the grey class colour.
     */
    public final View createSeparator() {
        View rowView = new View(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getContext().getResources().getDimensionPixelSize(R.dimen.separator_size));
        rowView.setLayoutParams(lp);
        rowView.setBackgroundColor(MessageUtils.getColor(R.color.classGrey));
        return rowView;
    }
}
