package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.pse;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.priderix.hmodrawing.MainApp;
import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hilfe.AnzeigeHelpActivity;
import de.priderix.hmodrawing.sql.StorageDBOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class PSEActivity extends AppCompatActivity {
    private static StorageDBOpenHelper dbhelper;
    static final String TAG = "PSEActivity";

    //Liste mit PSE-Atomen
    private List<PSEAtom> pseAtomListListe = null;

    //Adapter für PSECustomList
    private PSEAdapter pseAdapter;

    //ListView
    private ListView mainListView;

    //Analytics
    private Tracker mTracker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbhelper = new StorageDBOpenHelper(this);
        setContentView(R.layout.load_molecule_custom_list_activity_view);
        mainListView = (ListView) findViewById(R.id.listViewLoad);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.pse));
        mainListView.setEmptyView(findViewById(R.id.empty_list_item));

        //sagt dem Android, dass der Bildschirm nicht ausgehen soll
        View rootView = getWindow().getDecorView().getRootView();
        rootView.setKeepScreenOn(true);

        mTracker = ((MainApp) getApplication()).getDefaultTracker();
        mTracker.setScreenName(TAG);
        mTracker.enableAutoActivityTracking(true);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        ladeDaten();
    }

    private void ladeDaten() {
        List<PSEAtom> pseListe = new ArrayList<>();


        try {
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            String query_pse = "select * from pse";


            //prüfen, ob query SELECT-Query ist
            if (query_pse.toLowerCase().startsWith("select ")) {

                Cursor cursor = db.rawQuery(query_pse, new String[]{});
                //loop über alle Atoms, d. h. ganzes PSE wird durchlaufen
                while (cursor.moveToNext()) {
                    //neues Atom
                    PSEAtom pseAtom = new PSEAtom();
                    //loop über alle Columns == POJO-Attribute
                    for (int i = 0; i < cursor.getColumnCount(); i++) {
                        // Columns are read by position, not by name: 0 number, 1 symbol, 2 name, 3
                        // hint. Reordering the pse table's columns breaks this mapping, and a
                        // non-numeric column 0 throws NumberFormatException.
                        if (i == 0) {
                            pseAtom.setNumber(Integer.parseInt(cursor.getString(i)));
                        }
                        if (i == 1) {
                            pseAtom.setSymbol(cursor.getString(i));
                        }
                        if (i == 2) {
                            pseAtom.setName(cursor.getString(i));
                        }

                        if(i==3) {
                            pseAtom.setHint(cursor.getString(i));
                        }
                    }//Ende des loops über jede Column -> Atom gefüllt

                    //hinzufügen
                    pseListe.add(pseAtom);

                }//Ende des loops über alle Atoms im PSE -> Liste gefüllt
                cursor.close();


            } else {
                db.execSQL(query_pse);
            }

            //Ressourcen freigeben (Datenbank)
            db.close();

        } catch (Exception e) {
            e.printStackTrace();
        }



        //Adapter
        PSEAdapter pseAdapter = new PSEAdapter(this, pseListe);
        //Setzen des Adapters
        this.pseAtomListListe = pseListe;
        this.pseAdapter = pseAdapter;
        mainListView.setAdapter(pseAdapter);

        //Listener für ListView hinzufügen
        setListener();
    }


    //Listener für ListViews
    private void setListener() {

        //Listener für ListView
        mainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                //Auslesen des Elements im Adapter an der Position
                PSEAtom pseAtom = (PSEAtom) pseAtomListListe.get(position);

                // The atom's number is returned, not the list position or the row ID.
                int id = pseAtom.getNumber();
                //Intent übergibt die ID an die aufrufende Activity
                Intent returnIntent = getIntent();
                returnIntent.putExtra("ID", id);

                //Activity wird mit Ergebnis beendet
                setResult(RESULT_OK, returnIntent);

                //Activity beenden
                finish();

            }
        });

    }
    //Ende Listener

    //Behandlung der Action Buttons
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        //Help
        if (id == R.id.menu_action_help) {
            Intent myIntent = new Intent(this, AnzeigeHelpActivity.class);
            Bundle b = new Bundle();
            // The key "tabid" with value "pse" picks the help section for the periodic table.
            b.putString("tabid", "pse");
            myIntent.putExtras(b);
            startActivity(myIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pse, menu);
        return super.onCreateOptionsMenu(menu);
    }
    //Ende OptionsMenu


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
