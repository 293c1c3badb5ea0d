/*
 * Lets the user tick which result sections go into a PDF export, then starts PDFCreatorActivity
 * with those choices and the molecule data. onCreate registers this activity as the click listener
 * of every checkbox and the export button, and copies the molecule data from the launching
 * intent's extras into fields. onClick acts only on the export button: it reads each checkbox
 * state and repacks it with those fields into a new bundle. The drawing arrays are forwarded only
 * when from is 2, and the Moebius object only when the launcher set the moebius flag.
 */
package de.priderix.hmodrawing.pdfcreator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.priderix.hmodrawing.MainApp;
import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten.HueckelKoeffizienten;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten.MoebiusKoeffizienten;
import de.priderix.hmodrawing.hilfsklassen.LockOrientation;

public class PDFCreatorExportChooseActivity extends AppCompatActivity implements View.OnClickListener{

	private static final String TAG = "PDFCreatorExportChooseActivity";
	private CheckBox checkBoxEigen;
	private CheckBox checkBoxKoeff;
	private CheckBox checkBoxBondorder;
	private CheckBox checkBoxNetCharge;
	private CheckBox checkBoxFreeValenze;
	private CheckBox checkBoxAAPol;
	private CheckBox checkBoxBAPol;
	private CheckBox checkBoxBBPol;
	private Button buttonPdfChooseExport;

	private int piElektronen;
	private int zentren;
	private HueckelKoeffizienten hueckelObj;
	private MoebiusKoeffizienten moebiusObj;
	/**
	 * Stays false unless the launcher's "moebius" extra is true; moebiusObj is left null in that
	 * case.
	 */
	private boolean moebius = false;
	private int[] atomSorte;
	/**
	 * Forwarded unchanged; the value 2 is the only case that makes onClick forward the four
	 * drawing arrays below.
	 */
	private int from;//Mol Anzeige oder Draw Mol
	private boolean isChain;
	private boolean isAnnulen;

	/**
	 * Read unconditionally in onCreate, so it holds null when the launcher did not put the array.
	 */
	private float[] atompoint_x; //Only passed on when from == 2
	private float[] atompoint_y;    //Only passed on when from == 2
	private int[] atomnumbers;  //Only passed on when from == 2
	private int[] atomladung;   //Only passed on when from == 2

	//Tracker
	private Tracker mTracker;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Lock Orientierung
		LockOrientation.lockOrientation(this);

		String title = getResources().getString(R.string.export);
		setTitle(title);

		setContentView(R.layout.pdf_creator_chooser_layout);

		//Toolbar Actionbar Stuff
		Toolbar mToolbar = findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		// Safe to dereference here because setSupportActionBar has just installed the toolbar as
		// the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		//get objects and add clickListeners
		checkBoxEigen = findViewById(R.id.checkBoxEigen);
		// The checkboxes share this listener, but onClick ignores them, so a click only toggles
		// the box's own checked state.
		checkBoxEigen.setOnClickListener(this);
		checkBoxKoeff = findViewById(R.id.checkBoxKoeff);
		checkBoxKoeff.setOnClickListener(this);
		checkBoxBondorder = findViewById(R.id.checkBoxBondorder);
		checkBoxBondorder.setOnClickListener(this);
		checkBoxNetCharge = findViewById(R.id.checkBoxNetCharge);
		checkBoxNetCharge.setOnClickListener(this);
		checkBoxFreeValenze = findViewById(R.id.checkBoxFreeValenze);
		checkBoxFreeValenze.setOnClickListener(this);
		checkBoxAAPol = findViewById(R.id.checkBoxAAPol);
		checkBoxAAPol.setOnClickListener(this);
		checkBoxBAPol = findViewById(R.id.checkBoxBAPol);
		checkBoxBAPol.setOnClickListener(this);
		checkBoxBBPol = findViewById(R.id.checkBoxBBPol);
		checkBoxBBPol.setOnClickListener(this);
		buttonPdfChooseExport = findViewById(R.id.buttonPdfChooseExport);
		buttonPdfChooseExport.setOnClickListener(this);

		//Get information about the molecule
		Bundle bundle = this.getIntent().getExtras();
		// Defaults to 0 when the extra is absent, which also skips the drawing-array branch in
		// onClick.
		from = bundle.getInt("from", 0);
		hueckelObj = bundle.getParcelable("hueckelObj");
		// getBoolean defaults to false, so the Moebius parcelable is only read when the launcher
		// explicitly marked the molecule as Moebius.
		if(bundle.getBoolean("moebius")) {
			moebius = true;
			moebiusObj = bundle.getParcelable("moebiusObj");
		}
		atomSorte = bundle.getIntArray("atomarten");
		piElektronen = bundle.getInt("piElektronen");
		zentren = bundle.getInt("zentren");
		isChain = bundle.getBoolean("isChain");
		isAnnulen = bundle.getBoolean("isAnnulen");
		atompoint_x = bundle.getFloatArray("atompoint_x");
		atompoint_y = bundle.getFloatArray("atompoint_y");
		atomnumbers = bundle.getIntArray("atomnumbers");
		atomladung = bundle.getIntArray("atomladung");

		//Keep Screen ON
		this.getWindow().getDecorView().getRootView().setKeepScreenOn(true);

		//Unlock Orientation
		LockOrientation.unlockOrientation(this);

		//Tracker
		mTracker = ((MainApp) getApplication()).getDefaultTracker();
		// The screen name is set before the hit is built so the screen-view hit carries it.
		mTracker.setScreenName("PDFCreatorExportChooseActivity");
		mTracker.enableAutoActivityTracking(true);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onClick(View v) {
		// Reference comparison against the stored button; no other view triggers an export.
		if (v == buttonPdfChooseExport) {
			// Starts PDFCreatorActivity as a new screen rather than returning a result, so this
			// chooser stays on the back stack.
			Intent returnIntent = new Intent(this, PDFCreatorActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("checkBoxEigen", checkBoxEigen.isChecked());
			bundle.putBoolean("checkBoxKoeff", checkBoxKoeff.isChecked());
			bundle.putBoolean("checkBoxBondorder", checkBoxBondorder.isChecked());
			bundle.putBoolean("checkBoxNetCharge", checkBoxNetCharge.isChecked());
			bundle.putBoolean("checkBoxFreeValenze", checkBoxFreeValenze.isChecked());
			bundle.putBoolean("checkBoxAAPol", checkBoxAAPol.isChecked());
			bundle.putBoolean("checkBoxBAPol", checkBoxBAPol.isChecked());
			bundle.putBoolean("checkBoxBBPol", checkBoxBBPol.isChecked());
			bundle.putInt("piElektronen", piElektronen);
			bundle.putInt("zentren", zentren);

			//Molecular information
			bundle.putParcelable("hueckelObj", hueckelObj);
			bundle.putIntArray("atomarten", atomSorte);

			//Other Stuff
			bundle.putInt("from", from);
			bundle.putBoolean("moebius", moebius);
			bundle.putBoolean("isAnnulen", isAnnulen);
			bundle.putBoolean("isChain", isChain);
			// For example, with from == 0 the receiver gets no atompoint_x, atompoint_y,
			// atomnumbers or atomladung keys at all.
			if(from == 2) {
				//Only when from DrawMol
				bundle.putFloatArray("atompoint_x", atompoint_x);
				bundle.putFloatArray("atompoint_y", atompoint_y);
				bundle.putIntArray("atomnumbers", atomnumbers);
				bundle.putIntArray("atomladung", atomladung);
			}

			//Only when moebius
			if(moebius) {
				bundle.putParcelable("moebiusObj", moebiusObj);
			}
			returnIntent.putExtras(bundle);
			startActivity(returnIntent);
		}
	}

	//Toolbar ActionBar Stuff
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The Up arrow enabled in onCreate is treated exactly like the back button.
		if(id == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
