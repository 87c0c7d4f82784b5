/*
 * Turns an orders JSON response into RewardCategory objects and keeps a caller's list in step with
 * it. parseOrders reads the "results" array and hands it to mergeOrders. mergeOrders updates
 * entries whose id matches and appends the rest through parseNewOrders, and both paths fill items
 * with parseItems and progress fields with applyProgress. The list passed in is changed in place
 * and also returned. formatOrderAge turns a stored order timestamp into a relative label for
 * display.
 */
package app.orders;

import com.valterix.valterix.activities.MainScreenActivity;

import app.db.DatabaseDao;
import app.giftcard.model.RewardCategory;
import app.giftcard.model.RewardItem;
import app.parse.JsonResponseParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderParser {
    /**
     * parseOrders treats a null result from this helper as nothing to merge.
     */
    private JsonResponseParser api;

    public OrderParser() {
        api = new JsonResponseParser();
    }

    public ArrayList<RewardCategory> parseOrders(ArrayList<RewardCategory> rewardCategories, String responseText) {

        // A null object or a missing "results" array leaves the list untouched, so the caller
        // still gets its earlier orders back.
        JSONObject jsonResp = api.parseJsonObject(responseText);
        if (jsonResp != null) {
            JSONArray jResults = jsonResp.optJSONArray("results");
            if (jResults != null && jResults.length() >= 0) {
                mergeOrders(rewardCategories, jResults);
            }
        }

        return rewardCategories;
    }

    /**
     * Parses the raw time as UTC in the shared DatabaseDao format, takes the absolute gap to now
     * in whole seconds and picks the first bucket that fits. For example 150 seconds gives minsAgo
     * 2.5 and "Ordered 2 mins ago", 90 seconds gives "Ordered 1 min ago", and 10 days gives
     * "Ordered last week". Text that does not parse is caught and yields an empty string.
     */
    public String formatOrderAge(String rawOrderTime) {
        String orderTime = "";
        try {
            SimpleDateFormat utcFormat = DatabaseDao.dateFormat;
            // Sets the time zone on the shared format object itself, so the change stays in place
            // for every other user of DatabaseDao.dateFormat.
            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            String orderDate = "";
            // Math.abs makes a time in the future read the same as the same distance in the past.
            long difference = Math.abs((new Date().getTime() - utcFormat.parse(
                    rawOrderTime).getTime()) / 1000);
            double secondsAgo = (double) difference;
            double minsAgo = secondsAgo / 60;
            double hoursAgo = minsAgo / 60;
            double daysAgo = hoursAgo / 24;
            if (secondsAgo < 60) {
                orderDate = "Ordered just now";
            } else if (minsAgo < 2) {
                orderDate = "Ordered " + (int) Math.floor(minsAgo) + " min ago";
            } else if (minsAgo < 60) {
                orderDate = "Ordered " + (int) Math.floor(minsAgo) + " mins ago";
            } else if (hoursAgo < 2) {
                orderDate = "Ordered " + (int) Math.floor(hoursAgo) + " hour ago";
            } else if ((int) hoursAgo < 24) {
                orderDate = "Ordered " + (int) Math.floor(hoursAgo) + " hours ago";
            } else if (daysAgo < 2) {
                orderDate = "Ordered yesterday";
            } else if (daysAgo < 7) {
                orderDate = "Ordered " + (int) Math.floor(daysAgo) + " days ago";
            } else if (daysAgo < 14) {
                orderDate = "Ordered last week";
            } else if (daysAgo < 21) {
                orderDate = "Ordered 2 weeks ago";
            } else if (daysAgo < 28) {
                orderDate = "Ordered 3 weeks ago";
            } else if (daysAgo >= 28) {
                orderDate = "Ordered a while ago";
            }
            orderTime = orderDate;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return orderTime;
    }

    /**
     * Builds one RewardItem per element, and a null or empty array gives an empty list. The stored
     * price is the line total, unit price times quantity, so "prc" 2.5 with "qty" 3 stores 7.5.
     */
    private ArrayList<RewardItem> parseItems(JSONArray jItems) {
        ArrayList<RewardItem> items = new ArrayList<RewardItem>();

        if (jItems != null && jItems.length() > 0) {
            for (int j = 0; j < jItems.length(); j++) {
                RewardItem item = new RewardItem();
                JSONObject jItem = jItems.optJSONObject(j);
                item.setRewardId(jItem.optInt("id"));
                item.setTitle(jItem.optString("minm"));
                item.setQuantity(jItem.optInt("qty"));
                item.setPrice(jItem.optDouble("prc") * jItem.optInt("qty"));
                // Leaves the description unset when the text is empty or the literal "null", and
                // buildItemView in the fragment then hides the description line.
                if (!jItem.optString("itmdesc").equalsIgnoreCase("") && !jItem.optString("itmdesc").equalsIgnoreCase("null")) {
                    item.setDescription(jItem.optString("itmdesc"));
                }
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Counts steps that carry a completion time, stores the percentage done through setMaxItems,
     * and flags the order featured only when every step is done. Both callers only pass a
     * non-empty array, so the division is never by zero. Integer math truncates: 3 of 5 done gives
     * 60, and 1 of 3 gives 33.
     */
    private void applyProgress(RewardCategory order, JSONArray jProgress) {
        int totalItems = 0;

        for (int x = 0; x < jProgress.length(); x++) {
            JSONObject progressRawItem = jProgress.optJSONObject(x);

            // A step counts as incomplete when its completion field is JSON null, empty or the
            // text "null".
            if (progressRawItem.isNull("dtstepcompl") || progressRawItem.optString("dtstepcompl").length() <= 0 || progressRawItem.optString("dtstepcompl").equalsIgnoreCase("null")) {
                continue;
            }
            // Overwritten for each completed step, so it ends holding the description of the last
            // completed step in array order. The fragment shows this value as the status text.
            order.setImageUrl(progressRawItem.optString("stepdesc"));
            totalItems++;
        }
        order.setMaxItems((totalItems * 100) / jProgress.length());

        if (totalItems == jProgress.length()) {
            order.setFeatured(true);
        } else {
            order.setFeatured(false);
        }
    }

    // Parse orders not already in the list and append them
    private void parseNewOrders(ArrayList<RewardCategory> rewardCategories, JSONArray jResults) {
        // Every element is appended with no id check. mergeOrders sends either the whole array for
        // an empty list or a one-element array for an unmatched order.
        for (int i = 0; i < jResults.length(); i++) {
            JSONObject jRawOrder = jResults.optJSONObject(i);
            RewardCategory order = new RewardCategory();
            order.setName(jRawOrder.optString("tid"));
            order.setDescription(jRawOrder.optString("orderdate"));
            order.setCategoryId(jRawOrder.optInt(MainScreenActivity.orderIdKey));
            order.setItemCount(jRawOrder.optInt("cntoip"));

            //Add items to the order
            order.setItems(parseItems(jRawOrder.optJSONArray("orderdetails")));

            JSONArray jProgress = jRawOrder.optJSONArray("orderprogress");
            if (jProgress != null && jProgress.length() > 0) {
                applyProgress(order, jProgress);
            }
            rewardCategories.add(order);
        }
    }

    /**
     * Merges by order id: each result that matches a listed order's category id overwrites that
     * order's fields, items and progress, and a result that matches none is appended. Orders
     * missing from the response stay in the list, and if two listed orders share an id, both are
     * updated.
     */
    private void mergeOrders(ArrayList<RewardCategory> rewardCategories, JSONArray jResults) {
        if (rewardCategories.size() > 0) {
            //Update or add new items to the list
            for (int i = 0; i < jResults.length(); i++) {

                //Find items already in the list. Check ID. No duplicates!
                int existingItemFound = 0;
                for (int ind = 0; ind < rewardCategories.size(); ind++) {
                    if (jResults.optJSONObject(i).optInt(MainScreenActivity.orderIdKey) == rewardCategories.get(ind).getCategoryId()) {
                        JSONObject jRawOrder = jResults.optJSONObject(i);
                        RewardCategory order = rewardCategories.get(ind);
                        order.setName(jRawOrder.optString("tid"));
                        order.setDescription(jRawOrder.optString("orderdate"));
                        order.setCategoryId(jRawOrder.optInt(MainScreenActivity.orderIdKey));
                        order.setItemCount(jRawOrder.optInt("cntoip"));
                        //Add items to the order
                        order.setItems(parseItems(jRawOrder.optJSONArray("orderdetails")));

                        // Progress is reapplied only when the array is present and non-empty;
                        // otherwise the earlier percentage and featured flag are kept. The
                        // position field the fragment animates is not touched here, so a redraw
                        // continues from the arc's current value.
                        JSONArray jProgress = jRawOrder.optJSONArray("orderprogress");
                        if (jProgress != null && jProgress.length() > 0) {
                            applyProgress(order, jProgress);
                        }
                        existingItemFound++;
                    }
                }
                if (existingItemFound == 0) {
                    // Wraps the single unmatched result so parseNewOrders can append it through
                    // the same parsing path.
                    JSONArray newOrderItems = new JSONArray();
                    newOrderItems.put(jResults.optJSONObject(i));
                    parseNewOrders(rewardCategories, newOrderItems);
                }

            }
        } else {
            //Add all items to the empty list
            parseNewOrders(rewardCategories, jResults);
        }
    }
}
