/*
 * Loads the order history over the network and turns the response into list content for the view.
 * loadOrders starts the request with this presenter as listener. onResponse checks the status,
 * whether the history fragment is still showing and the request id. It then has the model parse
 * the results into the static orders list and installs an OrderListAdapter over it, or shows the
 * empty state or an error. The adapter and onOrderClicked both read that same static list by
 * position, so headers and orders share one index space. setContext must be called before a
 * response arrives, or results are dropped.
 */
package app.orderhistory;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.databinding.DataBindingUtil;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.core.NetworkUtil;
import app.giftcard.model.OrderDetailsData;
import app.net.api.ApiClient;
import app.net.api.ResponseListener;
import app.parse.ErrorMessageParser;
import app.parse.JsonResponseParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderHistoryPresenter implements ResponseListener {

    private OrderHistoryView view;
    private OrderHistoryModel model;
    private JsonResponseParser api;
    private ErrorMessageParser errorMapper;
    public static String orderBundleKey = "orderhistoryvo";
    /**
     * Shared by every presenter instance and the adapter. It is replaced wholesale on each
     * accepted response and is null until the first one.
     */
    public static ArrayList<OrderDetailsData> orders;

    private Context context;
    
    public OrderHistoryPresenter(OrderHistoryModel model, OrderHistoryView view) {
        this.model = model;
        this.view = view;
        this.api = new JsonResponseParser();
        this.errorMapper = new ErrorMessageParser();
    }
    
    public void loadOrders() {
        if (NetworkUtil.isNetworkAvailable()) {
            view.hideLoading();
            // The response comes back through onResponse.
            ApiClient.getOrderHistory(this);
        } else {
            view.showSubtitle("Please check your connection and try again.");
        }
    }
    
    public void onOrderClicked(int position) {
        if (NetworkUtil.isNetworkAvailable()) {
            // With a network connection the list is re-enabled, then the tapped entry is sent
            // serialized under orderBundleKey. Positions map straight onto orders, headers
            // included.
            view.enableList();

            Bundle bundles = new Bundle();
            final OrderDetailsData selectedOrderDetailsData = orders.get(position);
            bundles.putSerializable(orderBundleKey, selectedOrderDetailsData);

            view.openOrderDetail(bundles);

        } else {
            view.showSubtitle("Please check your connection and try again.");
        }
    }

    @Override
    public void onResponse(String response, int requestId, int statusCode) {
        // refreshList is called for every response, before the status is checked.
        view.refreshList();
        // Any status whose decimal form starts with 2, such as 200 or 204, counts as success.
        if (String.valueOf(statusCode).startsWith("2")) {
            final JsonResponseParser jsonParser = this.api;
            // The result is applied only if a context is set, the fragment is still found by its
            // tag, isVisible() holds and the request id is 25. Otherwise it is dropped without any
            // message.
            Fragment currentFragment = MainScreenActivity.fragmentManager.findFragmentByTag(MainScreenActivity.orderHistoryTag);

            if (getContext() != null && currentFragment != null &&
                    currentFragment.isVisible() && requestId == 25) {

                JSONObject jsonResponse = jsonParser.parseJsonObject(response);

                if (jsonResponse != null) {
                    if (jsonResponse.optBoolean("success")) {

                        JSONArray historyDataArray = jsonResponse.optJSONArray("results");
                        if (historyDataArray != null && historyDataArray.length() > 0) {
                            // parseOrders can still return an empty list, for example when every
                            // order has a zero id, so the size is checked again.
                            orders = model.parseOrders(historyDataArray);

                            if (orders.size() > 0) {
                                // The adapter reads the static orders list directly rather than
                                // receiving the data.
                                OrderListAdapter innerAdapter = new OrderListAdapter(getContext());
                                view.setAdapter(innerAdapter);

                            } else {
                                view.showNoHistory();
                            }

                        } else {
                            view.showNoHistory();
                        }

                    }  else {
                        // A response without success set to true reports through showPair, with
                        // the parsed message or 'Please try again' and the server's msg field.
                        view.hasLocationPermission();
                        view.showPair(jsonParser.getMessageOrDefault(response,
                                "Please try again"), jsonResponse.optString("msg"));

                        return;
                    }
                } else {
                    view.showError("Network communication error.");
                    view.hasLocationPermission();

                    return;
                }

            }
        } else {
            // Error statuses go through the error mapper, and an empty message means nothing is
            // shown.
            String errorMsg = errorMapper.getStatusErrorMessageFallback(statusCode,
                    response);
            if (errorMsg.length() > 0) {
                view.showError(errorMsg);
            }
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Shows rows built from the shared static list, with one layout for headers and one for
     * orders.
     */
    class OrderListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        private OrderListAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports the same id, -1.
            return -1;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows are not enabled, so the ListView does not deliver clicks on them.
            return !orders.get(position).isHeader();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OrderViewHolder holder;

            if (orders.get(position).isHeader()) {
                // Header rows always inflate a fresh view and set no tag, so a recycled header
                // view fails the tag check below and is never reused for an order row.
                convertView = DataBindingUtil.inflate(inflater,
                        R.layout.section_header, parent, false).getRoot();

                TextView txtSectionHeader = (TextView)
                        convertView.findViewById(R.id.txtSectionHeaderTitle);
                txtSectionHeader.setTypeface(ValterixApplication.openSansFont);

                String sectionTitle = orders.get(position).getOrderDate();
                if (sectionTitle != null) {
                    // The long date splits into day, month, 'year,' and time parts. substring(0,
                    // 4) drops the trailing comma from the year, so the header reads as the
                    // upper-case month and year.
                    String[] sectionStr = sectionTitle.split(" ");


                    txtSectionHeader.setText((sectionStr[1] + " " + sectionStr[2].substring(0, 4))
                            .toUpperCase());
                }
            } else {
                // Reuse only views built for order rows, which carry an OrderViewHolder tag.
                if (convertView != null && convertView.getTag() instanceof OrderViewHolder) {
                    holder = (OrderViewHolder) convertView.getTag();

                } else {
                    holder = new OrderViewHolder();

                    convertView = inflater.inflate(R.layout.order_history_list_item,
                            parent, false);

                    holder.establishmentName = convertView.findViewById
                            (R.id.txtEstablishmentName);

                    holder.orderDate = convertView.findViewById(R.id.txtOrderDate);
                    holder.merchantIcon = convertView.findViewById(R.id.imgMerchantIcon);
                    holder.amounts = convertView.findViewById(R.id.txtAmounts);
                    holder.items = convertView.findViewById(R.id.txtItems);

                    holder.establishmentName.setTypeface(ValterixApplication.openSansFont);
                    holder.orderDate.setTypeface(ValterixApplication.openSansFont);
                    holder.amounts.setTypeface(ValterixApplication.openSansFont);
                    holder.items.setTypeface(ValterixApplication.openSansFont);

                    convertView.setTag(holder);

                }

                holder.establishmentName.setText(orders.get(position).getEstablishmentName());

                holder.orderDate.setText(orders.get(position).getShortOrderDate());


                holder.amounts.setText(MainScreenActivity.currencyFormat.format(
                        orders.get(position).getAmount()));
                // totalItems must be a decimal integer string. Exactly 1 gives '1 Item', and any
                // other count, such as 3, gives '3 Items'.
                if (Integer.parseInt(orders.get(position).getTotalItems()) == 1) {
                    holder.items.setText(orders.get(position).getTotalItems() + " Item");
                } else {
                    holder.items.setText(orders.get(position).getTotalItems() + " Items");
                }

                // The icon's enabled state follows the os flag, which defaults to true when the
                // response omits it.
                if (orders.get(position).isOs()) {
                    holder.merchantIcon.setEnabled(true);
                } else {
                    holder.merchantIcon.setEnabled(false);
                }
            }


            return convertView;
        }
    }

    class OrderViewHolder {
        public TextView establishmentName;
        public TextView orderDate;
        public TextView amounts;
        public TextView items;
        public ImageView merchantIcon;

    }
}
