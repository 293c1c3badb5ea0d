package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome;

import android.content.Context;

import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;

/**
 * Divalent oxygen, bonds to boron, carbon and nitrogen. Theoretical values from the classic
 * heteroatom table (O with one pi electron 1.0/1.0, with two 2.0/0.8), experimental ones from the
 * fitted set (0.97/1.06, 2.09/0.66).
 */
public class Oxygen extends Atom {

    public Oxygen(Context context, int ordnungszahl, String atomSorte, PreferenceHelper preferenceHelper) {
        super(context, preferenceHelper);
        super.setAtomSorte(ordnungszahl, atomSorte);
    }

    @Override
    public boolean isAbleToBond(int bindungspartnerOrdZahl) {
        // Atomic numbers 5, 6 and 7 qualify while getBindigkeit is below 2; any other falls
        // through to false.
        switch (bindungspartnerOrdZahl) {
            case 5:
            case 6:
            case 7:
                if (getBindigkeit() < 2)
                    return true;
        }
        return false;
    }

    @Override
    public int getPiElektronen() {
        // Pi electrons, hx and kxy switch on the same test, so they stay consistent for a given
        // bonding.
        if (isMehrfachgebunden())
            return 1;
        return 2;
    }

    @Override
    double gethxExperimental() {
        if (isMehrfachgebunden())
            return 0.97;
        return 2.09;
    }

    @Override
    public double gethxTheoretical() {
        if (isMehrfachgebunden())
            return 1.0;
        return 2.0;
    }

    @Override
    double getkxyExperimental(int atomOrdnungszahl) {
        // The partner's atomic number is ignored; only this atom's bonding counts.
        if (isMehrfachgebunden())
            return 1.06;
        return 0.66;
    }

    @Override
    public double getkxyTheoretical(int atomOrdnungszahl) {
        if (isMehrfachgebunden())
            return 1.0;
        return 0.8;
    }

    @Override
    public boolean isAbleToCharge() {
        return false;
    }

    // A double or triple bond leaves one pi electron (pyridine, carbonyl type), single bonds give
    // the lone pair of two (pyrrole, ether type).
    private boolean isMehrfachgebunden() {
        return isDoppelgebunden() || isTripplegebunden();
    }
}
