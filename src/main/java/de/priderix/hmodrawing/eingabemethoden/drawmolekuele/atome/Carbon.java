/*
 * Carbon atom: its pi electron count follows its charge, and it accepts up to four bonds to any
 * partner. When the atom is bonded to an inductive methyl group (number 201), its hx and kxy
 * values shift. It is the only one of these atom types that accepts a charge.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome;

import android.content.Context;

import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;

import java.util.ListIterator;

public class Carbon extends Atom {

    public Carbon(Context context, int ordnungszahl, String atomSorte, PreferenceHelper preferenceHelper) {
        super(context, preferenceHelper);
        super.setAtomSorte(ordnungszahl, atomSorte);
    }

    @Override
    public int getPiElektronen() {
        // Charge -1 gives 2 electrons and charge +1 gives 0. Any other charge, including 0 or 2,
        // gives 1.
        if (getCharge() == -1) {
            return 2;
        } else if (getCharge() == 1) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public double gethxTheoretical() {
        // Being bonded to group 201 lowers hx from 0.0 to -0.1 in both tables.
        if (isThisBondToAnMethylInductiv())
            return -0.1;
        return 0.0;
    }

    @Override
    double gethxExperimental() {
        if (isThisBondToAnMethylInductiv())
            return -0.1;
        return 0.0;
    }

    @Override
    public double getkxyTheoretical(int atomOrdnungszahl) {
        // Bond.getkxy asks a carbon only when both partners are carbon, and then only the first
        // atom. A C–C bond whose first carbon carries a 201 group therefore gets 0.8, while the
        // reverse order gets 1.0.
        if (isThisBondToAnMethylInductiv())
            return 0.8;
        return 1.0;
    }

    @Override
    double getkxyExperimental(int atomOrdnungszahl) {
        if (isThisBondToAnMethylInductiv())
            return 0.8;
        return 1.0;
    }

    // 201 is the inductive methyl group
    private boolean isThisBondToAnMethylInductiv() {
        // Scans this atom's bond list and returns true at the first bond whose other end has
        // number 201, whichever side of the bond this atom is on.
        boolean b = false;
        ListIterator<Bond> bondListIterator = getBondsList().listIterator();
        while (bondListIterator.hasNext()) {
            Bond bond = bondListIterator.next();
            if ((bond.getBindungsatom1() == this && bond.getBindungsatom2().getOrdnungszahl() == 201) || (bond.getBindungsatom2() == this && bond.getBindungsatom1().getOrdnungszahl() == 201))
                return true;

        }
        return b;
    }

    @Override
    public boolean isAbleToBond(int bindungspartnerOrdZahl) {
        // The partner number is ignored, so any atom type may take one of the four bonds.
        return getBindigkeit() < 4;
    }


    @Override
    public boolean isAbleToCharge() {
        return true;
    }

}
