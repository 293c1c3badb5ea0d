/*
 * Shows the bond-bond polarizability table, and when requested a drawing of the molecule, for data
 * passed in the fragment arguments. onCreateView locks the orientation. For chains or annulenes
 * with more than 30 centres it first asks whether to continue, cancel or fall back to connectivity
 * bonds, and otherwise it starts at once. makeTrue shows a blocking spinner and runs prepareData
 * on a worker thread. That thread computes the values, builds the table views, posts their
 * attachment to the UI thread and records the elapsed time. onDestroyView clears and nulls the
 * view fields that those posted runnables touch.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues.bindungsbindungspolarisierbarkeit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.priderix.hmodrawing.MainApp;
import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.anzeigecalculatedvalues.CastAtomListe;
import de.priderix.hmodrawing.anzeigecalculatedvalues.anzeigedraw.AnzeigeDrawView;
import de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten.Eigenwertkoeffizienten;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten.HueckelKoeffizienten;
import de.priderix.hmodrawing.hilfsklassen.LockOrientation;
import de.priderix.hmodrawing.hilfsklassen.MyOnOptionItemSelected;
import de.priderix.hmodrawing.hilfsklassen.Round;
import de.priderix.hmodrawing.hilfsklassen.UpdateCalcStatsToDB;

import java.util.ArrayList;

public class BindungsBindungsPolarisierbarkeitFragment extends Fragment implements MyOnOptionItemSelected {
    static final String TAG = "BBPolActivity";

    private View rootView;
    private TableLayout tabl_bbpolarisierbarkeit;

    /**
     * Holds the molecule drawing; it is filled only when the arguments carry from == 2.
     */
    private RelativeLayout ec_rltabselected_bbpolarisierbarkeit;
    private AnzeigeDrawView drawView;
    /**
     * Spinner shown while the worker thread computes; that thread also dismisses it.
     */
    private ProgressDialog progress;
    /**
     * Base font size in pixels; every cell uses textsize + scale.
     */
    private int textsize;
    private final String SCALE = "scale";
    /**
     * Added to textsize for every cell; onCreateView resets it to 0, so cells use the base size.
     */
    private int scale = 1;
    /**
     * Copied from the arguments; the Minimieren choice clears both before computing.
     */
    boolean isChain = false, isAnnulen = false;
    private Tracker mTracker;

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(TAG, "OnLowMemory");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final Activity mActivity = getActivity();
        // Locked before any dialog or computation starts.
        LockOrientation.lockOrientation(mActivity);
        rootView = inflater.inflate(R.layout.bbpolarisierbarkeit_layout, container, false);
        scale = 0;
        initFrontend();
        setRetainInstance(false);

        this.textsize = getResources().getDimensionPixelSize(R.dimen.myFontSize10);

        Bundle bundle = this.getArguments();
        // The flags decide on the warning, and prepareData uses them as the warning leaves them.
        isChain = bundle.getBoolean("isChain");
        isAnnulen = bundle.getBoolean("isAnnulen");
        int zentren = bundle.getInt("zentren");
        // With a generated bond list and more than 30 centres, the user must choose before
        // anything is computed; the message receives zentren*2 + zentren/2 and zentren as its two
        // format arguments.
        if((isChain || isAnnulen) && zentren > 30){
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(getResources().getString(R.string.achtung));
            builder.setMessage(getResources().getString(R.string.possible_toLarge, (zentren*2 + zentren/2) + "", zentren + ""));
            // Weiter computes with the flags unchanged.
            builder.setPositiveButton(getResources().getString(R.string.weiter), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    makeTrue(mActivity);
                    dialog.cancel();
                }
            });
            // Abbruch computes nothing and releases the orientation lock, leaving the table empty.
            builder.setNegativeButton(getResources().getString(R.string.abbruch), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LockOrientation.unlockOrientation(mActivity);
                    dialog.cancel();
                }
            });
            // Minimieren clears both flags, so the bond list comes from the connectivity matrix's
            // "1" entries instead.
            builder.setNeutralButton(getResources().getString(R.string.minimieren), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isChain = false;
                    isAnnulen = false;
                    makeTrue(mActivity);
                    dialog.cancel();
                }
            });
            AlertDialog dialog = builder.create();
            // show() does not wait for a choice: the lines below run at once, and computation
            // starts only from a button.
            dialog.show();
        }else {
            makeTrue(mActivity);
        }

        // Keeps the screen on while this window is shown, since computing may take a while.
        getActivity().getWindow().getDecorView().getRootView().setKeepScreenOn(true);

        // Sends one screen-view hit under TAG through the application's default tracker.
        mTracker = ((MainApp) getActivity().getApplication()).getDefaultTracker();

        mTracker.setScreenName(TAG);
        mTracker.enableAutoActivityTracking(true);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        return rootView;
    }


    /**
     * Shows a spinner that cannot be cancelled, then runs prepareData on a new thread so the UI
     * thread stays free; an exception from prepareData is only printed, and the spinner is still
     * dismissed afterwards.
     */
    private void makeTrue(final Activity mActivity){
        progress = new ProgressDialog(getActivity());
        progress.setMessage(getResources().getString(R.string.progressDialogTitle));
        progress.setTitle(getResources().getString(R.string.progressDialogPreparing));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(false);
        progress.setCancelable(false);
        progress.show();
        new Thread() {
            public void run() {
                try {
                    prepareData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try{
                    if(progress != null)
                        progress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Orientation is locked in onCreateView and released here, or by the Cancel choice
                // in the warning dialog.
                LockOrientation.unlockOrientation(mActivity);
            }
        }.start();

    }

    private void prepareData() {
        long startTime = System.currentTimeMillis();
        // Die HueckelKoeffizienten werden aus dem Bundle übergeben
        Bundle bundle = this.getArguments();
        int from = bundle.getInt("from", 0); // Bei 2 wird zusätzlich die Struktur gezeichnet
        int piElektronen = bundle.getInt("piElektronen");
        int zentren = bundle.getInt("zentren");
        // The Hückel object arrives as a Parcelable; its eigenvalues, with piElektronen and
        // zentren, build the energy levels that weight each orbital.
        HueckelKoeffizienten hueckelObj = (HueckelKoeffizienten) bundle.getParcelable("hueckelObj");
        Eigenwertkoeffizienten eigenwertkoeffizienten = new Eigenwertkoeffizienten(hueckelObj.getEigenwerteArray(), piElektronen, zentren, getActivity());
        // The whole calculation runs in this constructor, on the worker thread.
        BindungsBindungsPolarisierbarkeit bindungsBindungsPolarisierbarkeit =
                new BindungsBindungsPolarisierbarkeit(hueckelObj, eigenwertkoeffizienten, isChain, isAnnulen);
        double[][] bbPolarisierbarkeitsarray = bindungsBindungsPolarisierbarkeit.getbbPolarisierbarkeitsArray();
        int[][] bondsList = bindungsBindungsPolarisierbarkeit.getBondsList();

        // Only from == 2 supplies coordinates, numbers, charges and kinds of the atoms; together
        // with the matrix they build the drawing's atoms and bonds.
        if (from == 2) {
            float[] atompointX = bundle.getFloatArray("atompoint_x");
            float[] atompointY = bundle.getFloatArray("atompoint_y");
            int[] atomnumbers = bundle.getIntArray("atomnumbers");
            int[] atomladung = bundle.getIntArray("atomladung");
            int[] atomarten = bundle.getIntArray("atomarten");
            CastAtomListe castAtomListe = new CastAtomListe(atomnumbers, atomladung, atompointX, atompointY, hueckelObj.getMatrix(), atomarten, getActivity());
            final ArrayList atom = castAtomListe.getAtomArrayList();
            final ArrayList bonds = castAtomListe.getBondsList();

            try {
                // View changes must run on the UI thread; a failure there is printed and sent to
                // Crashlytics without stopping the table.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            drawView = new AnzeigeDrawView(getActivity(), atom, bonds);
                            ec_rltabselected_bbpolarisierbarkeit.removeAllViews();
                            ec_rltabselected_bbpolarisierbarkeit.addView(drawView, drawView.getScreenWidth(), drawView.getScreenHeight());
                        } catch (Exception e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        System.gc();
        // makeTable creates every view here on the worker thread; only attaching the finished
        // table is posted to the UI thread.
        makeTable(bbPolarisierbarkeitsarray, bondsList);

        System.gc();
        Runtime.getRuntime().gc();

        // The elapsed time covers computing, drawing setup and table building, but not the posted
        // attachment; it goes to UpdateCalcStatsToDB with savedID, which defaults to 0.
        long endTime = System.currentTimeMillis();
        long elapse = endTime - startTime;

        new UpdateCalcStatsToDB(getActivity(), bundle.getLong("savedID", 0L), elapse);
    }

    private void initFrontend() {
        tabl_bbpolarisierbarkeit = (TableLayout) rootView.findViewById(R.id.tabl_bbpolarisierbarkeit);
        ec_rltabselected_bbpolarisierbarkeit = (RelativeLayout) rootView.findViewById(R.id.ec_rltabselected_bbpolarisierbarkeit);
    }

    /**
     * Erstelle aus den bbPolarisierbarkeits-Daten einen Dynamischen Table Layout
     * @param bbPolarisierbarkeitsArray Daten der bindungs-bindungs-polarisierbarkeit
     * @param bondsList Das bondsList welches beim initialisieren der bindungs-bindungs-polarisierbarkeit gemacht wurde.
     */
    private void makeTable(final double[][] bbPolarisierbarkeitsArray, final int[][] bondsList){

        // The first row holds an empty corner cell and one label per bond. Each later row starts
        // with its bond label, followed by one value cell per bond. Labels are 1-based atom pairs,
        // so bond (0,1) shows "1 2".
        TableLayout.LayoutParams tableRowParams =
                new TableLayout.LayoutParams
                        (TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);

        tableRowParams.gravity = Gravity.CENTER;

        TableRow.LayoutParams textViewParams =
                new TableRow.LayoutParams
                        (TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);

        final TableLayout tl = new TableLayout(getActivity());
        tl.setLayoutParams(tableRowParams);
        tl.setGravity(Gravity.CENTER_HORIZONTAL);

        TableRow row = new TableRow(getActivity());
        row.setLayoutParams(tableRowParams);

        TableRow row2 = new TableRow(getActivity());
        row2.setLayoutParams(tableRowParams);

        // <editor-fold defaultstate="collapsed" desc="Tabellenkopf erstellen">
        for (int i = -1; i < bbPolarisierbarkeitsArray.length; i++) {
            // Der Stil für die Tabellenzellen wird definiert
            ShapeDrawable sd = new ShapeDrawable(new RectShape());
            sd.getPaint().setStyle(Paint.Style.STROKE);
            sd.getPaint().setColor(Color.BLACK);
            sd.setPadding(10, 5, 10, 5);

            // Label cells get black borders (sd) and value cells gray ones (sd_even).
            ShapeDrawable sd_even = new ShapeDrawable(new RectShape());
            sd_even.getPaint().setStyle(Paint.Style.STROKE);
            sd_even.getPaint().setColor(Color.GRAY);
            sd_even.setPadding(10, 5, 10, 5);


            // Index -1 is the corner above the label column; indices 0 to n-1 take the bond labels
            // in bondsList order, matching the value columns.
            if (i == -1) {
                TextView class_label = new TextView(getActivity());
                class_label.setLayoutParams(textViewParams);
                class_label.setBackground(sd);
                class_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize + scale);
                row2.addView(class_label);

                TextView class_label2 = new TextView(getActivity());
                class_label2.setLayoutParams(textViewParams);
                class_label2.setBackground(sd);
                class_label2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize + scale);
                row.addView(class_label2);
            } else {
                TextView class_label = new TextView(getActivity());

                class_label.setText((bondsList[i][0]+1) + " " + (bondsList[i][1]+1));
                class_label.setGravity(Gravity.CENTER_HORIZONTAL);
                class_label.setLayoutParams(textViewParams);
                class_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize + scale);
                class_label.setBackground(sd);
                row.addView(class_label);
            }
        }


        tl.addView(row);
        // </editor-fold>

        // + Daten
        for (int i = 0; i < bbPolarisierbarkeitsArray.length; i++) {
            // Row i belongs to bond i of bondsList, the same order the values were computed in.
            TableRow row1 = new TableRow(getActivity());
            row1.setLayoutParams(tableRowParams);

            for (int j = -1; j < bbPolarisierbarkeitsArray.length; j++) {
                // Der Stil für die Tabellenzellen wird definiert
                ShapeDrawable sd = new ShapeDrawable(new RectShape());
                sd.getPaint().setStyle(Paint.Style.STROKE);
                sd.getPaint().setColor(Color.BLACK);
                sd.setPadding(10, 5, 10, 5);

                ShapeDrawable sd_even = new ShapeDrawable(new RectShape());
                sd_even.getPaint().setStyle(Paint.Style.STROKE);
                sd_even.getPaint().setColor(Color.GRAY);
                sd_even.setPadding(10, 5, 10, 5);

                if (j == -1) {
                    TextView class_label = new TextView(getActivity());
                    class_label.setLayoutParams(textViewParams);
                    class_label.setBackground(sd);
                    class_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize + scale);
                    class_label.setText((bondsList[i][0]+1) + " " + (bondsList[i][1]+1));
                    row1.addView(class_label);
                } else {
                    TextView class_label = new TextView(getActivity());

                    // The sentinel is compared exactly because it is stored from the same literal;
                    // those upper-triangle cells are shown blank.
                    if (bbPolarisierbarkeitsArray[i][j] != -9.9999999E07)
                        class_label.setText("" + Round.round(bbPolarisierbarkeitsArray[i][j]));
                    else
                        class_label.setText("");

                    class_label.setGravity(Gravity.CENTER_HORIZONTAL);
                    class_label.setLayoutParams(textViewParams);
                    class_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize + scale);
                    class_label.setBackground(sd_even);
                    row1.addView(class_label);
                }
            }
            tl.addView(row1);
        }

        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The null check covers onDestroyView having cleared the field before this
                    // runnable runs; removing the old content first keeps a repeated run from
                    // stacking tables.
                    if (tabl_bbpolarisierbarkeit != null) {
                        tabl_bbpolarisierbarkeit.removeAllViews();
                        tabl_bbpolarisierbarkeit.addView(tl);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the array to standard output as rounded values separated by two spaces, one line per
     * row; both loops use array.length, so it expects a square array.
     */
    private void printArray(double[][] array){
        String ausgabe = "";
        for(int i = 0; i < array.length; i++){
            for(int j = 0; j < array.length; j++)
                ausgabe += Round.round(array[i][j]) + "  ";
            ausgabe += "\n";
        }
        System.out.println(ausgabe);
    }

    @Override
    public void zoomOut() {

    }

    @Override
    public void zoomIn() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Empties and nulls the view fields, so a table runnable that arrives after a late worker
        // finishes skips its work; any exception while clearing is printed, and
        // super.onDestroyView still runs.
        try {
            if(tabl_bbpolarisierbarkeit != null){
                tabl_bbpolarisierbarkeit.removeAllViews();
                tabl_bbpolarisierbarkeit = null;
            }
            if(ec_rltabselected_bbpolarisierbarkeit != null){
                ec_rltabselected_bbpolarisierbarkeit.removeAllViews();
                ec_rltabselected_bbpolarisierbarkeit = null;
            }
            if(rootView != null){
                rootView.destroyDrawingCache();
                rootView = null;
            }
            if(drawView != null){
                drawView = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        System.gc();
        super.onDestroyView();
    }
}
