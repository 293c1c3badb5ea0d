/*
 * Maps an atomic number, or one of the codes 200 to 203 used for substituent groups, to a concrete
 * Atom subclass. The context, number, kind string and preference helper are passed unchanged to
 * the chosen constructor.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome;

import android.content.Context;

import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;

public class AtomHandler {

/**
 * Each case hands all four arguments to the subclass constructor as they are, so the atom is built
 * with the caller's number even on the default path.
 */
public static Atom getNewAtom(Context context, int ordnungszahl, String atomSorte, PreferenceHelper preferenceHelper){

        switch(ordnungszahl){
            case 5:
                return new Boron(context, ordnungszahl, atomSorte, preferenceHelper);
            case 6:
                return new Carbon(context, ordnungszahl, atomSorte, preferenceHelper);
            case 7:
                return new Nitrogen(context, ordnungszahl, atomSorte, preferenceHelper);
            case 8:
                return new Oxygen(context, ordnungszahl, atomSorte, preferenceHelper);
            case 9:
                return new Fluorine(context, ordnungszahl, atomSorte, preferenceHelper);
            case 14:
                return new Silicium(context, ordnungszahl, atomSorte, preferenceHelper);
            case 16:
                return new Sulfur(context, ordnungszahl, atomSorte, preferenceHelper);
            case 17:
                return new Chlorine(context, ordnungszahl, atomSorte, preferenceHelper);
            case 35:
                return new Bromine(context, ordnungszahl, atomSorte, preferenceHelper);
            case 53:
                return new Iodine(context, ordnungszahl, atomSorte, preferenceHelper);
            case 200:
                return new MethylGroup(context, ordnungszahl, atomSorte, preferenceHelper);
            case 201:
                return new MethylGroupInductiv(context, ordnungszahl, atomSorte, preferenceHelper);
            case 202:
                return new Hydroxide(context, ordnungszahl, atomSorte, preferenceHelper);
            case 203:
                return new Amine(context, ordnungszahl, atomSorte, preferenceHelper);
            // Any number not listed, such as 1 or 15, still yields a Carbon, built with that
            // unlisted number.
            default:
                return new Carbon(context, ordnungszahl, atomSorte, preferenceHelper);
        }
    }
}
