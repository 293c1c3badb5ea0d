/*
 * Shows the settings screen by inflating the storagepreferences XML into this fragment after the
 * base onCreate has run.
 */
package de.priderix.hmodrawing.storagepreferences;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import de.priderix.hmodrawing.R;

public class SettingsFragment extends PreferenceFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.storagepreferences);

	}
}
