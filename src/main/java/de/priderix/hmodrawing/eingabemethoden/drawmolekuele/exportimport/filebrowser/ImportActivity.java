/*
 * Opens the file browser in the app's public folder, showing only readable .json files, and stores
 * the picked file as a new molecule marked imported. onCreate starts the picker and
 * onActivityResult passes the returned path to importMolecule. importMolecule parses the file as
 * UTF-8 JSON, inserts the molecule row, then adds atom and bond rows that point to the new id. The
 * activity finishes once the picker returns, and only a stored import sets RESULT_OK.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.exportimport.filebrowser;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.Date;
import java.util.Iterator;

import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.sql.StorageDBOpenHelper;

/**
 * Lets the user pick a molecule file written by ExportToJsonActivity and stores it as a new,
 * imported molecule. Returns RESULT_OK when it was stored.
 */
public class ImportActivity extends Activity {

    /**
     * onActivityResult does not check this code, because this is the only request the activity
     * makes.
     */
    private static final int REQUEST_CODE_PICK_FILE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped on recreation, because the picker is already open and its result still comes
        // back here.
        if (savedInstanceState == null) {
            Intent intent = new Intent(FileBrowserActivity.INTENT_ACTION_SELECT_FILE, null, this, FileBrowserActivity.class);
            intent.putExtra(FileBrowserActivity.showCannotReadParameter, false);
            intent.putExtra(FileBrowserActivity.filterExtension, "json");
            intent.putExtra(FileBrowserActivity.startDirectoryParameter,
                    Environment.getExternalStoragePublicDirectory(getResources().getString(R.string.folder_app_name)).getPath());
            startActivityForResult(intent, REQUEST_CODE_PICK_FILE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick and a failed import are handled alike: a toast and no result set, which
        // the caller sees as RESULT_CANCELED.
        if (resultCode == RESULT_OK && importMolecule(new File(data.getStringExtra(FileBrowserActivity.returnFileParameter)))) {
            setResult(RESULT_OK);
        } else {
            Toast.makeText(this, getResources().getString(R.string.importNoReceive), Toast.LENGTH_LONG).show();
        }
        finish();
    }

    /**
     * Stores the molecule, its atoms and bonds in one transaction; nothing is stored when the file
     * cannot be read.
     */
    private boolean importMolecule(File file) {
        StorageDBOpenHelper dbOpenHelper = new StorageDBOpenHelper(this);
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Begun before the file is read, so endTransaction rolls back every insert unless
        // setTransactionSuccessful is reached.
        db.beginTransaction();
        try {
            byte[] bytes = new byte[(int) file.length()];
            FileInputStream in = new FileInputStream(file);
            in.read(bytes);
            in.close();
            JSONObject json = new JSONObject(new String(bytes, "UTF-8"));

            ContentValues cv_molecule = new ContentValues();
            cv_molecule.put("molecule", json.getString("molecule"));
            cv_molecule.put("atom_number", json.getInt("atom_number"));
            cv_molecule.put("time", json.getLong("time"));
            // The import time is now, while "time" keeps the value from the file.
            cv_molecule.put("timeimport", new Date().getTime());
            cv_molecule.put("imported", 1);
            // insertOrThrow raises on failure, so the catch runs and the rollback leaves no
            // partial molecule.
            long id = db.insertOrThrow("molecule", null, cv_molecule);
            insertRows(db, "atom", json.getJSONArray("atoms"), id);
            insertRows(db, "bond", json.getJSONArray("bonds"), id);
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            return false;
        } finally {
            // Runs on success and on failure; if setTransactionSuccessful was not called, it
            // discards the inserts.
            db.endTransaction();
            db.close();
            dbOpenHelper.close();
        }
    }

    // every key of a row is a column of the table
    private void insertRows(SQLiteDatabase db, String table, JSONArray rows, long id) throws Exception {
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            ContentValues cv = new ContentValues();
            // Put first, so a row key named "molecule" replaces this id.
            cv.put("molecule", id);
            Iterator<String> keys = row.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // getString stores every value as text: {"x": 3} puts "3" into column x. An empty
                // array inserts nothing.
                cv.put(key, row.getString(key));
            }
            db.insertOrThrow(table, null, cv);
        }
    }
}
