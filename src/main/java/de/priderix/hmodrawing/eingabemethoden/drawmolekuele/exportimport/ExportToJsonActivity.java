/*
 * Loads the molecule named by the int extra "id" through LoadFromDB. It turns it into one JSON
 * object holding the molecule fields, an atoms array and a bonds array. It then writes that object
 * to a file named after the molecule in the public app folder. The info text shows either the
 * written path or a failure message. All of this runs in onCreate on the main thread.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.exportimport;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;

import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome.Atom;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome.Bond;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.loadandsave.LoadFromDB;

/**
 * Writes the stored molecule "id" as one JSON file into the app's public folder. The keys are the
 * column names of the molecule, atom and bond tables, so that ImportActivity can store it again.
 */
public class ExportToJsonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getResources().getString(R.string.export));

        TextView textView = findViewById(R.id.textViewInfo);
        // This call sits outside the try block, so anything thrown while loading is not caught by
        // the handler below.
        ExportHelperObj molecule = new LoadFromDB(getIntent().getExtras().getInt("id"), this).loadFromExportToJson();
        try {
            JSONObject json = new JSONObject();
            json.put("molecule", molecule.getName());
            json.put("atom_number", molecule.getAtomNumber());
            json.put("time", molecule.getTime());
            JSONArray atoms = new JSONArray();
            for (Atom atom : molecule.getAtomArrayList()) {
                JSONObject a = new JSONObject();
                a.put("number", atom.getNummer());
                a.put("point_x", atom.getxValue());
                a.put("point_y", atom.getyValue());
                // the bonds of the exported molecule, not of the one on the drawing screen
                int bindigkeit = 0;
                // Adds up the bond orders of every bond that touches this atom, comparing by
                // identity, so the bonds must hold the same Atom objects as the atom list; a
                // carbon with one double and one single bond gets 3.
                for (Bond bond : molecule.getBondArrayList()) {
                    if (bond.getBindungsatom1() == atom || bond.getBindungsatom2() == atom) {
                        bindigkeit += bond.getBindungsart();
                    }
                }
                a.put("bindigkeit", bindigkeit);
                a.put("degrees", atom.getDegrees());
                a.put("charge", atom.getCharge());
                a.put("atomsorte", atom.getAtomSorte());
                a.put("ordnungszahl", atom.getOrdnungszahl());
                a.put("radius", atom.getRadius());
                atoms.put(a);
            }
            json.put("atoms", atoms);
            JSONArray bonds = new JSONArray();
            for (Bond bond : molecule.getBondArrayList()) {
                JSONObject b = new JSONObject();
                b.put("bindungsart", bond.getBindungsart());
                // Bonds point to atoms by their number, not by list position, so a reader must
                // match each bond to its atoms by the "number" field.
                b.put("bindungsatom1", bond.getBindungsatom1().getNummer());
                b.put("bindungsatom2", bond.getBindungsatom2().getNummer());
                bonds.put(b);
            }
            json.put("bonds", bonds);

            File folder = Environment.getExternalStoragePublicDirectory(getResources().getString(R.string.folder_app_name));
            // The result of mkdirs is not checked; a folder that cannot be made fails when the
            // stream opens and ends in the catch block.
            folder.mkdirs();
            // The file name is the molecule name plus ".json", so exporting a molecule with the
            // same name again overwrites the earlier file.
            File file = new File(folder, molecule.getName() + ".json");
            FileOutputStream out = new FileOutputStream(file);
            // toString(2) indents nested levels by two spaces, and the text is written as UTF-8
            // bytes.
            out.write(json.toString(2).getBytes("UTF-8"));
            out.close();
            textView.setText(getResources().getString(R.string.export_json_done, file.getPath()));
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
            textView.setText(getResources().getString(R.string.export_json_failed));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
