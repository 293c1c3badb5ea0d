/*
 * Computes up to five energy values for every n in a chosen range and plots them as curves over n.
 * onCreate reads the range and switches from the intent extras, shows a spinner the user cannot
 * cancel, and starts one worker thread that runs prepareData. prepareData fills the row table
 * calcValue with one row per accepted n, then calls showChart, which splits the table into the
 * per-series fields and posts the chart view to the UI thread. The floating button passes those
 * same per-series arrays to CalcTableActivity. The screen orientation stays locked from onCreate
 * until the worker thread ends.
 */
package de.priderix.hmodrawing.dynwertecalc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.priderix.hmodrawing.MainApp;
import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.anzeigecalculatedvalues.determinante.determinante.PrepareDetCalc;
import de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten.Eigenwertkoeffizienten;
import de.priderix.hmodrawing.hilfsklassen.LockOrientation;
import de.priderix.hmodrawing.hilfsklassen.Print;
import de.priderix.hmodrawing.hilfsklassen.Round;
import de.priderix.hmodrawing.hilfsklassen.SaveCalcStatsToDB;
import de.priderix.hmodrawing.senddata.SendData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * The chart helpers buildRenderer, setChartSettings and buildDataset are inherited from
 * AbstractDemoChart; this class supplies the data, titles, colors and point styles.
 */
public class CalcActivity extends AbstractDemoChart {
    //region Variables
    static final String TAG = "CalcActivity";
    /**
     * Result table with one row per computed n: column 0 holds n, and columns 1 to 5 hold the
     * ringe-hmo, ringe-moebius, ketten-hmo, ketten-moebius and antipauli results. A column whose
     * calculation is switched off keeps the array default 0.0.
     */
    private double[][] calcValue;
    /**
     * Inclusive bounds of n; prepareData swaps them when from is greater than to, so from <= to
     * holds afterwards.
     */
    private int from;
    private int to;
    /**
     * Parity filters: an n is computed only if it is even and even is set, or it is odd and odd is
     * set.
     */
    private boolean even;
    private boolean odd;
    /**
     * Structure and method switches; each enabled pair fills one calcValue column, as listed at
     * calcValue.
     */
    private boolean ketten;
    private boolean ringe;
    private boolean hmo;
    private boolean moebius;
    /**
     * Applied to every stored energy in this order: normiert divides by n before rounding, then
     * negiert flips the sign.
     */
    private boolean negiert;
    private boolean normiert;
    /**
     * Enables column 5; the default is off when the extra is missing.
     */
    private boolean antipauli;
    /**
     * Formatted durations of the last computed n and of the running total. The worker thread
     * writes them and the UI runnable reads them for the progress text.
     */
    private String timeLast = "";
    private String timeOverall = "";
    /**
     * Field initializers run before onCreate, so from is still 0 here; prepareData overwrites
     * laufzahl with the current n before each progress update.
     */
    private int laufzahl = from;
    private Tracker mTracker;
    private ProgressDialog progress;
    /**
     * Per-series copies of the calcValue columns, assigned in showChart; until then they are null,
     * and the floating button passes them on as they are.
     */
    double[] xValues;
    double[] ringHmo;
    double[] ketteHmo;
    double[] ringMoeb;
    double[] ketteMoeb;
    double[] antiPauli;
    //endregion

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only logs the event after the default handling; no computed data is released here.
        Log.d(TAG, "OnLowMem");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chart_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Keeps the display on, so the screen does not switch off while the worker thread runs.
        getWindow().getDecorView().getRootView().setKeepScreenOn(true);
        LockOrientation.lockOrientation(this); // Samtlicher Code wird nur in einem Thread ausgeführt, also dürfen wir die Orientation nicht wechseln

        // Analytics tracker from MainApp; one screen-view hit is sent under the name TAG.
        mTracker = ((MainApp) getApplication()).getDefaultTracker();
        mTracker.setScreenName(TAG);
        mTracker.enableAutoActivityTracking(true);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // Any exception while wiring the button, such as a null view when the layout has no myFab,
        // is swallowed, so the calculation still starts.
        try {
            FloatingActionButton myFab = (FloatingActionButton) findViewById(R.id.myFab);
            myFab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bundle keys are the field names of the six arrays, read at click time,
                    // so a click after showChart passes the finished series.
                    Intent i = new Intent(getApplication(), CalcTableActivity.class);
                    Bundle b = new Bundle();
                    b.putDoubleArray("xValues", xValues);
                    b.putDoubleArray("ringHmo", ringHmo);
                    b.putDoubleArray("ketteHmo", ketteHmo);
                    b.putDoubleArray("ringMoeb", ringMoeb);
                    b.putDoubleArray("ketteMoeb", ketteMoeb);
                    b.putDoubleArray("antiPauli", antiPauli);
                    i.putExtras(b);
                    startActivity(i);
                }
            });
        } catch (Exception ignored) {
        }

        // Missing extras fall back to n from 4 to 30, with every switch on except antipauli.
        Bundle b = getIntent().getExtras();
        from = b.getInt("from", 4);
        to = b.getInt("to", 30);
        even = b.getBoolean("even", true);
        odd = b.getBoolean("odd", true);
        ketten = b.getBoolean("ketten", true);
        ringe = b.getBoolean("ringe", true);
        hmo = b.getBoolean("hmo", true);
        moebius = b.getBoolean("moebius", true);
        negiert = b.getBoolean("negiert", true);
        normiert = b.getBoolean("normiert", true);
        antipauli = b.getBoolean("antipauli", false);
        // The dialog stays until the worker thread dismisses it, and prepareData replaces its
        // message for each n of the range.
        progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.progressDialogTitle));
        progress.setTitle(getResources().getString(R.string.progressDialogCalculating));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(false);
        progress.setCancelable(false);
        progress.show();
        // Captured for the anonymous thread, where this would refer to the Thread itself.
        final Activity mActivity = this;
        // The heavy work runs off the UI thread. An Exception from prepareData is logged to
        // Crashlytics, and the dialog is still dismissed and the orientation unlocked afterwards.
        new Thread() {
            @Override
            public void run() {
                try {
                    prepareData();
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                try {
                    if (progress != null) {
                        progress.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                LockOrientation.unlockOrientation(mActivity);
            }
        }.start();
    }

    /**
     * Java passes ints by value, so swapping a and b only changes the locals, and the result is
     * written to the fields. For from = 9 and to = 4: temp = 4, b = 9, a = 4, so from becomes 4
     * and to becomes 9.
     */
    private void swap(int a, int b) {
        int temp = b;
        b = a;
        a = temp;
        from = a;
        to = b;
    }

    /**
     * Runs on the worker thread. For each n from from to to, it updates the progress text, fills
     * one calcValue row if n passes the parity filter, and times and stores that work. It ends by
     * trimming the table and drawing the chart.
     */
    private void prepareData() {
        Log.d(TAG, "from: " + from + " to: " + to + " even: " + even + " odd: " + odd + " ketten: " + ketten + " ringe: " + ringe + " hmo: " + hmo + " moebius: " + moebius);
        double y;
        // After this, to - from + 1 is at least 1, so the table size below is positive.
        if (from > to) {
            swap(from, to);
        }

        // Sized for every n in the range. When one parity is filtered out, only the first rows are
        // filled, and the rest is cut off before the chart is built. For example, 4..7 with only
        // even n fills rows 0 and 1 with n = 4 and 6.
        calcValue = new double[to - from + 1][6];

        // spaltenIndex counts filled rows and is the next row to write. timeDiff holds the
        // duration of the previous computed n and timeOverAll the sum so far; both are formatted
        // before the current n starts, so the dialog shows finished work.
        int spaltenIndex = 0;
        long timeDiff = 0;
        long timeOverAll = 0;
        for (int auffuellzahl = from; auffuellzahl <= to; auffuellzahl++) {
            laufzahl = auffuellzahl;
            // Chooses a unit by size: above 60000 ms in minutes, above 1000 ms in seconds,
            // otherwise raw milliseconds. For 90000 ms this gives 90000 / 60000.0 = 1.5 before
            // Round.round and the minute string are applied.
            if (timeDiff > 60000) {
                timeLast = Round.round(timeDiff / 60000.0, 2) + getResources().getString(R.string.minute);
            } else if (timeDiff > 1000) {
                timeLast = Round.round(timeDiff / 1000.0, 2) + getResources().getString(R.string.sekunde);
            } else {
                timeLast = timeDiff + " " + getResources().getString(R.string.milisekunde);
            }

            // Same unit choice for the running total.
            if (timeOverAll > 60000) {
                timeOverall = Round.round(timeOverAll / 60000.0, 2) + getResources().getString(R.string.minute);
            } else if (timeOverAll > 1000) {
                timeOverall = Round.round(timeOverAll / 1000.0, 2) + getResources().getString(R.string.sekunde);
            } else {
                timeOverall = timeOverAll + " " + getResources().getString(R.string.milisekunde);
            }

            try {
                // The dialog is a view, so it is updated on the UI thread. The runnable reads
                // laufzahl, timeLast and timeOverall when it runs, not when it is posted, so it
                // shows whatever the loop holds at that moment.
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        progress.setMessage(getResources().getString(R.string.progressDialogTitle) + " n: " + laufzahl + "\n" + getResources().getString(R.string.calcduration, timeLast, timeOverall));
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            Log.d(TAG, "Matrix" + auffuellzahl);
            // Start time for this n; timeDiff is taken after the whole row is complete.
            long a = System.currentTimeMillis();
            // An n that fails this test costs no calculation and leaves no row.
            if ((isEven(auffuellzahl) && even) || (!isEven(auffuellzahl) && odd)) {
                calcValue[spaltenIndex][0] = auffuellzahl;
                // One MakeMatrix is built per n from the structure switches; the ring, ketten and
                // antipauli blocks below read their matrices and values from it.
                MakeMatrix matrix = new MakeMatrix(auffuellzahl, ketten, ringe, antipauli);
                // Ring results go to column 1 (hmo) and column 2 (moebius). Both share one
                // PrepareDetCalc: hmo reads getEigenwerteArray and moebius reads
                // getMoebiusEigenwerteArray.
                if (ringe) {
                    PrepareDetCalc c = new PrepareDetCalc(matrix.getRing(), matrix.getMatrixValuesRing(), auffuellzahl);
                    if (hmo) {
                        Eigenwertkoeffizienten e = new Eigenwertkoeffizienten(c.getEigenwerteArray(), auffuellzahl, auffuellzahl, CalcActivity.this);
                        y = e.getCalculatedEnergy();

                        // Example: with y = 10 and n = 4, normiert stores Round.round(2.5), and
                        // negiert then flips its sign. With both switches off, the stored value is
                        // Round.round(10).
                        if (normiert) {
                            calcValue[spaltenIndex][1] = Round.round(y / auffuellzahl);
                        } else {
                            calcValue[spaltenIndex][1] = Round.round(y);
                        }
                        if (negiert) {
                            calcValue[spaltenIndex][1] = calcValue[spaltenIndex][1] * -1;
                        }

                        System.gc();
                    }
                    if (moebius) {
                        Eigenwertkoeffizienten e = new Eigenwertkoeffizienten(c.getMoebiusEigenwerteArray(), auffuellzahl, auffuellzahl, CalcActivity.this);
                        y = e.getCalculatedEnergy();
                        if (normiert) {
                            calcValue[spaltenIndex][2] = Round.round(y / auffuellzahl);
                        } else {
                            calcValue[spaltenIndex][2] = Round.round(y);
                        }
                        if (negiert) {
                            calcValue[spaltenIndex][2] = calcValue[spaltenIndex][2] * -1;
                        }

                        System.gc();
                    }

                    // Clears the local reference to the ring PrepareDetCalc before the collection
                    // request, ahead of building the ketten data.
                    c = null;
                    System.gc();
                }
                // Same pattern as the ring block, filling columns 3 and 4 from the ketten matrix.
                if (ketten) {
                    PrepareDetCalc c = new PrepareDetCalc(matrix.getKette(), matrix.getMatrixValuesKette(), auffuellzahl);
                    if (hmo) {
                        Eigenwertkoeffizienten e = new Eigenwertkoeffizienten(c.getEigenwerteArray(), auffuellzahl, auffuellzahl, CalcActivity.this);
                        y = e.getCalculatedEnergy();
                        if (normiert) {
                            calcValue[spaltenIndex][3] = Round.round(y / auffuellzahl);
                        } else {
                            calcValue[spaltenIndex][3] = Round.round(y);
                        }
                        if (negiert) {
                            calcValue[spaltenIndex][3] = calcValue[spaltenIndex][3] * -1;
                        }
                        System.gc();
                    }
                    if (moebius) {
                        Eigenwertkoeffizienten e = new Eigenwertkoeffizienten(c.getMoebiusEigenwerteArray(), auffuellzahl, auffuellzahl, CalcActivity.this);
                        y = e.getCalculatedEnergy();
                        if (normiert) {
                            calcValue[spaltenIndex][4] = Round.round(y / auffuellzahl);
                        } else {
                            calcValue[spaltenIndex][4] = Round.round(y);
                        }
                        if (negiert) {
                            calcValue[spaltenIndex][4] = calcValue[spaltenIndex][4] * -1;
                        }
                        System.gc();
                    }

                    c = null;
                    System.gc();
                }
                // Column 5: an even n uses the antipauli matrix of size n directly, while an odd n
                // is split into two parts whose energies are added.
                if (antipauli) {
                    if (isEven(auffuellzahl)) {
                        PrepareDetCalc c = new PrepareDetCalc(matrix.getAntiPauli(), matrix.getMatrixValuesAntiPauli(), auffuellzahl);

                        Eigenwertkoeffizienten e = new Eigenwertkoeffizienten(c.getEigenwerteArray(), auffuellzahl, auffuellzahl, CalcActivity.this);
                        y = e.getCalculatedEnergy();

                        if (normiert) {
                            calcValue[spaltenIndex][5] = Round.round(y / auffuellzahl);
                        } else {
                            calcValue[spaltenIndex][5] = Round.round(y);
                        }
                        if (negiert) {
                            calcValue[spaltenIndex][5] = calcValue[spaltenIndex][5] * -1;
                        }
                        System.gc();
                    } else {
                        // Integer division floors n / 2, so adding 1 gives the larger part j, and
                        // k = n - j is the smaller. For n = 7: j = 4, k = 3; for n = 5: j = 3, k =
                        // 2.
                        int j = (auffuellzahl / 2) + 1; // Aufrunden!

                        // Because n is odd, j and k have opposite parity. The even size always
                        // takes the antipauli matrix and the odd size takes the ring matrix: for n
                        // = 7, antipauli gets 4 and the ring gets 3.
                        if (isEven(j)) {
                            PrepareDetCalc c = new PrepareDetCalc(matrix.getAntiPauli(), matrix.getMatrixValuesAntiPauli(), j);

                            // Each part gets its own size and also the full n, plus the extra true
                            // argument. The two energies are summed and then normalised by the
                            // full n, not by j or k.
                            Eigenwertkoeffizienten e = new Eigenwertkoeffizienten(c.getEigenwerteArray(), j, auffuellzahl, CalcActivity.this, true);
                            double energyVPlus = e.getCalculatedEnergy();
                            Round.round(energyVPlus / j);

                            int k = auffuellzahl - j;
                            c = new PrepareDetCalc(matrix.getRing(), matrix.getMatrixValuesRing(), k);
                            e = new Eigenwertkoeffizienten(c.getEigenwerteArray(), k, auffuellzahl, CalcActivity.this, true);
                            double energyVMinus = e.getCalculatedEnergy();
                            Round.round(energyVPlus / k);
                            Print.printArray(c.getEigenwerteArray());
                            if (normiert) {
                                // Example for n = 7 with normiert set: Round.round((energyVPlus +
                                // energyVMinus) / 7).
                                calcValue[spaltenIndex][5] = Round.round((energyVPlus + energyVMinus) / auffuellzahl);
                            } else {
                                calcValue[spaltenIndex][5] = Round.round(energyVPlus + energyVMinus);
                            }
                            if (negiert) {
                                calcValue[spaltenIndex][5] = calcValue[spaltenIndex][5] * -1;
                            }
                            System.gc();
                        } else {
                            // Mirror case for odd j: the ring matrix takes size j and the
                            // antipauli matrix takes size k. For n = 5 these are 3 and 2.
                            PrepareDetCalc c = new PrepareDetCalc(matrix.getRing(), matrix.getMatrixValuesRing(), j);

                            Eigenwertkoeffizienten e = new Eigenwertkoeffizienten(c.getEigenwerteArray(), j, auffuellzahl, CalcActivity.this, true);
                            double energyVPlus = e.getCalculatedEnergy();
                            Round.round(energyVPlus / j);

                            int k = auffuellzahl - j;

                            c = new PrepareDetCalc(matrix.getAntiPauli(), matrix.getMatrixValuesAntiPauli(), k);
                            Print.printArray(c.getEigenwerteArray());
                            e = new Eigenwertkoeffizienten(c.getEigenwerteArray(), k, auffuellzahl, CalcActivity.this, true);
                            double energyVMinus = e.getCalculatedEnergy();
                            Round.round(energyVPlus / k);

                            if (normiert) {
                                calcValue[spaltenIndex][5] = Round.round((energyVPlus + energyVMinus) / auffuellzahl);
                            } else {
                                calcValue[spaltenIndex][5] = Round.round(energyVPlus + energyVMinus);
                            }
                            if (negiert) {
                                calcValue[spaltenIndex][5] = calcValue[spaltenIndex][5] * -1;
                            }
                            System.gc();
                        }
                    }
                }
                // The row counter advances only after a computed n, so filled rows stay contiguous
                // for the trim after the loop.
                spaltenIndex++;
                // timeDiff covers the matrix build and every enabled energy of this n. It is saved
                // per n and shown in the progress text at the start of the next loop pass.
                long b = System.currentTimeMillis();
                timeDiff = b - a;
                // Records n, its duration and the switches through SaveCalcStatsToDB once per
                // computed n.
                new SaveCalcStatsToDB(auffuellzahl, timeDiff, ringe, ketten, moebius, false, false, CalcActivity.this, antipauli).saveToDB();
                timeOverAll += timeDiff;
            }
        }

        // Created once, after all n are done, with this activity as its context.
        new SendData(CalcActivity.this);

        // If no n passed the filter, spaltenIndex is 0 and the table becomes empty, so showChart
        // gets zero-length series.
        calcValue = Arrays.copyOf(calcValue, spaltenIndex);
        Print.printEnergyList(calcValue);
        // Still on the worker thread; showChart posts the view to the UI thread itself.
        showChart();
    }

    /**
     * Turns calcValue into five parallel series over n, takes the y range from the enabled series,
     * configures the renderer and posts the chart to the UI thread.
     */
    private void showChart() {
        String titleRingHmo, titleKetteHmo, titleRingMoeb, titleKetteMoeb, titleAntiPauli;
        titleRingHmo = getResources().getString(R.string.ringe) + " " + getResources().getString(R.string.hmo);
        titleKetteHmo = getResources().getString(R.string.ketten) + " " + getResources().getString(R.string.hmo);
        titleRingMoeb = getResources().getString(R.string.ringe) + " " + getResources().getString(R.string.moebius);
        titleKetteMoeb = getResources().getString(R.string.ketten) + " " + getResources().getString(R.string.moebius);
        titleAntiPauli = getResources().getString(R.string.antiPauli);

        // Titles, values, colors and point styles are matched by index, and index i corresponds to
        // calcValue column i + 1.
        String[] titles = new String[]{titleRingHmo, titleRingMoeb, titleKetteHmo, titleKetteMoeb, titleAntiPauli};
        List<double[]> x = new ArrayList<>();
        xValues = new double[calcValue.length];
        ringHmo = new double[calcValue.length];
        ketteHmo = new double[calcValue.length];
        ringMoeb = new double[calcValue.length];
        ketteMoeb = new double[calcValue.length];
        antiPauli = new double[calcValue.length];

        // Starting values that any enabled value replaces. With no enabled series or no rows, they
        // stay at 999 and -999 and go to the chart unchanged.
        double yValMin = 999;
        double yValMax = -999;
        // Only series whose switches are on take part in the y range. Zero entries of disabled
        // series do not pull the axis to 0.
        for (int i = 0; i < titles.length; i++) {
            for (int j = 0; j < calcValue.length; j++) {
                // Example: with only ringe and hmo on and column 1 values -1.2 and -1.3, the range
                // ends as -1.3 to -1.2.
                if (i == 0 && ringe && hmo) {
                    if (calcValue[j][1] < yValMin) {
                        yValMin = calcValue[j][1];
                    }
                } else if (i == 1 && ringe && moebius) {
                    if (calcValue[j][2] < yValMin) {
                        yValMin = calcValue[j][2];
                    }
                } else if (i == 2 && ketten && hmo) {
                    if (calcValue[j][3] < yValMin) {
                        yValMin = calcValue[j][3];
                    }
                } else if (i == 3 && ketten && moebius) {
                    if (calcValue[j][4] < yValMin) {
                        yValMin = calcValue[j][4];
                    }
                } else if (i == 4 && antipauli) {
                    if (calcValue[j][5] < yValMin) {
                        yValMin = calcValue[j][5];
                    }
                }

                if (i == 0 && ringe && hmo) {
                    if (calcValue[j][1] > yValMax) {
                        yValMax = calcValue[j][1];
                    }
                } else if (i == 1 && ringe && moebius) {
                    if (calcValue[j][2] > yValMax) {
                        yValMax = calcValue[j][2];
                    }
                } else if (i == 2 && ketten && hmo) {
                    if (calcValue[j][3] > yValMax) {
                        yValMax = calcValue[j][3];
                    }
                } else if (i == 3 && ketten && moebius) {
                    if (calcValue[j][4] > yValMax) {
                        yValMax = calcValue[j][4];
                    }
                } else if (i == 4 && antipauli) {
                    if (calcValue[j][5] > yValMax) {
                        yValMax = calcValue[j][5];
                    }
                }

                // These copies do not depend on i, so each of the five outer passes writes the
                // same values; series that are switched off carry the 0.0 defaults into the
                // dataset.
                xValues[j] = calcValue[j][0];
                ringHmo[j] = calcValue[j][1];
                ringMoeb[j] = calcValue[j][2];
                ketteHmo[j] = calcValue[j][3];
                ketteMoeb[j] = calcValue[j][4];
                antiPauli[j] = calcValue[j][5];
            }
        }

        // All five series share the same x array, with one entry per computed n.
        for (int i = 0; i < titles.length; i++) {
            x.add(xValues);
        }

        List<double[]> values = new ArrayList<>();
        values.add(ringHmo);
        values.add(ringMoeb);
        values.add(ketteHmo);
        values.add(ketteMoeb);
        values.add(antiPauli);

        // Index-aligned with values: ringe-hmo is blue with circles, ringe-moebius black with
        // diamonds, ketten-hmo cyan with triangles, ketten-moebius red with squares, and antipauli
        // green with X marks.
        int[] colors = new int[]{Color.BLUE, Color.BLACK, Color.CYAN, Color.RED, Color.GREEN};
        PointStyle[] styles = new PointStyle[]{PointStyle.CIRCLE, PointStyle.DIAMOND, PointStyle.TRIANGLE, PointStyle.SQUARE, PointStyle.X};
        // buildRenderer makes one series renderer per color and style pair, and the loop below
        // turns on filled points for each.
        XYMultipleSeriesRenderer renderer = buildRenderer(colors, styles);
        int length = renderer.getSeriesRendererCount();
        for (int j = 0; j < length; j++) {
            ((XYSeriesRenderer) renderer.getSeriesRendererAt(j)).setFillPoints(true);
        }
        // The x axis runs from one below the first n to one above the last, so that no point is
        // drawn on the axis edge.
        setChartSettings(renderer, "", getResources().getString(R.string.zentren),
                "" + Html.fromHtml(getResources().getString(R.string.beta)), from - 1, to + 1, yValMin, yValMax,
                Color.BLACK, Color.BLACK);
        renderer.setMarginsColor(Color.argb(0x00, 0xff, 0x00, 0x00)); // transparent margin
        // Requested label counts: 12 on the x axis and 10 on the y axis.
        renderer.setXLabels(12);
        renderer.setYLabels(10);
        renderer.setShowGrid(true);
        renderer.setXLabelsAlign(Paint.Align.RIGHT);
        renderer.setYLabelsAlign(Paint.Align.RIGHT);
        renderer.setZoomButtonsVisible(true);
        // Zooming is enabled on the y axis only, so the x range from - 1 to to + 1 stays fixed.
        renderer.setZoomEnabled(false, true);

        // Final copies so the UI runnable can capture them.
        final XYMultipleSeriesRenderer finalRenderer = renderer;
        final List<double[]> finalValues = values;
        final String[] finalTitles = titles;
        final List<double[]> finalX = x;

        try {
            // The chart view is built and attached on the UI thread. removeAllViews leaves this
            // chart as the only child of the container.
            this.runOnUiThread(new Runnable() {
                public void run() {
                    GraphicalView mChartView = ChartFactory.getLineChartView(getApplication(), buildDataset(finalTitles, finalX, finalValues), finalRenderer);
                    LinearLayout chart = (LinearLayout) findViewById(R.id.chart);
                    chart.removeAllViews();
                    chart.addView(mChartView);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private boolean isEven(int z) {
        // Tests the remainder; a negative odd value gives -1 and so also counts as odd.
        return z % 2 == 0;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The home item is the up arrow enabled in onCreate, and it behaves like the back key.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
