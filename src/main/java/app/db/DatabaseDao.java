/*
 * Static helpers over the SQLite database returned by DatabaseManager, working with three tables:
 * IoTMessage holds message ids for duplicate checks, tbl_qrdata holds scanned QR records, and
 * DalroRiaDisplayLogV3 records when a panel was last displayed. Several writes and deletes go
 * through runInBackground, each on its own new thread, while the lookups and saveMessageId run on
 * the caller's thread. Most failures are caught and printed or dropped, so lookups fall back to
 * false or an empty list instead of throwing. updateQrData is the one instance method and opens
 * its own CaptureDatabaseHelper for each call.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.valterix.valterix.ValterixApplication;

import app.core.CaptureDatabaseHelper;
import app.database.DatabaseManager;
import app.giftcard.model.BranchInfo;
import app.giftcard.model.Card;
import common.Logger;
import app.util.MessageUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class DatabaseDao {
    public static SQLiteStatement insertStatement;

    /**
     * Returns true only when a row with this id exists; a null id or any query failure returns
     * false.
     */
    public static boolean messageExists(String messageId){
        boolean messageExists = false;
        if(messageId != null){
            try {
                Cursor cursor = DatabaseManager.getDatabase().rawQuery("SELECT * from IoTMessage where MessageId=?", new String[]{messageId});
                boolean exists = (cursor.getCount() > 0);
                cursor.close();
                messageExists = exists;
            }catch (Exception e){
                // a failed lookup counts as not found
            }
        }
        return messageExists;
    }

    public static void deleteAllMessages(){
        new Thread(){
            @Override
            public void run() {
                try{
                    // The delete runs on a new thread and returns before any rows are gone; a
                    // where clause of "1" matches every row and makes delete report how many rows
                    // it removed.
                    int count = DatabaseManager.getDatabase().delete("IoTMessage", "1", null);
                    Logger.debug("DatabaseDAO", "IoT messages rows delete count = " + count);
                } catch (Exception e){
                    // failures are ignored
                }
            }
        }.start();
    }

    public static ArrayList<BranchInfo> getAllQrData() {
        ArrayList<BranchInfo> details = new ArrayList<BranchInfo>();
        try {
            SQLiteDatabase   database = DatabaseManager.getDatabase();
                    // Rows whose status is 'U' are left out. Columns are stored in BranchInfo
                    // fields as follows: scan URL into address, ID into distance, original value
                    // into branch name and status into phone.
                    Cursor cursor=database.rawQuery("select * from tbl_qrdata where clmSTATUS!='U' ",null);
            if (cursor.moveToFirst()) {
                do {
                    BranchInfo branchInfo = new BranchInfo();
                    branchInfo.setAddress(cursor.getString(cursor.getColumnIndex("clmSCANURL")));
                    branchInfo.setDistance(cursor.getInt(cursor.getColumnIndex("ID")));
                    branchInfo.setBranchName(cursor.getString(cursor.getColumnIndex("clmORIGINALSCANEND")));
                    branchInfo.setPhone(cursor.getString(cursor.getColumnIndex("clmSTATUS")));

                    details.add(branchInfo);

                } while (cursor.moveToNext());
            }
            cursor.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
           DatabaseManager.closeQuietly(insertStatement, null);
        }

        return details;
    }

    public static void saveQrData(final String ScAnUrl, final String original, final String  status,final int attempts) {
        // Runs asynchronously, and INSERT OR REPLACE overwrites any existing row that conflicts on
        // a unique key. A null string argument makes bindString throw, and that exception is
        // caught and printed.
        runInBackground(() -> {
            SQLiteStatement statement = null;
            try {
                SQLiteDatabase database = DatabaseManager.getDatabase();

                    statement = database.compileStatement("INSERT OR REPLACE INTO tbl_qrdata(clmSCANURL, clmORIGINALSCANEND,clmSTATUS,clmATTEMPTS) VALUES (?,?,?,?)");
                    statement.bindString(1, ScAnUrl);
                    statement.bindString(2, original);
                    statement.bindString(3, status);
                    statement.bindLong(4, attempts);


                    statement.execute();

            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                DatabaseManager.closeQuietly(statement, null);
            }
        });
    }

    public static void saveDisplayRecord(Card card){
        // Stamps the record with the current date from MessageUtils, which isPanelEnabled later
        // compares against its cutoff.
        insertDisplayLog(card.getPanelName(), card.getLocationType(), MessageUtils.getCurrentDate(), card.getDisplayFrequency());
    }

    /**
     * Stores when an optional panel was last displayed for the given display frequency.
     * Runs off the main thread.
     */
    public static void insertDisplayLog(final String panelId, final String locationType,
                                        final String lastDisplayed, final String displayFreq){
        runInBackground(() -> {
            ContentValues values = new ContentValues();
            values.put("DalroRiaId", panelId);
            values.put("LocationType", locationType);
            values.put("LastDisplayed", lastDisplayed);
            values.put("DisplayFreq", displayFreq);
            try {
                // replace() overwrites a conflicting row instead of failing, so repeated displays
                // keep the table from growing.
                DatabaseManager.getDatabase().replace("DalroRiaDisplayLogV3", null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static boolean hasDisplayLog(String panelId, String locationType) {
        boolean hasRecord = false;
        try {
            // Runs on the caller's thread; it returns true if any row matches both panel and
            // location, and false on error.
            Cursor cursor = DatabaseManager.getDatabase().query("DalroRiaDisplayLogV3", null,
                    "DalroRiaId=? AND LocationType=?", new String[]{panelId, locationType},
                    null, null, null);
            boolean found = cursor.moveToFirst();
            cursor.close();
            hasRecord = found;
        } catch (Exception e){
            e.printStackTrace();
        }
        return hasRecord;
    }

    /**
     * Runs the given runnable on a new thread to keep DB operations off the main thread.
     * @param runnable op to be run
     */
    public static void runInBackground(Runnable runnable){
        // There is no pool or queue, so two calls made back to back, such as insertDisplayLog then
        // deleteDisplayLogByFreq, may finish in either order.
        new Thread(runnable).start();
    }

    /**
     * Doesn't run in the main thread.
     */
    public static void deleteDisplayLogByFreq(final String freq){
        runInBackground(()-> {
            try{
                int count = DatabaseManager.getDatabase().delete("DalroRiaDisplayLogV3",
                        "DisplayFreq=?", new String[]{freq});
                Logger.debug("DatabaseDAO", "~~Deleted "+ count + " " +
                        "rows from OP V2 tabel");
            } catch (Exception e){
                e.printStackTrace();
            }
        });
    }

    /**
     * Save IoT/App message Id to database for duplicate check.
     *
     * @param messageId - IoT/App message Id
     */
    public static void saveMessageId(String messageId){
        // Null or blank ids are ignored. Unlike the other writes, this one runs synchronously on
        // the caller's thread.
        if(messageId == null || messageId.trim().length() <= 0) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("MessageId", messageId);
        try {
            DatabaseManager.getDatabase().replace("IoTMessage", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Note - This method is synchronous. Appropriate threading must be done before/after invoking
     *        this method.
     */
    public static boolean isPanelEnabled(String panelId, String locationType, int freq) {
        // Counts this panel's rows for the location whose LastDisplayed is later than local today
        // minus freq days. The panel is enabled only when that count is zero; for example, with
        // freq 7 and a display three days ago, the count is 1 and the result is 'false'.
        String query = "SELECT " +
                "CASE WHEN COUNT(*)>0 THEN 'false' ELSE 'true' END AS IsPanelEnabled " +
                "FROM DalroRiaDisplayLogV3 " +
                "WHERE " +
                "LastDisplayed > date('now', '-"+freq+" days', 'localtime') " +
                "AND DalroRiaId=? AND LocationType=?";
        boolean enabled = false;
        try{
            Cursor cursor = DatabaseManager.getDatabase().rawQuery(query, new String[]{panelId, locationType});
            // Boolean.valueOf turns the returned text into a boolean, and having no row gives
            // false.
            boolean panelEnabled = cursor.moveToFirst() ? Boolean.valueOf(cursor.getString(0)) : false;
            cursor.close();
            enabled = panelEnabled;
        } catch (Exception e){
            // a failed query leaves the panel disabled
        }
        return enabled;
    }

    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * @param column the ContentValues column names and values to update
     * @param whereClause the optional WHERE clause to apply when updating.
     *            column name(s) and value should be passed if any
     */
    public  void updateQrData(ContentValues column, String whereClause) {
        // Each call opens a new helper and closes it in finally. An IOException from
        // createDatabase becomes an Error, an SQLException is logged and rethrown, and update
        // failures are only printed. The where arguments are null, so any values must be written
        // into whereClause itself.
        CaptureDatabaseHelper myDbHelper = new CaptureDatabaseHelper(ValterixApplication.appContext);
        try {
            try {
                myDbHelper.createDatabase();
                myDbHelper.openDatabase();
            } catch (IOException ioe) {
                throw new Error("Unable to create database");
            } catch (SQLException sqle) {
                Logger.debug(getClass().getName(), sqle.toString());
                throw sqle;
            }

            try {
                myDbHelper.database.update("tbl_qrdata", column, whereClause, null);
                Logger.debug(getClass().getName(), "Data Updated ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {

            myDbHelper.close();
        }
    }

}
