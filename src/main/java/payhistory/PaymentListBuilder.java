/*
 * Turns a JSON array of transaction objects into the list the history adapter shows, inserting a
 * marker entry before the first transaction and before each one whose month differs from the one
 * before it. It also converts cent amounts to dollars for display. buildList and isDifferentMonth
 * share lastDate, which buildList updates after each entry, so isDifferentMonth compares each
 * transaction with the previous one.
 */
package payhistory;

import app.giftcard.GiftCardHelper;
import app.giftcard.model.Transaction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentListBuilder {

    /**
     * Date string of the last transaction added by buildList; it keeps its value between calls,
     * but the i == 0 test still puts a header first.
     */
    public String lastDate;
    /**
     * Both compared dates must match this pattern; a SimpleDateFormat instance is not thread-safe,
     * so one builder should not be used from several threads at once.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public final double centsToDollars(long cents){
        GiftCardHelper helper = new GiftCardHelper();
        // For example 1999 cents gives about 19.99, with floating-point error, before roundToCents
        // receives it.
        return helper.roundToCents(cents*.01);
    }

    public double getAmount(long cents){
        return  centsToDollars(cents);
    }

    public ArrayList<Transaction> buildList(JSONArray logArray){
        if (logArray != null && logArray.length() > 0){
            ArrayList<Transaction> transactionLogList = new ArrayList<Transaction>();
            try{
                for(int i= 0; i < logArray.length(); i++) {
                    JSONObject rawEvent = logArray.getJSONObject(i);
                    Transaction logEvent = new Transaction(rawEvent);
                    // Insert a section header entry at the start of each month
                    if (i == 0 || isDifferentMonth(logEvent.getDateCreated())) {
                        // The marker is a blank Transaction flagged cancelled and carrying the
                        // date of the month's first transaction; the adapter draws flagged entries
                        // as month titles.
                        Transaction monthlyResetEvent = new Transaction();
                        monthlyResetEvent.setCancelled(true);
                        monthlyResetEvent.setDateCreated(logEvent.getDateCreated());
                        transactionLogList.add(monthlyResetEvent);
                    }
                    transactionLogList.add(logEvent);
                    lastDate = logEvent.getDateCreated();
                }
                return transactionLogList;

            }catch(JSONException e){
                e.printStackTrace();
                return new ArrayList<>();
            }
        }else{
            return new ArrayList<>();
        }
    }

    public final boolean isDifferentMonth(String newDate) {
        try {
            Date lastEventDate = dateFormat.parse(lastDate);
            Date newEventDate = dateFormat.parse(newDate);
            Calendar calLast = Calendar.getInstance();
            calLast.setTime(lastEventDate);
            Calendar calNew = Calendar.getInstance();
            calNew.setTime(newEventDate);
            // Year and month must both match to count as the same month, so December followed by
            // the next year's December still counts as different.
            return !(calLast.get(Calendar.YEAR) == calNew.get(Calendar.YEAR) &&
                    calLast.get(Calendar.MONTH) == calNew.get(Calendar.MONTH));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

}
