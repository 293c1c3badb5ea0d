/*
 * Rebuilds a stored molecule from the SQLite tables molecule, atom and bond, keyed by one molecule
 * id. Each public method runs three queries in a fixed order. First it reads the molecule row for
 * the atom count (and, for export, the name and time). Then it reads the atom rows into Atom
 * objects, and then the bond rows, whose two atom numbers are matched against the atoms just
 * loaded. loadFromExportToJson gathers the result into an ExportHelperObj, while load clears the
 * drawing view and pushes the atom count and atoms into the activity; each query section catches
 * its own exceptions, logs them to Crashlytics and lets the later sections run.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.loadandsave;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.DrawMolekueleActivity;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome.Atom;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome.AtomHandler;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome.Bond;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.exportimport.ExportHelperObj;
import de.priderix.hmodrawing.sql.StorageDBOpenHelper;
import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;

import java.util.ArrayList;
import java.util.ListIterator;

public class LoadFromDB {
    static final String TAG = "LoadFromDB";
    /**
     * Set only by the three-argument constructor; load uses it to hand over the atom count and
     * atom list and to build atoms and bonds.
     */
    private DrawMolekueleActivity context;
    private int molID;
    /**
     * Set only by the three-argument constructor; load clears it before reading anything.
     */
    private DrawMolekueleActivity.DrawView drawView;
    private StorageDBOpenHelper dbOpenHelper;
    /**
     * Set by both constructors; loadFromExportToJson builds atoms and bonds with it, and both
     * methods build their PreferenceHelper from it.
     */
    private Context mContext;


    /**
     * Use this form before calling load, which needs the activity and its drawing view.
     */
    public LoadFromDB(int molID, DrawMolekueleActivity context, DrawMolekueleActivity.DrawView draw) {
        this.molID = molID;
        this.context = context;
        this.drawView = draw;
        this.dbOpenHelper = new StorageDBOpenHelper(context);
        this.mContext = context;
    }

    /**
     * Leaves context and drawView unset, so instances made this way suit loadFromExportToJson but
     * not load.
     */
    public LoadFromDB(int id, Context mContext) {
        this.molID = id;
        this.mContext = mContext;
        this.dbOpenHelper = new StorageDBOpenHelper(mContext);
    }

    /**
     * Returns a filled ExportHelperObj. A missing molecule row leaves atom number 0, an empty name
     * and time 0, and an atom section that throws midway never reaches setAtomArrayList.
     */
    public ExportHelperObj loadFromExportToJson() {
        ExportHelperObj msHObj = new ExportHelperObj();

        //number of atoms
        String query = "select * from molecule WHERE id = " + this.molID;
        int atom_number = 0;
        String name = "";
        long time = 0;
        try {
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(query, new String[]{});
            // Columns are picked by position: 1 is the name, 2 the atom count and 3 the save time.
            // If several rows matched, the values of the last one remain.
            while (cursor.moveToNext()) {
                for (int arrayPl = 0; arrayPl < cursor.getColumnCount(); arrayPl++) {
                    if (arrayPl == 1) {
                        name = cursor.getString(arrayPl);
                    }
                    if (arrayPl == 2) {
                        atom_number = Integer.parseInt(cursor.getString(arrayPl));
                    }
                    if (arrayPl == 3) {
                        time = Long.parseLong(cursor.getString(arrayPl));
                    }
                    if (arrayPl == 4) {
                        Long.parseLong(cursor.getString(arrayPl));
                    }
                    if (arrayPl == 5) {
                        Integer.parseInt(cursor.getString(arrayPl));
                    }
                }
            }
            cursor.close();
            db.close();
            dbOpenHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        msHObj.setAtomNumber(atom_number);
        msHObj.setName(name);
        msHObj.setTime(time);

        //query atoms into list
        ArrayList<Atom> atomArrayList = new ArrayList<>();
        String queryAtom = "select * from atom WHERE molecule = " + this.molID;
        try {
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(queryAtom, new String[]{});
            PreferenceHelper pH = new PreferenceHelper(mContext);
            // Each row is copied to strings first because getNewAtom needs columns 8 and 7 before
            // the other columns are applied through setters.
            while (cursor.moveToNext()) {
                String[] atomStringArray = new String[cursor.getColumnCount()];
                for (int a = 0; a < cursor.getColumnCount(); a++) {
                    atomStringArray[a] = cursor.getString(a);
                }
                Atom atom = AtomHandler.getNewAtom(mContext, Integer.parseInt(atomStringArray[8]), atomStringArray[7], pH);
                Log.d(TAG, "length: " + atomStringArray.length);
                // Column positions are 1 number, 2 and 3 x and y, 4 Bindigkeit, 5 degrees, 6
                // charge and 9 radius; column 0 is not read here. One value that fails to parse
                // aborts the whole atom section.
                for (int arrayPl = 0; arrayPl < atomStringArray.length; arrayPl++) {
                    if (arrayPl == 1) {
                        atom.setNummer(Integer.parseInt(atomStringArray[arrayPl]));
                    }
                    if (arrayPl == 2) {
                        atom.setxValue(Float.parseFloat(atomStringArray[arrayPl]));
                    }
                    if (arrayPl == 3) {
                        atom.setyValue(Float.parseFloat(atomStringArray[arrayPl]));
                    }
                    if (arrayPl == 4) {
                        atom.setBindigkeit(Integer.parseInt(atomStringArray[arrayPl]));
                    }
                    if (arrayPl == 5) {
                        atom.setDegrees(Long.parseLong(atomStringArray[arrayPl]));
                    }
                    if (arrayPl == 6) {
                        atom.setCharge(Integer.parseInt(atomStringArray[arrayPl]));
                    }
                    if (arrayPl == 9) {
                        atom.setRadius(Float.parseFloat(atomStringArray[arrayPl]));
                    }
                }
                atomArrayList.add(atom);
            }
            // Only reached when every atom row parsed; the bond section still runs afterwards
            // against whatever atoms were added to the list.
            msHObj.setAtomArrayList(atomArrayList);
            cursor.close();
            db.close();
            dbOpenHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }


        //query bonds into list
        ArrayList<Bond> bondArrayList = new ArrayList<>();
        String queryBond = "select * from bond WHERE molecule = " + this.molID;
        try {
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(queryBond, new String[]{});
            while (cursor.moveToNext()) {
                // bind keeps 1 and both ids keep 0 when the row has too few columns to set them.
                int bind = 1;
                int atom1ID = 0;
                int atom2ID = 0;
                for (int arrayPl = 0; arrayPl < cursor.getColumnCount(); arrayPl++) {
                    if (arrayPl == 1) {
                        bind = Integer.parseInt(cursor.getString(arrayPl));
                    }
                    if (arrayPl == 2) {
                        atom1ID = Integer.parseInt(cursor.getString(arrayPl));
                    }
                    if (arrayPl == 3) {
                        atom2ID = Integer.parseInt(cursor.getString(arrayPl));
                    }

                }
                Atom atom1 = null, atom2 = null;
                // Linear scan over the loaded atoms by number: with duplicate numbers the later
                // atom wins, and an id with no match leaves that end null. Example: atoms numbered
                // 0, 1 and 2 and a bond row with ids 1 and 2 pick the second and third atoms.
                ListIterator<Atom> listIterator = atomArrayList.listIterator();
                while (listIterator.hasNext()) {
                    Atom ele = listIterator.next();
                    if (ele.getNummer() == atom1ID) {
                        atom1 = ele;
                    }
                    if (ele.getNummer() == atom2ID) {
                        atom2 = ele;
                    }
                }
                Bond bond = new Bond(atom1, atom2, mContext);
                bond.setBindungsart(bind);
                bondArrayList.add(bond);
            }
            msHObj.setBondArrayList(bondArrayList);
            cursor.close();
            db.close();
            dbOpenHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return msHObj;
    }

    /**
     * Clears the view, then replaces the activity's atom count and atom list from the database;
     * the bonds are not handed to the activity directly but stored on the first atom.
     */
    public void load() {
        drawView.resetAll();

        //number of atoms
        String query = "select * from molecule WHERE id = " + this.molID;
        int atom_number = 0;
        try {
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(query, new String[]{});
            while (cursor.moveToNext()) {
                for (int arrayPl = 0; arrayPl < cursor.getColumnCount(); arrayPl++) {
                    if (arrayPl == 2) {
                        atom_number = Integer.parseInt(cursor.getString(arrayPl));
                    }
                }
            }
            cursor.close();
            db.close();
            dbOpenHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // Set before the atom query so the activity holds the stored count even if that query
        // fails; it is set again below once the atom numbers are known.
        context.setAtom_number(atom_number);

        //query atoms into list
        ArrayList<Atom> atomArrayList = new ArrayList<>();
        String queryAtom = "select * from atom WHERE molecule = " + this.molID;
        try {
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            PreferenceHelper pH = new PreferenceHelper(mContext);
            Cursor cursor = db.rawQuery(queryAtom, new String[]{});
            while (cursor.moveToNext()) {
                String[] atomStringArray = new String[cursor.getColumnCount()];
                for (int a = 0; a < cursor.getColumnCount(); a++) {
                    atomStringArray[a] = cursor.getString(a);
                }
                Atom atom = AtomHandler.getNewAtom(context, Integer.parseInt(atomStringArray[8]), atomStringArray[7], pH);
                for (int arrayPl = 0; arrayPl < atomStringArray.length; arrayPl++) {
                    if (arrayPl == 1) {
                        atom.setNummer(Integer.parseInt(atomStringArray[arrayPl]));
                    }
                    if (arrayPl == 2) {
                        atom.setxValue(Float.parseFloat(atomStringArray[arrayPl]));
                    }
                    if (arrayPl == 3) {
                        atom.setyValue(Float.parseFloat(atomStringArray[arrayPl]));
                    }
                    if (arrayPl == 4) {
                        atom.setBindigkeit(Integer.parseInt(atomStringArray[arrayPl]));
                    }
                    if (arrayPl == 5) {
                        atom.setDegrees(Long.parseLong(atomStringArray[arrayPl]));
                    }
                    if (arrayPl == 6) {
                        atom.setCharge(Integer.parseInt(atomStringArray[arrayPl]));
                    }
                    if (arrayPl == 9) {
                        atom.setRadius(Float.parseFloat(atomStringArray[arrayPl]));
                    }
                }
                atomArrayList.add(atom);
                // the autosave entry has no molecule row: new atoms get numbers after the loaded ones
                atom_number = Math.max(atom_number, atom.getNummer() + 1);
            }
            // Example: a stored count of 3 with atoms numbered 0, 1 and 5 ends at 6, so the next
            // atom drawn gets number 6.
            context.setAtom_number(atom_number);
            context.setAtomArrayList(atomArrayList);
            cursor.close();
            db.close();
            dbOpenHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }


        //query bonds into list
        ArrayList<Bond> bondArrayList = new ArrayList<>();
        String queryBond = "select * from bond WHERE molecule = " + this.molID;
        try {
            SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(queryBond, new String[]{});
            while (cursor.moveToNext()) {
                int bind = 1;
                int atom1ID = 0;
                int atom2ID = 0;
                for (int arrayPl = 0; arrayPl < cursor.getColumnCount(); arrayPl++) {
                    if (arrayPl == 1) {
                        bind = Integer.parseInt(cursor.getString(arrayPl));
                    }
                    if (arrayPl == 2) {
                        atom1ID = Integer.parseInt(cursor.getString(arrayPl));
                    }
                    if (arrayPl == 3) {
                        atom2ID = Integer.parseInt(cursor.getString(arrayPl));
                    }

                }
                Atom atom1 = null, atom2 = null;
                ListIterator<Atom> listIterator = atomArrayList.listIterator();
                while (listIterator.hasNext()) {
                    Atom ele = listIterator.next();
                    if (ele.getNummer() == atom1ID) {
                        atom1 = ele;
                    }
                    if (ele.getNummer() == atom2ID) {
                        atom2 = ele;
                    }
                }
                Bond bond = new Bond(atom1, atom2, context);
                bond.setBindungsart(bind);
                bondArrayList.add(bond);
            }
            // Bonds reach the drawing only through the first atom; with no atoms, the bond list is
            // built and then dropped.
            if (!atomArrayList.isEmpty()) {
                atomArrayList.get(0).setBondsList((ArrayList<Bond>) bondArrayList);

            }
            cursor.close();
            db.close();
            dbOpenHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }


    }


}
