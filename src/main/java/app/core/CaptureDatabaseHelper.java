package app.core;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.database.DatabaseManager;

import java.io.IOException;

/**
 * Opens its own connection to the app database, which holds the offline scan queue (tbl_qrdata).
 * createDatabase makes sure the database exists with its schema, openDatabase opens the
 * connection in {@link #database}, and close releases it.
 */
public class CaptureDatabaseHelper {
    public final Context context;
    public SQLiteDatabase database;

    public CaptureDatabaseHelper(Context context) {
        this.context = context;
    }

    public void createDatabase() throws IOException {
        try {
            DatabaseManager.getDatabase();
        } catch (SQLException e) {
            throw new IOException("Unable to create database", e);
        }
    }

    public void openDatabase() throws SQLException {
        String path = DatabaseManager.getDatabase().getPath();
        database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public synchronized void close() {
        if (database != null) {
            database.close();
            database = null;
        }
    }
}
