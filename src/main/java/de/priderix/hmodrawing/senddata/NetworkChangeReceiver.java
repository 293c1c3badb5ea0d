/*
 * On each broadcast it asks NetworkServiceManager whether a network is available. If one is, it
 * constructs SendData, whose constructor does all of the upload work.
 */
package de.priderix.hmodrawing.senddata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (checkInternet(context)) {
            new SendData(context);
        }
    }

    boolean checkInternet(Context context) {
        NetworkServiceManager serviceManager = new NetworkServiceManager(context);

        if (serviceManager.isNetworkAvailable()) {
            return true;
        } else {
            return false;
        }
    }
}
