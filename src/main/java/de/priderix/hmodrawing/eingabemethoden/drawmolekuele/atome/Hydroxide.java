/*
 * Hydroxide group: it bonds once, to carbon only, and contributes two pi electrons. Unlike the
 * halogens, it uses the same values in both tables, 2.0 for hx and 0.9 for kxy, and it cannot be
 * charged.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome;

import android.content.Context;

import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;

public class Hydroxide extends Atom {
    public Hydroxide(Context context, int ordnungszahl, String atomSorte, PreferenceHelper preferenceHelper) {
        super(context, preferenceHelper);
        super.setAtomSorte(ordnungszahl, atomSorte);
    }

    @Override
    public boolean isAbleToBond(int bindungspartnerOrdZahl) {
        // Carbon is the only accepted partner, and only while no bond exists yet; otherwise
        // control falls through to false.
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
        return 2.0;
    }

    @Override
    double gethxTheoretical() {
        return 2.0;
    }

    @Override
    double getkxyExperimental(int atomOrdnungszahl) {
        // The same 0.9 for every partner and in both tables.
        return 0.9;
    }

    @Override
    double getkxyTheoretical(int atomOrdnungszahl) {
        return 0.9;
    }

    @Override
    public boolean isAbleToCharge() {
        return false;
    }
}
