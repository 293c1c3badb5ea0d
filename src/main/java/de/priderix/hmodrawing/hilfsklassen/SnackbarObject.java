/*
 * Shows a long snackbar with a given text on a coordinator layout.
 */
package de.priderix.hmodrawing.hilfsklassen;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;

/**
 * Shows short messages on a layout; may be called from any thread.
 */
public class SnackbarObject {

    private CoordinatorLayout coordinatorLayout;

    public SnackbarObject(CoordinatorLayout coordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout;
    }

    public void show(final String text) {
        // Posting runs the call on the layout's UI thread, so show may be called from a worker;
        // the snackbar appears when that queue reaches it.
        coordinatorLayout.post(new Runnable() {
            @Override
            public void run() {
                Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_LONG).show();
            }
        });
    }
}
