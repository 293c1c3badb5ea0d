/*
 * Computes atom-atom polarisabilities from the Hückel data passed in the fragment arguments and
 * shows them as a numbered square table, optionally with a drawing of the molecule above it.
 * onCreateView inflates the layout, locks the orientation and shows a blocking progress dialog,
 * then starts a worker thread that runs prepareData. prepareData builds the eigenvalue and
 * polarisability objects, queues the drawing view onto the UI thread, and builds the table off the
 * UI thread through makeTable, which then posts it to the UI thread. onDestroyView nulls the
 * layout fields, and the posted runnables check those fields for null before touching them.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues.atomatompolarisierbarkeit;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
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

public class AtomAtomPolarisierbarkeitFragment extends Fragment implements MyOnOptionItemSelected {

	/**
	 * Used as the log tag and as the analytics screen name.
	 */
	static final String TAG = "AAPolActivity";

	private RelativeLayout ec_rltabselected_aapolarisierbarkeit;
	private TableLayout tabl_aapolarisierbarkeit;

	private AnzeigeDrawView drawView;
	private ProgressDialog progress;
	private View rootView;
	
	private Tracker mTracker;

	private final String SCALE = "scale";


	/**
	 * Fragments need a public no-argument constructor so the framework can re-instantiate them.
	 */
	public AtomAtomPolarisierbarkeitFragment() {}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		
		Log.d(TAG, "OnLowMemory");
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
		
		final Activity mActivity = getActivity();
		
		// Locked here and unlocked only at the very end of the worker thread.
		LockOrientation.lockOrientation(mActivity);
		
		rootView = inflater.inflate(R.layout.aapolarisierbarkeit_layout, container, false);
		
		// The fragment is not retained, so it is rebuilt with its activity on a configuration
		// change.
		setRetainInstance(false);
	
		// Must run before the worker starts, because the worker's UI runnables read the two layout
		// fields set there.
		initFrontend();
		
		progress = new ProgressDialog(getActivity());
		progress.setMessage(getResources().getString(R.string.progressDialogTitle));
		progress.setTitle(getResources().getString(R.string.progressDialogPreparing));
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setIndeterminate(false);
		progress.setCancelable(false);
		// The user cannot cancel the dialog, so it stays up until the worker thread dismisses it.
		progress.show();

		// Exceptions from prepareData are caught so the dialog is still dismissed and the
		// orientation is still unlocked.
		new Thread() {
			public void run() {

				try {
					prepareData();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// hide progress dialog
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


		// Keeps the display awake while this fragment's view exists.
		getActivity().getWindow().getDecorView().getRootView().setKeepScreenOn(true);
		
		// Get tracker.
	    Tracker t = ((MainApp) getActivity().getApplication()).getDefaultTracker();
	    // A screen-view hit is sent each time the view is created, not only once per fragment.
	    mTracker = t;
	    mTracker.setScreenName(TAG);
	    mTracker.enableAutoActivityTracking(true);
	    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
		return rootView;
	}

	
	/**
	 * Runs on the worker thread. It reads "from", "hueckelObj", "piElektronen", "zentren" and
	 * "savedID" from the arguments, plus the drawing arrays when from is 2. The measured time
	 * covers the calculation and the table building, but not the UI work that is posted
	 * afterwards.
	 */
	private void prepareData() {
		// start time for the calculation stats
		long start = System.currentTimeMillis();

		// getting the data
		final Bundle args = getArguments();

		
		// get the values to give to the Eigenwertkoeffizienten
		int from = args.getInt("from", 0);
		
		
		// If this parcelable is absent, the next call throws; the worker thread's catch absorbs
		// that.
		HueckelKoeffizienten hueckelKoeffizienten = args.getParcelable("hueckelObj");
		int piElektronen = args.getInt("piElektronen");
		int zentren = args.getInt("zentren");
		// Occupation of the energy levels is derived from the eigenvalues, the pi-electron count
		// and the number of centres.
		Eigenwertkoeffizienten eigenwertkoeffizienten = new Eigenwertkoeffizienten(hueckelKoeffizienten.getEigenwerteArray(), piElektronen, zentren, getActivity());
		
		// giving the matrix and the eigenwerte to aapolarisierbarkeit to make
		// the calculs
		AtomAtomPolarisierbarkeit aa_polarisierbarkeit = new AtomAtomPolarisierbarkeit(hueckelKoeffizienten, eigenwertkoeffizienten);
		
		// get the aapolarisierbarkeit array
		double[][] aaPolarisierbarkeitArray = aa_polarisierbarkeit.getAtomAtomPolarisierbarkeitArray();

		// data comes from the draw view
		if (from == 2) {
			// get the draw arrays
			float[] point_x = args.getFloatArray("atompoint_x");
			// Per-atom drawing data, read only on the from == 2 path.
			float[] point_y = args.getFloatArray("atompoint_y");
			int[] atomnumbers = args.getIntArray("atomnumbers");
			int[] atomladung = args.getIntArray("atomladung");
			int[] atomarten = args.getIntArray("atomarten");
			
			
			// create an array of atoms
			final CastAtomListe castAtomListe = new CastAtomListe(atomnumbers, atomladung, point_x, point_y, hueckelKoeffizienten.getMatrix(), atomarten, getActivity());
			// Raw lists are handed straight to AnzeigeDrawView.
			final ArrayList atomListe = castAtomListe.getAtomArrayList();
			final ArrayList bondsList = castAtomListe.getBondsList();


			// create draw view
			try {
				// Views must be created on the UI thread. This is only queued, so makeTable below
				// may run before the drawing is attached.
				getActivity().runOnUiThread(new Runnable() {
					@Override
				    public void run() {
						// onDestroyView may have cleared the layout before this runs.
						if (ec_rltabselected_aapolarisierbarkeit != null) {
							// The view reports its own size, which is used when it is added to the
							// layout.
							drawView = new AnzeigeDrawView(getActivity(), atomListe, bondsList);
							// remove all views in the layout
							ec_rltabselected_aapolarisierbarkeit.removeAllViews();
							// add the drawview to the relativelayout in xml
							ec_rltabselected_aapolarisierbarkeit.addView(drawView, drawView.getScreenWidth(), drawView.getScreenHeight());
						}
				    }
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		// Only requests collection; the runtime may ignore it.
		System.gc();
		
		// giving the array of aapolarisierbarkeit to makeTable
		makeTable(aaPolarisierbarkeitArray);

		System.gc();
		Runtime.getRuntime().gc();
		
		// creating an object to save values to sqlite
		long finish = System.currentTimeMillis();
		long timeConsumedMillis = finish - start;
		// Stores the elapsed milliseconds against the saved calculation id, which defaults to 0
		// when the argument is missing.
		new UpdateCalcStatsToDB(getActivity(), args.getLong("savedID", 0), timeConsumedMillis);
	}

	private void initFrontend() {

		// get the views
		tabl_aapolarisierbarkeit = (TableLayout) rootView.findViewById(R.id.tabl_aapolarisierbarkeit);
		// Both fields are set to null again in onDestroyView.
		ec_rltabselected_aapolarisierbarkeit = (RelativeLayout) rootView.findViewById(R.id.ec_rltabselected_aapolarisierbarkeit);

	}

	/**
	 * Builds an (n+1)x(n+1) grid off the UI thread. For n = 3: the header row is a blank corner
	 * cell plus "1", "2", "3", and each of the three data rows is a label plus three values.
	 */
	private void makeTable(final double[][] ausgabeWerte) {

		TableLayout.LayoutParams tabllp = new TableLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tabllp.gravity = Gravity.CENTER;

		TableRow.LayoutParams trlp = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		final TableLayout table = new TableLayout(getActivity());
		table.setLayoutParams(tabllp);
		table.setGravity(Gravity.CENTER_HORIZONTAL);
		
		TableRow headerRow = new TableRow(getActivity());
		headerRow.setLayoutParams(tabllp);
		
		TableRow headerRow2 = new TableRow(getActivity());
		headerRow2.setLayoutParams(tabllp);

		
		// This is already a pixel size, so the text size is set in px below to avoid scaling it a
		// second time.
		float fontSize = getResources().getDimensionPixelSize(R.dimen.myFontSize10);
		
		// The index starts at -1 to produce the blank corner cell ahead of the column numbers.
		for (int i = -1; i < ausgabeWerte.length; i++) {

			// Fresh drawables are made on every pass, so no two header iterations share a
			// background.
			ShapeDrawable rect = new ShapeDrawable(new RectShape());
			rect.getPaint().setStyle(Paint.Style.STROKE);
			rect.getPaint().setColor(Color.BLACK);
			rect.setPadding(10, 5, 10, 5);
			
			ShapeDrawable grayRect = new ShapeDrawable(new RectShape());
			grayRect.getPaint().setStyle(Paint.Style.STROKE);
			grayRect.getPaint().setColor(Color.GRAY);
			grayRect.setPadding(10, 5, 10, 5);

			if (i == -1) {
				TextView tv = new TextView(getActivity());
				tv.setLayoutParams(trlp);
				tv.setBackground(rect);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
				
				headerRow2.addView(tv);
				
				TextView tv2 = new TextView(getActivity());
				tv2.setLayoutParams(trlp);
				tv2.setBackground(rect);
				tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
				
				headerRow.addView(tv2);
			} else {
				TextView tv = new TextView(getActivity());
				// Labels are 1-based while the array indices are 0-based.
				tv.setText((i + 1) + "");
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				tv.setLayoutParams(trlp);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
				tv.setBackground(rect);
				
				headerRow.addView(tv);
			}
			
		}
		
		table.addView(headerRow);

		for (int i = 0; i < ausgabeWerte.length; i++) {
			
			TableRow row = new TableRow(getActivity());
			row.setLayoutParams(tabllp);


			// j == -1 produces the row label, and j from 0 to n-1 produce the values of row i.
			for (int j = -1; j < ausgabeWerte.length; j++) {
				
				ShapeDrawable rect = new ShapeDrawable(new RectShape());
				rect.getPaint().setStyle(Paint.Style.STROKE);
				rect.getPaint().setColor(Color.BLACK);
				rect.setPadding(10, 5, 10, 5);
				
				ShapeDrawable grayRect = new ShapeDrawable(new RectShape());
				grayRect.getPaint().setStyle(Paint.Style.STROKE);
				grayRect.getPaint().setColor(Color.GRAY);
				grayRect.setPadding(10, 5, 10, 5);
				
				if (j == -1) {
					TextView tv = new TextView(getActivity());
					tv.setLayoutParams(trlp);
					tv.setBackground(rect);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
					tv.setText((i + 1) + "");
					
					row.addView(tv);
				} else {
					TextView tv = new TextView(getActivity());
					// -9.9999999E07 marks an entry without value
					if(ausgabeWerte[i][j] != -9.9999999E07) {
						tv.setText((Round.round(ausgabeWerte[i][j])) + "");
					} else {
						tv.setText(" ");
					}
					tv.setGravity(Gravity.CENTER_HORIZONTAL);
					tv.setLayoutParams(trlp);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
					// Value cells get a gray border, while label cells keep the black one.
					tv.setBackground(grayRect);
					
					row.addView(tv);
				}

			}

			table.addView(row);
		}
		
		
		try {
			// The finished table is attached on the UI thread. The null check covers the case
			// where onDestroyView has already cleared the field.
			getActivity().runOnUiThread(new Runnable() {

		        @Override
		        public void run() {
		        	if(tabl_aapolarisierbarkeit != null) {
						// Clears any earlier table so that only one is shown.
						tabl_aapolarisierbarkeit.removeAllViews();
						tabl_aapolarisierbarkeit.addView(table);
					}

		        }
		    });
		} catch (Exception e) {
			e.printStackTrace();
		}
		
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
	
	/**
	 * Nulling these fields makes any runnable still queued by the worker thread skip its view
	 * work.
	 */
	@Override
	public void onDestroyView() {
		
		try {
			if(tabl_aapolarisierbarkeit != null) {
				tabl_aapolarisierbarkeit.removeAllViews();
				tabl_aapolarisierbarkeit = null;
			}
			
			if(ec_rltabselected_aapolarisierbarkeit != null) {
				ec_rltabselected_aapolarisierbarkeit.removeAllViews();
				ec_rltabselected_aapolarisierbarkeit = null;
			}
			
			if(rootView != null) {
				// Releases the root view's drawing cache before the reference is dropped.
				rootView.destroyDrawingCache();
				rootView = null;
			}
			
			if(drawView != null) {
				drawView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.gc();
		
		super.onDestroyView();
	}

	/**
	 * The zoom hooks from MyOnOptionItemSelected have no effect in this fragment.
	 */
	@Override
	public void zoomIn() {
		// nothing to do in this fragment
	}

	@Override
	public void zoomOut() {
		// nothing to do in this fragment
	}

}
