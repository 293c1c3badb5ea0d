/*
 * Sorts a double array ascending in place with top-down merge sort, using a scratch array of the
 * same length. The <= comparison keeps equal values in their input order.
 */
package de.priderix.hmodrawing.hilfsklassen;

/**
 * Sorts ascending with merge sort; the input array is sorted and returned.
 */
public class Mergesort {

    private double[] zahlen;
    private double[] hilfe;

    public double[] sort(double[] werte) {
        zahlen = werte;
        hilfe = new double[werte.length];
        mergesort(0, werte.length - 1);
        return zahlen;
    }

    private void mergesort(int links, int rechts) {
        if (links >= rechts) {
            return;
        }
        int mitte = (links + rechts) / 2;
        mergesort(links, mitte);
        mergesort(mitte + 1, rechts);
        // Both sorted halves are copied to hilfe so the merge can overwrite zahlen.
        System.arraycopy(zahlen, links, hilfe, links, rechts - links + 1);
        int i = links, j = mitte + 1, k = links;
        while (i <= mitte && j <= rechts) {
            zahlen[k++] = hilfe[i] <= hilfe[j] ? hilfe[i++] : hilfe[j++];
        }
        // Any leftover right-half values already sit at their final places in zahlen, so only the
        // left rest is copied.
        while (i <= mitte) {
            zahlen[k++] = hilfe[i++];
        }
    }
}
