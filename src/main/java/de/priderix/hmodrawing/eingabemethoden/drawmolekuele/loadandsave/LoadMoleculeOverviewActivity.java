/*
 * Shows every saved molecule, plus an autosave entry when the preferences record one, and returns
 * the picked molecule's id to the calling activity. ladeDaten reads the molecule table into
 * LoadMolecule entries and rebuilds the adapter; it runs on creation, after a confirmed delete and
 * after a successful import. Delete and export requests arrive from the adapter's row icons
 * through LoadListenerActivity. Deleting removes that molecule's rows from the molecule, atom and
 * bond tables.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.loadandsave;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.priderix.hmodrawing.MainApp;
import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.exportimport.ExportToJsonActivity;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.exportimport.filebrowser.ImportActivity;
import de.priderix.hmodrawing.sql.StorageDBOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class LoadMoleculeOverviewActivity extends AppCompatActivity implements LoadListenerActivity {

    public static final String MY_PREFS_NAME = "HMOPrefs";
    static final String TAG = "LoadMoleculeOverviewAct";
    private final int REQUEST_CODE_ABORT = 0, REQUEST_CODE_PICKED_FILE = 1;
    private ListView mainListView;
    private List<LoadMolecule> moleculeListe = null;
    private LoadMoleculeAdapter molAdapter;
    /**
     * Static, so it is shared by all instances and replaced on each onCreate.
     */
    private static StorageDBOpenHelper dbhelper;
    /**
     * Read from the HMOPrefs preferences in onCreate; these decide whether ladeDaten adds the
     * autosave entry and what time it shows.
     */
    private boolean hasAutoSaved = false;
    private long autoSavedTime = 0;
    private Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbhelper = new StorageDBOpenHelper(this);
        setContentView(R.layout.load_molecule_custom_list_activity_view);

        //Toolbar
        mainListView = (ListView) findViewById(R.id.listViewLoad);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); //back navigation arrow
        mainListView.setEmptyView(findViewById(R.id.empty_list_item));

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        hasAutoSaved = prefs.getBoolean("hasAutoSaved", false);
        autoSavedTime = prefs.getLong("autoSavedTime", 0); //0 is the default value.

        getWindow().getDecorView().getRootView().setKeepScreenOn(true);

        mTracker = ((MainApp) getApplication()).getDefaultTracker();
        mTracker.setScreenName(TAG);
        mTracker.enableAutoActivityTracking(true);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Must come after mainListView and the autosave preferences are set above, since ladeDaten
        // uses both.
        ladeDaten();

    }

    /**
     * Builds a fresh list on each call, with the autosave entry first (id 0) and then one entry
     * per molecule row. If a row fails to parse, the rows read before it are still shown and the
     * rest are skipped.
     */
    private void ladeDaten() {
        LoadMoleculeAdapter lma;
        List<LoadMolecule> daten = new ArrayList<>();
        if (hasAutoSaved) { // add autoSave info to ListView//
            LoadMolecule mol = new LoadMolecule();
            mol.setID(0);
            mol.setName(getString(R.string.loadLastMolecule));
            mol.setTime(autoSavedTime);
            mol.setIsAutoSaved();
            daten.add(mol);
        }
        try {//load all saved molecules//
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            String query = "select * from molecule";
            if (query.toLowerCase().startsWith("select ")) {
                Cursor c = db.rawQuery(query, new String[]{});
                while (c.moveToNext()) {
                    LoadMolecule ele = new LoadMolecule();
                    // Columns by position are 0 id, 1 name, 3 save time, 4 import time and 5 the
                    // imported flag, which the adapter compares with 1; column 2 is not read for
                    // the list.
                    for (int i = 0; i < c.getColumnCount(); i++) {
                        if (i == 0) {
                            ele.setID(Integer.parseInt(c.getString(i)));
                        }
                        if (i == 1) {
                            String vn = c.getString(i);
                            ele.setName(vn);
                        }
                        if (i == 3) {
                            long time = Long.parseLong(c.getString(i));
                            ele.setTime(time);
                        }
                        if (i == 4) {
                            long time = Long.parseLong(c.getString(i));
                            ele.setTimeImported(time);
                        }
                        if (i == 5) {
                            int imp = Integer.parseInt(c.getString(i));
                            ele.setImported(imp);
                        }
                    }
                    daten.add(ele);
                }
                c.close();
            } else {
                db.execSQL(query);
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        lma = new LoadMoleculeAdapter(this, daten); //set Adapter//
        // moleculeListe must be the same list the adapter shows, because item clicks look up
        // entries by position in it.
        moleculeListe = daten; //save list for later usage//
        molAdapter = lma;
        mainListView.setAdapter(molAdapter);
        // The click handler reads moleculeListe at click time, so it sees the list from the latest
        // reload.
        setListener();
    }

    private void setListener() {
        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // For the autosave entry this yields id 0.
                int moleculeId = moleculeListe.get(position).getId();
                // The launching intent is reused as the result and carries the id under "ID".
                Intent returnIntent = getIntent();
                returnIntent.putExtra("ID", moleculeId);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) { // back navigation arrow clicked//
            onBackPressed();
            return true;
        }
        if (item.getItemId() == R.id.menu_action_load_mol) {// import icon  clicked//
            Intent i = new Intent(LoadMoleculeOverviewActivity.this, ImportActivity.class);
            // Started for a result so that onActivityResult can refresh the list after an import.
            startActivityForResult(i, REQUEST_CODE_PICKED_FILE);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation first; only the positive button deletes, and the negative one just
     * closes the dialog.
     */
    @Override
    public void remove(final int idToDelete) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.achtung));
        builder.setMessage(getResources().getString(R.string.delete_entry_db));
        builder.setPositiveButton(getResources().getString(R.string.weiter)
                , new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        removeDBEntrys(idToDelete);
                    }
                }
        );
        builder.setNegativeButton(getResources().getString(R.string.
                        abbruch),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                }
        );
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Opens the JSON export screen with the molecule id under the extra "id"; the list is not
     * reloaded afterwards.
     */
    @Override
    public void export(int moleculeId) {
        Intent i = new Intent(LoadMoleculeOverviewActivity.this, ExportToJsonActivity.class);
        Bundle b = new Bundle();
        b.putInt("id", moleculeId);
        i.putExtras(b);
        startActivity(i);
    }

    /**
     * Deletes by bound id from all three tables, then reloads so that both the list view and
     * moleculeListe drop the entry.
     */
    private void removeDBEntrys(int idToDelete) {
        SQLiteDatabase db = dbhelper.getWritableDatabase();
        db.delete("molecule", "id = ? ", new String[]{Integer.toString(idToDelete)});
        db.delete("atom", "molecule = ? ", new String[]{Integer.toString(idToDelete)});
        db.delete("bond", "molecule = ? ", new String[]{Integer.toString(idToDelete)});
        ladeDaten();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_load, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) { // calls after import//
        // Reloads only when the import screen returns RESULT_OK; a cancelled import leaves the
        // list as it is.
        if (requestCode == REQUEST_CODE_PICKED_FILE) {
            if (resultCode == RESULT_OK) {
                ladeDaten(); // updates ListView//
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
