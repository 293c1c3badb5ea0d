/*
 * Iodine atom: it takes one bond, to carbon, and supplies two pi electrons. It has the smallest hx
 * and kxy constants among the halogens here, and it cannot carry a charge.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome;

import android.content.Context;

import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;

public class Iodine extends Atom {
    public Iodine(Context context, int ordnungszahl, String atomSorte, PreferenceHelper preferenceHelper) {
        super(context, preferenceHelper);
        super.setAtomSorte(ordnungszahl, atomSorte);
    }

    @Override
    public boolean isAbleToBond(int bindungspartnerOrdZahl) {
        // After one bond, the carbon case falls through to false; other partners are refused
        // immediately.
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
        return 0.78;
    }

    @Override
    double gethxTheoretical() {
        return 0.8;
    }

    @Override
    double getkxyExperimental(int atomOrdnungszahl) {
        // The partner number is unused: 0.19 experimental against 0.2 theoretical.
        return 0.19;
    }

    @Override
    double getkxyTheoretical(int atomOrdnungszahl) {
        return 0.2;
    }

    @Override
    public boolean isAbleToCharge() {
        return false;
    }
}
