package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome;

import android.content.Context;

import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;

/**
 * Silicon is tetravalent like carbon and gives one pi electron. It is less electronegative than
 * carbon and boron and its bonds to carbon are longer, so both variants use hx -1.2 and kxy 0.75.
 */
public class Silicium extends Atom {

    public Silicium(Context context, int ordnungszahl, String atomSorte, PreferenceHelper preferenceHelper) {
        super(context, preferenceHelper);
        super.setAtomSorte(ordnungszahl, atomSorte);
    }

    @Override
    public boolean isAbleToBond(int bindungspartnerOrdZahl) {
        // Only carbon (6) and silicon (14) qualify, and only while getBindigkeit is below 4.
        switch (bindungspartnerOrdZahl) {
            case 6:
            case 14:
                if (getBindigkeit() < 4)
                    return true;
        }
        return false;
    }

    @Override
    public int getPiElektronen() {
        // Every value here is constant, independent of bonding and of the partner.
        return 1;
    }

    @Override
    double gethxExperimental() {
        return -1.2;
    }

    @Override
    public double gethxTheoretical() {
        return -1.2;
    }

    @Override
    double getkxyExperimental(int atomOrdnungszahl) {
        return 0.75;
    }

    @Override
    public double getkxyTheoretical(int atomOrdnungszahl) {
        return 0.75;
    }

    @Override
    public boolean isAbleToCharge() {
        return false;
    }
}
