package de.priderix.hmodrawing.anzeigecalculatedvalues.atomatompolarisierbarkeit;

import de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten.Eigenwertkoeffizienten;
import de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten.EnergieNiveau;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten.HueckelKoeffizienten;

import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the atom-atom polarisability table from the Hückel coefficients and the energy levels,
 * computed in full by the constructor: pi_rs = sum over k, l != k of 2 n_k c_rk c_sk c_rl c_sl / (E_k - E_l).
 */
public class AtomAtomPolarisierbarkeit {

    private final String TAG = "AtomAtomPolarisierbarkeit";

    private double[][] atomAtomPolarisierbarkeitArray;

    public AtomAtomPolarisierbarkeit(HueckelKoeffizienten hueckelKoeffizienten, Eigenwertkoeffizienten eigenwertkoeffizienten) {
        double[][] hueckelWerte = hueckelKoeffizienten.getHueckel_koeffizienten();
        TreeMap<Integer, EnergieNiveau> energieNiveaus = eigenwertkoeffizienten.getEnergieNiveaus();

        // Ascending key order of the TreeMap, so index k matches column k of the coefficients.
        double[] energien = new double[energieNiveaus.size()];
        double[] elektronen = new double[energieNiveaus.size()];
        int count = 0;
        for (Map.Entry<Integer, EnergieNiveau> entry : energieNiveaus.entrySet()) {
            energien[count] = entry.getValue().getWert();
            elektronen[count] = entry.getValue().getElektronen();
            count++;
        }

        // energien and elektronen need at least n entries, since k and l run up to n.
        int n = hueckelWerte.length;
        atomAtomPolarisierbarkeitArray = new double[n][n];
        // Only cells with s <= r are computed; swapping r and s leaves each term unchanged, so the
        // table is symmetric.
        for (int r = 0; r < n; r++) {
            for (int s = 0; s < n; s++) {
                // Obere Dreiecksmatrix wird mit einem Platzhalter markiert
                if (s > r) {
                    atomAtomPolarisierbarkeitArray[r][s] = -9.9999999E07;
                    continue;
                }
                double wert = 0;
                for (int k = 0; k < n; k++) {
                    for (int l = 0; l < n; l++) {
                        // skip same niveau and degenerate energies
                        if (l != k && energien[k] != energien[l]) {
                            // An empty level k (elektronen 0) adds nothing. Each pair of levels
                            // enters once as k and once as l, with opposite signs in the
                            // denominator.
                            wert += 2 * elektronen[k] * hueckelWerte[r][k] * hueckelWerte[s][k] * hueckelWerte[r][l] * hueckelWerte[s][l]
                                    / (energien[k] - energien[l]);
                        }
                    }
                }
                atomAtomPolarisierbarkeitArray[r][s] = wert;
            }
        }
    }

    /**
     * The array itself, with the upper cells holding the placeholder.
     */
    public double[][] getAtomAtomPolarisierbarkeitArray() {
        return atomAtomPolarisierbarkeitArray;
    }
}
