/*
 * Chlorine atom: it allows one bond, to carbon only, and contributes two pi electrons. Its hx and
 * kxy constants differ between the experimental and theoretical tables and do not depend on the
 * partner. It cannot be charged.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome;

import android.content.Context;

import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;

public class Chlorine extends Atom {
    public Chlorine(Context context, int ordnungszahl, String atomSorte, PreferenceHelper preferenceHelper) {
        super(context, preferenceHelper);
        super.setAtomSorte(ordnungszahl, atomSorte);
    }

    @Override
    public boolean isAbleToBond(int bindungspartnerOrdZahl) {
        // Without a break, carbon falls through to false once one bond exists; any other partner
        // number goes straight to false.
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
        return 1.45;
    }

    @Override
    public double gethxTheoretical() {
        return 2.0;
    }

    @Override
    double getkxyExperimental(int atomOrdnungszahl) {
        // A single constant for every partner: 0.57 here against 0.4 in the theoretical table.
        return 0.57;
    }

    @Override
    public double getkxyTheoretical(int atomOrdnungszahl) {
        return 0.4;
    }

    @Override
    public boolean isAbleToCharge() {
        return false;
    }
}
