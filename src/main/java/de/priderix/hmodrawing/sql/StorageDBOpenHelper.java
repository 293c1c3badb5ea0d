/*
 * Creates and upgrades the SQLite database molecules.db from the table statements in DBContract,
 * fills the pse table with a fixed list of rows, and stores a single user record. The framework
 * calls onCreate for a new file and onUpgrade when the stored version is lower than VERSION. The
 * user methods each open the database, do one operation and close it again.
 */
package de.priderix.hmodrawing.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

public class StorageDBOpenHelper extends SQLiteOpenHelper{

	/**
	 * Raising this number makes the framework call onUpgrade on existing installs; an old version
	 * with no matching case, such as 12 after a raise to 13, reaches the default case and throws.
	 */
	private static final int VERSION = 12;
	private static final String DATABASE_NAME = "molecules.db";
	private static final String TAG = StorageDBOpenHelper.class.getSimpleName();
	private static final String TABLE_USER = "user";
	private Context context;
	
	public StorageDBOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, VERSION);
		this.context = context;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DBContract.CREATE_MOLECULE_TABLE);
		db.execSQL(DBContract.CREATE_ATOM_TABLE);
		db.execSQL(DBContract.CREATE_BOND_TABLE);
		db.execSQL(DBContract.CREATE_PSE_TABLE);
		db.execSQL(DBContract.CREATE_STATS_TABLE);
		db.execSQL(DBContract.CREATE_USER_TABLE);
		createPSE(db);
	}

	/**
	 * Inserts each tuple as id, symbol, name and hint, one statement per row. The pse table has no
	 * key, so running this twice without clearing pse would leave duplicate rows; every caller
	 * first deletes or recreates the table.
	 */
	private void createPSE(SQLiteDatabase db) {
		String [] dp = {
				"(5,'B','Boron','without any Hydrogen')",
				"(6,'C','Carbon','implicit with Hydrogen')",
				"(7,'N','Nitrogen','without any Hydrogen')",
				"(8,'O','Oxygen','')",
				"(9,'F','Fluorine','')",
				"(14,'Si','Silicium','')",
				"(16,'S','Sulfur','')",
				"(17,'Cl','Chlorine','')",
				"(35,'Br','Bromine','')",
				"(53,'I','Iodine','')",
				"(200,'CH3','Methyl','')",
				"(201,'CH3','Methyl-Inductiv','')",
				"(202,'OH','Hydroxide','')",
				"(203,'NH2','Amine','Use this for NH2 and NH')"};
		for(int i = 0; i < dp.length; i++){
			db.execSQL("insert into pse (" + DBContract.PseColumns.ID + "," + DBContract.PseColumns.SYMBOL + "," + DBContract.PseColumns.NAME + "," + DBContract.PseColumns.HINT + ") values " + dp[i]);				
		}
		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Cases have no break, so execution starts at the stored version and runs every later step
		// in order; for example oldVersion 9 recreates pse, creates user, then recreates pse again
		// before the break.
		switch(oldVersion){
			case 1:
				//DB Version 2
				db.execSQL("DELETE FROM pse");
				createPSE(db);
			case 2:
				//DB Version 3
				db.execSQL("DELETE FROM pse");
				createPSE(db);
			case 3:
				//DB Version 4
				db.execSQL("DELETE FROM pse");
				createPSE(db);
			case 4:
				//DB Version 5
				db.execSQL("DELETE FROM pse");
				createPSE(db);
			case 5:
				//DB Version 6
				db.execSQL("ALTER TABLE molecule ADD COLUMN " + DBContract.MoleculeColumns.TIMEIMPORT + " LONG NOT NULL DEFAULT 0");
				db.execSQL("ALTER TABLE molecule ADD COLUMN " + DBContract.MoleculeColumns.IMPORTED + " INTEGER NOT NULL DEFAULT 0");
			case 6:
				//DB Version 7
				db.execSQL("ALTER TABLE atom ADD COLUMN " + DBContract.AtomColumns.RADIUS + " FLOAT NOT NULL DEFAULT 0");
			case 7:
				//DB Version 8
				db.execSQL(DBContract.CREATE_STATS_TABLE);
			case 8:
				//DB Version 9
				if(oldVersion > 7){
					try{
						db.execSQL("ALTER TABLE stats ADD COLUMN " + DBContract.StatsColumns.ISANTIPAULI + " INTEGER NOT NULL DEFAULT 0");
					} catch (Exception e){
						//The column may already exist
					}
				}
			case 9:
				//DB Version 10
				db.execSQL("DROP TABLE IF EXISTS pse");
				db.execSQL(DBContract.CREATE_PSE_TABLE);
				createPSE(db);
			case 10:
				//DB Version 11
				db.execSQL(DBContract.CREATE_USER_TABLE);
			case 11:
				//DB Version 12
				db.execSQL("DROP TABLE IF EXISTS pse");
				db.execSQL(DBContract.CREATE_PSE_TABLE);
				createPSE(db);
				break;
			default:
				throw new IllegalStateException("onUpgrade() with unknown newVersion" + newVersion);
		}
	}
	
	/**
	 * Storing user details in database
	 * */
	public void addUser(String name, String email, String uid, String created_at) {
		// Opens its own writable connection and closes it after the insert. email is UNIQUE, so a
		// repeated email makes insert return -1, which is what gets logged as the id.
		SQLiteDatabase db = this.getWritableDatabase();
 
		ContentValues values = new ContentValues();
		values.put(DBContract.UserColumns.KEY_NAME, name); // Name
		values.put(DBContract.UserColumns.KEY_EMAIL, email); // Email
		values.put(DBContract.UserColumns.KEY_UID, uid); // Uid
		values.put(DBContract.UserColumns.KEY_CREATED_AT, created_at); // Created At
 
		// Inserting Row
		long id = db.insert(TABLE_USER, null, values);
		db.close(); // Closing database connection
 
		Log.d(TAG, "New user inserted into sqlite: " + id);
	}
	
	/**
	 * Getting user data from database
	 * */
	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();
		String selectQuery = "SELECT  * FROM " + TABLE_USER;
 
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
		// Move to first row
		cursor.moveToFirst();
		// Reads only the first row; indices 1 to 4 follow the column order of CREATE_USER_TABLE,
		// with id at 0. An empty table returns an empty map.
		if (cursor.getCount() > 0) {
			user.put("name", cursor.getString(1));
			user.put("email", cursor.getString(2));
			user.put("uid", cursor.getString(3));
			user.put("created_at", cursor.getString(4));
		}
		cursor.close();
		db.close();
		// return user
		Log.d(TAG, "Fetching user from Sqlite: " + user.toString());
 
		return user;
	}
	
	/**
	 * Delete all rows of the user table
	 * */
	public void deleteUsers() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Delete All Rows
		db.delete(TABLE_USER, null, null);
		db.close();
 
		Log.d(TAG, "Deleted all user info from sqlite");
	}
	
}
