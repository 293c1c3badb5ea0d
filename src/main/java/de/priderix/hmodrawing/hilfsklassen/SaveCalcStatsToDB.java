package de.priderix.hmodrawing.hilfsklassen;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Date;

import de.priderix.hmodrawing.sql.StorageDBOpenHelper;

/**
 * Writes one row of the stats table for a calculation; the row is sent and marked later by SendData.
 */
public class SaveCalcStatsToDB {

    private ContentValues cv_stats = new ContentValues();
    private Context context;

    public SaveCalcStatsToDB(int centers, long calctime, boolean isAnnulene, boolean isChain, boolean isMoebius,
                             boolean isHetero, boolean isDrawed, Context context, boolean isAntiPauli) {
        this.context = context;
        cv_stats.put("centers", centers);
        cv_stats.put("calctime", calctime);
        // The time is taken when this object is built, not when saveToDB runs.
        cv_stats.put("time", new Date().getTime());
        // Booleans are stored as 1 or 0.
        cv_stats.put("isannulene", isAnnulene ? 1 : 0);
        cv_stats.put("ischain", isChain ? 1 : 0);
        cv_stats.put("ismoebius", isMoebius ? 1 : 0);
        cv_stats.put("ishetero", isHetero ? 1 : 0);
        cv_stats.put("isdrawed", isDrawed ? 1 : 0);
        cv_stats.put("isantipauli", isAntiPauli ? 1 : 0);
    }

    /**
     * @return the id of the new row, -1 if the insert failed
     */
    public long saveToDB() {
        // Each call opens and closes its own connection and writes a new row, so calling it twice
        // writes two rows.
        StorageDBOpenHelper dbOpenHelper = new StorageDBOpenHelper(context);
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        long id = db.insert("stats", null, cv_stats);
        db.close();
        dbOpenHelper.close();
        return id;
    }
}
