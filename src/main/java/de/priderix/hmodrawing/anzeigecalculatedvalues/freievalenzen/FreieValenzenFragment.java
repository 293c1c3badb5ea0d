/*
 * Shows the free valence of each atom as a table and, for one launch source, as a drawing.
 * onCreateView inflates the layout, locks orientation and shows a non-cancelable spinner, then
 * starts a background thread that runs prepareData. prepareData rebuilds the eigenvalue
 * coefficients, bond orders and FreieValenzen from the fragment arguments, posts the drawing and
 * the table to the UI thread, and records the elapsed time. The thread then dismisses the spinner
 * and unlocks orientation. onDestroyView nulls the view fields, and the posted runnables check
 * those fields before touching them.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues.freievalenzen;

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
import android.view.ViewGroup.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.priderix.hmodrawing.MainApp;
import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.anzeigecalculatedvalues.CastAtomListe;
import de.priderix.hmodrawing.anzeigecalculatedvalues.allgemeinebindungsordnung.AllgBindungsordnung;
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

public class FreieValenzenFragment extends Fragment implements MyOnOptionItemSelected {

	final static String TAG = "FreieValenzenFragment";
	private View rootView;
	private int textsize;
	private ProgressDialog progress;
	private TableLayout tabl_freievalenzen;
	private RelativeLayout ec_rltabselected_freievalenzen;
	private AnzeigeDrawView drawView;
	
	private Tracker mTracker;
	final private String SCALE="scale";
	/**
	 * Pixel amount added to the base text size of every table cell; onCreateView sets it to 0, so
	 * cells use the dimension value as is.
	 */
	private int scale=1;


	public FreieValenzenFragment(){
		
	}
	

	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		Log.d(TAG, "OnLowMemory");
	}
	

	@Override
	public void zoomIn() {
	}

	

	@Override
	public void zoomOut() {
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final Activity mActivity = getActivity();
		LockOrientation.lockOrientation(mActivity);
		
		rootView = inflater.inflate(R.layout.freievalenzen_layout, container, false);
		
		
		scale=0;
		initFrontend();
		

		
		// Read here on the main thread, before the worker starts, because makeTable uses it from
		// that thread.
		textsize = getResources().getDimensionPixelSize(R.dimen.myFontSize10);
		
		
		setRetainInstance(false);
			
		progress = new ProgressDialog(getActivity());
		progress.setMessage(getResources().getString(R.string.progressDialogTitle));
		progress.setTitle(getResources().getString(R.string.progressDialogPreparing));
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setIndeterminate(false);
		progress.setCancelable(false);
		progress.show();
		
		// The calculation runs off the UI thread, and the dialog stays up until it ends.
		new Thread() {
		    public void run() {
		    	
				try {
					prepareData();
				} catch (Exception e) {
					e.printStackTrace();
					Crashlytics.logException(e);
				}

		    	// Reached whether or not prepareData threw, so the spinner is dismissed and
		    	// orientation unlocked even after a failure; dismiss has its own catch, so the
		    	// unlock still runs.
		    	try {
					if (progress!=null) progress.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					Crashlytics.logException(e);
				}

		    	 LockOrientation.unlockOrientation(mActivity);
		    }
		}.start();
	
		
		// Set on the root view of the activity window, so it affects the whole window, not only
		// this fragment.
		getActivity().getWindow().getDecorView().getRootView().setKeepScreenOn(true);
		
		// Get tracker.
		mTracker = ((MainApp) getActivity().getApplication()).getDefaultTracker();
		mTracker.setScreenName(TAG);
		mTracker.enableAutoActivityTracking(true);
		// Send a screen view.
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
				
		return rootView;
	}


	private void prepareData() {
		long start = System.currentTimeMillis();
		Bundle b=getArguments();
		// Launch source; a missing key gives 0, and only 2 triggers the atom drawing, so any other
		// value produces only the table.
		int from = b.getInt("from", 0);
		int piElektronen = b.getInt("piElektronen");
		// These keys have no explicit default, so missing entries read as 0.
		int zentren = b.getInt("zentren");

		//HueckelKoeffizienten Objekt erzeugen
		HueckelKoeffizienten hueckelObj = b.getParcelable("hueckelObj");

		
		//Eigenwerte, es muss auf ihnen initialisiert werden, so dass man es
		//an allgBO weitergeben kann
		Eigenwertkoeffizienten eigenwertkoeffizienten = 
		new Eigenwertkoeffizienten(hueckelObj.getEigenwerteArray(),piElektronen,zentren,getActivity());


		//allgBindungsordnung erzeugen
		AllgBindungsordnung allgBindungsordnung = new AllgBindungsordnung(hueckelObj,eigenwertkoeffizienten);
		


		//Freie Valenzen Objekt erzeugen
		FreieValenzen freievalenzen = new FreieValenzen(allgBindungsordnung,hueckelObj.getMatrix());
		//freieValenzen fertig an dieser Stelle
		double[][] valenzen = freievalenzen.getFreieValenzen();
	
		
		//FreieValenzen auf Atome setzen
		if(from==2){
			// Per-atom arrays from the drawing screen; CastAtomListe combines them with the matrix
			// into display atoms and bonds.
			float [] xcoord=b.getFloatArray("atompoint_x");
			float [] ycoord=b.getFloatArray("atompoint_y");
			int [] atomnummern = b.getIntArray("atomnumbers");
			int [] atomladung = b.getIntArray("atomladung");
			int [] atomarten =b.getIntArray("atomarten");

			//casten, Atome zeichnen
			CastAtomListe cal = new CastAtomListe(atomnummern,atomladung,xcoord,ycoord,hueckelObj.getMatrix(),atomarten,getActivity());
			final ArrayList<AnzeigeAtom> al=cal.getAtomArrayList();
			ArrayList bl = cal.getBondsList();
			
			
			ListIterator<AnzeigeAtom> it= al.listIterator();

			//Freie Valenzen zuweisen
			while(it.hasNext()){
				AnzeigeAtom a=(AnzeigeAtom) it.next();
				// getNummer is used directly as the row index into valenzen, so atom numbers must
				// be the 0-based matrix row indices; for example, atom 2 gets the rounded value of
				// valenzen[2][1].
				a.setFreieValenz(Round.round((valenzen[a.getNummer()][1])));
			}
			
			// Final copies so the anonymous Runnable can capture them.
			final ArrayList bonds=bl;
			final ArrayList<AnzeigeAtom> atoms=al;
			
			// If getActivity returns null after detach, the call throws and is caught here, so the
			// drawing is skipped without ending the worker.
			try{
			//Ausführen
			getActivity().runOnUiThread(new Runnable() {
			  public void run() {
				    //Zeichenfläche, unless onDestroyView has cleared the layout already
				    if (ec_rltabselected_freievalenzen != null) {
				  	    drawView = new AnzeigeDrawView(getActivity(),atoms,bonds);
					    ec_rltabselected_freievalenzen.removeAllViews();
					    ec_rltabselected_freievalenzen.addView(drawView, drawView.getScreenWidth(),drawView.getScreenHeight());
				    }
				  }
				});
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		// Drops the local reference before the table is built; makeTable fetches the array again
		// from freievalenzen.
		valenzen=null;
		System.gc();

		
		//Tabelle
		makeTable(freievalenzen.getFreieValenzen());   

		freievalenzen=null;
		allgBindungsordnung=null;
		eigenwertkoeffizienten=null;
		hueckelObj=null;
		
		//Speicher freigeben, damit der Garbage Collector Objekte verwerfen kann
		System.gc();
		Runtime.getRuntime().gc();
		
		long end = System.currentTimeMillis();
		long needed = end - start;
		// Elapsed milliseconds of the whole calculation are stored under savedID, which defaults
		// to 0 when the key is absent.
		new UpdateCalcStatsToDB(getActivity(), b.getLong("savedID", 0l), needed);
		
	}
	

	private void initFrontend() {
		tabl_freievalenzen = (TableLayout) rootView.findViewById(R.id.tabl_freievalenzen);
		ec_rltabselected_freievalenzen = (RelativeLayout) rootView.findViewById(R.id.ec_rltabselected_freievalenzen);

		
	}

	/**
	 * Builds the whole table on the calling worker thread and only attaches it on the UI thread.
	 * The first row holds 1-based atom numbers with black borders, the second the rounded free
	 * valences with gray borders, one column per atom; for three atoms the header reads 1, 2, 3.
	 */
	private void makeTable(double[][] freievalenzen) {

		//Layoutparams
		android.widget.TableLayout.LayoutParams tableParams;  
		tableParams = new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		tableParams.gravity=Gravity.CENTER;
		
		android.widget.TableRow.LayoutParams rowParams= new TableRow.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		//Variablen deklaration
		ShapeDrawable dBlack, dGray;
		TextView t;

		
		//Tabellen Layout
		final TableLayout tabl = new TableLayout(getActivity()); 
		tabl.setLayoutParams(tableParams);
		tabl.setGravity(Gravity.CENTER_HORIZONTAL);
		TableRow rowHeader=new TableRow(getActivity());
		rowHeader.setLayoutParams(tableParams);
		TableRow tablerow=new TableRow(getActivity());
		tablerow.setLayoutParams(tableParams);

		
		for(int i=0;i<freievalenzen.length;i++) {
			
			// Fresh drawables are made for every cell, so each TextView gets its own background
			// instance.
			dBlack= new ShapeDrawable(new RectShape());
			dBlack.getPaint().setStyle(Style.STROKE);
			dBlack.getPaint().setColor(Color.BLACK);
			dBlack.setPadding(10, 5, 10, 5);
			dGray = new ShapeDrawable(new RectShape());
			dGray.getPaint().setStyle(Style.STROKE);
			dGray.getPaint().setColor(Color.GRAY);
			dGray.setPadding(10, 5, 10, 5);


			t= new TextView(getActivity());
			// Column 0 holds the atom index as a double; it is cast back to int and shifted by one
			// for display, so index 0 shows as 1.
			t.setText((((int)freievalenzen[i][0]+1))+"");
			t.setGravity(Gravity.CENTER_HORIZONTAL);
			t.setLayoutParams(rowParams);
			t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textsize+scale));
			//schwarzer Rahmen
			t.setBackground(dBlack);
			rowHeader.addView(t);
			
		}
		// add row to the table
		tabl.addView(rowHeader);
		
		
		for(int j=0;j<freievalenzen.length;j++) {		

			dBlack= new ShapeDrawable(new RectShape());
			dBlack.getPaint().setStyle(Style.STROKE);
			dBlack.getPaint().setColor(Color.BLACK);
			dBlack.setPadding(10, 5, 10, 5);
			dGray = new ShapeDrawable(new RectShape());
			dGray.getPaint().setStyle(Style.STROKE);
			dGray.getPaint().setColor(Color.GRAY);
			dGray.setPadding(10, 5, 10, 5);

			t= new TextView(getActivity());
			// Uses Round.round as the atom labels do, so the table and the drawing show the same
			// values.
			t.setText((Round.round((freievalenzen[j][1])))+"");
			t.setGravity(Gravity.CENTER_HORIZONTAL);
			t.setLayoutParams(rowParams);
			t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textsize+scale));
			//grauer Rahmen
			t.setBackground(dGray);
			tablerow.addView(t);

		}
		// add row to the table
		tabl.addView(tablerow);
		

		try{
		getActivity().runOnUiThread(new Runnable() {
	           
			@Override
			public void run() {
				// onDestroyView may have run while the worker was busy; in that case the field is
				// null and the table is dropped.
				if(tabl_freievalenzen!=null){
					tabl_freievalenzen.removeAllViews();
					tabl_freievalenzen.addView(tabl);
				}


				}
		     });
		}catch(Exception e){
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
	 * Clears and nulls the view fields; any runnable still queued by the worker then sees null and
	 * does nothing.
	 */
	@Override 
	public void onDestroyView(){
		try{
			if(tabl_freievalenzen!=null){
				tabl_freievalenzen.removeAllViews();
				tabl_freievalenzen=null;
			}
			if(ec_rltabselected_freievalenzen!=null){
				ec_rltabselected_freievalenzen.removeAllViews();
				ec_rltabselected_freievalenzen=null;
			}
			if(rootView!=null){
				rootView.destroyDrawingCache();
				rootView=null;
			}
			if(drawView!=null){
				drawView=null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}	
		System.gc(); 
		super.onDestroyView();
	}



}
