/*
 * Holds one stats row read by SendData, made up of numeric fields plus flags. Each int setter
 * treats any nonzero value as true, so setIsChain(2) stores true. updateDB writes the delivery
 * state back to the stats row with the same id, and it opens and closes its own database helper
 * each time.
 */
package de.priderix.hmodrawing.senddata;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import de.priderix.hmodrawing.sql.StorageDBOpenHelper;

public class SendDataObj {
    static final String TAG = "SendDataObj";
    private Context context;

    private StorageDBOpenHelper dbOpenHelper;

    /**
     * Matches the stats row's id column. updateDB uses it as the only where argument, so the
     * default 0 targets the row whose id is 0.
     */
    private int id = 0;
    private int centers = 0;
    private long calctime = 0;
    private long time = 0;
    private boolean isAnnulene = false;
    private boolean isChain = false;
    private boolean isMoebius = false;
    private boolean isHetero = false;
    private boolean isDrawed = false;
    /**
     * isSend and isArrived gate updateDB: both must be true before anything is written.
     */
    private boolean isSend = false;
    private boolean isArrived = false;
    private boolean isAntiPauli = false;


    public SendDataObj(Context contextt){
        this.context = contextt;
    }

    /**
     * Does nothing unless both flags are set. When they are, it sets issend and isarrived to 1 for
     * this id. A failed update is logged to Crashlytics, and the database is closed either way.
     */
    public void updateDB() {
        if(isSend && isArrived) {
            dbOpenHelper = new StorageDBOpenHelper(context);
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

            ContentValues updatedValues = new ContentValues();

            updatedValues.put("issend", "1");
            updatedValues.put("isarrived", "1");

            String where="id=?";

            String[] whereArgs = new String[] { String.valueOf(id) };


            try {
                db.update("stats", updatedValues, where, whereArgs);
            } catch (Exception e) {
                Log.d(TAG, "" + e.getMessage());
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            db.close();
            dbOpenHelper.close();
        }
    }

    public int getId() {
        return this.id;
    }

    public void setId(int aId) {
        this.id = aId;
    }


    public int getCenters() {
        return this.centers;
    }

    public void setCenters(int aCenters) {
        this.centers = aCenters;
    }

    public long getCalctime() {
        return this.calctime;
    }

    public void setCalctime(long aCalctime) {
        this.calctime = aCalctime;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long aTime) {
        this.time = aTime;
    }

    public boolean isAnnulene() {
        return this.isAnnulene;
    }

    public void setIsAnnulene(int aIsAnnulene) {
        this.isAnnulene = (aIsAnnulene != 0);
    }

    public boolean isAntiPauli() {
        return this.isAntiPauli;
    }

    public void setIsAntiPauli(int aIsAntiPauli) {
        this.isAntiPauli = (aIsAntiPauli != 0);
    }

    public boolean isChain() {
        return this.isChain;
    }

    public void setIsChain(int aIsChain) {
        this.isChain = (aIsChain != 0);
    }

    public boolean isMoebius() {
        return this.isMoebius;
    }

    public void setIsMoebius(int aIsMoebius) {
        this.isMoebius = (aIsMoebius != 0);
    }

    public boolean isHetero() {
        return this.isHetero;
    }

    public void setIsHetero(int aIsHetero) {
        this.isHetero = (aIsHetero != 0);
    }

    public boolean isDrawed() {
        return this.isDrawed;
    }

    public void setIsDrawed(int aIsDrawed) {
        this.isDrawed = (aIsDrawed != 0);
    }

    public boolean isSend() {
        return this.isSend;
    }

    public void setIsSend(int aIsSend) {
        this.isSend = (aIsSend != 0);
    }

    public boolean isArrived() {
        return this.isArrived;
    }

    public void setIsArrived(int aIsArrived) {
        this.isArrived = (aIsArrived != 0);
    }

}
