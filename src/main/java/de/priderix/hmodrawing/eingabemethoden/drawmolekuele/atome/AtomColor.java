/*
 * Maps an atomic number to a colour resource for the atom discs that Atom draws. Each listed
 * element has its own colour, the two listed groups share one colour per group, and every other
 * number falls back to other_elements.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome;

import android.content.Context;

import de.priderix.hmodrawing.R;

public class AtomColor {

    /**
     * Static, so each new AtomColor replaces the context used by all instances.
     */
    private static Context context;

    public AtomColor(Context c){
        context = c;
    }

    /**
     * Checks run in order and the first match returns a colour, e.g. 6 gives R.color.carbon.
     */
    public int getAtomColor(int ordnungszahl){

        if (ordnungszahl == 1 /*Hydrogen*/){
            return context.getResources().getColor(R.color.hydrogen);
        }
        if (ordnungszahl == 5 /*Bor*/){
            return context.getResources().getColor(R.color.boron);
        }
        if (ordnungszahl == 6 /*Carbon*/){
            return context.getResources().getColor(R.color.carbon);
        }
        if (ordnungszahl == 7 /*Nitrogen*/){
            return context.getResources().getColor(R.color.nitrogen);
        }
        if (ordnungszahl == 8 /*Oxygen*/){
            return context.getResources().getColor(R.color.oxygen);
        }
        if(ordnungszahl == 9 /*Fluorine*/){
            return context.getResources().getColor(R.color.fluorine);
        }
        if(ordnungszahl == 14 /*Silicium*/){
            return context.getResources().getColor(R.color.silicium);
        }
        if (ordnungszahl == 15 /*Phosphorus*/){
            return context.getResources().getColor(R.color.phosphorus);
        }
        if (ordnungszahl == 16 /*Schwefel*/){
            return context.getResources().getColor(R.color.sulfur);
        }
        if (ordnungszahl == 17 /*Chlorine*/){
            return context.getResources().getColor(R.color.chlorine);
        }
        if (ordnungszahl == 22 /*Titanium*/){
            return context.getResources().getColor(R.color.titanium);
        }
        if (ordnungszahl == 26 /*Iron*/){
            return context.getResources().getColor(R.color.iron);
        }
        if (ordnungszahl == 35 /*Bromine*/){
            return context.getResources().getColor(R.color.bromine);
        }
        if (ordnungszahl == 53 /*Iodine*/){
            return context.getResources().getColor(R.color.iodine);
        }
        if (ordnungszahl == 3 /*Alkali metals Lithium*/ || ordnungszahl == 11 || ordnungszahl == 19
                || ordnungszahl == 37 || ordnungszahl == 55 || ordnungszahl == 87
                ){
            return context.getResources().getColor(R.color.alkali_metal);
        }
        if (ordnungszahl == 4 /*Alkaline earth metals Beryllium*/|| ordnungszahl == 12 || ordnungszahl == 20
                || ordnungszahl == 38 || ordnungszahl == 56 || ordnungszahl == 88
                ){
            return context.getResources().getColor(R.color.alkalin_earth_metal);
        }

        // Any number not listed above, such as 0 or the 203 that Atom checks, gets the fallback
        // colour.
        return context.getResources().getColor(R.color.other_elements);
    }
}
