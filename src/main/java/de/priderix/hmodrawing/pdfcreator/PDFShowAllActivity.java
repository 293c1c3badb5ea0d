/*
 * Lets the user browse for a saved PDF and opens it either in the app's own PDFViewerActivity or
 * in an external viewer app. The button wired in onCreate creates a "pdf" folder under the app's
 * public external directory when storage is writable. It then launches FileBrowserActivity for a
 * result, filtered to pdf files and starting in the app directory when storage is readable.
 * onActivityResult shows the returned path in a snackbar and a text view and hands it to viewPdf,
 * which reads a stored preference to pick the viewer. If no external app accepts the PDF, a dialog
 * offers the own viewer instead. Paths go to and from the browser as intent extras under the full
 * string keys written out inline.
 */
package de.priderix.hmodrawing.pdfcreator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.priderix.hmodrawing.MainApp;
import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.exportimport.filebrowser.FileBrowserActivity;
import de.priderix.hmodrawing.hilfsklassen.SnackbarObject;
import de.priderix.hmodrawing.storagepreferences.PreferenceHelper;

import java.io.File;

public class PDFShowAllActivity extends AppCompatActivity {

	private static final String TAG = "PDFShowAllActivity";
	/**
	 * Request codes tell the results apart in onActivityResult; the file button starts the browser
	 * with code 2.
	 */
	private final int REQUEST_CODE_PICK_DIR = 1;
	private final int REQUEST_CODE_PICK_FILE = 2;
	//Preferences
	private PreferenceHelper preferenceHelper;
	//Tracker
	private Tracker mTracker;

	/**
	 * Built in onCreate from the layout's coordinator; onActivityResult uses it to echo each
	 * browser result.
	 */
	private SnackbarObject snackbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created first because viewPdf reads the viewer preference through it on every opened
		// file.
		preferenceHelper = new PreferenceHelper(this);

		setContentView(R.layout.androidfilebrowser_layout);

		//Toolbar Actionbar
		Toolbar mToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The cast requires the coordinatorLayout view in this layout to be a CoordinatorLayout.
		snackbar = new SnackbarObject((CoordinatorLayout) findViewById(R.id.coordinatorLayout));

		TextView textView = findViewById(R.id.tvfileBowserInput);
		// The shared file browser layout is reused here, so its prompt text is replaced with the
		// PDF-specific one.
		textView.setText(getResources().getString(R.string.pdf_show_all_choose));

		//Keep Screen On
		this.getWindow().getDecorView().getRootView().setKeepScreenOn(true);

		//Tracker
		mTracker = ((MainApp) getApplication()).getDefaultTracker();
		mTracker.setScreenName("PDFShowAllActivity");
		mTracker.enableAutoActivityTracking(true);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		//StartFileBrowser4File button
		Button startBrowse4FileHideNotRead = findViewById(R.id.startBrowse4FileHideNonReadButtonID);
		// Captured because inside the anonymous listener "this" is the listener, while the Intent
		// below needs the activity as its Context.
		final Activity activityForButton = this;
		startBrowse4FileHideNotRead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//Create Dir
				if(isExternalStorageWritable()) {
					// For example, if folder_app_name resolves to X, this is the public external
					// directory X with a "pdf" subfolder.
					File exportDir = new File(Environment.getExternalStoragePublicDirectory(getResources().getString(R.string.folder_app_name)), "pdf");
					// The mkdirs result is ignored, so the browser is launched even if the folder
					// could not be created.
					if(!exportDir.exists()) {
						//noinspection ResultOfMethodCallIgnored
						exportDir.mkdirs();
					}
				}

				Log.d(TAG, "StartFileBrowser4File button pressed");
				Intent intent = new Intent("de.priderix.hmodrawing.Eingabemethoden.DrawMolekuele.ExportImport.Filebrowser.SELECT_FILE_ACTION", null, activityForButton, FileBrowserActivity.class);
				final String EXTRA_SHOW_CANNOT_READ = "de.priderix.hmodrawing.Eingabemethoden.DrawMolekuele.ExportImport.Filebrowser.showCannotRead";
				// Passing false hides files the browser cannot read.
				intent.putExtra(EXTRA_SHOW_CANNOT_READ, false);//Do not show unreadable files
				final String EXTRA_FILTER_EXTENSION = "de.priderix.hmodrawing.Eingabemethoden.DrawMolekuele.ExportImport.Filebrowser.filterExtension";
				intent.putExtra(EXTRA_FILTER_EXTENSION, "pdf");
				//Check storage available
				if(isExternalStorageReadable()) {
					final String EXTRA_DIRECTORY_PATH = "de.priderix.hmodrawing.Eingabemethoden.DrawMolekuele.ExportImport.Filebrowser.directoryPath";
					// The browser starts in the app directory, one level above the pdf subfolder
					// created above.
					intent.putExtra(EXTRA_DIRECTORY_PATH, Environment.getExternalStoragePublicDirectory(getResources().getString(R.string.folder_app_name)).getPath());//Start always inside this directory
				}
				// The chosen file comes back in onActivityResult under request code 2.
				startActivityForResult(intent, REQUEST_CODE_PICK_FILE);
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Looked up on every result; both request branches write their outcome into it.
		TextView textView = findViewById(R.id.textViewImport);
		// A directory result is only displayed, never opened.
		if(requestCode == REQUEST_CODE_PICK_DIR) {
			if(resultCode == RESULT_OK) {
				final String EXTRA_DIRECTORY_PATH = "de.priderix.hmodrawing.Eingabemethoden.DrawMolekuele.ExportImport.Filebrowser.directoryPathRet";
				String path = data.getStringExtra(EXTRA_DIRECTORY_PATH);
				snackbar.show(getResources().getString(R.string.importReceived, path));
				textView.setText(getResources().getString(R.string.importReceived, path));
			} else {
				snackbar.show(getResources().getString(R.string.importNoReceive));
				textView.setText(getResources().getString(R.string.importNoReceive));
			}
		}
		if(requestCode == REQUEST_CODE_PICK_FILE) {
			//Show path and open the chosen PDF
			if(resultCode == RESULT_OK) {
				final String EXTRA_FILE_PATH = "de.priderix.hmodrawing.Eingabemethoden.DrawMolekuele.ExportImport.Filebrowser.filePathRet";

				String path = data.getStringExtra(EXTRA_FILE_PATH);
				snackbar.show(getResources().getString(R.string.importReceived, path));
				textView.setText(getResources().getString(R.string.importReceived, path));
				// Only a successful pick reaches the viewer; a cancelled browser just reports that
				// nothing was received.
				viewPdf(new File("", path));
			} else {
				snackbar.show(getResources().getString(R.string.importNoReceive));
				textView.setText(getResources().getString(R.string.importNoReceive));
			}
		}
		// Called after the local handling, so the display is already updated when the superclass
		// sees the result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A true preference opens PDFViewerActivity directly; false tries an external ACTION_VIEW
	 * intent first.
	 */
	private void viewPdf(File myFile) {
		//Use own PDFViewer because preferences
		if(getPDFPrefs()) {
			//Use own
			openOwnPDFApp(myFile);
		} else {
			//Start Intent to View PDF
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(myFile), "application/pdf");

				// 1 << 30 is FLAG_ACTIVITY_NO_HISTORY
				intent.setFlags(1 << 30);

				// Throws ActivityNotFoundException when no installed app handles application/pdf,
				// which leads to the fallback dialog below.
				startActivity(intent);
			} catch(ActivityNotFoundException anfe) {
				anfe.printStackTrace();
				Crashlytics.logException(anfe);

				String message = getString(R.string.fehler_pdf_app);
				AlertDialog.Builder warning = new AlertDialog.Builder(this);
				// The neutral button only closes the dialog; the positive button opens the file in
				// the own viewer instead.
				warning.setMessage(message)
						.setTitle(R.string.fehler)
						.setIcon(R.mipmap.ic_launcher)//TODO Error icon
						.setNeutralButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
										try {
											if(dialog != null) {
												dialog.dismiss();
											}
										} catch(Exception e) {
											e.printStackTrace();
											Crashlytics.logException(e);
										}
									}
								})
						.setPositiveButton(R.string.fehler_pdf_own_app, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								try {
									// The own viewer is started before the dismiss, so a failure
									// there is logged and the dialog stays open.
									openOwnPDFApp(myFile);
									if(dialog != null) {
										dialog.dismiss();
									}
								} catch(Exception e) {
									e.printStackTrace();
									Crashlytics.logException(e);
								}
							}
						});
				warning.create().show();
			} catch(Exception e) {
				// Any other failure is logged only; the user sees no dialog in that case.
				e.printStackTrace();
				Crashlytics.logException(e);
			}
		}
	}

	private void openOwnPDFApp(File file) {
		// Explicit intent to the own viewer; the file travels as a Parcelable file Uri under the
		// key "uri".
		Intent openOwnPDF = new Intent(this, PDFViewerActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("uri", Uri.fromFile(file));
		openOwnPDF.putExtras(bundle);
		startActivity(openOwnPDF);
	}

	private boolean getPDFPrefs() {
		// A true stored value means the app's own viewer is preferred.
		return preferenceHelper.getPdf();
	}

	//ActionBar Stuff
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// Up is routed through onBackPressed so it also reports RESULT_OK to the caller.
		if(id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// The empty intent with RESULT_OK is set before finish so the caller always receives a
		// success result on leaving.
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
		super.onBackPressed();
	}

	//Helper Functions
	public boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		// Writing requires the fully mounted state; a read-only mount counts as not writable.
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	public boolean isExternalStorageReadable() {
		String state = Environment.getExternalStorageState();
		// Reading also accepts a read-only mount, so the browser can still start in the app
		// directory when writing is impossible.
		return Environment.MEDIA_MOUNTED.equals(state) ||
				Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}
}
