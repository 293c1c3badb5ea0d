/*
 * Fluorine atom: it can form one bond, only with carbon, and adds two pi electrons. It returns
 * fixed hx and kxy values, with separate experimental and theoretical figures, and it refuses a
 * charge.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome;

import android.content.Context;

import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;

public class Fluorine extends Atom {
    public Fluorine(Context context, int ordnungszahl, String atomSorte, PreferenceHelper preferenceHelper) {
        super(context, preferenceHelper);
        super.setAtomSorte(ordnungszahl, atomSorte);
    }

    @Override
    public boolean isAbleToBond(int bindungspartnerOrdZahl) {
        // The carbon case lacks a break, so a second bond attempt falls through to false, as does
        // any other partner.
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
        return 2.84;
    }

    @Override
    public double gethxTheoretical() {
        return 3.0;
    }

    @Override
    double getkxyExperimental(int atomOrdnungszahl) {
        // Independent of the partner: 0.68 experimental against 0.7 theoretical.
        return 0.68;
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
