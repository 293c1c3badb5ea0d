package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome;

import android.content.Context;

import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;

/**
 * Nitrogen without hydrogen (NH2 and NH are group 203). Trivalent, bonds to boron, carbon and
 * nitrogen. Theoretical values from the classic heteroatom table (N with one pi electron 0.5/1.0,
 * with two 1.5/0.8), experimental ones from the fitted set (0.51/1.02, 1.37/0.89).
 */
public class Nitrogen extends Atom {

    public Nitrogen(Context context, int ordnungszahl, String atomSorte, PreferenceHelper preferenceHelper) {
        super(context, preferenceHelper);
        super.setAtomSorte(ordnungszahl, atomSorte);
    }

    @Override
    public boolean isAbleToBond(int bindungspartnerOrdZahl) {
        // Partners are given by atomic number: 5, 6 and 7 qualify while getBindigkeit is below 3;
        // any other falls through to false.
        switch (bindungspartnerOrdZahl) {
            case 5:
            case 6:
            case 7:
                if (getBindigkeit() < 3)
                    return true;
        }
        return false;
    }

    @Override
    public int getPiElektronen() {
        // Pi electrons, hx and kxy all switch on the same test, so they agree for any given
        // bonding.
        if (isMehrfachgebunden())
            return 1;
        return 2;
    }

    @Override
    double gethxExperimental() {
        if (isMehrfachgebunden())
            return 0.51;
        return 1.37;
    }

    @Override
    public double gethxTheoretical() {
        if (isMehrfachgebunden())
            return 0.5;
        return 1.5;
    }

    @Override
    double getkxyExperimental(int atomOrdnungszahl) {
        // The partner's atomic number is ignored; kxy depends only on this atom's own bonding.
        if (isMehrfachgebunden())
            return 1.02;
        return 0.89;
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
