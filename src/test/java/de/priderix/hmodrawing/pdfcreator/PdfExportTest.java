/*
 * Tests the PDF report made from the result screen of a benzene drawn on the drawing screen.
 * creator() walks from the result screen's export menu item through the chooser, whose ticked
 * boxes pick the chapters, to the creator screen; name() answers the creator's name dialog, and
 * text() reads its status lines. The written file is read back with iText's text extractor to
 * check which chapters it holds, and the send and show buttons are checked by the intents they
 * start. The last test opens a saved PDF from the start screen's PDF list through a file browser
 * pointed at a directory it builds in the cache.
 */
package de.priderix.hmodrawing.pdfcreator;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.StartActivity;
import de.priderix.hmodrawing.anzeigecalculatedvalues.ResultScreen;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.exportimport.filebrowser.FileBrowserActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PdfExportTest {

    /**
     * The export chooser of the result screen for a drawn benzene, with the given boxes ticked,
     * and the creator screen it starts.
     */
    private static PDFCreatorActivity creator(int... boxes) throws Exception {
        ResultScreen r = new ResultScreen(ResultScreen.benzeneFromTheDrawingScreen());
        shadowOf(r.activity).clickMenuItem(R.id.menu_action_export);
        PDFCreatorExportChooseActivity chooser = Robolectric.buildActivity(PDFCreatorExportChooseActivity.class,
                shadowOf(r.activity).getNextStartedActivity()).setup().get();
        // Each given box is clicked once; with no ids the chooser's own defaults stay as they are.
        for (int box : boxes) ((CheckBox) chooser.findViewById(box)).performClick();
        chooser.findViewById(R.id.buttonPdfChooseExport).performClick();
        // The creator is built from the intent the chooser's export button started, so it gets the
        // chooser's choice of chapters.
        return Robolectric.buildActivity(PDFCreatorActivity.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
    }

    private static void name(String name, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pdfInputDialog)).setText(name);
        dialog.getButton(button).performClick();
        // Idling runs what the button click posted to the main looper before the caller reads the
        // screen.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String text(PDFCreatorActivity creator, int id) {
        return ((TextView) creator.findViewById(id)).getText().toString();
    }

    @Test
    public void theReportHasTheChosenChaptersAndOpensInTheOwnViewer() throws Exception {
        PDFCreatorActivity creator = creator(R.id.checkBoxBondorder, R.id.checkBoxAAPol);
        name("Benzol", AlertDialog.BUTTON_POSITIVE);
        // Wait for the worker before the status lines and the file are checked.
        ResultScreen.awaitWorker();
        // A successful export shows the yes text with an empty detail.
        assertEquals(creator.getString(R.string.pdf_export_succes, creator.getString(R.string.ja), ""), text(creator, R.id.textViewPdf_create_succes));
        String hint = text(creator, R.id.textViewPdf_create_hint);
        // The hint's last line is the target directory, and the file is named after the dialog
        // input with ".pdf" added.
        File pdf = new File(hint.substring(hint.lastIndexOf('\n') + 1), "Benzol.pdf");
        assertTrue(hint, pdf.exists());

        PdfReader reader = new PdfReader(pdf.getPath());
        int pages = reader.getNumberOfPages();
        StringBuilder all = new StringBuilder();
        // iText numbers pages from 1, so the loop runs from 1 up to and including the page count.
        for (int i = 1; i <= pages; i++) all.append(PdfTextExtractor.getTextFromPage(reader, i)).append('\n');
        reader.close();
        String text = all.toString();
        assertTrue(text.contains(creator.getString(R.string.bindungsordnung)));
        assertTrue(text.contains(creator.getString(R.string.atomatompolarisierbarkeit)));
        assertTrue(text.contains("0.667"));
        // The net-charge chapter wasn't ticked, so its heading must not appear.
        assertFalse(text.contains(creator.getString(R.string.nettoladung)));
        // The page text formatted with the page count twice must appear, as it would on the last
        // page.
        assertTrue(text, text.contains(creator.getString(R.string.pdf_export_page, pages, pages)));

        // send hands the file to another app
        creator.findViewById(R.id.buttonPdfExportSendEmail).performClick();
        Intent send = shadowOf(creator).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent carries the file's own URI as its stream.
        assertEquals(Uri.fromFile(pdf), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // show opens the app's own viewer with a picture of every page
        creator.findViewById(R.id.buttonPdfExportShow).performClick();
        PDFViewerActivity viewer = Robolectric.buildActivity(PDFViewerActivity.class, shadowOf(creator).getNextStartedActivity()).setup().get();
        // The viewer holds one child view per page of the file.
        assertEquals(pages, ((LinearLayout) viewer.findViewById(R.id.pdfPages)).getChildCount());
    }

    @Test
    public void anEmptyNameOrCancelWritesNothing() throws Exception {
        PDFCreatorActivity creator = creator(R.id.checkBoxEigen);
        // An empty name writes nothing: the status shows no with the empty-name text.
        name("", AlertDialog.BUTTON_POSITIVE);
        assertEquals(creator.getString(R.string.pdf_export_succes, creator.getString(R.string.nein), creator.getString(R.string.empty_text)),
                text(creator, R.id.textViewPdf_create_succes));
        // With no file, both the show and send buttons stay invisible.
        assertEquals(View.INVISIBLE, creator.findViewById(R.id.buttonPdfExportShow).getVisibility());
        assertEquals(View.INVISIBLE, creator.findViewById(R.id.buttonPdfExportSendEmail).getVisibility());

        // A fresh creator from the same intent shows the name dialog again.
        creator = Robolectric.buildActivity(PDFCreatorActivity.class, creator.getIntent()).setup().get();
        // Cancelling with a valid name also writes nothing, and the status gives the cancel text.
        name("Benzol", AlertDialog.BUTTON_NEGATIVE);
        assertEquals(creator.getString(R.string.pdf_export_succes, creator.getString(R.string.nein), creator.getString(R.string.pdf_export_cancle)),
                text(creator, R.id.textViewPdf_create_succes));
        assertEquals(View.INVISIBLE, creator.findViewById(R.id.buttonPdfExportShow).getVisibility());
    }

    @Test
    public void theFileBrowserPicksASavedPdf() throws Exception {
        // No boxes ticked, only a file is needed.
        PDFCreatorActivity creator = creator();
        name("Benzol", AlertDialog.BUTTON_POSITIVE);
        ResultScreen.awaitWorker();
        String hint = text(creator, R.id.textViewPdf_create_hint);
        File pdf = new File(hint.substring(hint.lastIndexOf('\n') + 1), "Benzol.pdf");
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "browse");
        File sub = new File(dir, "sub");
        // The test directory holds a subdirectory, a text file and an empty PDF, with the real
        // report moved into the subdirectory.
        sub.mkdirs();
        new File(dir, "notiz.txt").createNewFile();
        new File(dir, "alt.pdf").createNewFile();
        assertTrue(pdf.renameTo(new File(sub, "Benzol.pdf")));

        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        start.findViewById(R.id.buttonPdfs).performClick();
        PDFShowAllActivity showAll = Robolectric.buildActivity(PDFShowAllActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        showAll.findViewById(R.id.startBrowse4FileHideNonReadButtonID).performClick();
        ShadowActivity.IntentForResult browse = shadowOf(showAll).getNextStartedActivityForResult();
        // the browser starts in a made-up directory
        browse.intent.putExtra(FileBrowserActivity.startDirectoryParameter, dir.getPath());
        FileBrowserActivity browser = Robolectric.buildActivity(FileBrowserActivity.class, browse.intent).setup().get();
        ListView list = browser.findViewById(R.id.listViewLoad);
        // The ".." entry comes first; the text file isn't listed, while the empty PDF and the
        // subdirectory are.
        assertEquals(java.util.Arrays.asList("..", "alt.pdf", "sub"), entries(list));
        // Position 2 is "sub", which the browser enters, listing "..", then the moved report.
        shadowOf(list).performItemClick(2);
        assertEquals(java.util.Arrays.asList("..", "Benzol.pdf"), entries(list));
        shadowOf(list).performItemClick(1);
        // Picking the file returns its absolute path as the browser's result.
        assertEquals(new File(sub, "Benzol.pdf").getAbsolutePath(), shadowOf(browser).getResultIntent().getStringExtra(FileBrowserActivity.returnFileParameter));

        shadowOf(showAll).receiveResult(browse.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        // Handing the browser's result back makes the list screen start the viewer with the file's
        // URI.
        Intent view = shadowOf(showAll).getNextStartedActivity();
        assertEquals(PDFViewerActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(sub, "Benzol.pdf")), view.getParcelableExtra("uri"));
    }

    /**
     * Entries are read from the adapter's items, so no rows need to be populated.
     */
    private static List<String> entries(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(list.getAdapter().getItem(i).toString());
        return names;
    }
}
