/*
 * Atoms come from AtomHandler with the current preferences, and every bond is put into the bond
 * list of atom 0. From that list the constructor fills a string adjacency table and a matching
 * matrix of Hückel parameters. Both go through PrepareDetCalc, HueckelKoeffizienten and
 * Eigenwertkoeffizienten in that order, each built from the previous result, and all three stay
 * public for the tests to query.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues;

import android.content.Context;

import java.util.ArrayList;

import de.priderix.hmodrawing.anzeigecalculatedvalues.determinante.determinante.PrepareDetCalc;
import de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten.Eigenwertkoeffizienten;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten.HueckelKoeffizienten;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome.Atom;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome.AtomHandler;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome.Bond;
import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;

/**
 * Test helper: a molecule of atoms and bonds, turned into the matrices the way
 * DrawMolekueleActivity.generateMatrix builds them, and computed as the result screens do.
 */
public class Molekuel {

    /**
     * Adjacency as strings: "-x" on the diagonal, "1" for bonded pairs, "0" elsewhere.
     */
    public final String[][] table;
    /**
     * Hückel parameters in the same layout: each atom's h on the diagonal, each bond's k in both
     * off-diagonal places.
     */
    public final double[][] beta;
    /**
     * Not final because the constructor adds each atom's π electrons to it.
     */
    public int piElektronen;
    public final PrepareDetCalc detCalc;
    public final HueckelKoeffizienten hueckel;
    public final Eigenwertkoeffizienten eigen;

    /**
     * @param elemente the element number of each atom
     * @param bonds    pairs of atom indices, with the bond type as third entry where it is not 1
     */
    public Molekuel(Context context, int[] elemente, int[]... bonds) {
        PreferenceHelper prefs = new PreferenceHelper(context);
        ArrayList<Atom> atoms = new ArrayList<>();
        for (int i = 0; i < elemente.length; i++) {
            Atom atom = AtomHandler.getNewAtom(context, elemente[i], "X", prefs);
            // Each atom's number is its index in elemente, which later picks its row and column.
            atom.setNummer(i);
            atoms.add(atom);
        }
        // Atom 0's bond list holds every bond of the molecule and is emptied first; an empty
        // elemente array fails here at get(0).
        atoms.get(0).removeAllBonds();
        for (int[] b : bonds) {
            Bond bond = new Bond(atoms.get(b[0]), atoms.get(b[1]), context);
            // Two entries mean a single bond; a third gives the bond type, e.g. {0, 1, 2} for a
            // double bond.
            bond.setBindungsart(b.length > 2 ? b[2] : 1);
            atoms.get(0).insertBondToList(bond);
        }
        int n = elemente.length;
        table = new String[n][n];
        beta = new double[n][n];
        // Every pair starts unbonded; the bond loop then marks both halves, so {0, 1} sets
        // table[0][1] and table[1][0].
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                table[i][j] = i == j ? "-x" : "0";
            }
        }
        for (Atom a : atoms) {
            beta[a.getNummer()][a.getNummer()] = a.gethx();
            piElektronen += a.getPiElektronen();
        }
        // Reads the bonds back from atom 0 and maps each end to its number.
        for (Bond b : atoms.get(0).getBondsList()) {
            int i = b.getBindungsatom1().getNummer(), j = b.getBindungsatom2().getNummer();
            table[i][j] = table[j][i] = "1";
            beta[i][j] = beta[j][i] = b.getkxy();
        }
        // piElektronen must be complete before this call, which is why the atom loop runs first.
        detCalc = new PrepareDetCalc(table, beta, piElektronen);
        hueckel = new HueckelKoeffizienten(detCalc.getEigenVector(), detCalc.getEigenwerteArray(), table, detCalc.getArrayPrint());
        // The electron count and the number of centres are passed separately; for furan they are 6
        // and 5.
        eigen = new Eigenwertkoeffizienten(hueckel.getEigenwerteArray(), piElektronen, n, context);
    }

    public static Molekuel benzol(Context context) {
        return new Molekuel(context, new int[]{6, 6, 6, 6, 6, 6},
                new int[]{0, 1, 2}, new int[]{1, 2}, new int[]{2, 3, 2}, new int[]{3, 4}, new int[]{4, 5, 2}, new int[]{5, 0});
    }

    public static Molekuel butadien(Context context) {
        return new Molekuel(context, new int[]{6, 6, 6, 6}, new int[]{0, 1, 2}, new int[]{1, 2}, new int[]{2, 3, 2});
    }
}
