/*
 * Turns the order-history JSON array into a flat list for a sectioned list view. Each order with a
 * non-zero id becomes an OrderDetailsData, and a header row is inserted before it when its month
 * and year differ from the previous order's. The last order date is kept in a field that
 * isNewSection compares against. Dates are reformatted from the database format into a long form
 * used for sections and a short form shown on rows.
 */
package app.orderhistory;

import com.valterix.valterix.activities.MainScreenActivity;

import app.db.DatabaseDao;
import app.giftcard.model.OrderDetailsData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryModel {
    /**
     * Formatted date of the most recently added order. It survives between parseOrders calls, but
     * the first element of each array gets a header anyway.
     */
    private String lastOrderDate;
    
    public ArrayList<OrderDetailsData> parseOrders(JSONArray ordersJson) {
        if (ordersJson == null || ordersJson.length() <= 0) {
            return new ArrayList<>();
        }
        
        ArrayList<OrderDetailsData> orders = new ArrayList<>();
        try {
            // Both formats are fixed to Locale.US, so month names, and with them the month
            // comparison in isNewSection, do not depend on the device locale.
            SimpleDateFormat newOrd = new SimpleDateFormat("d MMMM yyyy, h:mm aa",
                    Locale.US);
            SimpleDateFormat curOrd = new SimpleDateFormat("d MMMM, h:mm aa", Locale.US);

            for (int i = 0; ordersJson.length() != i; i++) {
                JSONObject jsonObject = ordersJson.getJSONObject(i);
                OrderDetailsData orderDetailsData = new OrderDetailsData();

                // Orders whose id is missing or zero are skipped entirely, with no row and no
                // header.
                if (jsonObject.optLong(MainScreenActivity.orderIdKey) != 0) {
                    orderDetailsData.setId(jsonObject.optLong(MainScreenActivity.orderIdKey));

                    try {
                        orderDetailsData.setOrderDate(newOrd.format(
                                DatabaseDao.dateFormat.parse(jsonObject.optString("orderdate")))
                        );
                        orderDetailsData.setShortOrderDate(curOrd.format(
                                DatabaseDao.dateFormat.parse(jsonObject.optString("orderdate")))
                        );
                    } catch (ParseException e) {
                        // A date that fails to parse leaves both date fields unset. The order is
                        // still added, and isNewSection then treats it as starting a section.
                        e.printStackTrace();
                    }

                    orderDetailsData.setEstablishmentName(jsonObject.optString("establishmentname"));
                    orderDetailsData.setAmount(jsonObject.optDouble("amount"));
                    orderDetailsData.setTotalItems(jsonObject.optString("totalitems"));
                    orderDetailsData.setTransactionId(jsonObject.optString("transactionid"));
                    orderDetailsData.setAddress(jsonObject.optString("address"));
                    orderDetailsData.setEstablishmentId(jsonObject.optString(MainScreenActivity.establishmentIdKey));

                    if (jsonObject.has("os")) {
                        orderDetailsData.setOs(jsonObject.optBoolean("os"));
                    } else {
                        // Orders without an os field count as os, which keeps the merchant icon
                        // enabled in the list.
                        orderDetailsData.setOs(true);
                    }

                    orderDetailsData.setFm(jsonObject.optString("fm"));

                    // A header row goes before the first order of each month
                    if (i == 0 || isNewSection(orderDetailsData.getOrderDate())) {
                        // The header is a separate entry carrying only the order date, so list
                        // positions include headers.
                        OrderDetailsData dummyData = new OrderDetailsData();
                        dummyData.setHeader(true);
                        dummyData.setOrderDate(orderDetailsData.getOrderDate());
                        orders.add(dummyData);
                    }

                    orderDetailsData.setHeader(false);
                    orders.add(orderDetailsData);
                    lastOrderDate = orderDetailsData.getOrderDate();

                }
            }

            return orders;
        } catch (JSONException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
    
    private boolean isNewSection(String orderDate) {
        if (lastOrderDate != null && orderDate != null) {
            // For a value shaped like '<day> <Month> <year>, <time>', the part before the comma
            // splits on spaces into day, month and year, and elements 1 and 2 are compared. The
            // same month and year means no new section.
            String[] orderStr = orderDate.split(",");
            String[] orderMonthStr = orderStr[0].split(" ");

            String[] lastOrderStr = lastOrderDate.split(",");
            String[] lastOrderMonthStr = lastOrderStr[0].split(" ");

            try {
                return !(Objects.equals(orderMonthStr[1], lastOrderMonthStr[1])
                        && Objects.equals(orderMonthStr[2], lastOrderMonthStr[2]));
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            }
        } else {
            // With no previous order date, or no date on this order, the order starts a section.
            return true;
        }

        return false;
    }
}
