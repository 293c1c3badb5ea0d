/*
 * Computes a net charge for each atom from a square coefficient matrix and a map of occupied
 * energy levels. The constructor stores the matrix, the level map and the pi-electron count, then
 * fills the result at once, so getNettoLadungen is ready as soon as construction ends. Only the
 * diagonal holds real values: each atom's expected charge minus its charge order. Every other cell
 * holds the sentinel -99999999, which the fragment's table shows as blank.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues.nettoladung;

import de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten.Eigenwertkoeffizienten;
import de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten.EnergieNiveau;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten.HueckelKoeffizienten;

import java.util.Map;
import java.util.TreeMap;

public class NettoLadung {

	private TreeMap<Integer, EnergieNiveau> energieNiveaus;
	private HueckelKoeffizienten hueckelKoeffizienten;
	private int piElektronen;
	private double[][] nettoLadungsArray;
	private double[][] hueckelWerte;
	private final String	TAG = "NettoLadung";

	public NettoLadung(HueckelKoeffizienten hkoeffizienten, Eigenwertkoeffizienten eigenwertkoeffizienten) {
		setHueckelKoeffizienten(hkoeffizienten);
		setEnergieNiveaus(eigenwertkoeffizienten.getEnergieNiveaus());
		setPiElektronen(eigenwertkoeffizienten.getPiElektronen());
		// Must come last, because makeNettoLadungen reads all three fields set above.
		makeNettoLadungen();
	}

	private void makeNettoLadungen() {
		this.hueckelWerte = hueckelKoeffizienten.getHueckel_koeffizienten();
		this.nettoLadungsArray = new double[hueckelWerte.length][hueckelWerte.length];
		int z = nettoLadungsArray.length;
		// Erwartete Ladung
		double erladung = piElektronen / (double) hueckelWerte.length;
		// The double cast above keeps the fraction: 5 pi electrons over 4 centres give 1.25 rather
		// than 1. With an empty matrix the loops do nothing and the result is an empty array.
		for (int i = 0; i < z; i++) {
			for (int j = 0; j < z; j++) {
				if (i == j) {
					// Example: an expected charge of 1.0 and a charge order of 1.2 give a net
					// charge of -0.2.
					nettoLadungsArray[i][j] = erladung - getLadungsordnung(i, j);
				} else {
					// Platzhalter fuer Zellen ausserhalb der Diagonale
					nettoLadungsArray[i][j] = -99999999;
				}
			}
		}
	}

	/**
	 * Walks the levels in ascending key order and pairs the k-th level with matrix column k,
	 * summing electrons × c[zeile][k] × c[spalte][k]. Example: two levels with 2 electrons each
	 * and coefficients of 0.5 for the atom give 2·0.25 + 2·0.25 = 1.0. The map must not have more
	 * entries than the matrix has columns, or the indexing runs past the row.
	 */
	public double getLadungsordnung(int zeile, int spalte) {
		int i = 0;
		double summe = 0.0d;
		for (Map.Entry<Integer, EnergieNiveau> v : energieNiveaus.entrySet()) {
			summe += v.getValue().getElektronen() * hueckelWerte[zeile][i] * hueckelWerte[spalte][i];
			i++;
		}
		return summe;
	}

	public double[][] getNettoLadungen() {
		return nettoLadungsArray;
	}

	private void setHueckelKoeffizienten(HueckelKoeffizienten hkoeffizienten) {
		this.hueckelKoeffizienten = hkoeffizienten;
	}

	private void setEnergieNiveaus(TreeMap<Integer, EnergieNiveau> energieNiveaus) {
		this.energieNiveaus = energieNiveaus;
	}

	public void setPiElektronen(int piElektronen) {
		this.piElektronen = piElektronen;
	}

}
