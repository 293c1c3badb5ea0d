package de.priderix.hmodrawing.anzeigecalculatedvalues.atombindungpolarisierbarkeit;

import de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten.Eigenwertkoeffizienten;
import de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten.EnergieNiveau;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten.HueckelKoeffizienten;

import java.util.Map;
import java.util.TreeMap;

/**
 * Computes the atom-bond polarisability for every bond (row) and atom (column) from the Hückel
 * coefficients and the occupied energy levels.
 */
public class AtomBindungsPolarisierbarkeit {
	
	// TAG
	private final String TAG = "AtomBindungsPolarisierbarkeit";

	// angegeben wird im konstruktor den hueckelKoeffizienten
	private HueckelKoeffizienten hueckelKoeffizienten;
	private TreeMap<Integer, EnergieNiveau> energieNiveaus;
	
	// berechnet wird:
	private double atomBindungsPolarisierbarkeitArray[][];

	// hilfsmatrix zum berechnen --> einmal holen und nicht ständig von klasse holen
	private double[][] hueckelWerte;
	private String[][] matrix;
	
	// dimension
	private int bonds = 0;

	// all public abfragen
	public double[][] getatomBindungsPolarisierbarkeitArray() {
		return atomBindungsPolarisierbarkeitArray;
	}
	
	// setting all properties
	private void setHueckelKoeffizienten(
			HueckelKoeffizienten hueckelKoeffizienten) {
		this.hueckelKoeffizienten = hueckelKoeffizienten;
	}
	
	// setting all properties
	private void setEnergieNiveaus(TreeMap<Integer, EnergieNiveau> energieNiveaus) {
		this.energieNiveaus = energieNiveaus;
	}
	
	// setting all properties
	private void setMatrix(String[][] matrix) {
		this.matrix = matrix;
	}

	private boolean isChain = false;
	private boolean isAnnulen = false;
	
	// doppelatomliste
	private int[][] bondsList;
	
	// an Konstruktor --> hueckelkoeffizienten
	public AtomBindungsPolarisierbarkeit(HueckelKoeffizienten hueckelKoeffizienten,  Eigenwertkoeffizienten eigenwertKoeffizienten, boolean isChain, boolean isAnnulen) {

		// werte setzen und starte berechnung
		setHueckelKoeffizienten(hueckelKoeffizienten);
		setEnergieNiveaus(eigenwertKoeffizienten.getEnergieNiveaus());
		setMatrix(hueckelKoeffizienten.getMatrix());
		this.isAnnulen = isAnnulen;
		this.isChain = isChain;
		makeAtomBindungsPolarisierbarkeit();
	}
	
	private void makeAtomBindungsPolarisierbarkeit() {
		
		hueckelWerte = hueckelKoeffizienten.getHueckel_koeffizienten();

		if(isChain || isAnnulen) {
			// bondlist for chain or annulen
			bondsList = makeComplexBondsList();
		} else {
			// default bonds list
			bondsList = makeSimpleBondsList();
		}

		// init - 2 dimensionales array mit anzahl reihen=bindungen anzahl spalten=atome
		int reihe = bondsList.length;
		int spalte = hueckelWerte.length;

		atomBindungsPolarisierbarkeitArray = new double[reihe][spalte];

		// berechnung der atom-bindungs-polarisierbarkeit fuer alle bindungen und atome
		for (int i = 0; i < reihe; i++) {
			// alle bindungen
			for (int j = 0; j < spalte; j++) {
				// alle atome pro bindung
				double tmp = atomBindungPolarisierbarkeit(i, j);
				atomBindungsPolarisierbarkeitArray[i][j] = tmp;
			}
		}
		
	}

	/**
	 * 
	 * @param reihe - the row of the bond in the bonds list
	 * @param attom - the atom, for which we want to calc the atom-bond polarisability
	 * @return returns the calculated value
	 */
	private double atomBindungPolarisierbarkeit(final int reihe, final int attom) {

		// variables for easier calc and more readable
		// will be used in every case
		final double[] Energies = new double[energieNiveaus.size()];
		final double[] Elektronen = new double[energieNiveaus.size()];
		
		// Fills the arrays in the ascending key order of the TreeMap, so index k matches column k
		// of the coefficients only if the keys follow that column order.
		int count = 0;
		for(Map.Entry<Integer, EnergieNiveau> entry : energieNiveaus.entrySet()) {
			
			// get the current object
			EnergieNiveau currItem = entry.getValue();
			Energies[count] = currItem.getWert();
			Elektronen[count] = currItem.getElektronen();
			
			count++;
		}

		final int spalte = hueckelWerte.length;
		
		// init
		double wert = 0;
		double summeK = 0;
		
		// alle niveaus
		for (int k = 0; k < spalte; k++) {
			summeK = 0;
			for (int l = 0; l < spalte; l++) {
				
				// variables for easier calc and more readable
				final double n = Elektronen[k];
				final double Ek = Energies[k];
				final double El = Energies[l];
				
				final int first = bondsList[reihe][0];
				final int last = bondsList[reihe][1];
				// skip same niveau and degenerate energies
				if(l != k && Ek != El) {
					double tmp = n * (hueckelWerte[attom][k] * hueckelWerte[attom][l] * (hueckelWerte[first][k] * hueckelWerte[last][l] + hueckelWerte[last][k] * hueckelWerte[first][l]))
							/ (Ek - El);
					summeK += tmp;
				}

			}
			
			wert += summeK;

		}
		return wert;

	}

	/*
	 * Chain like [1 2] ..... [1 n] [2 3] ..... [n-1 n]
	 */
	private int[][] makeComplexBondsList() {
		int[][] tmp;
		
		if(isChain) {
			
			// get full length
			
			int length = 0;
			// Number of all atom pairs, n(n-1)/2; for n = 4 this is 3 + 2 + 1 = 6 rows.
			for(int z = matrix.length - 1; z > 0; z--) {
				length += z;
			}
			
			int[] dimensions = new int[2];
			dimensions[0] = length;
			dimensions[1] = 2;
			
			tmp = new int[dimensions[0]][dimensions[1]];

			// [1 2] ..... [1 n] [2 3] ..... [n-1 n]
			int reihe = 0;
			int spalte = 1;
			for (int i = 0; i < tmp.length; i++) {

				// end of the row reached
				if (spalte >= matrix.length) {
					reihe++;
					spalte = reihe + 1;
				} 

				tmp[i][0] = reihe;
				tmp[i][1] = spalte;

				spalte++;

			}
		} else {
			// annulen: first atom with all atoms up to the middle, first with last atom,
			// then every pair of neighbouring atoms

			int[] dimensions = new int[2];
			// For n = 6 this is 3 + 5 = 8 rows: [0 1] [0 2] [0 3], then [0 5], then the neighbours
			// [1 2] through [4 5].
			dimensions[0] = (matrix.length / 2) + (matrix.length - 1);
			dimensions[1] = 2;
			
			tmp = new int[dimensions[0]][dimensions[1]];
			

			int start = 0;
			int end = matrix.length - 1;
			
			// only half of that
			int mitte = (matrix.length / 2);
			
			boolean large = true;
			int reihe = 0;
			int spalte = 1;
			for (int i = 0; i < tmp.length; i++) {
				if(large) {
					// Once spalte is past the middle, the first-last pair is written and the list
					// moves on to neighbouring pairs.
					if(spalte > mitte) {
						tmp[i][0] = start;
						tmp[i][1] = end;
						large = false;
						spalte = end;
						continue;
					}
				} else {
					reihe++;
					spalte = reihe + 1;
				}
				
				tmp[i][0] = reihe;
				tmp[i][1] = spalte;
				spalte++;
			}
			
			
		}

		return tmp;
	}
	
	private int[][] makeSimpleBondsList() {
		// liste all bindungen

		bonds = 0;

		int dim = matrix.length;

		for (int i = 0; i < dim; i++) {
			for (int j = 0; j < dim; j++) {
				if (matrix[i][j].equals("1")) {
					bonds++;
				}

			}
		}

		// The symmetric matrix counts every bond twice, so the count is even for symmetric input;
		// rounding up keeps the division by 2 from losing a row otherwise.
		if (!isEven(bonds)) {
			bonds++;
		}

		int[] dimensions = new int[2];
		dimensions[0] = bonds / 2;
		dimensions[1] = 2;
		
		// aufteilen in reihe - spalte
		int[][] list = new int[dimensions[0]][dimensions[1]];

		int counter = 0;
		for (int i = 0; i < dim; i++) {
			for (int j = 0; j < dim; j++) {
				// Only the upper triangle is read, so each bond appears once with the lower index
				// first.
				if (j > i) {

					if (matrix[i][j].equals("1")) {
						list[counter][0] = i;
						list[counter][1] = j;
						counter++;

					}

				}

			}
		}
		
		return list;
		
	}

	private boolean isEven(int x) {
		return x % 2 == 0;
	}
	
	public int[][] getBondsList() {
		return bondsList;
	}

}
