/*
 * Two callbacks, one to zoom in and one to zoom out.
 */
package de.priderix.hmodrawing.hilfsklassen;

public interface MyOnOptionItemSelected {

    void zoomIn();

    void zoomOut();
}
