/*
 * Loads the PDF at the path of the "uri" extra and renders each page to a bitmap with PdfBox. Each
 * page goes into an image view added to the pdfPages layout in page order, and the file name
 * becomes the title.
 */
package de.priderix.hmodrawing.pdfcreator;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;

import de.priderix.hmodrawing.R;

/**
 * The app's own PDF viewer: every page of the PDF at the "uri" extra, one under the other.
 */
public class PDFViewerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_viewer_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Needs the extras and a "uri" Parcelable; only its path is used, so it must point to a
        // file.
        Uri uri = getIntent().getExtras().getParcelable("uri");
        setTitle(uri.getLastPathSegment());
        LinearLayout pages = findViewById(R.id.pdfPages);
        // PdfBox's resources must be initialised before a document is loaded.
        PDFBoxResourceLoader.init(getApplicationContext());
        try {
            PDDocument document = PDDocument.load(new File(uri.getPath()));
            PDFRenderer renderer = new PDFRenderer(document);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                // Scale 1.5 renders at 1.5 pixels per point, so a 100 x 200 point page gives a 150
                // x 300 bitmap.
                Bitmap page = renderer.renderImage(i, 1.5f);
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(page);
                pages.addView(imageView);
            }
            document.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
