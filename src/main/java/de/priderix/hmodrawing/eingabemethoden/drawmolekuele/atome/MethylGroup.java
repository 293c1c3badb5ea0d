/*
 * Methyl group, number 200: a single-bond substituent on carbon that contributes two pi electrons.
 * Its experimental and theoretical constants differ widely: hx is 0.88 against 2.0, and kxy is
 * 0.18 against 0.7. It cannot be charged.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome;

import android.content.Context;

import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;

public class MethylGroup extends Atom {
    public MethylGroup(Context context, int ordnungszahl, String atomSorte, PreferenceHelper preferenceHelper) {
        super(context, preferenceHelper);
        super.setAtomSorte(ordnungszahl, atomSorte);
    }

    @Override
    public boolean isAbleToBond(int bindungspartnerOrdZahl) {
        // Only carbon is accepted, and only as the first bond; every other case ends at false.
        switch (bindungspartnerOrdZahl) {
            case 6:
                if (getBindigkeit() < 1) return true;
        }
        return false;
    }

    @Override
    public int getPiElektronen() {
        return 2;
    }

    @Override
    double gethxExperimental() {
        return 0.88;
    }

    @Override
    public double gethxTheoretical() {
        return 2.0;
    }

    @Override
    double getkxyExperimental(int atomOrdnungszahl) {
        // Because Bond.getkxy asks the non-carbon side, any bond between this group and a carbon
        // gets 0.18 here.
        return 0.18;
    }

    @Override
    public double getkxyTheoretical(int atomOrdnungszahl) {
        return 0.7;
    }

    @Override
    public boolean isAbleToCharge() {
        return false;
    }
}
