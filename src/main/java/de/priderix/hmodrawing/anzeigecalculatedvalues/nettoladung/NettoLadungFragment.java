/*
 * Shows a table of per-atom net charges and, when asked for, a drawing of the molecule labelled
 * with them. onCreateView inflates the layout, locks the orientation and shows a spinner that
 * cannot be cancelled. It then starts a worker thread that runs prepareData. prepareData reads the
 * fragment arguments, builds the eigenvalue coefficients and a NettoLadung, and passes the result
 * to makeTable. Both the drawing and the table are built off the UI thread and handed over with
 * runOnUiThread. onDestroyView nulls the layout fields, and the posted tasks check those fields,
 * so late results are dropped instead of touching a torn-down view.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues.nettoladung;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Paint.Style;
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

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.priderix.hmodrawing.MainApp;
import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.anzeigecalculatedvalues.CastAtomListe;
import de.priderix.hmodrawing.anzeigecalculatedvalues.anzeigedraw.AnzeigeAtom;
import de.priderix.hmodrawing.anzeigecalculatedvalues.anzeigedraw.AnzeigeDrawView;
import de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten.Eigenwertkoeffizienten;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten.HueckelKoeffizienten;
import de.priderix.hmodrawing.hilfsklassen.LockOrientation;
import de.priderix.hmodrawing.hilfsklassen.MyOnOptionItemSelected;
import de.priderix.hmodrawing.hilfsklassen.Round;
import de.priderix.hmodrawing.hilfsklassen.UpdateCalcStatsToDB;

import java.util.ArrayList;
import java.util.ListIterator;

public class NettoLadungFragment extends Fragment implements MyOnOptionItemSelected {

	private View									rootView;
	private TableLayout								tabl_nettoladung;
	private RelativeLayout							ec_rltabselected_nettoladung;
	/**
	 * Shown before the worker starts; the worker dismisses it after prepareData, whether that
	 * finished or threw.
	 */
	private ProgressDialog							progress;
	private Tracker									mTracker;
	private AnzeigeDrawView							drawView;
	private int										textsize;
	private final String							TAG		= "NettoLadungFragment";
	private final String							SCALE	= "scale";

	/**
	 * Pixels added to every cell's text size; onCreateView resets it to 0 before any table is
	 * built.
	 */
	private int										scale	= 1;

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.d(TAG, "OnLowMemory");
	}

	@SuppressWarnings("static-access")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Lock Orientation while onCreate
		final Activity mActivity = getActivity();
		// The worker thread unlocks the orientation again once prepareData and the dialog
		// dismissal are done, including when prepareData throws.
		LockOrientation.lockOrientation(mActivity);
		// Get Views From
		rootView = inflater.inflate(R.layout.nettoladung_layout, container, false);
		// Set scale
		scale = 0; // Default scale +0
		// Init Views
		initFrontend();
		// Text size for the table cells
		textsize = getResources().getDimensionPixelSize(R.dimen.myFontSize10);
		// setRetainInstance
		setRetainInstance(false);
		// Make ProgressDialog to show while Calculating
		progress = new ProgressDialog(getActivity());
		progress.setMessage(getResources().getString(R.string.progressDialogTitle));
		progress.setTitle(getResources().getString(R.string.progressDialogPreparing));
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER); // show it as a spinner
		progress.setIndeterminate(false);
		progress.setCancelable(false); // Prevent to turn it Off by Back button
		// Stays up until the worker thread dismisses it.
		progress.show();
		// Prepare Data in Background
		new Thread() {
			@Override
			public void run() {
				// Any exception from prepareData, such as missing arguments, is logged to
				// Crashlytics. Execution then still reaches the dismissal and the unlock below, so
				// the screen is not left blocked behind the spinner.
				try {
					prepareData();
				} catch (Exception e) {
					e.printStackTrace();
					Crashlytics.logException(e);
				}
				try {
					if ((progress != null)) {
						progress.dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Crashlytics.logException(e);
				}
				LockOrientation.unlockOrientation(mActivity);
			}
		}.start();
		// Keep Screen on, no Autolock
		getActivity().getWindow().getDecorView().getRootView().setKeepScreenOn(true);
		// Google Analytics
		mTracker = ((MainApp) getActivity().getApplication()).getDefaultTracker();
		// Set screen name.
		mTracker.setScreenName(TAG);
		// Enable Tracking, Tracker is Enabled
		mTracker.enableAutoActivityTracking(true);
		// Send the screen view hit
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		return rootView;
	}

	/**
	 * Runs on the worker thread. Reads "piElektronen", "zentren" and the parcelable "hueckelObj"
	 * from the arguments. A "from" value of 2 also builds the molecule drawing from atom arrays in
	 * the same bundle. Finishes by passing the elapsed milliseconds and "savedID" (default 0) to
	 * UpdateCalcStatsToDB.
	 */
	private void prepareData() {
		long start = System.currentTimeMillis();
		Bundle b = getArguments();
		int click_from = b.getInt("from", 0);
		int piElektronen = b.getInt("piElektronen");
		int zentren = b.getInt("zentren");
		HueckelKoeffizienten hkoeffizienten = b.getParcelable("hueckelObj");
		// new Eigenwertkoeffizienten
		Eigenwertkoeffizienten eigkoeffizienten = new Eigenwertkoeffizienten(hkoeffizienten.getEigenwerteArray(), piElektronen,
				zentren, getActivity());
		double[][] nettoLadungArray = new NettoLadung(hkoeffizienten, eigkoeffizienten).getNettoLadungen();
		// Only a "from" value of 2 adds the drawing. Any other value, including the default 0,
		// yields just the table.
		if (click_from == 2) {
			float[] atompoint_x = b.getFloatArray("atompoint_x");
			float[] atompoint_y = b.getFloatArray("atompoint_y");
			int[] atomnumbers = b.getIntArray("atomnumbers");
			int[] atomladung = b.getIntArray("atomladung");
			int[] atomarten = b.getIntArray("atomarten");
			final CastAtomListe cast = new CastAtomListe(atomnumbers, atomladung, atompoint_x, atompoint_y, hkoeffizienten
					.getMatrix(), atomarten, getActivity());
			final ArrayList<AnzeigeAtom> atomArrayList = cast.getAtomArrayList();
			final ArrayList arrayList = cast.getBondsList();
			ListIterator<AnzeigeAtom> li = atomArrayList.listIterator();
			while (li.hasNext()) {
				AnzeigeAtom current = li.next();
				current.setIsNettoDrawed(true);
				// Each atom number is used directly as a zero-based row and column of the
				// diagonal, so the numbers must lie in 0..n-1. The value is rounded by Round.round
				// before it is stored on the atom.
				current.setNettoLadung(Round.round(nettoLadungArray[current.getNummer()][current.getNummer()]));
			}
			try {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// onDestroyView may have cleared the layout before this runs.
						if (ec_rltabselected_nettoladung != null) {
							drawView = new AnzeigeDrawView(getActivity(), atomArrayList, arrayList);
							ec_rltabselected_nettoladung.removeAllViews();
							ec_rltabselected_nettoladung.addView(drawView, drawView.getScreenWidth(), drawView.getScreenHeight());
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				Crashlytics.logException(e);
			}
		}
		System.gc();
		// The table is also built on this worker thread; only the final swap into the layout is
		// posted to the UI thread.
		makeTable(nettoLadungArray);
		System.gc();
		Runtime.getRuntime().gc();
		long duration = System.currentTimeMillis() - start;
		// The duration runs from reading the arguments to posting the table, so it excludes the UI
		// thread's later layout work.
		new UpdateCalcStatsToDB(getActivity(), b.getLong("savedID", 0), duration);
	}

	private void initFrontend() {
		tabl_nettoladung = (TableLayout) rootView.findViewById(R.id.tabl_nettoladung);
		ec_rltabselected_nettoladung = (RelativeLayout) rootView.findViewById(R.id.ec_rltabselected_nettoladung);
	}

	/**
	 * Builds a grid of (n+1) × (n+1) cells: a header row with a blank corner and column numbers
	 * 1..n, then one row per atom that begins with its number. For n = 3 that makes four rows of
	 * four cells. Diagonal cells get a light grey fill, and off-diagonal cells get a grey border.
	 */
	private void makeTable(double[][] matrix_array) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER;
		android.widget.TableRow.LayoutParams paramsTRow = new TableRow.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		final TableLayout table_layout = new TableLayout(getActivity());
		table_layout.setLayoutParams(params);
		table_layout.setGravity(Gravity.CENTER_HORIZONTAL);
		TableRow tRow = new TableRow(getActivity());
		tRow.setLayoutParams(params);
		TableRow firstRow = new TableRow(getActivity());
		firstRow.setLayoutParams(params);
		// Starting j at -1 makes the first pass produce the corner cell ahead of the column
		// numbers, so each column number sits above its data column.
		for (int j = -1; j < matrix_array.length; j++) {
			// New drawables are made for every cell, so no Drawable instance is shared between two
			// views.
			ShapeDrawable shapeBlack = new ShapeDrawable(new RectShape());
			shapeBlack.getPaint().setStyle(Style.STROKE);
			shapeBlack.getPaint().setColor(Color.BLACK);
			shapeBlack.setPadding(10, 5, 10, 5);
			ShapeDrawable shapeGreyBorder = new ShapeDrawable(new RectShape());
			shapeGreyBorder.getPaint().setStyle(Style.STROKE);
			shapeGreyBorder.getPaint().setColor(Color.GRAY);
			shapeGreyBorder.setPadding(10, 5, 10, 5);
			ShapeDrawable shapeGrey = new ShapeDrawable(new RectShape());
			shapeGrey.getPaint().setStyle(Style.FILL);
			shapeGrey.getPaint().setColor(Color.LTGRAY);
			shapeGrey.setPadding(10, 5, 10, 5);
			if (j == -1) {
				TextView t = new TextView(getActivity());
				t.setLayoutParams(paramsTRow);
				t.setBackground(shapeBlack);
				// The size is in raw pixels: the dimension resource already resolved to px, plus
				// scale.
				t.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize + scale);
				firstRow.addView(t);
				t = new TextView(getActivity());
				t.setLayoutParams(paramsTRow);
				t.setBackground(shapeBlack);
				t.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize + scale);
				tRow.addView(t);
			} else {
				final TextView t = new TextView(getActivity());
				t.setText("" + (j + 1));
				t.setGravity(Gravity.CENTER_HORIZONTAL);
				t.setLayoutParams(paramsTRow);
				t.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize + scale);
				t.setBackground(shapeBlack);
				tRow.addView(t);
			}
		}
		table_layout.addView(tRow);
		for (int i = 0; i < matrix_array.length; i++) {
			TableRow trow = new TableRow(getActivity());
			trow.setLayoutParams(params);
			// As in the header, j = -1 adds the leading cell holding the 1-based row number before
			// the data cells.
			for (int j = -1; j < matrix_array.length; j++) {
				ShapeDrawable shapeBlack = new ShapeDrawable(new RectShape());
				shapeBlack.getPaint().setStyle(Style.STROKE);
				shapeBlack.getPaint().setColor(Color.BLACK);
				shapeBlack.setPadding(10, 5, 10, 5);
				ShapeDrawable shapeGreyBorder = new ShapeDrawable(new RectShape());
				shapeGreyBorder.getPaint().setStyle(Style.STROKE);
				shapeGreyBorder.getPaint().setColor(Color.GRAY);
				shapeGreyBorder.setPadding(10, 5, 10, 5);
				ShapeDrawable shapeGrey = new ShapeDrawable(new RectShape());
				shapeGrey.getPaint().setStyle(Style.FILL);
				shapeGrey.getPaint().setColor(Color.LTGRAY);
				shapeGrey.setPadding(10, 5, 10, 5);
				if (j == -1) {
					TextView t = new TextView(getActivity());
					t.setLayoutParams(paramsTRow);
					t.setBackground(shapeBlack);
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize + scale);
					t.setText("" + (i + 1));
					trow.addView(t);
				} else {
					TextView t = new TextView(getActivity());
					// The sentinel -99999999 that NettoLadung writes off the diagonal renders as a
					// single space. Every other value is rounded through Round.round.
					t.setText((matrix_array[i][j] != -99999999) ? ("" + (Round.round(matrix_array[i][j]))) : (" "));
					t.setGravity(Gravity.CENTER_HORIZONTAL);
					t.setLayoutParams(paramsTRow);
					t.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize + scale);
					// The grey fill marks the diagonal, the only cells that carry net charges.
					if (i == j) {
						t.setBackground(shapeGrey);
					} else {
						t.setBackground(shapeGreyBorder);
					}
					trow.addView(t);
				}
			}
			table_layout.addView(trow);
		}
		try {
			// The try block logs a failure to post, for example when getActivity() returns null
			// because the fragment is detached. The null check inside skips the swap if
			// onDestroyView has already run.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (tabl_nettoladung != null) {
						tabl_nettoladung.removeAllViews();
						tabl_nettoladung.addView(table_layout);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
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
	 * Clears and nulls the layout references before calling super. The worker's posted runnables
	 * test these fields for null, so a result that arrives afterwards is discarded. Exceptions
	 * here are logged rather than rethrown, so super.onDestroyView still runs.
	 */
	@Override
	public void onDestroyView() {
		try {
			if (tabl_nettoladung != null) {
				tabl_nettoladung.removeAllViews();
				tabl_nettoladung = null;
			}
			if (ec_rltabselected_nettoladung != null) {
				ec_rltabselected_nettoladung.removeAllViews();
				ec_rltabselected_nettoladung = null;
			}
			if (rootView != null) {
				rootView.destroyDrawingCache();
				rootView = null;
			}
			if (drawView != null) {
				drawView = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		System.gc();
		super.onDestroyView();
	}

	@Override
	public void zoomIn() {
	}

	@Override
	public void zoomOut() {
	}

}
