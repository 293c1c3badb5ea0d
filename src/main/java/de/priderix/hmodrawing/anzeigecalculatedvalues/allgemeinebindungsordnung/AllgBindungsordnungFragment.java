/*
 * Shows the general bond orders of a Hückel calculation as a lower-triangular table. When the
 * arguments carry from == 2, it also shows a redrawn molecule with each bond labelled by its
 * order. onCreateView locks the orientation, shows a spinner that cannot be cancelled and starts a
 * worker thread that runs prepareData. That thread computes the bond orders and builds the views,
 * posts them through runOnUiThread, then closes the spinner and unlocks the orientation.
 * onDestroyView sets the layout fields to null, and every posted runnable checks them, so results
 * that arrive after the view is gone are dropped.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues.allgemeinebindungsordnung;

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
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.priderix.hmodrawing.MainApp;
import de.priderix.hmodrawing.R;
import de.priderix.hmodrawing.anzeigecalculatedvalues.CastAtomListe;
import de.priderix.hmodrawing.anzeigecalculatedvalues.anzeigedraw.AnzeigeAtom;
import de.priderix.hmodrawing.anzeigecalculatedvalues.anzeigedraw.AnzeigeBond;
import de.priderix.hmodrawing.anzeigecalculatedvalues.anzeigedraw.AnzeigeDrawView;
import de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten.Eigenwertkoeffizienten;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten.HueckelKoeffizienten;
import de.priderix.hmodrawing.hilfsklassen.LockOrientation;
import de.priderix.hmodrawing.hilfsklassen.MyOnOptionItemSelected;
import de.priderix.hmodrawing.hilfsklassen.Round;
import de.priderix.hmodrawing.hilfsklassen.UpdateCalcStatsToDB;

import java.util.ArrayList;
import java.util.ListIterator;

public class AllgBindungsordnungFragment extends Fragment implements MyOnOptionItemSelected{
   	private final String TAG = "AllgBOActivity";	
   	private ProgressDialog progress;
   	private TableLayout tabl_bindungsordnung;
   	private RelativeLayout ec_rltabselected_bindungsordnung;
   	/**
   	 * Base font size in pixels, read on the UI thread before the worker starts so makeTable can
   	 * use it.
   	 */
   	private int textsize;
   	/**
   	 * Pixel offset added to textsize for every table cell; onCreateView resets it to 0 before any
   	 * table is built.
   	 */
   	private int scale = 1;
   	private View rootView;
   	private AnzeigeDrawView drawView;
   	private Tracker mTracker;
   	
   	@Override
   	public void onLowMemory() {
   		super.onLowMemory();
   		Log.d(TAG, "OnLowMemory");
   	}

   	@Override
   	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){   		
   		final Activity mActivity = getActivity(); 
   		// Stays locked until the worker finishes, so a rotation cannot recreate the activity
   		// mid-calculation; the thread unlocks it even after a failure because both of its steps
   		// catch their own exceptions.
   		LockOrientation.lockOrientation(mActivity);   		
   		
   		//handle frontend   		
   		rootView = inflater.inflate(R.layout.allg_bindungsordnung_layout, container, false); 
		scale = 0;
	    
		// Must follow the inflation, since it looks up the two containers inside rootView.
		initFrontend();
	    
	    setRetainInstance(false);
	    
	   // textsize
	   textsize = getResources().getDimensionPixelSize(R.dimen.myFontSize10);
	    
	    //create progress_dialog and prepare_data
   		progress = new ProgressDialog(getActivity());
		progress.setMessage(getResources().getString(R.string.progressDialogTitle));
		progress.setTitle(getResources().getString(R.string.progressDialogPreparing)); 
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setIndeterminate(false);
		// With cancelling disabled, only the worker thread's dismiss call closes the dialog.
		progress.setCancelable(false);
		progress.show(); 
		
		Thread td = new Thread() {
		    @Override
		    public void run() {
		        // A failure in prepareData is only logged: the spinner still closes, but no table
		        // or drawing appears.
		        try {
		        	prepareData();
		        } catch(Exception e) {
		        	 Log.e("threadmessage","" + e.getMessage());
		        }
		        //Dialog and Orientation...
		        try {
		        	 //close the progressbar
			        if(progress != null){
						progress.dismiss();
					}	
		        	
		        } catch(Exception e) {
		        	 e.printStackTrace();
		        }		       
		        
		        //free the Orientation from being locked...
		    	LockOrientation.unlockOrientation(mActivity);
		    }};
		    td.start();

		// Keeps the display awake on the window's root view; nothing in this class clears the flag
		// again.
		getActivity().getWindow().getDecorView().getRootView().setKeepScreenOn(true);
   		
   		//Ui Aktivity Tracking Stuff:
   		mTracker = ((MainApp) getActivity().getApplication()).getDefaultTracker();
		// Reports one screen view under TAG each time the view is created.
		mTracker.setScreenName(TAG);
		mTracker.enableAutoActivityTracking(true);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		
   		return rootView;
   	}

   	private void initFrontend(){ 
   		// Frontend Ausbauten / initialisierungen
	   	tabl_bindungsordnung = (TableLayout) rootView.findViewById(R.id.tabl_bindungsordnungen);
	   	ec_rltabselected_bindungsordnung = (RelativeLayout) rootView.findViewById(R.id.ec_rltabselected_bindungsordnungen);
   	}
   	
   	/**
   	 * Runs on the worker thread. It reads the calculation from the arguments, fills the bond
   	 * labels of the drawing when from == 2, builds the table, and stores the elapsed time for the
   	 * entry under "savedID".
   	 */
   	private void prepareData() {
   		//SpeedTest:
   		long startTime = System.currentTimeMillis();
   		
		Bundle args = getArguments();
		// Defaults to 0 when missing; only the value 2 adds the molecule drawing, and the table is
		// built in every case.
		int from = args.getInt("from", 0);
		
		int pi_elektronen_int = args.getInt("piElektronen");
   		int ecZentren = args.getInt("zentren"); 
		
   		final HueckelKoeffizienten object_koeffizienten = (HueckelKoeffizienten) args.getParcelable("hueckelObj");
   		// The eigenvalues, π electron count and centre count produce the energy levels whose
   		// occupation numbers weight each bond order sum.
   		Eigenwertkoeffizienten kappa_object = new Eigenwertkoeffizienten(object_koeffizienten .getEigenwerteArray(), pi_elektronen_int, ecZentren, getActivity());
   		AllgBindungsordnung bo = new AllgBindungsordnung(object_koeffizienten , kappa_object);
   		
		double[][] boArray = bo.getBindungsordnungen();
		
		//Ausgabe der Daten erfolgt/kommt auf die umgestaltete Zeichenfläche!!!!		
	    if(from == 2) {
	        
	    	//fetch the data
	    	float[] atom_point_x = args.getFloatArray("atompoint_x");
			float[] atom_point_y = args.getFloatArray("atompoint_y");
			
			int[] atomnumbers = args.getIntArray("atomnumbers");
			int[] atomladung = args.getIntArray("atomladung");
			int[] atomartInt = args.getIntArray("atomarten");
						
			//Mapping
			CastAtomListe atoms = new CastAtomListe(atomnumbers, atomladung, atom_point_x, atom_point_y, object_koeffizienten.getMatrix() , atomartInt, getActivity());
			final ArrayList<AnzeigeAtom> atomList = atoms.getAtomArrayList();
			final ArrayList<AnzeigeBond> bondsList = atoms.getBondsList();
			
			//setBindungsordnung:
			ListIterator<AnzeigeBond> itr = bondsList.listIterator();	
		    while (itr.hasNext()) {
		    	AnzeigeBond bond = itr.next();	 
		    	// Computed per bond rather than read from boArray: CastAtomListe puts the
		    	// lower-numbered atom first, and boArray holds only the placeholder at
		    	// [lower][higher]; the sum is symmetric, so the order of the two atoms does not
		    	// change the value.
		    	bond.setBindungsordnung(Round.round(bo.getBindungsordnung(bond.getBindungsatom1().getNummer(),bond.getBindungsatom2().getNummer())));
		    }
		    
		    try {
		    //Draw:
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					//Draw, unless onDestroyView has cleared the layout already
					if (ec_rltabselected_bindungsordnung != null) {
			            // The draw view is built on the UI thread and added at the screen size it
			            // reports, replacing any earlier drawing.
			            drawView = new AnzeigeDrawView(getActivity(), atomList , bondsList);
			            ec_rltabselected_bindungsordnung.removeAllViews();		        
					    ec_rltabselected_bindungsordnung.addView(drawView , drawView.getScreenWidth() , drawView.getScreenHeight());					
					}
				}
		    });
		    
		    } catch (Exception e) {
		    	e.printStackTrace();
		    }
		}
		
		makeTable(boArray);   
		System.gc();   
		//stopSpeedTest...
		long endTime = System.currentTimeMillis();
		// The measured time covers the whole of prepareData, including building the table, not
		// only the numeric work.
		long runTime = endTime - startTime;
		
		new UpdateCalcStatsToDB(getActivity(), args.getLong("savedID",0) , runTime);
	}
   	
   	/**
   	 * Builds the whole table on the calling worker thread and posts only the attach step to the UI
   	 * thread. The header row holds an empty corner followed by 1..n. Each data row starts with its
   	 * 1-based number; diagonal cells are filled light gray, and placeholder cells stay blank.
   	 * Example n = 2: header "", "1", "2"; row "1": P11, blank; row "2": P21, P22.
   	 */
   	private void makeTable(final double[][] boArray) {
   	//Kopfleiste...
		TableLayout.LayoutParams tlp = new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		tlp.gravity = Gravity.CENTER;
		TableRow.LayoutParams trlp = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		final TableLayout tl = new TableLayout(getActivity());
		
		tl.setLayoutParams(tlp);
		tl.setGravity(Gravity.CENTER_HORIZONTAL);
		
		TableRow tr = new TableRow(getActivity());		
		tr.setLayoutParams(tlp);
		TableRow tr2 = new TableRow(getActivity());		
		tr2.setLayoutParams(tlp);		
		
		// Starting at -1 produces the empty corner cell above the column of row labels.
		for(int x = -1; x<boArray.length;x++){
			
			ShapeDrawable tb_backborder = new ShapeDrawable(new RectShape());
			tb_backborder.getPaint().setStyle(Style.STROKE);	
			tb_backborder.getPaint().setColor(Color.BLACK);	
				
			tb_backborder.setPadding(10, 5, 10, 5);
								
			if(x==-1){
				
				TextView tv_k = new TextView(getActivity());
				tv_k.setLayoutParams(trlp);
				tv_k.setBackground(tb_backborder);
				tv_k.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textsize + scale));
				tr2.addView(tv_k);	
				
				TextView tv_l = new TextView(getActivity());
				tv_l.setLayoutParams(trlp);
				tv_l.setBackground(tb_backborder);
				tv_l.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textsize + scale));
				tr.addView(tv_l);
				
			}
			else{
				
				TextView tv = new TextView(getActivity());
				tv.setText(""+(x+1));
				tv.setGravity(Gravity.CENTER_HORIZONTAL);
				tv.setLayoutParams(trlp);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textsize +scale));
				tv.setBackground(tb_backborder);
				
				tr.addView(tv);
				
			}			
		}		
		tl.addView(tr);		
		
		//TextViews/ Bindungsodnungen:
		for(int x=0; x<boArray.length;x++){
			TableRow row = new TableRow(getActivity());
			row.setLayoutParams(tlp);
			// y = -1 adds the row label before the n value cells.
			for(int y=-1; y<boArray.length;y++){
				ShapeDrawable tb_backborder = new ShapeDrawable(new RectShape());
				tb_backborder.getPaint().setStyle(Style.STROKE);	
				tb_backborder.getPaint().setColor(Color.BLACK);	
				tb_backborder.setPadding(10, 5, 10, 5);
				
				ShapeDrawable tb_borderUnimportant = new ShapeDrawable(new RectShape());
				tb_borderUnimportant.getPaint().setStyle(Style.STROKE);	
				tb_borderUnimportant.getPaint().setColor(Color.GRAY);	
				tb_borderUnimportant.setPadding(10, 5, 10, 5);
				
				ShapeDrawable tb_background = new ShapeDrawable(new RectShape());
				tb_background.getPaint().setStyle(Style.FILL);
				tb_background.getPaint().setColor(Color.LTGRAY);
				tb_background.setPadding(10, 5, 10, 5);
				
				if(y==-1){
					//Kopfspalte:
					TextView tv_left = new TextView(getActivity());
					tv_left.setLayoutParams(trlp);
					tv_left.setBackground(tb_backborder);
					tv_left.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textsize + scale));
					tv_left.setText(""+(x+1));
					row.addView(tv_left);
				}
				else{					
					TextView tv = new TextView(getActivity());
					// An exact comparison is valid here, because the placeholder was stored from
					// the same integer literal and converts to the same double.
					if(boArray[x][y] != -99999999){
					
					tv.setText(""+ Round.round(boArray[x][y] )); 
					}
					else{
						tv.setText(" ");
					}
					tv.setGravity(Gravity.CENTER_HORIZONTAL);
					tv.setLayoutParams(trlp);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (textsize + scale));
					
					if(x==y) {	//Diagonale Elemente
						tv.setBackground(tb_background);
					}
					else {
						tv.setBackground(tb_borderUnimportant);
					}
					
					row.addView(tv);	
				}		
			}
			tl.addView(row);
		}		
		try {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The check is null after onDestroyView, which discards a table that finishes
					// after the view was torn down.
					if (tabl_bindungsordnung != null) {
						tabl_bindungsordnung.removeAllViews();
						tabl_bindungsordnung.addView(tl);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
   	}

   	@Override
   	public void onStart(){  	
   		super.onStart();
   	}

   	@Override
   	public void onResume(){ 
   		super.onResume();
   	}

   	@Override
   	public void onPause(){  
   		super.onPause();
   	}

   	@Override
   	public void onStop(){  
   		super.onStop();
   	}

   	@Override
   	public void onDestroyView(){  
   		
   		// Empties the containers and drops the references so that runnables still queued by the
   		// worker find null fields and add nothing.
   		try {
			if (tabl_bindungsordnung != null) {
				tabl_bindungsordnung.removeAllViews();
				tabl_bindungsordnung = null;
			}
			
			if(ec_rltabselected_bindungsordnung != null){
				ec_rltabselected_bindungsordnung.removeAllViews();
				ec_rltabselected_bindungsordnung = null;
			}
			
			if(rootView != null) {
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

   	@Override
   	public void onDestroy(){  
   		super.onDestroy();    
   	}

	@Override
	public void zoomIn() {
	}

	@Override
	public void zoomOut() {
	}
}
