/*
 * Declares a factory method that builds an Atom from a context, an atomic number and a kind
 * string.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome;

import android.content.Context;

public interface AtomInterface {
    Atom newInstance(Context context, int ordnungszahl, String sorte);
}
