package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome;

import android.content.Context;

import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;

/**
 * Divalent sulfur, bonds to carbon only. Theoretical values as for the nitrogen analogue of the
 * classic table (one pi electron 0.5/1.0, two 1.5/0.8), experimental ones from the fitted set
 * (thiocarbonyl 0.46/0.81, thiophene 1.11/0.69).
 */
public class Sulfur extends Atom {

    public Sulfur(Context context, int ordnungszahl, String atomSorte, PreferenceHelper preferenceHelper) {
        super(context, preferenceHelper);
        super.setAtomSorte(ordnungszahl, atomSorte);
    }

    @Override
    public boolean isAbleToBond(int bindungspartnerOrdZahl) {
        // Only carbon (6) qualifies, and only while getBindigkeit is below 2.
        switch (bindungspartnerOrdZahl) {
            case 6:
                if (getBindigkeit() < 2)
                    return true;
        }
        return false;
    }

    @Override
    public int getPiElektronen() {
        // Pi electrons, hx and kxy switch on the same test, so they agree for any given bonding.
        if (isMehrfachgebunden())
            return 1;
        return 2;
    }

    @Override
    double gethxExperimental() {
        if (isMehrfachgebunden())
            return 0.46;
        return 1.11;
    }

    @Override
    public double gethxTheoretical() {
        if (isMehrfachgebunden())
            return 0.5;
        return 1.5;
    }

    @Override
    double getkxyExperimental(int atomOrdnungszahl) {
        // The partner's atomic number is ignored; only this atom's bonding counts.
        if (isMehrfachgebunden())
            return 0.81;
        return 0.69;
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
