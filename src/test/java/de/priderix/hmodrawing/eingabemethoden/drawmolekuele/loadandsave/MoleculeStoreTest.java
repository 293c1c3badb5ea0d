/*
 * Tests a drawn molecule's round trip through the store, with the drawing screen driven by
 * DrawScreen touches: save it under a name, list it, load it back and delete it; load the entry a
 * calculation writes; export it to a JSON file and import it again. Each test compares molecule()
 * before saving and after loading, with clear() emptying the static drawing in between, so only a
 * real load can make the two match. A list, import or browser activity is started only as an
 * intent here, so each is built from that intent and its result is handed back with receiveResult.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.loadandsave;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.anzeigecalculatedvalues.BerechneteAnzeigeTabActivity;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.DrawMolekueleActivity;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.DrawScreen;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome.Atom;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome.Bond;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.exportimport.ExportToJsonActivity;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.exportimport.filebrowser.FileBrowserActivity;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.exportimport.filebrowser.ImportActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MoleculeStoreTest {

    /**
     * The drawing screen keeps its atoms in a static list, which is why it can be read here
     * without the activity and why clear() is needed before a load.
     */
    private static List<Atom> atoms() {
        return DrawMolekueleActivity.atomArrayList;
    }

    /**
     * The molecule as element, charge and position of each atom, then each bond by its atoms' positions.
     */
    private static List<String> molecule() {
        // Positions are rounded to whole pixels, so small float changes from storing and reading
        // back don't fail the comparison; an atom at (100, 200) gives a string ending in
        // "100,200".
        List<String> m = new ArrayList<>();
        for (Atom a : atoms()) m.add(a.getOrdnungszahl() + " " + a.getCharge() + " " + Math.round(a.getxValue()) + "," + Math.round(a.getyValue()));
        // Bonds come only from the first atom's list, each written by the rounded positions of its
        // two atoms, so the comparison doesn't depend on which atom objects a load creates.
        for (Bond b : atoms().get(0).getBondsList()) {
            m.add(b.getBindungsart() + ": " + Math.round(b.getBindungsatom1().getxValue()) + "," + Math.round(b.getBindungsatom1().getyValue())
                    + " - " + Math.round(b.getBindungsatom2().getxValue()) + "," + Math.round(b.getBindungsatom2().getyValue()));
        }
        // Sorting makes the result independent of the order in which the loaded atoms and bonds
        // come back.
        java.util.Collections.sort(m);
        return m;
    }

    /**
     * setup() runs the list activity through create, start and resume, so its ListView and adapter
     * exist when rows() reads them.
     */
    private static LoadMoleculeOverviewActivity list(ShadowActivity.IntentForResult open) {
        return Robolectric.buildActivity(LoadMoleculeOverviewActivity.class, open.intent).setup().get();
    }

    private static List<String> rows(LoadMoleculeOverviewActivity list) {
        ListView view = list.findViewById(R.id.listViewLoad);
        // populateItems makes the ListView create its child rows, which getChildAt below needs;
        // rows() must run before any row's buttons are clicked.
        shadowOf(view).populateItems();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View row = view.getChildAt(i);
            TextView imported = row.findViewById(R.id.textViewMoleculeTimeImport);
            // An entry whose import-time view is visible is reported with " imported" added, so an
            // imported copy reads "Acrolein imported" beside the plain "Acrolein".
            rows.add(((TextView) row.findViewById(R.id.textViewMoleculeName)).getText()
                    + (imported.getVisibility() == View.VISIBLE ? " imported" : ""));
        }
        return rows;
    }

    /**
     * Picks row i of the list and hands the result back to the drawing screen.
     */
    private static void load(DrawScreen s, ShadowActivity.IntentForResult open, LoadMoleculeOverviewActivity list, int i) {
        shadowOf((ListView) list.findViewById(R.id.listViewLoad)).performItemClick(i);
        // The list's result code and intent are handed back as the drawing screen's result for the
        // intent that opened the list; frame() then draws once with the loaded molecule.
        shadowOf(s.activity).receiveResult(open.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        s.frame();
    }

    private static void clear(DrawScreen s) {
        // Slot 3 with its confirmation empties the drawing, and slot 1 takes the pencil again so
        // later drags draw, as the DrawScreen constructor does.
        s.tool(3);
        DrawScreen.answerDialog(AlertDialog.BUTTON_POSITIVE);
        s.tool(1);
    }

    @Test
    public void saveListLoadAndDelete() throws Exception {
        DrawScreen s = new DrawScreen();
        s.drawBenzene();
        s.view.requestFocus();
        shadowOf(s.activity).setCurrentFocus(s.view);
        // A long press at the first corner without moving opens a dialog with a list.
        s.longPress(DrawScreen.RING[0][0], DrawScreen.RING[0][1], DrawScreen.RING[0][0], DrawScreen.RING[0][1]);
        ListView charge = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The first entry is picked before molecule() is taken, so whatever it changes on that
        // atom must also come back after the save and load.
        charge.performItemClick(null, 0, 0);
        List<String> drawn = molecule();
        s.save("Benzol");
        clear(s);

        ShadowActivity.IntentForResult open = s.openLoadList();
        LoadMoleculeOverviewActivity list = list(open);
        // One row, named as saved and without the import mark.
        assertEquals(java.util.Collections.singletonList("Benzol"), rows(list));
        load(s, open, list, 0);
        assertEquals(drawn, molecule());

        // the trash icon deletes after the confirmation
        list = list(s.openLoadList());
        // rows() is called only to populate the new list, so getChildAt(0) below finds the row
        // with the trash icon.
        rows(list);
        ListView view = list.findViewById(R.id.listViewLoad);
        view.getChildAt(0).findViewById(R.id.imageViewMoleculeDelete).performClick();
        // The negative answer keeps the entry, so the list still has one row; only the positive
        // answer below removes it.
        DrawScreen.answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, rows(list).size());
        view.getChildAt(0).findViewById(R.id.imageViewMoleculeDelete).performClick();
        DrawScreen.answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, rows(list).size());
    }

    @Test
    public void theAutosaveEntryLoadsTheLastCalculatedMolecule() throws Exception {
        DrawScreen s = new DrawScreen();
        s.drawBenzene();
        List<String> drawn = molecule();
        // The calculation writes the entry read below; awaitStarted polls until the result screen
        // is started.
        s.calc();
        DrawScreen.awaitStarted(BerechneteAnzeigeTabActivity.class);
        clear(s);

        ShadowActivity.IntentForResult open = s.openLoadList();
        LoadMoleculeOverviewActivity list = list(open);
        // The only row is the last-calculated entry, shown under its resource text rather than a
        // name.
        assertEquals(java.util.Collections.singletonList(list.getString(R.string.loadLastMolecule)), rows(list));
        load(s, open, list, 0);
        assertEquals(drawn, molecule());
        // a new atom gets a number of its own
        s.drag(DrawScreen.RING[0][0], DrawScreen.RING[0][1], DrawScreen.RING[0][0] - 65, DrawScreen.RING[0][1]);
        // Its number is 6, so the numbering goes on after the six loaded atoms.
        assertEquals(6, atoms().get(6).getNummer());
    }

    @Test
    public void anExportedMoleculeImportsAsANewEntry() throws Exception {
        DrawScreen s = new DrawScreen();
        s.tap(100, 200);
        s.drag(100, 200, 165, 200);
        // The same drag a second time, over the bond just drawn.
        s.drag(100, 200, 165, 200);
        // 32.5 and 56.3 are 65·cos 60° and 65·sin 60°, so the third atom lies one bond length from
        // (165, 200) at 60 degrees.
        s.drag(165, 200, 197.5f, 256.3f);
        List<String> drawn = molecule();
        s.save("Acrolein");
        clear(s);

        LoadMoleculeOverviewActivity list = list(s.openLoadList());
        rows(list);
        ((ListView) list.findViewById(R.id.listViewLoad)).getChildAt(0).findViewById(R.id.imageViewMoleculeExport).performClick();
        Intent export = shadowOf(list).getNextStartedActivity();
        ExportToJsonActivity exporter = Robolectric.buildActivity(ExportToJsonActivity.class, export).setup().get();
        String said = ((TextView) exporter.findViewById(R.id.textViewInfo)).getText().toString();
        // The path is taken from the first '/' of the info text to its end.
        File file = new File(said.substring(said.indexOf('/')));
        assertTrue(said, file.exists());
        // each atom's bonds in the exported molecule, though the drawing screen is empty now
        org.json.JSONArray exported = new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8")).getJSONArray("atoms");
        List<Integer> bindigkeit = new ArrayList<>();
        for (int i = 0; i < exported.length(); i++) bindigkeit.add(exported.getJSONObject(i).getInt("bindigkeit"));
        assertEquals(java.util.Arrays.asList(2, 3, 1), bindigkeit);

        // the toolbar's import item, the file browser, back to the list
        shadowOf(list).clickMenuItem(R.id.menu_action_load_mol);
        ShadowActivity.IntentForResult importing = shadowOf(list).getNextStartedActivityForResult();
        ImportActivity importer = Robolectric.buildActivity(ImportActivity.class, importing.intent).setup().get();
        // The import screen starts the file browser itself; the browser isn't run, and the
        // exported file's path is handed back as its result.
        ShadowActivity.IntentForResult browse = shadowOf(importer).getNextStartedActivityForResult();
        assertEquals(FileBrowserActivity.class.getName(), browse.intent.getComponent().getClassName());
        shadowOf(importer).receiveResult(browse.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra(FileBrowserActivity.returnFileParameter, file.getPath()));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(importer).getResultCode());
        // Passing the importer's OK result to the list adds a second row with the import mark next
        // to the original.
        shadowOf(list).receiveResult(importing.intent, shadowOf(importer).getResultCode(), shadowOf(importer).getResultIntent());
        assertEquals(java.util.Arrays.asList("Acrolein", "Acrolein imported"), rows(list));

        // the imported entry loads the same molecule
        ShadowActivity.IntentForResult open = s.openLoadList();
        list = list(open);
        rows(list);
        // Row 1 is the imported copy, which must load the same molecule as the saved one.
        load(s, open, list, 1);
        assertEquals(drawn, molecule());

        // a broken file imports nothing
        File broken = new File(file.getParentFile(), "kaputt.json");
        FileOutputStream out = new FileOutputStream(broken);
        // The JSON is cut off inside the atoms array, so it can't be parsed.
        out.write("{\"molecule\": \"x\", \"atoms\": [".getBytes());
        out.close();
        // A fresh importer from the same intent starts the browser again.
        importer = Robolectric.buildActivity(ImportActivity.class, importing.intent).setup().get();
        browse = shadowOf(importer).getNextStartedActivityForResult();
        shadowOf(importer).receiveResult(browse.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra(FileBrowserActivity.returnFileParameter, broken.getPath()));
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(importer).getResultCode());
        assertEquals(list.getString(R.string.importNoReceive), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The failed import leaves the store at the two rows from before.
        assertEquals(2, rows(list(s.openLoadList())).size());
    }
}
