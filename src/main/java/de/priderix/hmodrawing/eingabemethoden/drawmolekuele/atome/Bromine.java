/*
 * Bromine atom: it takes a single bond to carbon and contributes two pi electrons. Its hx and kxy
 * values are fixed, differ between the experimental and theoretical tables, and ignore the
 * partner. It cannot carry a charge.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome;

import android.content.Context;

import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;

public class Bromine extends Atom {
    public Bromine(Context context, int ordnungszahl, String atomSorte, PreferenceHelper preferenceHelper) {
        super(context, preferenceHelper);
        super.setAtomSorte(ordnungszahl, atomSorte);
    }

    @Override
    public boolean isAbleToBond(int bindungspartnerOrdZahl) {
        // The case for carbon has no break, so once one bond exists it falls through to false. Any
        // other partner is refused at once.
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
        return 1.16;
    }

    @Override
    public double gethxTheoretical() {
        return 1.5;
    }

    @Override
    double getkxyExperimental(int atomOrdnungszahl) {
        // The partner number is ignored, so every bond to bromine gets 0.38 here.
        return 0.38;
    }

    @Override
    public double getkxyTheoretical(int atomOrdnungszahl) {
        return 0.3;
    }

    @Override
    public boolean isAbleToCharge() {
        return false;
    }
}
