/*
 * Computes the general π bond order matrix of a Hückel calculation from the coefficient matrix and
 * the occupation numbers of the energy levels. The constructor stores both inputs and fills the
 * matrix at once: entries on and below the diagonal get P_pq, and entries above it get the
 * placeholder -99999999. getBindungsordnung is public, so a single pair can also be computed
 * directly.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues.allgemeinebindungsordnung;

import de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten.Eigenwertkoeffizienten;
import de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten.EnergieNiveau;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten.HueckelKoeffizienten;

import java.util.Map;
import java.util.TreeMap;

/**
 * allg. Bindungsordnungs Berechnung
 */
public class AllgBindungsordnung {			
	private final String TAG = "AllgBindungsordnung";
	private double[][] hueckelWerte;
	/**
	 * Iterated in ascending key order; the j-th entry supplies the occupation number for column j
	 * of hueckelWerte.
	 */
	private TreeMap<Integer, EnergieNiveau> energieNiveaus;
	private HueckelKoeffizienten hueckelKoeffizienten;
	private double[][] bindungsordnungArray;
	
	public AllgBindungsordnung(HueckelKoeffizienten objectHueckelKoeffizienten , Eigenwertkoeffizienten object) {
		setHueckelKoeffizienten(objectHueckelKoeffizienten);
		
		// Both inputs must be set before makeBindungsordnungen runs, because it reads them.
		setEnergieNiveaus(object.getEnergieNiveaus());
		makeBindungsordnungen();
	}
	
	private void makeBindungsordnungen() {
		hueckelWerte = hueckelKoeffizienten.getHueckel_koeffizienten();
		
		//dimension der harr_matrix
		int harrmatrix_dimension = hueckelWerte.length; 
				
		//Bindungsordnungen berechnen:			
		//berechnung:  P_pq = Summe über alle j: (N_j*c_pj*c_qj)	
		//N_j = Besetzungszahlen des j-ten Energieniveaus
		//c_pj, c_qj = Hueckel-Koeffizienten der Zentren p und q im j-ten Energieniveau
		//Felder oberhalb der Diagonale erhalten den Platzhalter -99999999
		
		bindungsordnungArray = new double[harrmatrix_dimension][harrmatrix_dimension]; //create new array2d
		
		for(int p = 0; p < harrmatrix_dimension; p++){ //Zeile
			for(int q = 0; q < harrmatrix_dimension; q++){ //Spalte
				// Same as q <= p; the upper triangle is left as a placeholder because the sum is
				// symmetric, P_pq equals P_qp.
				if( (q == p) || (q < p) ) {
					bindungsordnungArray[p][q] = getBindungsordnung(p,q);
				} else {
					bindungsordnungArray[p][q] = -99999999;					
				}				
			}
		}
	}
	
	public double getBindungsordnung(int from, int to) {
		double bindungsordnung = 0;
		int index = 0;
		for (Map.Entry<Integer, EnergieNiveau> entry : energieNiveaus.entrySet()) {
		    //Besetzungszahlen N_j
		    double n_j = (entry.getValue().getElektronen()); 
		    
		    // Example: levels holding 2 and 0 electrons, with c[0][0] = c[1][0] = 0.707, give 2 *
		    // 0.707 * 0.707 ≈ 1.0 for P_01, and the empty level adds nothing. Each coefficient row
		    // needs at least as many columns as there are levels.
		    bindungsordnung +=  n_j * hueckelWerte[from][index] * hueckelWerte[to][index] ;
		    index++;
		}		
		return bindungsordnung;
	}
	
	public double[][] getBindungsordnungen(){
		return bindungsordnungArray;
	}
	
	private void setHueckelKoeffizienten(HueckelKoeffizienten objectHueckelKoeffizienten){
		this.hueckelKoeffizienten = objectHueckelKoeffizienten;
	}	

	private void setEnergieNiveaus(TreeMap<Integer, EnergieNiveau> tree) {
		this.energieNiveaus = tree;
	}	
}
