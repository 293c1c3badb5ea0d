/*
 * Shows a table of atom-bond polarizabilities for a molecule passed in the fragment arguments, and
 * can also draw the molecule. onCreateView locks the orientation and, for chains or annulenes with
 * more than 30 centres, first asks via a dialog whether to go on, cancel or drop the
 * chain/annulene mode. makeTrue then shows a spinner and runs prepareData on a background thread;
 * prepareData calculates the matrix, builds the optional drawing and the table, and hands both to
 * the UI thread. The layout fields are shared with onDestroyView, which nulls them, so the posted
 * UI runnables check for null before touching them.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues.atombindungpolarisierbarkeit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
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
import android.widget.TableLayout.LayoutParams;
import android.widget.TableRow;
import android.widget.TextView;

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

/**
 * Fragment für die Anzeige der Atom-Bindungs-Polarisierbarkeit.
 */
public class AtomBindungsPolarisierbarkeitFragment extends Fragment
		implements MyOnOptionItemSelected {

	static final String TAG = "ABPolActivity";
	private ProgressDialog progress;
	// Tabellenlayout
	private TableLayout tabl_abpolarisierbarkeit;
	private RelativeLayout ec_rltabselected_abpolarisierbarkeit;
	private View rootView;
	/**
	 * Pixel font size for every table cell; scale is added to it.
	 */
	private int textsize;
	private AnzeigeDrawView drawView;
	private Tracker mTracker;

	private final String SCALE = "scale";
	// default scale wert 1, later changed in onCreateView
	private int scale = 1;

	/**
	 * Read by prepareData on the worker thread, so the neutral dialog button must clear them
	 * before makeTrue starts that thread.
	 */
	boolean isChain;
	boolean isAnnulen;

	/**
	 * Android recreates fragments through this public no-argument constructor, so state comes only
	 * from getArguments.
	 */
	public AtomBindungsPolarisierbarkeitFragment() {

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.d(TAG, "OnLowMemory");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Orientation stays locked until the worker thread finishes or the user cancels, so a
		// rotation cannot rebuild the view mid-calculation.
		final Activity mActivity = getActivity();
		LockOrientation.lockOrientation(mActivity);
		rootView = inflater.inflate(R.layout.abpolarisierbarkeit_layout,
				container, false);

		// Overrides the field default, so cells are drawn at exactly the myFontSize10 dimension.
		scale = 0;
		// The fragment is not retained across configuration changes, which is another reason the
		// orientation is locked while computing.
		setRetainInstance(false);
		initFrontend();

		textsize = getResources().getDimensionPixelSize(R.dimen.myFontSize10);

		Bundle bundle = getArguments();

		// getArguments must be non-null here; missing boolean or int keys read as false or 0,
		// which skips the warning dialog.
		isChain = bundle.getBoolean("isChain");
		isAnnulen = bundle.getBoolean("isAnnulen");
		int possibleC = bundle.getInt("zentren");
		if ((isAnnulen || isChain) && possibleC > 30){
			AlertDialog.Builder adb = new AlertDialog.Builder(mActivity);
			adb.setTitle(getResources().getString(R.string.achtung));
			
			// First format argument is possibleC*2 + possibleC/2 with integer division, e.g. 40
			// centres give 80 + 20 = 100 and 31 give 62 + 15 = 77.
			String text = getResources().getString(R.string.possible_toLarge , ""+(possibleC*2+possibleC/2), ""+possibleC);
			adb.setMessage(text);
			adb.setPositiveButton(getResources().getString(R.string.weiter), new OnClickListener(){
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// makeTrue starts the work and unlocks the orientation itself when it is done.
					makeTrue(mActivity);
					dialog.cancel();
					
				}});
			adb.setNegativeButton(getResources().getString(R.string.abbruch), new OnClickListener(){
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancelling never calls makeTrue, so no table is built.
					LockOrientation.unlockOrientation(mActivity);
					dialog.cancel();
					
				}});
			adb.setNeutralButton(getResources().getString(R.string.minimieren), new OnClickListener(){
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Clearing both flags makes prepareData build AtomBindungsPolarisierbarkeit
					// with isChain and isAnnulen set to false.
					isChain = false;
					isAnnulen = false;
					makeTrue(mActivity);
					dialog.cancel();
				}});
			AlertDialog ad = adb.create();
			ad.show();
		}else{
			makeTrue(mActivity);
		}
		
		// To prevent from sleeping.
		getActivity().getWindow().getDecorView().getRootView()
				.setKeepScreenOn(true);
		// Google
		MainApp application = (MainApp) getActivity().getApplication();
		mTracker = application.getDefaultTracker();
		mTracker.setScreenName("ABPolActivity");
		mTracker.enableAutoActivityTracking(true);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		return rootView;
	}
	
	/**
	 * The spinner stays up until the thread finishes, and the orientation is unlocked even when
	 * prepareData throws, because both exceptions are caught and printed.
	 */
	private void makeTrue(final Activity mActivity){
		progress = new ProgressDialog(getActivity());
		progress.setMessage(getResources().getString(R.string.progressDialogTitle));
		progress.setTitle(getResources().getString(
				R.string.progressDialogPreparing));
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setIndeterminate(false);
		// Not cancelable, so the user cannot dismiss the spinner while the calculation still runs.
		progress.setCancelable(false);
		progress.show();

		new Thread() {
			public void run() {
				try {

					prepareData();

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Kept in its own try so a failing dismiss still lets the orientation unlock run.
				try {
					if (progress != null)
						progress.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				LockOrientation.unlockOrientation(mActivity);
			}
		}.start();
	}

	/**
	 * Rechnet die Matrix.
	 */
	private void prepareData() {
		// Start of the elapsed time that is stored through UpdateCalcStatsToDB at the end.
		long startTime = System.currentTimeMillis();
		Bundle bundle = getArguments();
		int from = bundle.getInt("from", 0);
		// Liest die übergebenen Werte aus den Argumenten
		int pi_elektronen = bundle.getInt("piElektronen");
		// Same "zentren" value that decided whether the size warning was shown.
		int frage = bundle.getInt("zentren");
		HueckelKoeffizienten hueckel_object = bundle
				.getParcelable("hueckelObj");

		Eigenwertkoeffizienten eigen_koef = new Eigenwertkoeffizienten(
				hueckel_object.getEigenwerteArray(), pi_elektronen, frage,
				getActivity());
		// Uses the current isChain and isAnnulen fields, possibly cleared by the neutral dialog
		// button.
		AtomBindungsPolarisierbarkeit atomic = new AtomBindungsPolarisierbarkeit(
				hueckel_object, eigen_koef, isChain, isAnnulen);

		// Bekommt die gerechnete Matrix in einem Array
		double[][] arrayAtomPol = atomic.getatomBindungsPolarisierbarkeitArray();
		// One entry per result row: a pair of zero-based atom indices, used as the row label in
		// makeTable.
		int[][] bindungen = atomic.getBondsList();
		// Bei from == 2 wird zusätzlich das Molekül gezeichnet
		if (from == 2) {
			// These arrays must be present when from is 2, or the CastAtomListe call receives
			// null.
			float pxl_point_x[] = bundle.getFloatArray("atompoint_x");
			float pxl_point_y[] = bundle.getFloatArray("atompoint_y");
			int atomnumbers[] = bundle.getIntArray("atomnumbers");
			int atomladung[] = bundle.getIntArray("atomladung");
			int atomarten[] = bundle.getIntArray("atomarten");

			CastAtomListe atomConverter = new CastAtomListe(atomnumbers,
					atomladung, pxl_point_x, pxl_point_y,
					hueckel_object.getMatrix(), atomarten, getActivity());
			final ArrayList atomlist = atomConverter.getAtomArrayList();
			final ArrayList bondsList = atomConverter.getBondsList();

			try {
				// View changes must run on the UI thread; if the fragment is already detached,
				// getActivity returns null and the exception is caught here.
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						// onDestroyView may have cleared the layout before this runs.
						if (ec_rltabselected_abpolarisierbarkeit != null) {
							drawView = new AnzeigeDrawView(getActivity(),
									atomlist, bondsList);
							ec_rltabselected_abpolarisierbarkeit.removeAllViews();
							ec_rltabselected_abpolarisierbarkeit.addView(drawView,
									drawView.getScreenWidth(),
									drawView.getScreenHeight());
						}
					}

				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// makeTable gets the same arrays through these final names.
		final int[][] innerBindungen = bindungen;
		final double[][] innerArrayAtomPol = arrayAtomPol;

		// GarbageCollector is called.
		System.gc();
		// Macht die Tabelle.
		makeTable(hueckel_object.getMatrix(), innerArrayAtomPol, innerBindungen);

		System.gc();
		Runtime.getRuntime().gc();
		// Calculation time.
		long totalTime = System.currentTimeMillis() - startTime;

		// Ruft UpdateCalcStatToDB auf
		new UpdateCalcStatsToDB(getActivity(), bundle.getLong("savedID", 0),
				totalTime);
	}

	/**
	 * Initialisiert das Frontend.
	 */
	private void initFrontend() {
		tabl_abpolarisierbarkeit = (TableLayout) rootView
				.findViewById(R.id.tabl_abpolarisierbarkeit);
		ec_rltabselected_abpolarisierbarkeit = (RelativeLayout) rootView
				.findViewById(R.id.ec_rltabselected_abpolarisierbarkeit);

	}

	/**
	 * Erstellt die Tabelle.
	 * 
	 * @param matrix
	 *            Matrix, deren Länge die Anzahl der Spalten bestimmt
	 * @param werte
	 *            2 Dimensionen Array mit den Double Werten
	 * @param bindungen
	 *            Atompaare der Bindungen für die erste Spalte
	 */
	private void makeTable(String[][] matrix, double[][] werte, int[][] bindungen) {
		// The whole table is built on the worker thread and only attached to the layout on the UI
		// thread at the end.
		LayoutParams paramsOutside = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		paramsOutside.gravity = Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL;
		TableRow.LayoutParams paramsInside = new TableRow.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		final TableLayout tl = new TableLayout(getActivity());

		tl.setLayoutParams(paramsOutside);
		tl.setGravity(Gravity.CENTER_HORIZONTAL);

		TableRow tr = new TableRow(getActivity());
		tr.setLayoutParams(paramsOutside);

		TableRow tr_head = new TableRow(getActivity());
		tr_head.setLayoutParams(paramsOutside);

		// Index -1 is the leading label column, so each row gets matrix.length + 1 cells.
		for (int k = -1; k < matrix.length; k++) {

			ShapeDrawable border = new ShapeDrawable(new RectShape());
			border.getPaint().setStyle(Paint.Style.STROKE);
			border.getPaint().setColor(Color.BLACK);
			border.setPadding(10, 5, 10, 5);

			ShapeDrawable border2 = new ShapeDrawable(new RectShape());
			border2.getPaint().setStyle(Paint.Style.STROKE);
			border2.getPaint().setColor(Color.GRAY);
			border2.setPadding(10, 5, 10, 5);

			// The top-left corner cell stays empty above the bond-label column.
			if (k == -1) {
				TextView empty = new TextView(getActivity());
				empty.setLayoutParams(paramsInside);
				empty.setBackground(border);
				// COMPLEX_UNIT_PX keeps the size in raw pixels, matching getDimensionPixelSize.
				empty.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize + scale);
				tr_head.addView(empty);
				TextView empty2 = new TextView(getActivity());
				empty2.setLayoutParams(paramsInside);
				empty2.setBackground(border);
				empty2.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize + scale);
				tr.addView(empty2);
			} else {
				TextView tv = new TextView(getActivity());
				// Column headers are one-based, e.g. k = 0 shows "1".
				tv.setText("" + (k + 1));
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				tv.setLayoutParams(paramsInside);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize + scale);
				tv.setBackground(border);
				tr.addView(tv);
			}

		}
		tl.addView(tr);

		// One row per bond; bindungen needs at least werte.length entries and each werte row at
		// least matrix.length values, or indexing throws.
		for (int j = 0; j < werte.length; j++) {
			TableRow tr_copy = new TableRow(getActivity());
			tr_copy.setLayoutParams(paramsOutside);
			for (int k = -1; k < matrix.length; k++) {
				ShapeDrawable border = new ShapeDrawable(new RectShape());
				border.getPaint().setStyle(Paint.Style.STROKE);
				border.getPaint().setColor(Color.BLACK);
				border.setPadding(10, 5, 10, 5);

				ShapeDrawable border2 = new ShapeDrawable(new RectShape());
				border2.getPaint().setStyle(Paint.Style.STROKE);
				border2.getPaint().setColor(Color.GRAY);
				border2.setPadding(10, 5, 10, 5);
				if (k == -1) {
					TextView empty = new TextView(getActivity());
					empty.setLayoutParams(paramsInside);
					empty.setBackground(border);
					empty.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize
							+ scale);
					// Bond label in one-based atoms, e.g. bindungen[j] = {0, 2} shows "1 3".
					empty.setText((bindungen[j][0]+1) + " " + (bindungen[j][1]+1));
					tr_copy.addView(empty);
				} else {
					TextView tv_copy = new TextView(getActivity());
					// Value cell text is the Round.round result of werte[j][k].
					tv_copy.setText("" + Round.round(werte[j][k]));
					tv_copy.setGravity(Gravity.CENTER_HORIZONTAL);
					tv_copy.setLayoutParams(paramsInside);
					tv_copy.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize
							+ scale);
					// Value cells get the gray border, while header and bond-label cells get the
					// black one.
					tv_copy.setBackground(border2);

					tr_copy.addView(tv_copy);
				}

			}
			tl.addView(tr_copy);
		}

		// Setzt Runnable auf UI-Thread.
		try {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					// Null when onDestroyView ran before this runnable, in which case the finished
					// table is dropped.
					if (tabl_abpolarisierbarkeit != null) {
						// Clears any earlier table so only one is ever shown.
						tabl_abpolarisierbarkeit.removeAllViews();
						tabl_abpolarisierbarkeit.addView(tl);

					}

				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * These lifecycle overrides only delegate to Fragment and add no behaviour.
	 */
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

	/**
	 * Clears and nulls the layouts so later worker-thread runnables see null and skip their view
	 * updates.
	 */
	@Override
	public void onDestroyView() {
		// Sets those views to null.
		try {
			if (tabl_abpolarisierbarkeit != null) {
				tabl_abpolarisierbarkeit.removeAllViews();
				tabl_abpolarisierbarkeit = null;
			}

			if (ec_rltabselected_abpolarisierbarkeit != null) {
				// Removes Graph.
				ec_rltabselected_abpolarisierbarkeit.removeAllViews();

				ec_rltabselected_abpolarisierbarkeit = null;
			}
			// Destroys drawing cache of rootview.
			if (rootView != null) {
				// Releases the cached bitmap before the reference is dropped.
				rootView.destroyDrawingCache();
				rootView = null;
			}
			if (drawView != null) {
				drawView = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Cleanup runs before super.onDestroyView, while the views still belong to this fragment.
		System.gc();
		super.onDestroyView();
	}

	/**
	 * Zooming is a no-op here; scale keeps the value set in onCreateView.
	 */
	@Override
	public void zoomIn() {

	}

	@Override
	public void zoomOut() {

	}

}
