/*
 * Hosts SettingsFragment as the whole content of the activity.
 */
package de.priderix.hmodrawing.storagepreferences;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the settings of SettingsFragment.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
        }
    }
}
