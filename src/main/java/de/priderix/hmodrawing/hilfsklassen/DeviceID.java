package de.priderix.hmodrawing.hilfsklassen;

import android.content.Context;

import java.util.UUID;

import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;

/**
 * A random id for this installation, made once and kept in the preferences.
 */
public class DeviceID {

    public static String getID(Context context) {
        PreferenceHelper preferenceHelper = new PreferenceHelper(context);
        // "0" means no id is stored yet. The new one is written before it is read back.
        if (preferenceHelper.getUUID().equals("0")) {
            preferenceHelper.setUUID(UUID.randomUUID().toString());
        }
        return preferenceHelper.getUUID();
    }
}
