/*
 * Shows calculated Hückel coefficients as a table, and for callers passing "from" = 2 also draws
 * the molecule for each orbital and records each orbital's image file paths. onCreateView inflates
 * the layout, locks orientation, shows a spinner and runs prepareData on a worker thread. That
 * thread builds views off the UI thread and posts them through runOnUiThread, then dismisses the
 * spinner and unlocks orientation. The imageName and imageThumbName arrays are filled by
 * prepareData, read by the image click listener and deleted from disk in onDestroy. onDestroyView
 * nulls the view fields, which is why every posted runnable checks them for null.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.priderix.hmodrawing.MainApp;
import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.anzeigecalculatedvalues.CastAtomListe;
import de.priderix.hmodrawing.anzeigecalculatedvalues.anzeigedraw.AnzeigeAtom;
import de.priderix.hmodrawing.anzeigecalculatedvalues.anzeigedraw.AnzeigeBond;
import de.priderix.hmodrawing.anzeigecalculatedvalues.anzeigedraw.AnzeigeDrawView;
import de.priderix.hmodrawing.cachedbitmaps.ui.ImageGridActivity;
import de.priderix.hmodrawing.hilfsklassen.LockOrientation;
import de.priderix.hmodrawing.hilfsklassen.Round;
import de.priderix.hmodrawing.hilfsklassen.ScalingUtilities;
import de.priderix.hmodrawing.hilfsklassen.UpdateCalcStatsToDB;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.ListIterator;

public class HueckelKoeffizientenFragment extends Fragment {
    // Bundle
    private final String SCALE = "scale";

    private Activity mActivity;
    private final String TAG = "HuckelKoeff";
    private View rootView;
    private TableLayout tabl_hueckelkoeffizient;
    private LinearLayout ll_hueckelkoeffizient_draw;

    private ProgressDialog progress;

    /**
     * One entry per orbital, index i for orbital i+1. The thumbnail path comes from the draw view,
     * and the full image path is that path without "thumb_". An entry stays null when no path was
     * returned.
     */
    private String imageName[];
    private String imageThumbName[];
    private String appName;
    /**
     * Added to textsize for every text cell; onCreateView sets it to 0, so the field initializer
     * of 1 never takes effect.
     */
    private int scale = 1;
    /**
     * Pixel size read from a dimension resource; the table cells apply it with COMPLEX_UNIT_PX.
     */
    private int textsize;
    /**
     * Holds the draw view from the last loop pass in prepareData; its screen size later sizes the
     * image view on the UI thread.
     */
    private AnzeigeDrawView drawView;

    private Tracker mTracker;

    public HueckelKoeffizientenFragment() {

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.d(TAG, "OnLowMemory");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field so the worker threads can still unlock orientation and reach the app's
        // private directory after this call returns.
        mActivity = getActivity();
        // Orientation stays locked until the worker thread finishes prepareData, so a rotation
        // cannot recreate the fragment while its views are being built.
        LockOrientation.lockOrientation(mActivity);
        rootView = inflater.inflate(R.layout.hueckelkoeffizienten_layout, container, false);

        scale = 0;

        setRetainInstance(false);
        // Textsize
        textsize = getResources().getDimensionPixelSize(R.dimen.myFontSize10);
        // Must run after the inflate above, because initFrontend looks its containers up in
        // rootView.
        initFrontend();

        appName = getResources().getString(R.string.folder_app_name);

        // Not cancelable, so it stays up until the worker thread dismisses it after prepareData
        // returns.
        progress = new ProgressDialog(getActivity());
        progress.setMessage(getResources().getString(R.string.progressDialogTitle));
        progress.setTitle(getResources().getString(R.string.progressDialogPreparing));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(false);
        progress.setCancelable(false);
        progress.show();

        // Each step is wrapped separately, so a failing prepareData still dismisses the spinner
        // and unlocks orientation.
        new Thread() {
            public void run() {
                try {
                    prepareData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (progress != null)
                        progress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                LockOrientation.unlockOrientation(mActivity);
            }
        }.start();

        // Keeps the display on while this window is shown, so long calculations are not cut off by
        // screen timeout.
        getActivity().getWindow().getDecorView().getRootView().setKeepScreenOn(true);

        // Get tracker.
        mTracker = ((MainApp) getActivity().getApplication()).getDefaultTracker();
        // Set screen name.
        mTracker.setScreenName(TAG);
        // Enable automatic activity tracking.
        mTracker.enableAutoActivityTracking(true);
        // Send a screen view.
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        return rootView;
    }

    /**
     * Both containers are nulled again in onDestroyView, so code that runs later must check them
     * before use.
     */
    private void initFrontend() {
        tabl_hueckelkoeffizient = (TableLayout) rootView.findViewById(R.id.tabl_hueckelkoeffizient);
        ll_hueckelkoeffizient_draw = (LinearLayout) rootView.findViewById(R.id.ll_hueckelkoeffizient_draw);
    }

    /**
     * Runs on the worker thread and reads everything from the arguments bundle. The per-orbital
     * drawings are built only when "from" is 2, while the table is always built. The elapsed time
     * in milliseconds and "savedID" are then passed to UpdateCalcStatsToDB.
     */
    private void prepareData() {
        long curStartPrepareTime = System.currentTimeMillis();
        Bundle mBundle = getArguments();
        // With the default 0, no drawing is made and only the coefficient table is built.
        int from = mBundle.getInt("from", 0);
        HueckelKoeffizienten hueckelObj = mBundle.getParcelable("hueckelObj");

        int atomArten[];
        float atomponitx[];
        float atomponity[];
        int atomNumbers[];
        int atomladung[];

        if (from == 2) {
            // These five arrays describe the same atoms index by index and are passed unchanged to
            // CastAtomListe on every loop pass.
            atomArten = mBundle.getIntArray("atomarten");
            atomponitx = mBundle.getFloatArray("atompoint_x");
            atomponity = mBundle.getFloatArray("atompoint_y");
            atomNumbers = mBundle.getIntArray("atomnumbers");
            atomladung = mBundle.getIntArray("atomladung");

            try {
                // Views may only be changed on the UI thread, so clearing any earlier drawing is
                // posted there.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // onDestroyView may have cleared the layout before this runs.
                        if (ll_hueckelkoeffizient_draw != null) {
                            ll_hueckelkoeffizient_draw.removeAllViews();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sized to the number of coefficient rows, which is also the number of orbitals the
            // loop below visits.
            imageName = new String[hueckelObj.getHueckel_koeffizienten().length];
            imageThumbName = new String[hueckelObj.getHueckel_koeffizienten().length];

            // Stays null only before the first pass, so a single image view is built from orbital
            // 1's picture; later passes only record file paths.
            ImageView imageView = null;
            for (int i = 0; i < hueckelObj.getHueckel_koeffizienten().length; i++) {
                TextView psi = new TextView(getActivity());
                psi.setTextSize(textsize + scale);
                String psi_string = String.valueOf(Html.fromHtml(getResources().getString(R.string.psi)));
                psi.setText(psi_string + (i + 1));

                // The atom and bond lists are rebuilt on every pass because each pass writes a
                // different orbital's coefficients into the atoms.
                CastAtomListe castAList = new CastAtomListe(atomNumbers, atomladung, atomponitx, atomponity, hueckelObj.getMatrix(), atomArten, getActivity());
                ArrayList<AnzeigeAtom> alA = castAList.getAtomArrayList();
                ArrayList<AnzeigeBond> alB = castAList.getBondsList();

                ListIterator liAtom = alA.listIterator();
                AnzeigeAtom helper = null;
                while (liAtom.hasNext()) {
                    helper = (AnzeigeAtom) liAtom.next();
                    helper.setIsHueckelDrawed(true);
                    // The atom number selects the row and i the orbital column. For example, atom
                    // number 2 on the first pass gets koeffizienten[2][0], so every atom number
                    // must be a valid row index.
                    helper.setEigenwert(hueckelObj.getHueckel_koeffizienten()[(helper.getNummer())][i]);
                }

                drawView = new AnzeigeDrawView(getActivity(), alA, alB);
                drawView.setDrawWellenFkt(true);
                // Orbital numbers shown in the drawing start at 1, matching the ψ labels in the
                // table.
                drawView.setWellenFkt(i + 1);

                if (imageView == null) {
                    imageView = new ImageView(getActivity());
                    int compressQuali = 50;

                    ByteArrayOutputStream bs = new ByteArrayOutputStream();
                    Bitmap bmpBig = drawView.getBitmapImage();
                    Bitmap bmpSmall = ScalingUtilities.createScaledBitmap(bmpBig, bmpBig.getWidth(), bmpBig.getHeight(), ScalingUtilities.ScalingLogic.FIT);
                    bmpSmall.compress(Bitmap.CompressFormat.PNG, compressQuali, bs);

                    // The view shows the full-size bitmap, while the scaled copy is recycled right
                    // after it is compressed.
                    imageView.setImageBitmap(bmpBig);
                    bmpSmall.recycle();

                    // The listener reads both path arrays when it is tapped, by which point the
                    // loop has filled every entry.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ImageGridActivity.class);

                            Bundle stringArrayBundle = new Bundle();
                            stringArrayBundle.putStringArray("imageName", imageName);
                            stringArrayBundle.putStringArray("imageThumbName", imageThumbName);
                            intent.putExtras(stringArrayBundle);
                            startActivity(intent);
                        }
                    });
                }

                // When the returned path is empty, imageName[i] keeps its null value, which
                // onDestroy skips. Otherwise a path like ".../thumb_a.png" becomes ".../a.png".
                imageThumbName[i] = drawView.getBitmapImagePath();
                if (!imageThumbName[i].isEmpty())
                    imageName[i] = imageThumbName[i].replace("thumb_", "");
            }

            try {
                // Copied into a final local so the anonymous runnable can use it.
                final ImageView imgView = imageView;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The fragment can be detached before this runnable runs; getActivity
                            // then returns null and nothing is added.
                            FragmentActivity attachedActivity = getActivity();
                            if (attachedActivity != null) {
                                TextView clickImage = new TextView(attachedActivity);
                                clickImage.setText(getResources().getString(R.string.hueckel_click_to_show));
                                clickImage.setPadding(0, 20, 0, 20);
                                ll_hueckelkoeffizient_draw.addView(clickImage);

                                // The image takes half the draw view's screen size in each
                                // direction. For example, a 1080×1920 screen gives a 540×960 view.
                                ll_hueckelkoeffizient_draw.addView(imgView, drawView.getScreenWidth() / 2, drawView.getScreenHeight() / 2);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        System.gc();
        makeTable(hueckelObj.getHueckel_koeffizienten(), hueckelObj.getEigenwerteArray(), hueckelObj.getQuadrate());

        System.gc();
        Runtime.getRuntime().gc();
        long preparetime = (System.currentTimeMillis() - curStartPrepareTime);

        new UpdateCalcStatsToDB(getActivity(), mBundle.getLong("savedID", 0), preparetime);
    }

    /**
     * Builds a whole new TableLayout on the calling thread and only swaps it into the screen on
     * the UI thread. The first row holds the eigenvalues in reverse order and the second row the ψ
     * labels. Each coefficient row follows with its 1-based number, and a final row holds the sums
     * of squares.
     */
    private void makeTable(double hueckel_koeffizienten[][], double eigenwerteArray[], double quadrate[]) {
        TableLayout.LayoutParams tablerowparams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
        tablerowparams.gravity = Gravity.CENTER;

        TableRow.LayoutParams textparams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);

        TableLayout myTable = new TableLayout(getActivity());
        myTable.setLayoutParams(tablerowparams);
        myTable.setGravity(Gravity.CENTER_HORIZONTAL);

        TableRow trNumber = new TableRow(getActivity());
        trNumber.setLayoutParams(tablerowparams);

        TableRow trEigenwert = new TableRow(getActivity());
        trEigenwert.setLayoutParams(tablerowparams);

        // Zeile Eigenwert / Psi
        for (int i = -2; i < eigenwerteArray.length; i++) {
            ShapeDrawable boxBorder = new ShapeDrawable(new RectShape());
            boxBorder.getPaint().setStyle(Paint.Style.STROKE);
            boxBorder.getPaint().setColor(Color.BLACK);
            boxBorder.setPadding(10, 5, 10, 5);

            ShapeDrawable boxBoder1 = new ShapeDrawable(new RectShape());
            boxBoder1.getPaint().setStyle(Paint.Style.STROKE);
            boxBoder1.getPaint().setColor(Color.GRAY);
            boxBoder1.setPadding(10, 5, 10, 5);

            if (i == -2) {
                continue;
            } else if (i == -1) {
                TextView textEW = new TextView(getActivity());
                textEW.setLayoutParams(textparams);
                textEW.setBackground(boxBorder);
                textEW.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize + scale);
                trNumber.addView(textEW);

                TextView textEW1 = new TextView(getActivity());
                textEW1.setLayoutParams(textparams);
                textEW1.setBackground(boxBorder);
                textEW1.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize + scale);
                trEigenwert.addView(textEW1);
            } else {
                TextView textEW = new TextView(getActivity());
                // Eigenvalues are read back to front. With three values, column 0 shows index 2
                // and column 2 shows index 0, while the ψ label counts up from 1.
                textEW.setText("" + Round.round(eigenwerteArray[eigenwerteArray.length - i - 1]));
                textEW.setGravity(Gravity.CENTER_HORIZONTAL);
                textEW.setLayoutParams(textparams);
                textEW.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize + scale);
                textEW.setBackground(boxBorder);
                trNumber.addView(textEW);

                TextView psi = new TextView(getActivity());
                psi.setText("" + Html.fromHtml(getResources().getString(R.string.psi)) + (i + 1));
                psi.setGravity(Gravity.CENTER_HORIZONTAL);
                psi.setLayoutParams(textparams);
                psi.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize + scale);
                psi.setBackground(boxBorder);
                trEigenwert.addView(psi);
            }
        }

        myTable.addView(trNumber);
        myTable.addView(trEigenwert);

        for (int i = 0; i < hueckel_koeffizienten.length; i++) {
            TableRow trText = new TableRow(getActivity());
            trText.setLayoutParams(tablerowparams);

            // Starting at -1 puts the row number first. The column count equals the number of
            // rows, so the coefficient array must be square.
            for (int j = -1; j < hueckel_koeffizienten.length; j++) {
                ShapeDrawable boxBorder = new ShapeDrawable(new RectShape());
                boxBorder.getPaint().setStyle(Paint.Style.STROKE);
                boxBorder.getPaint().setColor(Color.BLACK);
                boxBorder.setPadding(10, 5, 10, 5);

                ShapeDrawable boxBoder1 = new ShapeDrawable(new RectShape());
                boxBoder1.getPaint().setStyle(Paint.Style.STROKE);
                boxBoder1.getPaint().setColor(Color.GRAY);
                boxBoder1.setPadding(10, 5, 10, 5);

                if (j == -1) {
                    TextView textNumber = new TextView(getActivity());
                    textNumber.setLayoutParams(textparams);
                    textNumber.setBackground(boxBorder);
                    textNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize + scale);
                    textNumber.setText("" + (i + 1));
                    trText.addView(textNumber);
                } else {
                    TextView text = new TextView(getActivity());
                    text.setText("" + Round.round(hueckel_koeffizienten[i][j]));
                    text.setGravity(Gravity.CENTER_HORIZONTAL);
                    text.setLayoutParams(textparams);
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize + scale);
                    // Coefficient cells get the gray border, while the number and label cells use
                    // the black one.
                    text.setBackground(boxBoder1);
                    trText.addView(text);
                }
            }

            myTable.addView(trText);
        }

        TableRow trSumm = new TableRow(getActivity());
        trSumm.setLayoutParams(tablerowparams);

        ShapeDrawable boxBorder = new ShapeDrawable(new RectShape());
        boxBorder.getPaint().setStyle(Paint.Style.STROKE);
        boxBorder.getPaint().setColor(Color.BLACK);
        boxBorder.setPadding(10, 5, 10, 5);

        ShapeDrawable boxBoder1 = new ShapeDrawable(new RectShape());
        boxBoder1.getPaint().setStyle(Paint.Style.STROKE);
        boxBoder1.getPaint().setColor(Color.GRAY);
        boxBoder1.setPadding(10, 5, 10, 5);

        TextView textName = new TextView(getActivity());
        textName.setLayoutParams(textparams);
        textName.setBackground(boxBorder);
        textName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize + scale);
        // The label joins the summe and quadrat strings with an "x" between them.
        String psi_string = String.valueOf(Html.fromHtml(getResources().getString(R.string.summe)) + "x" + Html.fromHtml(getResources().getString(R.string.quadrat)));
        textName.setText(psi_string);
        trSumm.addView(textName);

        // Every cell in this row shares the single black border drawable created above.
        for (int i = 0; i < quadrate.length; i++) {
            TextView text = new TextView(getActivity());
            text.setLayoutParams(textparams);
            text.setBackground(boxBorder);
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize + scale);
            // Each sum of squares is shown through Round.round with 0 as the second argument.
            text.setText("" + Round.round(quadrate[i], 0));
            trSumm.addView(text);
        }

        myTable.addView(trSumm);

        try {
            final TableLayout tl = myTable;
            // The swap is posted to the UI thread, and the null check covers the case where
            // onDestroyView has already cleared the field.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tabl_hueckelkoeffizient != null) {
                        tabl_hueckelkoeffizient.removeAllViews();
                        tabl_hueckelkoeffizient.addView(tl);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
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
        // File deletion runs on its own thread, so the fragment is torn down without waiting on
        // disk work. It first removes the recorded per-orbital files, then empties the "images"
        // folder.
        new Thread() {
            public void run() {
                // Delete all Files in Cache
                try {
                    // The arrays stay null when prepareData skipped the drawings, that is, when
                    // "from" was not 2.
                    if (imageName != null) {
                        for (int i = 0; i < imageName.length; i++) {
                            // Both arrays were allocated together with equal length; an entry
                            // stays null for an orbital that got no picture.
                            if (imageName[i] != null) new File(imageName[i]).delete();
                            if (imageThumbName[i] != null) new File(imageThumbName[i]).delete();
                        }
                    }

                    if (isExternalStorageWritable()) {
                        // The folder sits in the public external directory named by the app-name
                        // resource, matching where images go when storage is mounted.
                        File dir = new File(Environment.getExternalStoragePublicDirectory(appName), "images");

                        if (dir.isDirectory()) {
                            String[] children = dir.list();
                            for (int i = 0; i < children.length; i++) {
                                new File(dir, children[i]).delete();
                            }
                        }
                    } else {
                        // When external storage is not mounted, the app's private "images"
                        // directory is emptied instead; getDir creates it if it is missing.
                        File dir = mActivity.getDir("images", Context.MODE_PRIVATE);

                        if (dir != null) {
                            if (dir.isDirectory()) {
                                String[] children = dir.list();
                                for (int i = 0; i < children.length; i++) {
                                    new File(dir, children[i]).delete();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Nulling the container fields is what the posted runnables in prepareData and makeTable
        // check for, so work that finishes late adds nothing to a dead view.
        try {
            if (tabl_hueckelkoeffizient != null) {
                tabl_hueckelkoeffizient.removeAllViews();
                tabl_hueckelkoeffizient = null;
            }
            if (ll_hueckelkoeffizient_draw != null) {
                ll_hueckelkoeffizient_draw.removeAllViews();
                ll_hueckelkoeffizient_draw = null;
            }
            if (rootView != null) {
                rootView.destroyDrawingCache();
                rootView = null;
            }
            // Drops the last draw view so its bitmap is no longer held by this fragment.
            if (drawView != null)
                drawView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.gc();

        super.onDestroyView();
    }

    /* Checks if external storage is available for read and write */
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
}
