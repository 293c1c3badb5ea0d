/*
 * Wraps the app's default SharedPreferences in typed getters and setters, with one fixed key per
 * setting. Each getter supplies its own default when its key was never written. Each setter writes
 * one value and commits it at once. A PreferenceFragment writes to this same store by default, so
 * settings changed on screen show up here under matching keys.
 */
package de.priderix.hmodrawing.storagepreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceHelper {

	/**
	 * Any Context works here, because the default store is chosen by the app's package. Every
	 * instance therefore reads and writes the same values.
	 */
	public PreferenceHelper(Context c) {
		preferences = PreferenceManager.getDefaultSharedPreferences(c);
	}

	private SharedPreferences preferences;

	private static final String PREFS_VERSION_KEY = "PREFS_VERSION_KEY";

	public String getPrefVersionKey() {
		return preferences.getString(PREFS_VERSION_KEY, "");
	}

	public void setPrefVersionKey(String version) {
		// commit writes synchronously, unlike apply, and blocks the calling thread until the value
		// is stored.
		preferences.edit().putString(PREFS_VERSION_KEY, version).commit();
	}

	private static final String key_drawing_outside_id = "key_drawing_outside_id";

	/**
	 * The primitive read is boxed into a Boolean, so this never returns null. An unset key yields
	 * false.
	 */
	public Boolean getDrawingOutside() {
		return preferences.getBoolean(key_drawing_outside_id, false);
	}

	public void setDrawingOutside(boolean drawingOutside) {
		preferences.edit().putBoolean(key_drawing_outside_id, drawingOutside)
				.commit();
	}

	private static final String key_hardwareAccelerated_id = "key_hardwareAccelerated_id";

	public Boolean getHardwareAccelerated() {
		return preferences.getBoolean(key_hardwareAccelerated_id, false);
	}

	public void setHardwareAccelerated(boolean hardwareAccelerated) {
		preferences.edit()
				.putBoolean(key_hardwareAccelerated_id, hardwareAccelerated)
				.commit();
	}

	private static final String key_drawing_scale_id = "key_drawing_scale_id";

	public Boolean getDrawingScale() {
		return preferences.getBoolean(key_drawing_scale_id, false);
	}

	public void setDrawingScale(boolean drawingScale) {
		preferences.edit().putBoolean(key_drawing_scale_id, drawingScale)
				.commit();
	}

	private static final String key_experimental_id = "key_experimental_id";

	/**
	 * Unlike the three drawing flags above, the experimental, numbering, pdf, sendStats and
	 * showAtom settings all default to true.
	 */
	public Boolean getExperimental() {
		return preferences.getBoolean(key_experimental_id, true);
	}

	public void setExperimental(boolean experimental) {
		preferences.edit().putBoolean(key_experimental_id, experimental)
				.commit();
	}

	private static final String key_numbering_id = "key_numbering_id";

	public Boolean getNumbering() {
		return preferences.getBoolean(key_numbering_id, true);
	}

	public void setNumbering(boolean numbering) {
		preferences.edit().putBoolean(key_numbering_id, numbering).commit();
	}

	private static final String key_pdf_id = "key_pdf_id";

	public Boolean getPdf() {
		return preferences.getBoolean(key_pdf_id, true);
	}

	public void setPdf(boolean pdf) {
		preferences.edit().putBoolean(key_pdf_id, pdf).commit();
	}

	private static final String key_sendStats_id = "key_sendStats_id";

	public Boolean getSendStats() {
		return preferences.getBoolean(key_sendStats_id, true);
	}

	public void setSendStats(boolean sendStats) {
		preferences.edit().putBoolean(key_sendStats_id, sendStats).commit();
	}

	private static final String key_showAtom_id = "key_showAtom_id";

	public Boolean getShowAtom() {
		return preferences.getBoolean(key_showAtom_id, true);
	}

	public void setShowAtom(boolean showAtom) {
		preferences.edit().putBoolean(key_showAtom_id, showAtom).commit();
	}

	private static final String key_sp2_id = "key_sp2_id";

	public Boolean getSP2() {
		return preferences.getBoolean(key_sp2_id, false);
	}

	public void setSP2(boolean sp2) {
		preferences.edit().putBoolean(key_sp2_id, sp2).commit();
	}

	private static final String key_uuid_id = "key_uuid_id";

	/**
	 * Returns "0" until setUUID has stored a value.
	 */
	public String getUUID() {
		return preferences.getString(key_uuid_id, "0");
	}

	public void setUUID(String uuid) {
		preferences.edit().putString(key_uuid_id, uuid).commit();
	}

	private static final String key_lastUsedSystem_id = "key_lastUsedSystem_id";

	public String getLastUsedSystem() {
		return preferences.getString(key_lastUsedSystem_id, "");
	}

	public void setLastUsedSystem(String lastUsedSystem) {
		preferences.edit().putString(key_lastUsedSystem_id, lastUsedSystem)
				.commit();
	}

	/**
	 * There is no setter for this key here, so the value changes only if some other writer of the
	 * default store uses it.
	 */
	private static final String key_statsUrl_id = "key_statsUrl_id";

	public String getStatsUrl() {
		// The statistics server's address; a run or test points it at a server of its own.
		return preferences.getString(key_statsUrl_id, "https://stats.example/hmoinsert/index.php");
	}

	private static final String key_longpress_id = "key_longpress_id";

	/**
	 * An unset key yields the string "nothing".
	 */
	public String getLongpressed() {
		return preferences.getString(key_longpress_id, "nothing");
	}

	public void setLongpressed(String longpressed) {
		preferences.edit().putString(key_longpress_id, longpressed).commit();
	}

}
