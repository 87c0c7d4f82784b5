package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import android.database.SQLException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DatabaseManager {
	
	public static DatabaseHelper migration;
	public static Context context;
	
	/**
	 * Returns a writable database, asking the application to set it up first if needed
	 */
	public static SQLiteDatabase getDatabase() throws SQLException {
		// If initDatabase leaves migration unset, the next line throws NullPointerException.
		if (migration == null)
			ValterixApplication.setupDatabase();
		return migration.getWritableDatabase();
	}

	/**
	 * Load the data schema from assets/database.sql
	 */
	public static void runSchema(SQLiteDatabase db) {
		executeScript(db);
	}

	/**
	 * Prepare the database for use
	 */
	public static void open(Context ctx, String name, int version, DbMigration dbMigration) {
		// Only the first call takes effect; later names, versions and migrations are ignored until
		// reset() clears migration.
		if (migration == null) {
			context = ctx;
			migration = new DatabaseHelper(ctx, name, version, dbMigration);
			
			// open once so the database is created or upgraded right away
			try{
				migration.getWritableDatabase().close();
			} catch (Exception e){}
		
		}
	}

	/**
	 * Each is closed separately, so a failure closing the statement still lets the cursor close.
	 * Either may be null.
	 */
	public static void closeQuietly(SQLiteStatement stmt, Cursor c) {
		try {
			if (stmt != null)
				stmt.close();
		} catch (Exception e) {
		}
		try {
			if (c != null)
				c.close();
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes the entire database
	 */
	public static void reset() {
		if (migration != null) {
			migration.close();
			migration = null;
			// Deletes by the R.string.db_name resource, not the name passed to open, so the two
			// must match.
			context.deleteDatabase(context.getString(R.string.db_name));
			context = null;
		}
	}

	/**
	 * Executes a script of line delimited SQL statements
	 * @param db The database to use
	 */
	public static void executeScript(SQLiteDatabase db) {
		InputStream in = null;
		try {
			// Uses the Context stored by open; if it is null this throws NullPointerException,
			// which is not caught here.
			in = context.getAssets().open("database.sql");
			
			if (in != null) {
				BufferedReader reader = new BufferedReader(new InputStreamReader(in));

				for (String line = null; (line = reader.readLine()) != null;) {
					// Each non-blank line must be one complete statement, since statements cannot
					// span lines. Only lines starting with # in the first column are skipped.
					if (line.trim().length() != 0 && !line.startsWith("#")) {
						db.execSQL(line);
					}
				}
			}
		} catch (IOException e) {
			// Read errors are only logged, so the schema may be left partly applied.
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static class DatabaseHelper extends SQLiteOpenHelper {

		public DbMigration migration = null;

		public DatabaseHelper(Context context, String name, int version, DbMigration migration) {
			super(context, name, null, version);
			this.migration = migration;
		}

		@Override
		public void onCreate(SQLiteDatabase sd) {			
			// initialise database
			runSchema(sd);
						
			if (migration != null) {
				try {
					// Migration failures are rethrown, so creation does not count as done.
					migration.create(sd);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase sd, int oldVersion, int newVersion) {
			if (migration != null) {
				try {
					migration.upgrade(sd, oldVersion, newVersion);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
			
			// The schema script runs again after every upgrade, so each statement in it must
			// tolerate objects that already exist.
			onCreate(sd);
		}

	}

}
