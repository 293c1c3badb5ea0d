/*
 * Hosts the eigenvalue diagram. On view creation it locks the orientation, shows a blocking
 * progress dialog and starts a background thread. That thread reads the fragment arguments, builds
 * an Eigenwertkoeffizienten model and its draw view, and posts the view into the layout on the UI
 * thread. It then dismisses the dialog and unlocks the orientation. Computation time is recorded
 * through UpdateCalcStatsToDB. onDestroyView nulls the layout reference, and the posted code
 * checks for that before adding the view.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.priderix.hmodrawing.MainApp;
import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.hilfsklassen.LockOrientation;
import de.priderix.hmodrawing.hilfsklassen.MyOnOptionItemSelected;
import de.priderix.hmodrawing.hilfsklassen.UpdateCalcStatsToDB;

public class EigenwertkoeffizientenFragment extends Fragment implements MyOnOptionItemSelected {

    private final String TAG = "EigenwertkoeffAct";
    private Tracker mTracker;
    String piElektronen = "";
    String zentren = "";
    String eigenwerte = "";
    private LinearLayout linearLayout;
    private View rootView;
    private ProgressDialog progress;

    public EigenwertkoeffizientenFragment() {
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(TAG, "OnLowMemory");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Held in a final local so the background thread can unlock the same activity.
        final Activity mActivity = getActivity();
        LockOrientation.lockOrientation(mActivity);


        rootView = inflater.inflate(R.layout.eigenwertkoeffizienten_layout, container, false);
        setRetainInstance(false);
        linearLayout = (LinearLayout) rootView.findViewById(R.id.eigenwertLL);

        progress = new ProgressDialog(getActivity());
        progress.setMessage(getResources().getString(R.string.progressDialogTitle));
        progress.setTitle(getResources().getString(R.string.progressDialogPreparing));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(false);
        // Not cancelable, so the user waits until the background thread dismisses it.
        progress.setCancelable(false);
        progress.show();


        new Thread() {
            @Override
            public void run() {
                // Failures in prepareData are only printed, so the dialog is still dismissed and
                // the orientation unlocked. A missing eigenwerte array, for instance, makes
                // getDoubleArray return null, and the length read then throws.
                try {
                    prepareData();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (progress != null) {
                        progress.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LockOrientation.unlockOrientation(mActivity);

            }
        }.start();

        getActivity().getWindow().getDecorView().getRootView().setKeepScreenOn(true);


        mTracker = ((MainApp) getActivity().getApplication()).getDefaultTracker();
        mTracker.setScreenName(TAG);
        mTracker.enableAutoActivityTracking(true);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());


        return rootView;
    }


    /**
     * Runs on the background thread: the model and the view are built off the UI thread, and only
     * the layout change is posted to it.
     */
    private void prepareData() {
        long time = System.currentTimeMillis();
        Bundle b = getArguments();
        double[] eigenwerte = b.getDoubleArray("eigenwerte");

        // Builds a string such as "0 : -1.0 1 : 1.0 " of index and value pairs, anew for each view.
        this.eigenwerte = "";
        for (int i = 0; i < eigenwerte.length; i++) {
            this.eigenwerte += (i + " : " + eigenwerte[i]) + " ";
        }

        // Bundle gives 0 and false for absent keys, so missing arguments become zero electrons,
        // zero centres and no Moebius text.
        int piElektronen = b.getInt("piElektronen");
        this.piElektronen = "" + piElektronen;
        int zentren = b.getInt("zentren");
        this.zentren = "" + zentren;
        boolean moebius = b.getBoolean("moebius");


        Eigenwertkoeffizienten eigenwertkoeffizienten = new Eigenwertkoeffizienten(eigenwerte, piElektronen, zentren, getActivity());
        final EigenwertkoeffizientenDrawView drawView = new EigenwertkoeffizientenDrawView(getActivity(), eigenwertkoeffizienten, piElektronen, zentren, moebius);
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The layout is null if onDestroyView ran while the thread was working.
                    if (linearLayout != null) {
                        linearLayout.removeAllViews();
                        linearLayout.addView(drawView);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.gc();

        long totalTime = System.currentTimeMillis() - time;
        // Defaults to 0 when no savedID was passed.
        long saveID = b.getLong("savedID", 0);
        new UpdateCalcStatsToDB(getActivity(), saveID, totalTime);
    }



    @Override
    public void onDestroyView() {
        // Nulling linearLayout also stops a still-running prepareData from adding its view.
        try {
            if (linearLayout != null) {
                linearLayout.removeAllViews();
                linearLayout = null;
            }
            if (rootView != null) {
                rootView.destroyDrawingCache();
                rootView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        super.onDestroyView();
    }

    @Override
    public void zoomOut() {

    }

    @Override
    public void zoomIn() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

}
