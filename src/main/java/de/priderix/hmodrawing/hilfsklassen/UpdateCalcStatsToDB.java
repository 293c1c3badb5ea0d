package de.priderix.hmodrawing.hilfsklassen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.priderix.hmodrawing.sql.StorageDBOpenHelper;

/**
 * Adds the time a result tab needed to the calctime of the stats row savedID.
 */
public class UpdateCalcStatsToDB {

    /**
     * All the work happens in this constructor. If no row has savedID, nothing changes.
     */
    public UpdateCalcStatsToDB(Context context, long savedID, long millis) {
        StorageDBOpenHelper dbOpenHelper = new StorageDBOpenHelper(context);
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Bind arguments pass the numbers without building the SQL text.
        db.execSQL("update stats set calctime = calctime + ? where id = ?", new Object[]{millis, savedID});
        db.close();
        dbOpenHelper.close();
    }
}
