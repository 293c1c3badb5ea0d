/*
 * Inductive methyl group, number 201: it bonds once, to carbon only, and contributes no pi
 * electrons. It uses the same values in both tables, -0.5 for hx and 3.0 for kxy. A carbon bonded
 * to it also shifts its own hx and kxy values.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome;

import android.content.Context;

import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;

public class MethylGroupInductiv extends Atom {
    public MethylGroupInductiv(Context context, int ordnungszahl, String atomSorte, PreferenceHelper preferenceHelper) {
        super(context, preferenceHelper);
        super.setAtomSorte(ordnungszahl, atomSorte);
    }

    @Override
    public boolean isAbleToBond(int bindungspartnerOrdZahl) {
        // As with the other substituents, a missing break lets the carbon case fall through to
        // false after the first bond.
        switch (bindungspartnerOrdZahl) {
            case 6:
                if (getBindigkeit() < 1) return true;
        }
        return false;
    }

    @Override
    public int getPiElektronen() {
        // Zero, unlike the plain methyl group, which contributes two.
        return 0;
    }

    @Override
    double gethxExperimental() {
        return -0.5;
    }

    @Override
    public double gethxTheoretical() {
        return -0.5;
    }

    @Override
    double getkxyExperimental(int atomOrdnungszahl) {
        // Bond.getkxy asks this group rather than the carbon, so the carbon–group bond itself gets
        // 3.0. The carbon's 0.8 applies only to its bonds with other carbons.
        return 3.0;
    }

    @Override
    public double getkxyTheoretical(int atomOrdnungszahl) {
        return 3.0;
    }

    @Override
    public boolean isAbleToCharge() {
        return false;
    }
}
