/*
 * Collects a file name from the user, then exports precomputed Hückel calculation results to a PDF
 * on a background thread and finally lets the user view or email the file. The work runs in a
 * fixed order: prepareGenData shows a progress dialog and starts a thread; genData reads the
 * launching Intent's extras and derives bond orders, net charges, free valences and
 * polarizabilities into fields; makePDF writes a title page plus one chapter per selected checkbox
 * into a temporary file. copyDocument then writes the final file, stamping a header and footer on
 * each page, and deletes the temporary file. The add* chapter methods rely on the writer and
 * outputStream fields that makePDF sets, and on the data fields that genData fills. The file name,
 * export flags, status texts and target file survive activity recreation through the
 * saved-instance bundle.
 */
package de.priderix.hmodrawing.pdfcreator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.itextpdf.text.Anchor;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chapter;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.Section;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;

import de.priderix.hmodrawing.MainApp;
import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.anzeigecalculatedvalues.CastAtomListe;
import de.priderix.hmodrawing.anzeigecalculatedvalues.allgemeinebindungsordnung.AllgBindungsordnung;
import de.priderix.hmodrawing.anzeigecalculatedvalues.anzeigedraw.AnzeigeAtom;
import de.priderix.hmodrawing.anzeigecalculatedvalues.anzeigedraw.AnzeigeBond;
import de.priderix.hmodrawing.anzeigecalculatedvalues.anzeigedraw.AnzeigeDrawView;
import de.priderix.hmodrawing.anzeigecalculatedvalues.atomatompolarisierbarkeit.AtomAtomPolarisierbarkeit;
import de.priderix.hmodrawing.anzeigecalculatedvalues.atombindungpolarisierbarkeit.AtomBindungsPolarisierbarkeit;
import de.priderix.hmodrawing.anzeigecalculatedvalues.bindungsbindungspolarisierbarkeit.BindungsBindungsPolarisierbarkeit;
import de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten.Eigenwertkoeffizienten;
import de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten.EigenwertkoeffizientenDrawView;
import de.priderix.hmodrawing.anzeigecalculatedvalues.freievalenzen.FreieValenzen;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten.HueckelKoeffizienten;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten.MoebiusKoeffizienten;
import de.priderix.hmodrawing.anzeigecalculatedvalues.nettoladung.NettoLadung;
import de.priderix.hmodrawing.hilfsklassen.LockOrientation;
import de.priderix.hmodrawing.hilfsklassen.Round;
import de.priderix.hmodrawing.hilfsklassen.ScalingUtilities;
import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The activity is its own click listener for both result buttons; onClick tells them apart by view
 * id.
 */
public class PDFCreatorActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Used both as the log tag and as the screen name sent to the analytics tracker.
     */
    static final String TAG = "PDFCreatorActivity";

    /**
     * Shared iText fonts: catFont sets the title and chapter anchors, subFont the section
     * headings, smallBold the eigenvalue list and the image-limit note, smallItalic the
     * generated-by line, and the 8 pt fonts the table cells, header and footer.
     */
    private static Font catFont = new Font(Font.FontFamily.TIMES_ROMAN, 16,
            Font.BOLD);
    private static Font redFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,
            Font.NORMAL, BaseColor.RED);
    private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,
            Font.BOLD);
    private static Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 10,
            Font.BOLD);
    private static Font smallItalic = new Font(Font.FontFamily.TIMES_ROMAN, 10,
            Font.ITALIC);
    private static Font smallNormal = new Font(Font.FontFamily.TIMES_ROMAN, 10,
            Font.NORMAL);
    private static Font verySmallBold = new Font(Font.FontFamily.TIMES_ROMAN, 8,
            Font.BOLD);
    private static Font verySmallItalic = new Font(Font.FontFamily.TIMES_ROMAN, 8,
            Font.ITALIC);
    private static Font verySmallNormal = new Font(Font.FontFamily.TIMES_ROMAN, 8,
            Font.NORMAL);

    /**
     * Read from the extras in genData; when true, a second eigenvalue chapter is built from
     * moebiusObj, and the first eigenvalue chapter leaves the next page in portrait.
     */
    private boolean moebius = false;

    /**
     * Rebuilt from atomArrayList and bondsList before every molecule image, so each drawing
     * reflects the per-atom or per-bond values set just before it; only used when from == 2.
     */
    private AnzeigeDrawView drawView;
    //Eingangsdaten
    private int[][] bondsArrayList;
    /**
     * Each row holds an atom index in column 0 and that atom's free valence in column 1, as read
     * by the free-valence table and drawing.
     */
    private double[][] freieValenzenArr;
    //ArrayListen
    private ArrayList<AnzeigeAtom> atomArrayList;
    private ArrayList<AnzeigeBond> bondsList;
    //Objekte
    private AllgBindungsordnung allgBindungsordnung;
    /**
     * Square matrices indexed by atom; the tables print every cell except those equal to the exact
     * marker value compared against.
     */
    private double[][] bindungsordnung;
    private double[][] nettoLadungArr;
    /**
     * Kept as fields because the bond lists they return label the rows and columns of the
     * polarizability tables.
     */
    private BindungsBindungsPolarisierbarkeit bbPolarisierbarkeitObj;
    private AtomBindungsPolarisierbarkeit atomBindungsPolarisierbarkeitObj;
    private Eigenwertkoeffizienten eigenwertkoeffizienten;
    private HueckelKoeffizienten hueckelObj;
    private MoebiusKoeffizienten moebiusObj;
    //Polarisierbarkeits Daten
    private double[][] bbPolarisierbarkeit;
    private double[][] aaPolarisierbarkeit;
    private double[][] abPolarisierbarkeit;
    //Zum Start: Welche Daten?
    private int from;
    //Welche Berechnungen exportiert werden
    private boolean checkBoxEigen;
    private boolean checkBoxKoeff;
    private boolean checkBoxBondorder;
    private boolean checkBoxNetCharge;
    private boolean checkBoxFreeValenze;
    private boolean checkBoxAAPol;
    private boolean checkBoxBAPol;
    private boolean checkBoxBBPol;
    /**
     * The two status views and the strings restored into them after recreation.
     */
    private TextView textViewPdf_create_succes;
    private TextView textViewPdf_create_hint;
    private String tvPDFHint;
    private String tvPDFSucces;
    /**
     * File für Export
     */
    private File myFile;
    /**
     * Both point at the temporary file while makePDF runs; each chapter method flushes them after
     * starting a new page so finished pages reach the file.
     */
    private OutputStream outputStream;
    private PdfWriter writer;

    /**
     * Created in prepareGenData and advanced from the worker thread in genData and makePDF.
     */
    private ProgressDialog progress;//Dialog mit Balken

    private Button buttonPdfExportSendEmail;
    private Button buttonPdfExportShow;

    private Tracker mTracker;
    private PreferenceHelper preferenceHelper;

    /**
     * Set true when the worker thread ends, whether the export succeeded or failed; saved so that
     * a recreated activity restores the old view instead of asking for a name again.
     */
    private boolean isAlreadyExported = false;

    private EditText txtName;

    /**
     * Name restored from the saved bundle and used to prefill the dialog's text field.
     */
    private String inputText;
    /**
     * Marks a failed or empty-name export so that setupOldView keeps the result buttons hidden
     * after recreation.
     */
    private boolean isExportFailed = false;

    /**
     * Electron and centre counts from the extras, shared by the Hückel and Möbius eigenvalue
     * objects.
     */
    private int piElektronen;
    private int zentren;

    /**
     * Fügt eine leere Zeile ein
     *
     * @param paragraph Paragraph auf dem es eingefügt wird
     * @param number    Anzahl der leeren Zeilen
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        // Each blank line is a nested paragraph holding one space, which adds one text line of
        // height; a count of zero or less adds nothing.
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }
    /**
     * Säubert den Heap, für mehr Arbeitsspeicher
     */
    public static void garbageCollect() {
        // Runs two rounds of collection and finalization with 50 ms pauses, so each call blocks
        // its thread for at least 200 ms; it is called between PDF chapters and before each button
        // action.
        try {
            System.gc();
            Thread.sleep(50);
            System.runFinalization();
            Thread.sleep(50);
            System.gc();
            Thread.sleep(50);
            System.runFinalization();
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Title, layout and toolbar come first because the views looked up below must exist before
        // state is restored into them.
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.export));
        setContentView(R.layout.pdf_creator_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enables the toolbar's up arrow, which onOptionsItemSelected maps to back navigation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        preferenceHelper = new PreferenceHelper(this);

        buttonPdfExportSendEmail = (Button) findViewById(R.id.buttonPdfExportSendEmail);
        buttonPdfExportShow = (Button) findViewById(R.id.buttonPdfExportShow);
        buttonPdfExportSendEmail.setOnClickListener(this);
        buttonPdfExportShow.setOnClickListener(this);

        textViewPdf_create_hint = (TextView) findViewById(R.id.textViewPdf_create_hint);
        textViewPdf_create_succes = (TextView) findViewById(R.id.textViewPdf_create_succes);

        // The keys here must match those written in onSaveInstanceState; myFile stays null when no
        // file had been set before recreation.
        if (savedInstanceState != null) {
            inputText = savedInstanceState.getString("inputText");
            isAlreadyExported = savedInstanceState.getBoolean("isAlreadyExported");
            tvPDFHint = savedInstanceState.getString("textViewPdf_create_hint");
            tvPDFSucces = savedInstanceState.getString("textViewPdf_create_succes");
            isExportFailed = savedInstanceState.getBoolean("isExportFailed");
            myFile = (File) savedInstanceState.getSerializable("myFile");
            Log.d(TAG, "onCreate Saveinst.: " + inputText);
        }

        // Keeps the display awake while this activity is shown, so the screen does not turn off
        // during a long export.
        getWindow().getDecorView().getRootView().setKeepScreenOn(true);

        // On the first start the name dialog triggers the export; after recreation with a finished
        // export, only the stored texts and button state are shown, so the PDF is not generated
        // twice.
        if (!isAlreadyExported) {
            askForSaveName();
        } else {
            setupOldView();
        }

        // A screen view and an export event are sent on every onCreate, including recreations.
        mTracker = ((MainApp) getApplication())
                .getDefaultTracker();
        mTracker.setScreenName(TAG);
        mTracker.enableAutoActivityTracking(true);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("pdf")
                .setAction("print")
                .setLabel("export")
                .build());
    }

    /**
     * Erstellt alte View nach einem Neustart
     */
    private void setupOldView() {
        // Re-applies the hidden-button state, which is not part of the restored texts, when the
        // previous export failed.
        if (isExportFailed) {
            buttonPdfExportSendEmail.setClickable(false);
            buttonPdfExportSendEmail.setVisibility(View.INVISIBLE);
            buttonPdfExportShow.setClickable(false);
            buttonPdfExportShow.setVisibility(View.INVISIBLE);
        }
        // The strings come from the bundle; they reproduce the success or failure message as it
        // was shown.
        textViewPdf_create_succes.setText(tvPDFSucces);
        textViewPdf_create_hint.setText(tvPDFHint);
    }

    /**
     * Dialog zur Eingabe des PDF dateinames
     */
    private void askForSaveName() {
        // The text field is kept in a field so onSaveInstanceState can store whatever was typed
        // while the dialog is open.
        txtName = new EditText(this);
        txtName.setId(R.id.pdfInputDialog);
        txtName.setHint("Benzol");
        // Prefills the name typed before recreation.
        if (inputText != null) {
            txtName.setText(inputText);
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getResources().getString(
                R.string.save_molecule_title));
        alert.setMessage(getResources().getString(
                R.string.save_molecule_text));
        alert.setView(txtName);
        alert.setPositiveButton(
                getResources().getString(R.string.save_molecule_save),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // This local name shadows the inputText field, which is not updated here.
                        String inputText = txtName.getText().toString();
                        // Only a zero-length name is rejected; a name of spaces passes and becomes
                        // the file name.
                        if (!inputText.isEmpty()) {
                            // A non-empty name starts the export; status texts are then set from
                            // makePDF.
                            prepareGenData(inputText);
                        } else {
                            Toast.makeText(getBaseContext(),
                                    getResources().getString(
                                            R.string.empty_text),
                                    Toast.LENGTH_LONG).show();
                            textViewPdf_create_succes.setText(getResources()
                                    .getString(R.string.pdf_export_succes,
                                            getResources().getString(R.string.nein),
                                            getResources().getString(R.string.empty_text)));
                            textViewPdf_create_hint.setText("");
                            // Recording the failure keeps the buttons hidden when setupOldView
                            // runs after recreation.
                            isExportFailed = true;
                            buttonPdfExportSendEmail.setClickable(false);
                            buttonPdfExportSendEmail.setVisibility(View.INVISIBLE);
                            buttonPdfExportShow.setClickable(false);
                            buttonPdfExportShow.setVisibility(View.INVISIBLE);
                        }
                    }
                });

        alert.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // Canceled.
                        textViewPdf_create_succes.setText(getResources()
                                .getString(R.string.pdf_export_succes,
                                        getResources().getString(R.string.nein),
                                        getResources().getString(R.string.pdf_export_cancle)));
                        textViewPdf_create_hint.setText("");
                        buttonPdfExportSendEmail.setClickable(false);
                        buttonPdfExportSendEmail.setVisibility(View.INVISIBLE);
                        buttonPdfExportShow.setClickable(false);
                        buttonPdfExportShow.setVisibility(View.INVISIBLE);
                    }
                });

        alert.show();
    }

    /**
     * Sperrt die Bildschirmausrichtung
     * Öffnet einen Dialog mit Balken als Ladeeffekt
     * Innerhalb des Threads wird die Funktion genData() aufgerufen.
     *
     * @param inputText Eingabetext (PDFFile Name)
     */
    private void prepareGenData(final String inputText) {
        // Locking orientation prevents rotation from recreating the activity while the worker
        // thread still updates this instance's views and dialog.
        LockOrientation.lockOrientation(this);
        //Balken erstellen
        progress = new ProgressDialog(this);
        progress.setMessage(getResources().getString(R.string.pdf_export_progressDialogTitle));
        progress.setTitle(getResources().getString(R.string.pdf_export_molecule_progressDialogText));
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progress.setIndeterminate(false);
        progress.setProgress(0);
        // The dialog cannot be dismissed by back or outside touches, so the user waits until the
        // thread dismisses it.
        progress.setCancelable(false);//Nicht abbrechbar
        progress.show();
        final Activity mActivity = this;
        // genData and makePDF run on this thread; makePDF posts its view updates through
        // runOnUiThread.
        new Thread() {
            @Override
            public void run() {

                try {
                    // Exceptions escaping genData or makePDF, such as missing extras, end here and
                    // are only logged, so the status views keep their previous text.
                    genData(inputText);
                    progress.setProgress(100);
                } catch (Exception e) {
                    Log.e("threadmessage", "" + e.getMessage());
                }
                // The dialog is dismissed whether or not the export succeeded.
                try {
                    if (progress != null)
                        progress.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                // Orientation is released and the export is marked done only after all PDF work
                // has finished.
                LockOrientation.unlockOrientation(mActivity);
                isAlreadyExported = true;
            }
        }.start();
    }

    /**
     * Lese alle Übergebenen Daten aus
     *
     * @param inputText PDF Dateiname
     */
    private void genData(String inputText) {
        // The launching Intent must carry extras; a missing bundle raises an exception that the
        // worker thread logs.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        /** Was für Daten exportiert werden sollen - Nur in der Main immer 2 (für von Main incl. Molekül) **/
        from = extras.getInt("from", 0);
        /** Welche Berechnungen exportiert werden sollen **/
        checkBoxEigen = extras.getBoolean("checkBoxEigen", false);
        checkBoxKoeff = extras.getBoolean("checkBoxKoeff", false);
        checkBoxBondorder = extras.getBoolean("checkBoxBondorder", false);
        checkBoxNetCharge = extras.getBoolean("checkBoxNetCharge", false);
        checkBoxFreeValenze = extras.getBoolean("checkBoxFreeValenze", false);
        checkBoxAAPol = extras.getBoolean("checkBoxAAPol", false);
        checkBoxBAPol = extras.getBoolean("checkBoxBAPol", false);
        checkBoxBBPol = extras.getBoolean("checkBoxBBPol", false);
        // moebiusObj is read only when this flag is set, because only the Möbius chapter uses it.
        moebius = extras.getBoolean("moebius");
        if (moebius) {
            moebiusObj = extras.getParcelable("moebiusObj");
        }

        int[] atomarten = extras.getIntArray("atomarten");
        piElektronen = extras.getInt("piElektronen");
        zentren = extras.getInt("zentren");

        boolean isChain = extras.getBoolean("isChain");
        boolean isAnnulen = extras.getBoolean("isAnnulen");

        // The Hückel object supplies the eigenvalues and the matrix from which every other result
        // below is derived.
        hueckelObj = extras.getParcelable("hueckelObj");
        // Order matters: the eigenvalue object feeds bond orders, net charges and all
        // polarizabilities, and the bond-order object in turn feeds the free valences.
        eigenwertkoeffizienten = new Eigenwertkoeffizienten(hueckelObj.getEigenwerteArray(), piElektronen, zentren, this);
        allgBindungsordnung = new AllgBindungsordnung(hueckelObj, eigenwertkoeffizienten);
        bindungsordnung = allgBindungsordnung.getBindungsordnungen();
        nettoLadungArr = new NettoLadung(hueckelObj, eigenwertkoeffizienten).getNettoLadungen();
        // Frees memory between the heavier calculations.
        garbageCollect();
        freieValenzenArr = new FreieValenzen(allgBindungsordnung, hueckelObj.getMatrix()).getFreieValenzen();
        bbPolarisierbarkeitObj = new BindungsBindungsPolarisierbarkeit(hueckelObj, eigenwertkoeffizienten, isChain, isAnnulen);
        bbPolarisierbarkeit = bbPolarisierbarkeitObj.getbbPolarisierbarkeitsArray();
        AtomAtomPolarisierbarkeit atomAtomPolarisierbarkeitObj = new AtomAtomPolarisierbarkeit(hueckelObj, eigenwertkoeffizienten);
        atomBindungsPolarisierbarkeitObj = new AtomBindungsPolarisierbarkeit(hueckelObj, eigenwertkoeffizienten, isChain, isAnnulen);
        // The progress bar reaches 5 once all polarizability objects exist; the values are read
        // from them next.
        progress.setProgress(5);
        aaPolarisierbarkeit = atomAtomPolarisierbarkeitObj.getAtomAtomPolarisierbarkeitArray();
        garbageCollect();
        abPolarisierbarkeit = atomBindungsPolarisierbarkeitObj.getatomBindungsPolarisierbarkeitArray();
        bbPolarisierbarkeit = bbPolarisierbarkeitObj.getbbPolarisierbarkeitsArray();

        if (from == 2) {
            // Parallel arrays, one entry per atom: coordinates, atom numbers and charges, combined
            // with the matrix and atom kinds into drawable atoms and bonds.
            float[] atompoint_x = extras.getFloatArray("atompoint_x");
            float[] atompoint_y = extras.getFloatArray("atompoint_y");
            int[] atomnumbers = extras.getIntArray("atomnumbers");
            int[] atomladung = extras.getIntArray("atomladung");

            CastAtomListe castAtomListe = new CastAtomListe(atomnumbers, atomladung, atompoint_x, atompoint_y, hueckelObj.getMatrix(), atomarten, this);
            this.atomArrayList = castAtomListe.getAtomArrayList();
            this.bondsList = castAtomListe.getBondsList();
        }
        if (from == 2) {
            // The drawing view is created here and rebuilt before each image in the chapter
            // methods.
            this.drawView = new AnzeigeDrawView(this, atomArrayList, bondsList);
        }
        // The PDF is written on the same worker thread once every data field above is set.
        makePDF(inputText);
    }

    /**
     * Erstellt die PDF
     *
     * @param inputText Eingabetext
     */
    @SuppressWarnings("unused")
    private void makePDF(final String inputText) {
        Log.d(TAG, "makePDF");
        // Find the path for external storage
        File pdfFolder;
        // Writes to a pdf folder inside a public directory named by a string resource when
        // external storage is mounted; otherwise it uses the app's private pdf directory.
        if (isExternalStorageWritable()) {
            pdfFolder = new File(Environment.getExternalStoragePublicDirectory(
                    getResources().getString(R.string.folder_app_name)), "pdf");
        } else {
            pdfFolder = getDir("pdf", Context.MODE_PRIVATE);
        }
        // Create the directory if not already present.
        if (!pdfFolder.exists()) {
            pdfFolder.mkdirs();
            Log.i(TAG, "Pdf Directory created");
        }

        // The final file is named after the user's input; copyDocument opens it with a new output
        // stream, which replaces an existing file of the same name.
        myFile = new File(pdfFolder, inputText + ".pdf");
        // The temporary name is the current time in milliseconds, which keeps it apart from the
        // user's name until copyDocument replaces it.
        String tempPdfName = new Date().getTime() + "";
        final File tempFile = new File(pdfFolder, tempPdfName + ".pdf");

        try {

            outputStream = new FileOutputStream(tempFile);
            // A4 with 40 pt margins on every side leaves 595 - 80 = 515 pt of text width, which
            // the eigenvalue charts are scaled to fill.
            Document document = new Document(PageSize.A4, 40, 40, 40, 40);
            writer = PdfWriter.getInstance(document, outputStream);
            // Compresses the object streams of the temporary file.
            writer.setFullCompression();
            document.open();
            // Metadata and the title page always come first; the chapters that follow depend on
            // the checkbox flags.
            addMetaData(document);
            addTitlePage(document);
            // The progress values are fixed steps regardless of which chapters are included; the
            // coefficient chapter has the widest span, 20 to 55, because it can draw up to 20
            // orbital images.
            progress.setProgress(10);
            if (checkBoxEigen) {
                addEigenwertkoeffizienten(document);
                garbageCollect();
            }
            // The Möbius chart is added only when eigenvalues are exported and the Möbius flag is
            // set.
            if (checkBoxEigen && moebius) {
                addMoebiusEigenwertkoeffizienten(document);
                garbageCollect();
            }
            progress.setProgress(20);
            if (checkBoxKoeff) {
                addHueckelkoeff(document);
                garbageCollect();
            }
            progress.setProgress(55);
            if (checkBoxBondorder) {
                addBindungsordnung(document);
                garbageCollect();
            }
            progress.setProgress(65);
            if (checkBoxNetCharge) {
                addNettoLadung(document);
                garbageCollect();
            }
            progress.setProgress(75);
            if (checkBoxFreeValenze) {
                addFreieValenz(document);
                garbageCollect();
            }
            progress.setProgress(80);
            if (checkBoxAAPol) {
                addAtomAtom(document);
                garbageCollect();
            }
            progress.setProgress(85);
            if (checkBoxBAPol) {
                addAtomBindung(document);
                garbageCollect();
            }
            progress.setProgress(90);
            if (checkBoxBBPol) {
                addBindungBindung(document);
                garbageCollect();
            }
            progress.setProgress(95);
            // Both the document and the stream must be closed before copyDocument reads the
            // temporary file, or its last pages and trailer would be missing.
            document.close();
            outputStream.close();
            garbageCollect();
            //Kopiere Datei und füge Kopf und Fußzeile hinzu
            copyDocument(myFile, tempFile);
            // The worker thread cannot touch views, so the success texts are posted to the main
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textViewPdf_create_succes.setText(getResources().getString(
                            R.string.pdf_export_succes,
                            getResources().getString(R.string.ja), ""));
                    // The hint shows the quoted file name and the folder path, each on its own
                    // line.
                    textViewPdf_create_hint.setText(getResources().getString(
                            R.string.pdf_export_hint,
                            "\"" + inputText + ".pdf\"\n", "\n" + pdfFolder.getPath() + "/"));
                }
            });
        } catch (final Exception e) {
            isExportFailed = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textViewPdf_create_succes.setText(getResources()
                            .getString(R.string.pdf_export_succes,
                                    getResources().getString(R.string.nein),
                                    e.getMessage()));
                    textViewPdf_create_hint.setText("");
                    buttonPdfExportSendEmail.setClickable(false);
                    buttonPdfExportSendEmail.setVisibility(View.INVISIBLE);
                    buttonPdfExportShow.setClickable(false);
                    buttonPdfExportShow.setVisibility(View.INVISIBLE);
                }
            });
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Setzt die Metadaten für die fertige PDF
     *
     * @param document Datei die gefüllt werden soll
     */
    private void addMetaData(Document document) {
        // Called for the temporary document here and again in copyDocument, because the copied
        // document carries its own information entries.
        document.addTitle(getResources().getString(R.string.pdf_export_addTitle));
        document.addSubject(getResources().getString(R.string.pdf_export_addSubject));
        document.addKeywords(getResources().getString(R.string.pdf_export_addKeywords));
        document.addAuthor(getResources().getString(R.string.pdf_export_addAuthor));
        document.addCreator(getResources().getString(R.string.pdf_export_addCreator));
    }

    /**
     * Erstellt die Titelseite (Erste Seite)
     *
     * @param document Datei die gefüllt werden soll
     * @throws DocumentException Ungültige Dokumenten Erstellung
     * @throws IOException       Bild laden fehlgeschlagen
     */
    private void addTitlePage(Document document)
            throws DocumentException, IOException {
        Paragraph preface = new Paragraph();
        preface.add(new Paragraph(getResources().getString(R.string.pdf_export_addSubject), catFont));
        // The system user-name property is appended after the generated-by text, followed by the
        // time.
        String username = System.getProperty("user.name");
        // Produces day.month.year - hours:minutes:seconds for the generated-by line.
        DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy - HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        String now = dateFormat.format(cal.getTime());
        preface.add(new Paragraph(
                getResources().getString(R.string.pdf_export_generated_by) + username + ", " + now, smallItalic));
        addEmptyLine(preface, 2);
        preface.add(new Paragraph(getResources().getString(R.string.calc_determinant_1), subFont));
        addEmptyLine(preface, 1);
        // One column per matrix row, so n*n cells fill the table row by row; for a 6 x 6 matrix,
        // 36 borderless cells form 6 rows.
        PdfPTable hamiltonTable = new PdfPTable(hueckelObj.getMatrixLength());
        hamiltonTable.setSpacingBefore(20);
        hamiltonTable.setSpacingAfter(20);
        hamiltonTable.setHorizontalAlignment(Element.ALIGN_CENTER);
        for (int i = 0; i < hueckelObj.getMatrixLength(); i++) {
            for (int j = 0; j < hueckelObj.getMatrixLength(); j++) {

                // The printable matrix entries are turned into text by string concatenation.
                String value = hueckelObj.getMatrix_print()[i][j] + "";
                PdfPCell c1 = new PdfPCell(new Phrase(value, verySmallNormal));
                c1.setBorder(Rectangle.NO_BORDER);
                c1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                hamiltonTable.addCell(c1);
            }
        }
        preface.add(hamiltonTable);
        addEmptyLine(preface, 2);
        preface.add(new Paragraph(getResources().getString(R.string.pdf_export_berechnetesMolekuel), subFont));
        // The molecule image appears only when coordinates were passed; PNG compression is
        // lossless, so the quality of 100 has no effect, and the image is printed at half size.
        if (from == 2) {
            this.drawView = new AnzeigeDrawView(this, atomArrayList, bondsList);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap bitmap = this.drawView.getBitmapImage();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            image.scalePercent(50);
            preface.add(image);
            // The PNG bytes are already held by the iText image, so the bitmap's memory can be
            // released here.
            bitmap.recycle();
            stream.close();
        }
        addEmptyLine(preface, 1);
        preface.add(new Paragraph(getResources().getString(R.string.pdf_export_energie), subFont));
        addEmptyLine(preface, 1);
        // The eigenvalues are printed as a text block of eight per line, built by
        // getEigenwerteArray.
        preface.add(new Paragraph(getEigenwerteArray(hueckelObj.getEigenwerteArray()), smallBold));

        // Start a new page
        document.add(preface);
        document.newPage();
        // Flushing pushes the finished page to the temporary file instead of keeping it in memory.
        writer.flush();
        outputStream.flush();
    }

    /**
     * Fügt die Eigenwerte Grafik ein
     *
     * @param document Datei die gefüllt wird
     * @throws DocumentException Ungultige Dokumenten erstellung
     * @throws IOException       Bild laden fehlgeschlagen
     */
    private void addEigenwertkoeffizienten(Document document)
            throws DocumentException, IOException {
        Anchor anchor = new Anchor(
                getResources().getString(R.string.eigenwerte), catFont);
        anchor.setName(getResources().getString(R.string.eigenwerte));

        // Second parameter is the number of the chapter
        Chapter catPart = new Chapter(new Paragraph(anchor), 1);

        Section subCatPart = catPart.addSection(new Paragraph(
                getResources().getString(R.string.pdf_export_berechnete_werte),
                subFont));
        // The last argument is false here and true in the Möbius variant; everything else uses the
        // Hückel eigenvalue object.
        EigenwertkoeffizientenDrawView eigenwertGraph = new EigenwertkoeffizientenDrawView(this, eigenwertkoeffizienten,
                eigenwertkoeffizienten.getPiElektronen(), eigenwertkoeffizienten.getZentren(), false);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The chart is rendered to a 1000 x 1200 pixel bitmap and stored as PNG.
        Bitmap bitmap = eigenwertGraph.getBitmapImage(1000, 1200);
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);

        Image image = Image.getInstance(stream.toByteArray());
        // Scales the chart to the text width: on portrait A4 (595 - 40 - 40) / 1000 * 100 = 51.5
        // percent, so the 1000-pixel image prints 515 pt wide.
        float scaler = ((document.getPageSize().getWidth() - document
                .leftMargin()
                - document.rightMargin() - 0) / image.getWidth()) * 100;
        image.scalePercent(scaler);

        subCatPart.add(image);

        document.add(catPart);
        stream.close();
        // The bitmap is recycled after the PNG bytes have been written to the stream.
        bitmap.recycle();

        // The new size applies from the next page; with the Möbius chart following, that page
        // stays portrait and the Möbius method switches to landscape after it.
        if (!moebius) {
            document.setPageSize(PageSize.A4.rotate());
        }

        // Start a new page
        document.newPage();
        writer.flush();
        outputStream.flush();
    }

    /**
     * Fügt die Eigenwerte Grafiken bei der Möbiusbenzolberechnung ein
     *
     * @param document Datei die gefüllt wird
     * @throws DocumentException Ungultige Dokumenten erstellung
     * @throws IOException       Bild laden fehlgeschlagen
     */
    private void addMoebiusEigenwertkoeffizienten(final Document document)
            throws DocumentException, IOException {
        Anchor anchor = new Anchor(
                getResources().getString(R.string.eigenwerte_moebius), catFont);
        anchor.setName(getResources().getString(R.string.eigenwerte_moebius));

        // Second parameter is the number of the chapter
        Chapter catPart = new Chapter(new Paragraph(anchor), 1);

        Section subCatPart = catPart.addSection(new Paragraph(
                getResources().getString(R.string.pdf_export_berechnete_werte),
                subFont));
        // A separate eigenvalue object is built from the Möbius eigenvalues but with the same
        // electron and centre counts.
        Eigenwertkoeffizienten moebiusEigenwertkoeffizienten = new Eigenwertkoeffizienten(moebiusObj.getEigenwerteArray(), piElektronen, zentren, this);
        EigenwertkoeffizientenDrawView eigenwertGraph = new EigenwertkoeffizientenDrawView(this, moebiusEigenwertkoeffizienten, moebiusEigenwertkoeffizienten.getPiElektronen(), moebiusEigenwertkoeffizienten.getZentren(), true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Bitmap bitmap = eigenwertGraph.getBitmapImage(1000, 1200);
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);

        Image image = Image.getInstance(stream.toByteArray());
        // The page is still portrait here, because the preceding chapter does not rotate when the
        // Möbius flag is set, so the same 51.5 percent scale results.
        float scaler = ((document.getPageSize().getWidth() - document
                .leftMargin()
                - document.rightMargin() - 0) / image.getWidth()) * 100;
        image.scalePercent(scaler);

        subCatPart.add(image);

        document.add(catPart);
        stream.close();
        bitmap.recycle();

        // Pages after the Möbius chart are landscape, ready for the coefficient table.
        document.setPageSize(PageSize.A4.rotate());

        // Start a new page
        document.newPage();
        writer.flush();
        outputStream.flush();
    }

    /**
     * Fügt die Hückelkoeffizienten Grafik ein
     *
     * @param document Datei die gefüllt wird
     * @throws DocumentException Ungultige Dokumenten erstellung
     * @throws IOException       Bild laden fehlgeschlagen
     */
    private void addHueckelkoeff(Document document)
            throws DocumentException, IOException, OutOfMemoryError {
        Anchor anchor = new Anchor(
                getResources().getString(R.string.hueckel_koeff), catFont);
        anchor.setName(getResources().getString(R.string.hueckel_koeff));

        // Second parameter is the number of the chapter
        Chapter catPart = new Chapter(new Paragraph(anchor), 2);

        Section subCatPart = catPart.addSection(new Paragraph(
                getResources().getString(R.string.pdf_export_berechnete_werte),
                subFont));
        createHueckelTable(subCatPart);

        if (from == 2) {
            // Start a new page
            document.newPage();

            subCatPart = catPart.addSection(new Paragraph(
                    getResources().getString(R.string.pdf_export_molecule_orbital),
                    subFont));
            // Three orbital images per row.
            PdfPTable molekuelImagesTbale = new PdfPTable(3);
            molekuelImagesTbale.setSpacingBefore(20);
            molekuelImagesTbale.setSpacingAfter(20);
            // For orbital i, each atom shows its coefficient taken from the row of its atom number
            // and column i of the coefficient array.
            for (int i = 0; i < hueckelObj.getHueckel_koeffizienten().length; i++) {
                Log.d(TAG, "Bild: " + i);
                for (AnzeigeAtom atom : atomArrayList) {
                    // These flags make the drawing show coefficients; they are cleared after each
                    // image so later chapters draw plain atoms.
                    atom.setIsHueckelDrawed(true);
                    atom.setEigenwert(hueckelObj.getHueckel_koeffizienten()[atom
                            .getNummer()][i]);
                }
                this.drawView = new AnzeigeDrawView(this, atomArrayList, bondsList);
                this.drawView.setDrawWellenFkt(true);
                // Wave-function numbers are one-based in the drawing, while i is zero-based.
                this.drawView.setWellenFkt(i + 1);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                Bitmap bitmap = this.drawView.getBitmapImage();
                // A scaled copy at the same width and height is compressed to PNG; both bitmaps
                // are recycled once the bytes are in the iText image.
                Bitmap compressBitmap = ScalingUtilities.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), ScalingUtilities.ScalingLogic.FIT);

                compressBitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
                Image image = Image.getInstance(stream.toByteArray());
                image.setCompressionLevel(8);
                bitmap.recycle();
                compressBitmap.recycle();

                // The true flag fits the image to the cell width; the minimum height keeps rows
                // from collapsing.
                PdfPCell imageCell = new PdfPCell(image, true);
                imageCell.setMinimumHeight(100);
                molekuelImagesTbale.addCell(imageCell);

                stream.close();
                for (AnzeigeAtom atom : atomArrayList) {
                    atom.setIsHueckelDrawed(false);
                    atom.setEigenwert(0);
                }
                // Flushing after each image limits how much PDF data is held in memory.
                writer.flush();
                outputStream.flush();

                // At most 20 orbital images, for i = 0 to 19, are drawn. After the 20th, a note
                // cell is added when more orbitals follow and the loop stops, which limits memory
                // and page count for large molecules.
                if (i >= 19 && i + 1 < hueckelObj.getHueckel_koeffizienten().length) {
                    imageCell = new PdfPCell(new Phrase(
                            getResources().getString(
                                    R.string.pdf_export_break_pictures),
                            smallBold));
                    imageCell.setMinimumHeight(100);
                    molekuelImagesTbale.addCell(imageCell);
                    break;
                }
            }

            // iText does not render an incomplete last row, so three empty cells complete it: with
            // 7 images the third row holds one image plus two padding cells, and the third padding
            // cell is left in an incomplete row that is not rendered.
            for (int i = 0; i < 3; i++) {
                molekuelImagesTbale.addCell(new PdfPCell(new Phrase("",
                        verySmallBold)));
            }
            subCatPart.add(molekuelImagesTbale);
        }
        document.add(catPart);

        // Molecules with fewer than 10 atoms keep portrait for the next chapter; larger ones
        // switch to landscape so the wider tables fit.
        if (hueckelObj.getMatrixLength() < 10) {
            document.setPageSize(PageSize.A4);
        } else {
            document.setPageSize(PageSize.A4.rotate());
        }

        // Start a new page
        document.newPage();
        writer.flush();
        outputStream.flush();
    }

    /**
     * Erstellt Table für Hückelkoeffizienten
     *
     * @param subCatPart Datei die gefüllt wird
     */
    private void createHueckelTable(Section subCatPart) {
        // len is the number of rows of the coefficient array; one extra column holds the atom
        // numbers.
        int len = hueckelObj.getHueckel_koeffizienten().length;
        PdfPTable table = new PdfPTable(len + 1);
        table.setWidthPercentage(100);
        table.setSpacingBefore(20);
        table.setSpacingAfter(20);
        // The header row has a blank corner, then a psi label per orbital, e.g. the label for
        // orbital 1 at index 0; setHeaderRows repeats it on each new page.
        for (int i = -1; i < len; i++) {
            PdfPCell c1;
            String headerCellText = "";
            if (i >= 0)
                headerCellText = "Psi " + getResources().getString(R.string.psi_unicode) + (i + 1);
            c1 = new PdfPCell(new Phrase(headerCellText,
                    verySmallBold));
            c1.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c1);
        }
        table.setHeaderRows(1);
        // When i is -1, a second row of eigenvalue labels is emitted; each following row starts
        // with its one-based atom number followed by rounded coefficients.
        for (int i = -1; i < len; i++) {
            for (int j = -1; j < len; j++) {
                String cellText = "";
                if (i == -1 && j == -1) {
                    table.addCell(new PdfPCell(new Phrase(cellText, verySmallNormal)));
                } else if (i == -1 && j != -1) {
                    // Eigenvalues are read from the end: with len 6, column j = 0 shows index 5,
                    // which matches the x numbering of the title page list.
                    cellText = "x" + (j + 1) + "= " + hueckelObj.getEigenwerteArray()[len - j - 1];
                    PdfPCell headCell = new PdfPCell(new Phrase(cellText,
                            verySmallBold));
                    headCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(headCell);
                } else if (j == -1 && i != -1) {
                    cellText = (i + 1) + "";
                    PdfPCell headCell = new PdfPCell(new Phrase(cellText,
                            verySmallBold));
                    headCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    table.addCell(headCell);
                } else {
                    cellText = Round.round(hueckelObj.getHueckel_koeffizienten()[i][j])
                            + "";
                    table.addCell(new PdfPCell(new Phrase(cellText, verySmallNormal)));
                }
            }
        }

        subCatPart.add(table);
    }

    /**
     * Bindungsordnungs Grafik in PDF
     *
     * @param document Datei die gefüllt wird
     * @throws DocumentException Ungultige Dokumenten erstellung
     * @throws IOException       Bild laden fehlgeschlagen
     */
    private void addBindungsordnung(Document document)
            throws DocumentException, IOException {
        Anchor anchor = new Anchor(
                getResources().getString(R.string.bindungsordnung), catFont);
        anchor.setName(getResources().getString(R.string.bindungsordnung));

        // Second parameter is the number of the chapter
        Chapter catPart = new Chapter(new Paragraph(anchor), 3);

        Section subCatPart = catPart.addSection(new Paragraph(
                getResources().getString(R.string.pdf_export_berechnete_werte),
                subFont));
        // Chapter 3: the bond-order matrix, then, when coordinates exist, a drawing labelled with
        // bond orders.
        createBindungsordnungTable(subCatPart);

        if (from == 2) {
            subCatPart = catPart.addSection(new Paragraph(getResources().getString(R.string.pdf_export_molecule_bindung),
                    subFont));
            // Each bond shows its rounded order, looked up by the numbers of its two atoms; the
            // values are reset to 0 after the image so later drawings omit them.
            for (AnzeigeBond bond : bondsList) {
                bond.setBindungsordnung(Round.round(allgBindungsordnung
                        .getBindungsordnung(bond.getBindungsatom1().getNummer(), bond
                                .getBindungsatom2().getNummer())));
            }
            this.drawView = new AnzeigeDrawView(this, atomArrayList, bondsList);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap bitmap = this.drawView.getBitmapImage();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            image.scalePercent(50);
            subCatPart.add(image);
            for (AnzeigeBond bond : bondsList) {
                bond.setBindungsordnung(0);
            }
            stream.close();
            bitmap.recycle();
        }

        document.add(catPart);

        // Sets the orientation for the next chapter with the same 10-atom threshold as the other
        // chapters.
        if (hueckelObj.getMatrixLength() < 10) {
            document.setPageSize(PageSize.A4);
        } else {
            document.setPageSize(PageSize.A4.rotate());
        }

        // Start a new page
        document.newPage();
        writer.flush();
        outputStream.flush();
    }

    /**
     * Erstellt Table für Bindungsordnungen
     *
     * @param subCatPart Abschnitt, in den die Tabelle eingefügt wird
     */
    private void createBindungsordnungTable(Section subCatPart) {
        // A square table: one header row and one label column with one-based atom numbers.
        int len = bindungsordnung.length;
        PdfPTable table = new PdfPTable(len + 1);
        table.setWidthPercentage(100);
        table.setSpacingBefore(20);
        table.setSpacingAfter(20);
        for (int i = -1; i < len; i++) {
            PdfPCell c1;
            String headerCellText = "";
            if (i >= 0)
                headerCellText = (i + 1) + "";
            c1 = new PdfPCell(new Phrase(headerCellText,
                    verySmallBold));
            c1.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c1);
        }
        table.setHeaderRows(1);
        for (int i = 0; i < len; i++) {
            for (int j = -1; j < len; j++) {
                String cellText = "";
                if (j == -1) {
                    cellText = (i + 1) + "";
                    PdfPCell headCell = new PdfPCell(new Phrase(cellText,
                            verySmallBold));
                    table.addCell(headCell);
                } else {
                    // Cells that hold exactly the value compared against are left blank; all
                    // others are rounded.
                    if (bindungsordnung[i][j] != -9.9999999E07) {
                        cellText = Round.round(bindungsordnung[i][j]) + "";
                    } else {
                        cellText = "";
                    }

                    table.addCell(new PdfPCell(new Phrase(cellText, verySmallNormal)));
                }

            }

        }

        subCatPart.add(table);
    }

    /**
     * Nettoladung in PDF
     *
     * @param document Datei die gefüllt wird
     * @throws DocumentException Ungultige Dokumenten erstellung
     * @throws IOException       Bild laden fehlgeschlagen
     */
    private void addNettoLadung(Document document)
            throws DocumentException, IOException {
        Anchor anchor = new Anchor(
                getResources().getString(R.string.nettoladung), catFont);
        anchor.setName(getResources().getString(R.string.nettoladung));

        // Second parameter is the number of the chapter
        Chapter catPart = new Chapter(new Paragraph(anchor), 4);

        Section subCatPart = catPart.addSection(new Paragraph(
                getResources().getString(R.string.pdf_export_berechnete_werte),
                subFont));
        createNettoLadungTable(subCatPart);

        if (from == 2) {
            subCatPart = catPart.addSection(new Paragraph(
                    getResources().getString(R.string.pdf_export_molecule),
                    subFont));
            for (AnzeigeAtom atom : atomArrayList) {
                atom.setIsNettoDrawed(true);
                // The diagonal entry for an atom's own number is taken as its net charge and
                // rounded for display.
                atom.setNettoLadung(Round.round(nettoLadungArr[atom.getNummer()][atom
                        .getNummer()]));
            }
            this.drawView = new AnzeigeDrawView(this, atomArrayList, bondsList);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap bitmap = this.drawView.getBitmapImage();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            image.scalePercent(50);
            subCatPart.add(image);
            stream.close();
            bitmap.recycle();
            // The flags and charges are cleared so later drawings do not show net charges.
            for (AnzeigeAtom atom : atomArrayList) {
                atom.setIsNettoDrawed(false);
                atom.setNettoLadung(0);
            }
        }

        document.add(catPart);

        if (hueckelObj.getMatrixLength() < 10) {
            document.setPageSize(PageSize.A4);
        } else {
            document.setPageSize(PageSize.A4.rotate());
        }

        // Start a new page
        document.newPage();
        writer.flush();
        outputStream.flush();
    }

    /**
     * Erstellt Table für Nettoladungen
     *
     * @param subCatPart Abschnitt, in den die Tabelle eingefügt wird
     */
    private void createNettoLadungTable(Section subCatPart) {
        // The whole square matrix is printed, not just its diagonal, using the same blank-cell
        // rule as the bond orders.
        int len = nettoLadungArr.length;
        PdfPTable table = new PdfPTable(len + 1);
        table.setWidthPercentage(100);
        table.setSpacingBefore(20);
        table.setSpacingAfter(20);
        for (int i = -1; i < len; i++) {
            PdfPCell c1;
            String headerCellText = "";
            if (i >= 0)
                headerCellText = (i + 1) + "";
            c1 = new PdfPCell(new Phrase(headerCellText,
                    verySmallBold));
            c1.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c1);
        }
        table.setHeaderRows(1);
        for (int i = 0; i < len; i++) {
            for (int j = -1; j < len; j++) {
                String cellText = "";
                if (j == -1) {
                    cellText = (i + 1) + "";
                    PdfPCell headCell = new PdfPCell(new Phrase(cellText,
                            verySmallBold));
                    table.addCell(headCell);
                } else {
                    if (nettoLadungArr[i][j] != -9.9999999E07) {
                        cellText = Round.round(nettoLadungArr[i][j]) + "";
                    } else {
                        cellText = "";
                    }
                    table.addCell(new PdfPCell(new Phrase(cellText, verySmallNormal)));
                }

            }

        }

        subCatPart.add(table);
    }

    /**
     * Freie Valenz Grafik in PDF
     *
     * @param document Datei die gefüllt wird
     * @throws DocumentException Ungultige Dokumenten erstellung
     * @throws IOException       Bild laden fehlgeschlagen
     */
    private void addFreieValenz(Document document)
            throws DocumentException, IOException {
        Anchor anchor = new Anchor(
                getResources().getString(R.string.freieValenzen), catFont);
        anchor.setName(getResources().getString(R.string.freieValenzen));

        // Second parameter is the number of the chapter
        Chapter catPart = new Chapter(new Paragraph(anchor), 5);

        Section subCatPart = catPart.addSection(new Paragraph(
                getResources().getString(R.string.pdf_export_berechnete_werte),
                subFont));
        createFreieValenzenTable(subCatPart);

        if (from == 2) {
            subCatPart = catPart.addSection(new Paragraph(
                    getResources().getString(R.string.pdf_export_molecule),
                    subFont));
            for (AnzeigeAtom atom : atomArrayList) {
                // Column 1 of the row at the atom's number is shown as its free valence; all
                // values are reset to 0 after the image.
                atom.setFreieValenz(Round.round(freieValenzenArr[atom.getNummer()][1]));
            }
            this.drawView = new AnzeigeDrawView(this, atomArrayList, bondsList);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap bitmap = this.drawView.getBitmapImage();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            image.scalePercent(50);
            subCatPart.add(image);
            stream.close();
            bitmap.recycle();
            for (AnzeigeAtom atom : atomArrayList) {
                atom.setFreieValenz(0);
            }
        }

        document.add(catPart);

        if (hueckelObj.getMatrixLength() < 10) {
            document.setPageSize(PageSize.A4);
        } else {
            document.setPageSize(PageSize.A4.rotate());
        }

        // Start a new page
        document.newPage();
        writer.flush();
        outputStream.flush();
    }

    /**
     * Erstellt Table für Freie Valenzen
     *
     * @param subCatPart Abschnitt, in den die Tabelle eingefügt wird
     */
    private void createFreieValenzenTable(Section subCatPart) {
        int len = freieValenzenArr.length;
        // One column per atom and only two rows: atom labels, then free valences.
        PdfPTable table = new PdfPTable(len);
        table.setWidthPercentage(100);
        table.setSpacingBefore(20);
        table.setSpacingAfter(20);

        for (int i = 0; i < len; i++) {
            String cellText = "";
            // The addition is evaluated before the string concatenation, so a stored index of 2.0
            // gives the label "3".
            cellText = (int) freieValenzenArr[i][0] + 1 + "";
            PdfPCell headCell = new PdfPCell(new Phrase(cellText,
                    verySmallBold));
            headCell.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(headCell);
        }

        table.setHeaderRows(1);
        for (int i = 0; i < len; i++) {
            String cellText = "";
            // The second row holds the rounded free valences in the same order as the labels.
            cellText = Round.round(freieValenzenArr[i][1]) + "";
            table.addCell(new PdfPCell(new Phrase(cellText, verySmallNormal)));
        }

        subCatPart.add(table);
    }

    /**
     * Erstellt Table für Atom Atom Polarisierbarkeiten
     *
     * @param document Datei die gefüllt wird
     * @throws DocumentException Ungultige Dokumenten erstellung
     * @throws IOException       Bild laden fehlgeschlagen
     */
    private void addAtomAtom(Document document)
            throws DocumentException, IOException {
        Anchor anchor = new Anchor(
                getResources().getString(R.string.atomatompolarisierbarkeit),
                catFont);
        anchor
                .setName(getResources().getString(
                        R.string.atomatompolarisierbarkeit));

        // Second parameter is the number of the chapter
        Chapter catPart = new Chapter(new Paragraph(anchor), 6);

        Section subCatPart = catPart.addSection(new Paragraph(
                getResources().getString(R.string.pdf_export_berechnete_werte),
                subFont));
        // Chapter 6 shows the table and a plain molecule drawing without per-atom values.
        createAtomAtomTable(subCatPart);

        if (from == 2) {
            subCatPart = catPart.addSection(new Paragraph(
                    getResources().getString(R.string.pdf_export_molecule),
                    subFont));
            this.drawView = new AnzeigeDrawView(this, atomArrayList, bondsList);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap bitmap = this.drawView.getBitmapImage();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            image.scalePercent(50);
            subCatPart.add(image);
            stream.close();
            bitmap.recycle();
        }

        document.add(catPart);

        if (hueckelObj.getMatrixLength() < 10) {
            document.setPageSize(PageSize.A4);
        } else {
            document.setPageSize(PageSize.A4.rotate());
        }

        // Start a new page
        document.newPage();
        writer.flush();
        outputStream.flush();
    }

    /**
     * Erstellt Table für Atom Atom Polarisierbarkeiten Table
     *
     * @param subCatPart Abschnitt, in den die Tabelle eingefügt wird
     */
    private void createAtomAtomTable(Section subCatPart) {
        // A square atom-by-atom table with the same blank-cell rule; the label or value text is
        // chosen first and then given the bold or normal font.
        int len = aaPolarisierbarkeit.length;
        PdfPTable table = new PdfPTable(len + 1);
        table.setWidthPercentage(100);
        table.setSpacingBefore(20);
        table.setSpacingAfter(20);

        for (int i = -1; i < len; i++) {
            PdfPCell c1;
            String headerCellText = "";
            if (i >= 0)
                headerCellText = (i + 1) + "";
            c1 = new PdfPCell(new Phrase(headerCellText,
                    verySmallBold));
            c1.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c1);
        }
        table.setHeaderRows(1);
        for (int i = 0; i < len; i++) {
            for (int j = -1; j < len; j++) {
                String cellText = "";
                if (j == -1) {
                    cellText = (i + 1) + "";
                } else {
                    if (aaPolarisierbarkeit[i][j] != -9.9999999E07) {
                        cellText = Round.round(aaPolarisierbarkeit[i][j]) + "";
                    } else {
                        cellText = "";
                    }
                }
                if (j == -1) {
                    PdfPCell headCell = new PdfPCell(new Phrase(cellText,
                            verySmallBold));
                    table.addCell(headCell);
                } else {
                    table.addCell(new PdfPCell(new Phrase(cellText, verySmallNormal)));
                }

            }

        }

        subCatPart.add(table);
    }

    /**
     * Erstellt Table für Atom Bindung Polarisierbarkeiten Table
     *
     * @param document Datei die gefüllt wird
     * @throws DocumentException Ungultige Dokumenten erstellung
     * @throws IOException       Bild laden fehlgeschlagen
     */
    private void addAtomBindung(Document document)
            throws DocumentException, IOException {
        Anchor anchor = new Anchor(getResources().getString(
                R.string.atombindungpolarisierbarkeit), catFont);
        anchor.setName(getResources().getString(
                R.string.atombindungpolarisierbarkeit));

        // Second parameter is the number of the chapter
        Chapter catPart = new Chapter(new Paragraph(anchor), 7);

        Section subCatPart = catPart.addSection(new Paragraph(
                getResources().getString(R.string.pdf_export_berechnete_werte),
                subFont));
        // Chapter 7: rows are bonds and columns are atoms.
        createAtomBindungTable(subCatPart);

        if (from == 2) {
            subCatPart = catPart.addSection(new Paragraph(
                    getResources().getString(R.string.pdf_export_molecule),
                    subFont));
            this.drawView = new AnzeigeDrawView(this, atomArrayList, bondsList);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap bitmap = this.drawView.getBitmapImage();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            image.scalePercent(50);
            subCatPart.add(image);
            stream.close();
            bitmap.recycle();
        }

        document.add(catPart);

        if (hueckelObj.getMatrixLength() < 10) {
            document.setPageSize(PageSize.A4);
        } else {
            document.setPageSize(PageSize.A4.rotate());
        }

        // Start a new page
        document.newPage();
        writer.flush();
        outputStream.flush();
    }

    /**
     * Erstellt Table für Atom BindungPolarisierbarkeiten Table
     *
     * @param subCatPart Abschnitt, in den die Tabelle eingefügt wird
     */
    private void createAtomBindungTable(Section subCatPart) {
        // The bond list comes from the atom-bond object, so the row labels match the rows of its
        // result array.
        bondsArrayList = atomBindungsPolarisierbarkeitObj.getBondsList();
        int bonds_len = abPolarisierbarkeit.length;
        // One column per atom plus one for the bond label, so the width follows the matrix size,
        // not the number of bonds.
        PdfPTable table = new PdfPTable(hueckelObj.getMatrixLength() + 1);
        table.setSpacingBefore(20);
        table.setWidthPercentage(100);
        table.setSpacingAfter(20);

        for (int i = -1; i < hueckelObj.getMatrixLength(); i++) {
            PdfPCell c1;
            String headerCellText = "";
            if (i >= 0)
                headerCellText = (i + 1) + "";
            c1 = new PdfPCell(new Phrase(headerCellText,
                    verySmallBold));
            c1.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c1);
        }

        table.setHeaderRows(1);
        for (int i = 0; i < bonds_len; i++) {
            for (int j = -1; j < hueckelObj.getMatrixLength(); j++) {
                String cellText = "";
                if (j == -1) {
                    // Bond labels are the two one-based atom numbers, e.g. a bond stored as 0 and
                    // 1 prints "1 2".
                    cellText = (bondsArrayList[i][0] + 1) + " "
                            + (bondsArrayList[i][1] + 1);
                    PdfPCell headCell = new PdfPCell(new Phrase(cellText,
                            verySmallBold));
                    table.addCell(headCell);
                } else {
                    // Values here are printed without the blank-cell rule used by the square
                    // tables.
                    cellText = Round.round(abPolarisierbarkeit[i][j]) + "";
                    table.addCell(new PdfPCell(new Phrase(cellText, verySmallNormal)));
                }

            }

        }

        subCatPart.add(table);
    }


    /**
     * Erstellt Table für Bindung Bindung Polarisierbarkeiten Table
     *
     * @param document Datei die gefüllt wird
     * @throws DocumentException Ungultige Dokumenten erstellung
     * @throws IOException       Bild laden fehlgeschlagen
     */
    private void addBindungBindung(Document document)
            throws DocumentException, IOException {
        Anchor anchor = new Anchor(getResources().getString(
                R.string.bindungbindungpolarisierbarkeit), catFont);
        anchor.setName(getResources().getString(
                R.string.bindungbindungpolarisierbarkeit));

        // Second parameter is the number of the chapter
        Chapter catPart = new Chapter(new Paragraph(anchor), 8);

        Section subCatPart = catPart.addSection(new Paragraph(
                getResources().getString(R.string.pdf_export_berechnete_werte),
                subFont));
        // The last chapter sets no page size and starts no new page, since makePDF closes the
        // document right after.
        createBindungBindungTable(subCatPart);

        if (from == 2) {
            subCatPart = catPart.addSection(new Paragraph(
                    getResources().getString(R.string.pdf_export_molecule),
                    subFont));
            this.drawView = new AnzeigeDrawView(this, atomArrayList, bondsList);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap bitmap = this.drawView.getBitmapImage();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Image image = Image.getInstance(stream.toByteArray());
            image.scalePercent(50);
            subCatPart.add(image);
            stream.close();
            bitmap.recycle();
        }

        document.add(catPart);
    }

    /**
     * Erstellt Table für Bindung BindungPolarisierbarkeiten Table
     *
     * @param subCatPart Abschnitt, in den die Tabelle eingefügt wird
     */
    private void createBindungBindungTable(Section subCatPart) {
        // A square bond-by-bond table whose header and row labels both come from the bond list.
        int len = bbPolarisierbarkeit.length;
        PdfPTable table = new PdfPTable(len + 1);
        table.setSpacingBefore(20);
        // The bond list must be fetched before the header loop, which already reads it to label
        // the columns.
        bondsArrayList = bbPolarisierbarkeitObj.getBondsList();
        table.setSpacingAfter(20);
        table.setWidthPercentage(100);
        for (int i = -1; i < len; i++) {
            PdfPCell c1;
            String headerCellText = "";
            if (i >= 0)
                headerCellText = (bondsArrayList[i][0] + 1) + " "
                        + (bondsArrayList[i][1] + 1);
            c1 = new PdfPCell(new Phrase(headerCellText,
                    verySmallBold));
            c1.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c1);
        }
        table.setHeaderRows(1);
        for (int i = 0; i < len; i++) {
            for (int j = -1; j < len; j++) {
                String cellText = "";
                if (j == -1) {
                    cellText = (bondsArrayList[i][0] + 1) + " "
                            + (bondsArrayList[i][1] + 1);

                    PdfPCell headCell = new PdfPCell(new Phrase(cellText,
                            verySmallBold));
                    table.addCell(headCell);
                } else {
                    // Same blank-cell rule as the other square tables.
                    if (bbPolarisierbarkeit[i][j] != -9.9999999E07) {
                        cellText = Round.round(bbPolarisierbarkeit[i][j]) + "";
                    } else {
                        cellText = "";
                    }
                    table.addCell(new PdfPCell(new Phrase(cellText, verySmallNormal)));
                }

            }

        }

        subCatPart.add(table);
    }

    /**
     * PDF anschauen. Falls in Einstellungen Option gewählt worden ist, mit Pdf Viewer, sonst mit einer externen App.
     *
     * @param myFile Datei (Uri Pfad zu File)
     */
    private void viewPdf(final File myFile) {
        // The preference chooses between the built-in viewer and any installed app that handles
        // PDFs.
        if (getPDFPrefs()) {
            openOwnPDFApp(myFile);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(myFile), "application/pdf");
                // NO_HISTORY keeps the external viewer out of the back stack once the user leaves
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                //Keine App um PDF zu öffnen
                e.printStackTrace();
                Crashlytics.logException(e);

                String message = getString(R.string.fehler_pdf_app);
                AlertDialog.Builder alertDialog =
                        new AlertDialog.Builder(PDFCreatorActivity.this);
                alertDialog.setMessage(message)
                        .setTitle(R.string.fehler)
                        .setIcon(R.mipmap.ic_launcher)
                        .setNeutralButton(R.string.ok,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        // The neutral button only dismisses the progress dialog if
                                        // it still exists.
                                        try {
                                            if (progress != null)
                                                progress.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Crashlytics.logException(e);
                                        }
                                    }
                                })
                        .setPositiveButton(R.string.fehler_pdf_own_app,
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int whichButton) {
                                        try {
                                            openOwnPDFApp(myFile);
                                            if (dialog != null) {
                                                dialog.dismiss();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Crashlytics.logException(e);
                                        }
                                    }
                                });
                alertDialog.create().show();
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Starte eigene PDF App
     *
     * @param myFile Datei über Uri
     */
    private void openOwnPDFApp(File myFile) {
        // The built-in viewer receives the file's Uri under the key uri.
        Intent intent = new Intent(PDFCreatorActivity.this,
                PDFViewerActivity.class);
        Bundle bundleNew = new Bundle();
        try {
            Uri uri = Uri.fromFile(myFile);
            bundleNew.putParcelable("uri", uri);
            intent.putExtras(bundleNew);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Welche PDF App wird bevorzugt
     *
     * @return Eigene App
     */
    private boolean getPDFPrefs() {
        // True selects the built-in viewer.
        return preferenceHelper.getPdf();
    }

    /**
     * Starte Activity zum Senden von Emails (per Intent)
     *
     * @param f PDF Datei
     */
    private void emailNote(File f) {
        try {
            // Shares the PDF as an attachment with a fixed subject and body text; the octet-stream
            // type lets any sending app accept it.
            Intent emailIntent = new Intent(
                    android.content.Intent.ACTION_SEND);
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                    getResources().getString(
                            R.string.pdf_export_email_subject));
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                    getResources().getString(R.string.pdf_export_addTitle));
            Uri uri = Uri.parse(f.getPath());
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
            emailIntent.setType("application/octet-stream");
            startActivity(emailIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Gibt die Eigenwerte in Table aus (Zur Übersicht)
     *
     * @param eigenwerteArray Eigenwerte
     * @return Eigenwerte als Text, 8 pro Zeile
     */
    private String getEigenwerteArray(double[] eigenwerteArray) {
        // Returns an empty string for an empty array, since zero rows are created.
        String eigenwerte_str = "";
        int count = 1;
        // Rows are rounded up: 10 eigenvalues give ceil(10 / 8) = 2 rows and 16 slots.
        int rows = (int) Math.ceil(eigenwerteArray.length / 8.0);
        int columns = 8;

        //Eigenwerte in umgekehrter Reihenfolge auf Zeilen zu je 8 verteilen
        double[][] eigenwerte2Arr = new double[rows][columns];

        int index = 0;
        int i = 0;
        int j = 0;
        // Fills the slots from the last eigenvalue backwards, so with 10 values x1 to x8 hold
        // indices 9 down to 2, and x9 and x10 hold indices 1 and 0.
        while (index < eigenwerteArray.length) {
            eigenwerte2Arr[i][j] = eigenwerteArray[eigenwerteArray.length - 1 - index];
            j++;
            if (j > columns - 1) {
                j = 0;
                i++;
            }
            index++;
        }


        for (double[] zeile : eigenwerte2Arr) {
            for (double eigenwert : zeile) {
                // Unused trailing slots stay zero and are skipped by comparing the running count
                // with the array length.
                if (count <= eigenwerteArray.length)
                    eigenwerte_str += "x" + (count) + " = " + eigenwert
                            + "; \t \t \t";
                count++;
            }
            // Each grid row ends the line, so the text shows eight values per line.
            eigenwerte_str += "\n";
        }

        return eigenwerte_str;
    }


    /**
     * Actionbar Zurückbutton
     *
     * @param item Gewählter Menüeintrag
     * @return true, wenn der Eintrag behandelt wurde
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fügt Header und Footerzeile im PDF hinzu
     *
     * @param fileName   Dateiname, wo es eingefügt werden soll
     * @param tempFile   Temp. Datei die verwendet wird
     * @throws DocumentException Ungultige Dokumenten erstellung
     * @throws IOException       Bild laden fehlgeschlagen
     */
    private void copyDocument(File fileName, File tempFile) throws DocumentException, IOException {

        OutputStream os;
        PdfCopy copy;
        PdfReader reader;
        // The final file is opened with a new output stream, which replaces any earlier file of
        // that name.
        os = new FileOutputStream(fileName);
        Document m_oDocument = new Document();
        copy = new PdfCopy(m_oDocument, os);
        m_oDocument.open();


        PdfImportedPage page;
        reader = new PdfReader(tempFile.getPath());
        int numberOfPages = reader.getNumberOfPages();
        // iText pages are numbered from 1, hence i + 1; each page gets a header and a footer drawn
        // over its content.
        for (int i = 0; i < numberOfPages; i++) {
            page = copy.getImportedPage(reader, i + 1);

            page.getRotation();
            PdfCopy.PageStamp stamp;
            stamp = copy.createPageStamp(page);
            // Rotation 0 counts as portrait; pages created as rotated A4 report a rotation of 90
            // and take the landscape branch.
            if (page.getRotation() == 0 || page.getRotation() == 360) { // verfiy the orientation
                // With a 34 pt left offset, the header's top sits at 823 in portrait and at 576 in
                // landscape, 19 pt below the top of each page height (842 and 595); the footer's
                // top is at 40 in both.
                getHeaderTable(true).writeSelectedRows(0, -1, 34, 823, stamp.getOverContent());
                getFooterTable(i + 1, numberOfPages, true).writeSelectedRows(0, -1, 34, 40, stamp.getOverContent());

            } else {
                getHeaderTable(false).writeSelectedRows(0, -1, 34, 576, stamp.getOverContent());
                getFooterTable(i + 1, numberOfPages, false).writeSelectedRows(0, -1, 34, 40, stamp.getOverContent());
            }
            // The stamp must be applied before the page is added, or the header and footer would
            // be missing from the copy.
            stamp.alterContents();
            copy.addPage(page);
        }
        // Order of release: the reader is detached from the copy, metadata is set, the document is
        // closed, and only then are the reader and stream closed and the temporary file deleted.
        copy.freeReader(reader);
        addMetaData(m_oDocument);
        m_oDocument.close();
        reader.close();
        os.close();
        tempFile.delete();

    }

    /**
     * Generiert Table der Headerzeile
     *
     * @param orientation Hochformat
     * @return Table
     */
    public PdfPTable getHeaderTable(boolean orientation) {
        // Two cells: the app name on the left and today's date on the right, separated from the
        // page by a bottom rule.
        PdfPTable table = new PdfPTable(2);
        if (orientation) {
            // The width must be fixed for writeSelectedRows; 527 = 595 - 2 * 34 fits portrait A4,
            // and 774 = 842 - 2 * 34 fits landscape.
            table.setTotalWidth(527);
        } else {
            table.setTotalWidth(774);
        }
        table.setLockedWidth(true);
        PdfPCell headerNameCell = new PdfPCell(new Phrase(
                getResources().getString(R.string.app_name), verySmallBold));
        headerNameCell.setBorder(Rectangle.BOTTOM);
        headerNameCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        // A fixed 20 pt height makes the header span 823 down to 803 on a portrait page.
        headerNameCell.setFixedHeight(20);
        table.addCell(headerNameCell);
        String now = new SimpleDateFormat("dd.MM.yyyy").format(Calendar
                .getInstance().getTime());
        PdfPCell headerDateCell = new PdfPCell(new Phrase(now,
                verySmallBold));
        headerDateCell.setBorder(Rectangle.BOTTOM);
        headerDateCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        headerDateCell.setFixedHeight(20);
        table.addCell(headerDateCell);

        return table;
    }

    /**
     * Generiert Table der FUßzeile
     *
     * @param seitenZahl Momentane seite
     * @param seitenMax  Letzte Seite
     * @param orientation Hochformat
     * @return Table
     */
    public PdfPTable getFooterTable(int seitenZahl, int seitenMax, boolean orientation) {
        // Same widths as the header; a top rule separates the signature on the left from the page
        // count on the right.
        PdfPTable table = new PdfPTable(2);
        if (orientation) {
            table.setTotalWidth(527);
        } else {
            table.setTotalWidth(774);
        }
        table.setLockedWidth(true);
        PdfPCell cell = new PdfPCell(new Phrase(getResources().getString(
                R.string.pdf_export_signatur), verySmallBold));
        cell.setBorder(Rectangle.TOP);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setFixedHeight(20);
        table.addCell(cell);
        // The page string resource is formatted with the current page and the total page count,
        // both one-based.
        PdfPCell cellPage = new PdfPCell(new Phrase(
                getResources().getString(R.string.pdf_export_page, seitenZahl,
                        seitenMax), verySmallBold));
        cellPage.setBorder(Rectangle.TOP);
        cellPage.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cellPage.setFixedHeight(20);
        table.addCell(cellPage);

        return table;
    }

    @Override
    public void onClick(View view) {
        // Frees memory on the UI thread before opening the viewer or mail app, which delays the
        // action by the pauses in garbageCollect.
        garbageCollect();
        if (view.getId() == R.id.buttonPdfExportSendEmail) {
            emailNote(myFile);
        } else if (view.getId() == R.id.buttonPdfExportShow) {
            viewPdf(myFile);
        }
    }

    /**
     * Gibt zurück, ob Speicher beschreibbar ist
     *
     * @return true if external storage writable
     */
    public boolean isExternalStorageWritable() {
        // Only a fully mounted state counts as writable; a read-only mount sends the export to
        // private storage.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /* Checks if external storage is available to at least read */
    public boolean isExternalStorageReadable() {
        // Accepts both mounted and read-only mounted states.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Sichert den Zustand der Activity
     * @param outState Bundle
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The typed name is saved only if the dialog's field exists, so it can prefill the dialog
        // after recreation.
        if (txtName != null) {
            outState.putString("inputText", txtName.getText().toString());
        }
        outState.putBoolean("isAlreadyExported", isAlreadyExported);
        // The status texts are saved as currently displayed, including any failure message.
        outState.putString("textViewPdf_create_hint", textViewPdf_create_hint.getText().toString());
        outState.putString("textViewPdf_create_succes", textViewPdf_create_succes.getText().toString());
        outState.putBoolean("isExportFailed", isExportFailed);
        // The file is saved only once set, so the buttons can open it after recreation.
        if (myFile != null) {
            outState.putSerializable("myFile", myFile);
        }
        super.onSaveInstanceState(outState);
    }
}
