/*
 * Shows the results of a Hückel- or Möbius-type calculation that arrive in the fragment's argument
 * Bundle. onCreateView inflates the layout, shows a spinner that cannot be cancelled, and starts a
 * worker thread that runs showDet. showDet builds the matrix table through makeTable, optionally
 * builds a drawing of the atoms, and fills the text views. Every change to the view tree is posted
 * with runOnUiThread. When the thread ends it dismisses the spinner and unlocks the orientation.
 * onDestroyView sets the view fields to null, which is why each posted runnable checks its view
 * for null before using it.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues.determinante;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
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
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableLayout.LayoutParams;
import android.widget.TableRow;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.priderix.hmodrawing.MainApp;
import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.anzeigecalculatedvalues.CastAtomListe;
import de.priderix.hmodrawing.anzeigecalculatedvalues.anzeigedraw.AnzeigeAtom;
import de.priderix.hmodrawing.anzeigecalculatedvalues.anzeigedraw.AnzeigeDrawView;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten.HueckelKoeffizienten;
import de.priderix.hmodrawing.hilfsklassen.LockOrientation;
import de.priderix.hmodrawing.hilfsklassen.UpdateCalcStatsToDB;

import java.util.ArrayList;
import java.util.ListIterator;

public class DeterminanteFragment extends Fragment {

	/**
	 * Root of the inflated layout, set in onCreateView and cleared in onDestroyView.
	 */
	private View rootView;
	final static String TAG = "DeterminanteFragment";

	private TextView tv_calc_det_calctime, tv_calc_det_calctime_title, tv_calc_det_nullstellen, tv_calc_det_nullstellen_title, tv_calc_det_piElektron, tv_calc_det_charge, tv_calc_det_zentren;
	private TableLayout table_calc_det;
	private AnzeigeDrawView drawView;
	private RelativeLayout ec_rltabDetCast;

	/**
	 * Spinner shown while showDet runs; the worker thread dismisses it from off the UI thread.
	 */
	private ProgressDialog progress;

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.d(TAG, "OnLowMemory");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final Activity mActivity = getActivity();
		// The orientation stays locked until the worker thread finishes, so a rotation cannot
		// recreate the fragment in the middle of filling it.
		LockOrientation.lockOrientation(mActivity);
		rootView = inflater.inflate(R.layout.calc_determinant_layout,
				container, false);
		// Must run after the inflate, because initFrontEnd looks up every view in rootView.
		initFrontEnd();
		this.setRetainInstance(false);
		getActivity().getWindow().getDecorView().getRootView()
				.setKeepScreenOn(true);
		progress = new ProgressDialog(getActivity());
		progress.setMessage(getResources().getString(
				R.string.progressDialogTitle));
		progress.setTitle(getResources().getString(
				R.string.progressDialogPreparing));
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setIndeterminate(false);
		progress.setCancelable(false);
		progress.show();
		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					// Any exception from showDet, such as a missing parcelable, is logged here so
					// the steps below still dismiss the dialog and unlock the orientation.
					showDet();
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
				// Runs on every path, since both try blocks catch their exceptions.
				LockOrientation.unlockOrientation(mActivity);
			}
		};
		t.start();
		// Reports a screen view under TAG to the analytics tracker held by MainApp.
		mTracker = ((MainApp) getActivity().getApplication()).getDefaultTracker();
		mTracker.setScreenName(TAG);
    	mTracker.enableAutoActivityTracking(true);	
    	mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		return rootView;
	}

	/**
	 * ONLY TO BE USED IF ALL TEXTVIEWS AND OTHER USED VIEWS ARE IN ONE LAYOU.XML
	 */
	private void initFrontEnd() {
		// Each lookup can return null if the layout lacks that id, and later code tests for this.
		tv_calc_det_calctime = (TextView) rootView.findViewById(R.id.tv_calc_det_calctime);
		tv_calc_det_calctime_title = (TextView) rootView.findViewById(R.id.tv_calc_det_calctime_title);
		tv_calc_det_nullstellen = (TextView) rootView.findViewById(R.id.tv_calc_det_nullstellen);
		tv_calc_det_nullstellen_title = (TextView) rootView.findViewById(R.id.tv_calc_det_nullstellen_title);
		tv_calc_det_piElektron = (TextView) rootView.findViewById(R.id.tv_calc_det_piElektron);		
		tv_calc_det_charge = (TextView) rootView.findViewById(R.id.tv_calc_det_charge);
		tv_calc_det_zentren = (TextView) rootView.findViewById(R.id.tv_calc_det_zentren);
		table_calc_det = (TableLayout) rootView.findViewById(R.id.table_calc_det);
		ec_rltabDetCast = (RelativeLayout) rootView.findViewById(R.id.ec_rltabDetCast);
	}

	private void showDet() {
		long startTIme = System.currentTimeMillis();

		// Bundle keys: from, moebius, charge, timeCalc, pielektronen and savedID, plus either
		// moebiusObj or hueckelObj. When from is 2, the atom arrays are also read.
		Bundle b = getArguments();
		int from = b.getInt("from", 0);
		boolean isMoebius = b.getBoolean("moebius");
		int charge = b.getInt("charge", 0);
		long timeCalc = b.getLong("timeCalc");
		int piElektron = b.getInt("pielektronen");

		HueckelKoeffizienten huObj = null;
		if (isMoebius) {
			huObj = b.getParcelable("moebiusObj");
		} else {
			huObj = b.getParcelable("hueckelObj");
		}
		// table supplies the printed cells, and its length is also shown as the number of centres;
		// matrix goes only to CastAtomListe.
		String[][] table = huObj.getMatrix_print();
		String[][] matrix = huObj.getMatrix();
		double[] eigenwerteArray = huObj.getEigenwerteArray();
		String eigenwerte = "";
		// Lists the eigenvalues in reverse array order. For an array {a, b, c} the text is x1= c,
		// x2= b, x3= a, one per line.
		for (int i = 0; i < eigenwerteArray.length; i++) {
			Double underSquareRoot = eigenwerteArray[eigenwerteArray.length - 1 - i];
			eigenwerte = eigenwerte + "x" + (i + 1) + "= " + underSquareRoot + "\n";
		}

		// Only positive charges need an explicit sign. For example 2 becomes "+2", -1 becomes "-1"
		// from the number itself, and 0 stays "0".
		final String chargeString = charge > 0 ? "+" : "";

		// Effectively final copy, so the UI runnable below can capture it.
		final String finalEigenwerte = eigenwerte;
		try {
			// Builds the table's views on this worker thread; makeTable posts only the attach step
			// to the UI thread.
			makeTable(table);
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		// The molecule drawing is built only when from equals 2; for any other value the drawing
		// area is left untouched.
		if (from == 2) {
			float[] atompoint_x = b.getFloatArray("atompoint_x");
			float[] atompoint_y = b.getFloatArray("atompoint_y");
			int[] atomnumbers = b.getIntArray("atomnumbers");
			int[] atomLadung = b.getIntArray("atomladung");
			int[] atomArten = b.getIntArray("atomarten");
			int[] piElektronAtomSpendiert = b.getIntArray("piElektronAtomSpendiert");
			CastAtomListe casList = new CastAtomListe(atomnumbers,
					atomLadung, atompoint_x, atompoint_y, matrix, atomArten, getActivity());
			@SuppressWarnings("unchecked")
			final ArrayList<AnzeigeAtom> atomArrayList = casList
					.getAtomArrayList();

			// Marks each atom to draw its π electrons. The count is taken from
			// piElektronAtomSpendiert at the atom's number, so every atom number must be a valid
			// index into that array.
			ListIterator<AnzeigeAtom> atomListIterator = atomArrayList.listIterator();
			while (atomListIterator.hasNext()) {
				AnzeigeAtom atom = atomListIterator.next();
				atom.setIsPiElektronDrawed(true);
				atom.setPiElektron(piElektronAtomSpendiert[atom.getNummer()]);
			}

			final ArrayList bondsList_a = casList.getBondsList();
			try {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							FragmentActivity activity = getActivity();
							// The fragment may already be detached when this runs, and then
							// getActivity returns null, so the drawing is skipped.
							if (activity != null) {
								drawView = new AnzeigeDrawView(
										activity,
										atomArrayList,
										bondsList_a);
								if (ec_rltabDetCast != null) {
									// Replaces any earlier drawing and sizes the new view to the
									// dimensions it reports.
									ec_rltabDetCast.removeAllViews();
									ec_rltabDetCast.addView(drawView, drawView.getScreenWidth(), drawView.getScreenHeight());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							Crashlytics.logException(e);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				Crashlytics.logException(e);
			}

		}
		try {
			Log.d(TAG, "1");
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					if (tv_calc_det_nullstellen != null) {
						tv_calc_det_nullstellen.setText(finalEigenwerte);
					}
					if (tv_calc_det_calctime != null) {
						// In the Möbius case this text is overwritten further down in the same
						// runnable.
						tv_calc_det_calctime.setText(timeCalc + "ms");
					}
					if (tv_calc_det_piElektron != null) {
						tv_calc_det_piElektron.setText(piElektron + "");
					}
					if (tv_calc_det_charge != null) {
						tv_calc_det_charge.setText(chargeString + charge);
					}
					if (tv_calc_det_zentren != null) {
						tv_calc_det_zentren.setText(table.length + "");
					}
					if (isMoebius) {
						if (tv_calc_det_nullstellen_title != null) {
							tv_calc_det_nullstellen_title
							.setText(getResources().getString(
									R.string.calc_determinant_nullstellen_title_moebius));
						}
						if (tv_calc_det_calctime != null) {
							// Möbius results reuse the calculation-time row. It shows n as the
							// matrix size with the title z = cos(π / n), where π comes from an
							// HTML string resource. For a 6×6 matrix the row reads "n = 6".
							tv_calc_det_calctime.setText("n = " + table.length);
						}
						if (tv_calc_det_calctime_title != null) {
							tv_calc_det_calctime_title
							.setText("z = cos("
									+ Html.fromHtml(getResources().getString(R.string.pi)) + " / n)");
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		System.gc();
		Runtime.getRuntime().gc();

		// Measures only the time up to posting the UI work, not the time the UI thread spends
		// running it.
		long endTime = System.currentTimeMillis() - startTIme;
		// Passes this elapsed time and the savedID argument, 0 if absent, to UpdateCalcStatsToDB.
		new UpdateCalcStatsToDB(getActivity(), b.getLong("savedID", 0), endTime);

	}

	/**
	 * Treats table as square. Both loops run to table.length, so every row needs at least as many
	 * entries as there are rows.
	 */
	private void makeTable(String[][] table) {
		LayoutParams lp1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp1.gravity = Gravity.CENTER;
		android.widget.TableRow.LayoutParams lp2 = new android.widget.TableRow.LayoutParams(android.widget.TableRow.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		final TableLayout tab = new TableLayout(getActivity());
		tab.setLayoutParams(lp1);
		tab.setGravity(Gravity.CENTER_HORIZONTAL);
		TableRow row = new TableRow(getActivity());
		row.setLayoutParams(lp1);
		// Cells use the pixel text size of the eigenvalue view so that the table matches it. This
		// needs initFrontEnd to have found that view.
		int textsize = (int) tv_calc_det_nullstellen.getTextSize();
		for (int i = 0; i < table.length; i++) {
			TableRow tableRow = new TableRow(getActivity());
			tableRow.setLayoutParams(lp1);
			for (int j = 0; j < table.length; j++) {
				// A new grey rectangle outline is made for each cell, because a single drawable
				// shared by many views would share its state.
				ShapeDrawable sd = new ShapeDrawable(new RectShape());
				sd.getPaint().setStyle(Paint.Style.STROKE);
				sd.getPaint().setColor(Color.GRAY);
				sd.setPadding(10, 5, 10, 5);			
				
				TextView textView = new TextView(getActivity());
				textView.setText(table[i][j] + "");
				textView.setGravity(Gravity.CENTER_HORIZONTAL);
				textView.setLayoutParams(lp2);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
				textView.setBackground(sd);
				tableRow.addView(textView);
			}
			tab.addView(tableRow);

		}
		try {
			// Only adding the finished TableLayout to the window happens on the UI thread, and it
			// replaces the previous content of table_calc_det.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if (table_calc_det != null) {
							table_calc_det.removeAllViews();
							table_calc_det.addView(tab);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Crashlytics.logException(e);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		super.onStart();
	};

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
	 * Nulls the table and text-view references so that runnables still queued by the worker thread
	 * find null and skip their updates.
	 */
	@Override
	public void onDestroyView() {
		try {
			if (table_calc_det != null) {
				table_calc_det.removeAllViews();
				table_calc_det = null;
			}
			tv_calc_det_calctime = null;
			tv_calc_det_nullstellen = null;
			tv_calc_det_calctime_title = null;
			tv_calc_det_nullstellen_title = null;
			tv_calc_det_piElektron = null;
			tv_calc_det_charge = null;
			tv_calc_det_zentren = null;
			if (rootView != null) {
				rootView.destroyDrawingCache();
				rootView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		// Requests garbage collection before the superclass tears down the view.
		System.gc();
		super.onDestroyView();
	}
	
	private Tracker mTracker;
}
