/*
 * Callbacks a molecule list row uses to request deletion or export.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.loadandsave;

public interface LoadListenerActivity {

    void remove(int value);
    void export(int moleculeId);
}
