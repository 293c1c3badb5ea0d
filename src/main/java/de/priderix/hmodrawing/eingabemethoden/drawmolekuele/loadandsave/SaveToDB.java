package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.loadandsave;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome.Atom;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome.Bond;
import de.priderix.hmodrawing.sql.StorageDBOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.ListIterator;

//speichert ein Molekül (Atome und Bonds) in der Datenbank, wahlweise als Autosave

public class SaveToDB {
    //ArrayList mit Atomen aus Molekül
    private static ArrayList<Atom> atomArrayList;
    static final String TAG = "SaveToDB";

    //zum Speichern SharedPreferences
    public static final String MY_PREFS_NAME = "HMOPrefs";

    //Name des Moleküls
    private String name;

    //Anzahl der Atome im Molekül
    private int atom_number = 0;
    private boolean autoSave;
    //Kontext
    private Context context;

    //Atom, aus dem die Bonds gelesen werden
    private Atom lastAtom;

    //OpenHelper für SQL
    private StorageDBOpenHelper dbOpenHelper;

    //Konstruktor
    public SaveToDB(String name, ArrayList<Atom> atomArrayList, Atom lastAtom,
                    int atom_number, Context context, boolean autoSave) {
        this.name = name;
        // The list goes into a static field, so a second instance replaces the list for every
        // SaveToDB object.
        SaveToDB.atomArrayList = atomArrayList;
        this.lastAtom = lastAtom;
        this.atom_number = atom_number;
        this.dbOpenHelper = new StorageDBOpenHelper(context);
        this.autoSave = autoSave;
        this.context = context;

    }

    //Speicherung; beim Autosave wird unter Molekül-ID 0 gespeichert
    public void saveToDB() {

        //try-catch für mögliche SQL-Probleme
        try {
            ContentValues cv_molecule = new ContentValues();
            // Stays 0 during autosave, which is the molecule ID for the autosave rows. For a
            // normal save it takes the row ID that insert returns, or -1 if that insert failed.
            long id = 0;
            SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
            Date currentDate = new java.util.Date();
            if (autoSave==false) {
                cv_molecule.put("molecule", name);
                cv_molecule.put("atom_number", atom_number);
                cv_molecule.put("time", currentDate.getTime());
                cv_molecule.put("timeimport", currentDate.getTime());
                cv_molecule.put("imported", 0);

                //Inhalt CV einfügen und ID zurückgeben
                id = db.insert("molecule", null, cv_molecule);
                Log.d(TAG, "ID: " + id);
            }

            // Autosave writes its atoms and bonds under molecule 0 because id stays 0 here. The
            // old rows with molecule 0 are deleted first, so repeated autosaves replace each other
            // instead of piling up.
            if(autoSave) {
                db.execSQL("DELETE FROM atom WHERE molecule = 0");
                db.execSQL("DELETE FROM bond WHERE molecule = 0");
                SharedPreferences.Editor editor = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                editor.putBoolean("hasAutoSaved", true);
                editor.putLong("autoSavedTime", currentDate.getTime());
                // commit() writes synchronously and sets the flag before the rows are written, so
                // hasAutoSaved can be true even when the inserts below fail.
                editor.commit();
            }

            //alle Atome
            ListIterator<Atom> iterator = atomArrayList.listIterator();
            while (iterator.hasNext()) {
                Atom atom = iterator.next();
                //neue ContentValues für das Atom
                ContentValues cv_atom = new ContentValues();

                //Werte einfügen
                cv_atom.put("molecule", id);
                cv_atom.put("number", atom.getNummer());
                cv_atom.put("point_x", atom.getxValue());
                cv_atom.put("point_y", atom.getyValue());
                cv_atom.put("bindigkeit", atom.getBindigkeit());
                cv_atom.put("degrees", Long.valueOf(atom.getDegrees()));
                cv_atom.put("charge", atom.getCharge());
                cv_atom.put("atomsorte", atom.getAtomSorte());
                cv_atom.put("ordnungszahl", atom.getOrdnungszahl());
                cv_atom.put("radius", atom.getRadius());

                //CV in DB einfügen
                db.insert("atom", null, cv_atom);
            }

            //Liste von Bonds des Moleküls
            ListIterator<Bond> iteratorOfBindigkeit = lastAtom.getBondsList().listIterator();


            //Iteration über alle Bonds, um sie im CV in DB einzufügen
            while (iteratorOfBindigkeit.hasNext()) {
                Bond ergebnisAtomobjekt = iteratorOfBindigkeit.next();
                //neue ContentValues für den Bond
                ContentValues cv_bond = new ContentValues();
                //Werte im CV setzen
                cv_bond.put("molecule", id);
                cv_bond.put("bindungsart", ergebnisAtomobjekt.getBindungsart());
                // The bond points to its atoms by their number, the same value stored in the atom
                // table's "number" column, not by a row ID.
                cv_bond.put("bindungsatom1", ergebnisAtomobjekt.getBindungsatom1().getNummer());
                cv_bond.put("bindungsatom2", ergebnisAtomobjekt.getBindungsatom2().getNummer());

                //CV_Bonds in DB einfügen
                db.insert("bond", null, cv_bond);
            }

            //Ressourcen freigeben
            db.close();
            dbOpenHelper.close();
        } catch (Exception e) {
            //Fehlerausgabe
            e.printStackTrace();

        }
    }
}
