/*
 * Boron atom: it bonds only to carbon or nitrogen and has no hx value of its own, returning -1.0.
 * Its pi electrons shrink as bond partners are added.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome;

import android.content.Context;

import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;

public class Boron extends Atom {

    /**
     * Three outer electrons, reduced by one for each bond partner.
     */
    private int anzahlAussenelektronen = 3;


    public Boron(Context context, int ordnungszahl, String atomSorte, PreferenceHelper preferenceHelper) {
        super(context, preferenceHelper);
        super.setAtomSorte(ordnungszahl, atomSorte);
    }

    @Override
    public int getPiElektronen() {
        // With two partners this gives 3 - 2 = 1; with three partners it gives 0.
        return anzahlAussenelektronen - getBindungspartner();
    }

    @Override
    public boolean isAbleToBond(int bindungspartnerOrdZahl) {
        // Carbon and nitrogen share one branch. While the bond count is below 3 the answer is
        // true; otherwise, and for any other partner, it falls through to false.
        switch (bindungspartnerOrdZahl) {
            case 6:
            case 7:
                if (getBindigkeit() < 3)
                    return true;
        }
        return false;
    }


    @Override
    double gethxExperimental() {
        return -1.0;
    }

    @Override
    public double gethxTheoretical() {
        return -1.0;
    }

    @Override
    double getkxyExperimental(int atomOrdnungszahl) {
        // A nitrogen partner gives 0.8 and any other partner gives 0.7; the theoretical table uses
        // the same values.
        if (atomOrdnungszahl == 7)
            return 0.8;
        return 0.7;
    }

    @Override
    double getkxyTheoretical(int atomOrdnungszahl) {
        if (atomOrdnungszahl == 7)
            return 0.8;
        return 0.7;
    }

    @Override
    public boolean isAbleToCharge() {
        return false;
    }
}
