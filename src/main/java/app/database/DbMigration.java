package app.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * Subclass hooks run after the asset schema; DatabaseHelper rethrows any exception they throw.
 */
public abstract class DbMigration {

	public DbMigration() {}

	public abstract void create(SQLiteDatabase sqld) throws Exception;
	public abstract void upgrade(SQLiteDatabase sqld, int oldVersion, int newVersion) throws Exception;

}
