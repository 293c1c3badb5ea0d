/*
 * Turns parallel atom arrays and a string adjacency matrix into display objects: one AnzeigeAtom
 * per entry of atomnumbers, and one AnzeigeBond per marked atom pair. The constructor builds both
 * lists at once, so the getters return finished data. Bonds are built after the atoms because they
 * look atoms up by number in the finished atom list.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues;

import android.content.Context;

import de.priderix.hmodrawing.anzeigecalculatedvalues.anzeigedraw.AnzeigeAtom;
import de.priderix.hmodrawing.anzeigecalculatedvalues.anzeigedraw.AnzeigeBond;

import java.util.ArrayList;
import java.util.ListIterator;

public class CastAtomListe {
	private int[] atomnumbers;
	private float[] atompoint_x;
	private float[] atompoint_y;
	private int[] atomladung;
	private String[][] matrix;
	private int[] atomSorte;
	private ArrayList<AnzeigeAtom> atomArrayList;
	private ArrayList<AnzeigeBond> bondsList;
	private Context context;
	
	
	public CastAtomListe(int[] atomnumbers, int[] atomladung, float[] atompoint_x, float[] atompoint_y, String[][] matrix, int[] atomSorte, Context context) {
		this.atomnumbers = atomnumbers;
		this.atompoint_x = atompoint_x;
		this.atompoint_y = atompoint_y;
		this.atomladung = atomladung;
		this.matrix = matrix;
		this.atomSorte = atomSorte;
		this.context = context;
		generateAtomListe();		
	}
	
	private void generateAtomListe() {
		//generates list of all atoms and bonds
	    atomArrayList = new ArrayList<>();
	    bondsList = new ArrayList<>();
	    
	    // The other arrays are read with the same index i, so each must be at least as long as
	    // atomnumbers.
	    int num = atomnumbers.length;
	    for(int i = 0; i < num; i++) {
	        atomArrayList.add(makeAtom(atomnumbers[i],atomladung[i],atompoint_x[i],atompoint_y[i],atomSorte[i]));
	    }
	    
	    int len = matrix.length;
	    for(int x = 0; x < len; x++) {
	        for(int y = 0; y < len; y++) {
	            // Only the lower triangle (row y above column x) is read, so each pair yields at
	            // most one bond; "1" and "-1" both count, e.g. matrix[2][1] = "-1" bonds atoms
	            // numbered 1 and 2.
	            if(y > x) {
	                if(matrix[y][x].equals("1") || matrix[y][x].equals("-1")) {
	                    AnzeigeBond bond = new AnzeigeBond(getAtom(x),getAtom(y), context);
	                    bondsList.add(bond);                
	                }      
	            }
	        }
	    }
	}
	
	/**
	 * Searches by atom number, not list position; with duplicate numbers the last match wins, and
	 * an unknown number yields a fresh default AnzeigeAtom that is not in atomArrayList.
	 */
	private AnzeigeAtom getAtom(int nummer) {
        ListIterator<AnzeigeAtom> itr = atomArrayList.listIterator();
	    AnzeigeAtom atom = new AnzeigeAtom(context);
	    
	    while (itr.hasNext()) {
	        AnzeigeAtom tmpAtom = itr.next();
	        if(tmpAtom.getNummer() == (nummer)) {
	            atom = tmpAtom;            
	        }
	    }
	    return atom;
	}
	
	private AnzeigeAtom makeAtom(int nummer, int charge, float xValue, float yValue, int ordnungszahl) {
	    AnzeigeAtom a = new AnzeigeAtom(context);    
	    a.setNummer(nummer);
	    a.setCharge(charge);
	    a.setxValue(xValue);
	    a.setyValue(yValue);    
	    a.setOrdnungszahl(ordnungszahl);    
	    return a;    
	}

	/**
	 * Both getters hand out the lists held here, not copies, so bond orders set by a caller stay
	 * on these objects.
	 */
	public ArrayList<AnzeigeAtom> getAtomArrayList() {
		return atomArrayList;
	}

	public ArrayList<AnzeigeBond> getBondsList() {
		return bondsList;
	}
}
