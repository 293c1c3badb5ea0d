/*
 * Computes a square table of bond-bond polarizabilities from Hückel coefficients and the energy
 * levels, all inside the constructor. The bond list is chosen first, because its order fixes both
 * the row and column order of the result and the labels a caller prints from getBondsList. For
 * chains or annulenes the list is generated from the atom count alone. Otherwise it is read from
 * the "1" entries of the connectivity matrix. Each cell then sums, over pairs of distinct,
 * non-degenerate orbitals, products of coefficients at the two bonds' atoms divided by the energy
 * gap.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues.bindungsbindungspolarisierbarkeit;

import de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten.Eigenwertkoeffizienten;
import de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten.EnergieNiveau;
import de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten.HueckelKoeffizienten;

import java.util.Map;
import java.util.TreeMap;

public class BindungsBindungsPolarisierbarkeit {
    private final String TAG = "BindungsBindungsPolarisierbarkeit";

    /**
     * Levels are read in ascending key order and matched by position to the orbital columns of
     * hueckelWerte, so the two orders must agree.
     */
    private TreeMap<Integer, EnergieNiveau> energieNiveaus;
    private HueckelKoeffizienten hueckelKoeffizienten;
    private String[][] matrix;
    private int[][] bondsList;
    /**
     * Count of "1" entries in the matrix, raised to an even number; only makeSimpleBondsList sets
     * it.
     */
    private int bonds = 0;
    private boolean isChain = false, isAnnulen = false;
    /**
     * hueckelWerte rows are indexed by atom and columns by orbital; bbPolarisierbarkeitsArray is
     * indexed [bond k][bond l] in bondsList order.
     */
    private double[][] hueckelWerte, bbPolarisierbarkeitsArray;

    /**
     * isChain wins over isAnnulen when both are true, since makeComplexBondsList tests isChain
     * first.
     */
    public BindungsBindungsPolarisierbarkeit(HueckelKoeffizienten hueckelKoeffizienten, Eigenwertkoeffizienten energiewertkoeffizienten, boolean isChain, boolean isAnnulen){
        setHueckelKoeffizienten(hueckelKoeffizienten);
        setEnergieNiveaus(energiewertkoeffizienten.getEnergieNiveaus());
        setMatrix(hueckelKoeffizienten.getMatrix());
        this.isAnnulen = isAnnulen;
        this.isChain = isChain;
        makeBBPolarisierbarkeit();
    }


    /**
     * Berechnet die Bindungs-Bindungs-Polarisierbarkeit
     */
    private void makeBBPolarisierbarkeit(){

        hueckelWerte = hueckelKoeffizienten.getHueckel_koeffizienten();

        if(isChain || isAnnulen)
            bondsList = makeComplexBondsList();
        else
            bondsList = makeSimpleBondsList();

        bbPolarisierbarkeitsArray = new double[bondsList.length][bondsList.length];

        int s = bondsList.length;
        // The sum is symmetric in k and l, so only the diagonal and lower triangle are computed;
        // the upper-triangle sentinel is what the fragment shows as an empty cell.
        for(int i = 0; i<s; i++){
            for(int j = 0; j<s; j++){
                // Obere Dreiecksmatrix wird mit einem Platzhalter markiert
                if(i!=j && j>=i)
                    bbPolarisierbarkeitsArray[i][j] = -9.9999999E07;
                else
                    bbPolarisierbarkeitsArray[i][j] = bindungBindungPolarisierbarkeit(i,j);
            }
        }
    }

    /**
     * Findet die Bindungs-Bindungs-Polarisierbarkeit zweier Bindungen
     * @param k Bindung k
     * @param l Bindung l
     * @return Bindungs-Bindungs-Polarisierbarkeit
     */
    private double bindungBindungPolarisierbarkeit(int k, int l){
        double bindungsBindungsPolarisierbarkeit = 0;

        // Energies and electron counts are copied into arrays in TreeMap key order, so index i
        // here is the same orbital as column i of hueckelWerte.
        double[] e_i = new double[energieNiveaus.size()];

        double[] electronen_i = new double[energieNiveaus.size()];

        int j = 0;
        for(Map.Entry<Integer, EnergieNiveau> energieniveu : energieNiveaus.entrySet()){
            EnergieNiveau n = energieniveu.getValue();
            e_i[j] = n.getWert();
            electronen_i[j] = n.getElektronen();
            j++;
        }

        // The orbital count is taken from the number of atom rows, so energieNiveaus must hold at
        // least that many levels.
        int AOs = hueckelWerte.length;
        double summe_j = 0;

        for(int i = 0; i<AOs;i++){
            double summe_p = 0;
            for(int p = 0; p<AOs;p++){
                // Skipping p == i and equal energies keeps the denominator non-zero, so degenerate
                // pairs add nothing; each term is weighted by the electron count of orbital i, so
                // empty orbitals add zero. For bond k = (0,1) the k factor is c[0][i]*c[1][p] +
                // c[1][i]*c[0][p].
                if(p != i && e_i[i] != e_i[p]){
                    summe_p = summe_p +
                            electronen_i[i] *
                                    ((hueckelWerte[bondsList[l][0]][i] * hueckelWerte[bondsList[l][1]][p] +
                                            hueckelWerte[bondsList[l][1]][i] * hueckelWerte[bondsList[l][0]][p]) *
                                            (hueckelWerte[bondsList[k][0]][i] * hueckelWerte[bondsList[k][1]][p] + hueckelWerte[bondsList[k][1]][i] * hueckelWerte[bondsList[k][0]][p])/(e_i[i] - e_i[p]));
                }
            }
            summe_j += summe_p;
        }

        bindungsBindungsPolarisierbarkeit = summe_j;

        return bindungsBindungsPolarisierbarkeit;
    }

    /**
     * Erstellt die Bindungsliste für Ketten und Annulene
     * @return Das bondsList welches dann die matrix der bb-polarisierbarkeit bilden wird
     */
    private int[][] makeComplexBondsList() {
        int[][] makedBondsList;
        if(isChain) {
            // Alle Atompaare der Kette werden aufgenommen
            int distanz = 0;
            // The sum (n-1)+(n-2)+…+1 equals n(n-1)/2, one entry per atom pair; for n = 4 that is
            // 6.
            int length = matrix.length-1;
            while(length>0){
                distanz += length;
                length--;
            }
            makedBondsList = new int[distanz][2];

            int internZaehler = 0;
            int i = 0, j = 1;
            while(i<makedBondsList.length){
                // When j passes the last atom, the first index moves on and j restarts just after
                // it, giving (0,1),(0,2),(0,3),(1,2),(1,3),(2,3) for n = 4.
                if(j>=matrix.length) {
                    internZaehler++;
                    j = 1+internZaehler;
                }
                makedBondsList[i][0] = internZaehler; makedBondsList[i][1] = j;
                j++;
                i++;
            }
        }else { // isAnnulen
            // Atom 0 is paired with atoms 1 to n/2 and with the last atom, then each neighbour
            // pair (i,i+1) for i from 1 to n-2 follows, so the count is n/2 + n - 1; n = 6 gives 8
            // entries: (0,1),(0,2),(0,3),(0,5),(1,2),(2,3),(3,4),(4,5).
            int hälfte = (matrix.length / 2);
            int anzahlBindungen = hälfte + (matrix.length - 1);
            makedBondsList = new int[anzahlBindungen][2];

            int internZaehler = 0;
            int i = 0, j = 1;
            boolean oberhalfte = true;
            while (i < makedBondsList.length) {
                if(j>hälfte && oberhalfte){ // Ab hier wird die Verbindung zum letzten Atom gemacht
                    makedBondsList[i][0] = internZaehler; makedBondsList[i][1] = matrix.length - 1;
                    j = matrix.length - 1;
                    oberhalfte = false;
                }else {
                    // After the switch, every step moves the first index up by one and pairs it
                    // with the next atom.
                    if (!oberhalfte) {
                        internZaehler++;
                        j = 1 + internZaehler;
                    }
                    makedBondsList[i][0] = internZaehler;
                    makedBondsList[i][1] = j;
                    j++;
                }
                i++;
            }
        }

        return makedBondsList;
    }

    /**
     * Sammelt und erstellt aus der matrix eine Liste in der alle Atome die miteinander Verbunden sind
     * paarweise in einem Array gespeichert werden
     * @return Ein Array mit den Verbindungen
     */
    private int[][] makeSimpleBondsList(){
        int s = matrix.length;
        bonds = 0;

            // Zähle die Summe der verbundenen Atome;
        for(int i = 0; i < s; i ++){
            for(int j = 0; j < s; j++){
                if(matrix[i][j].equals("1")) {
                    bonds = bonds + 1;
                }
            }
        }
        // A symmetric matrix lists each bond twice, so bonds/2 matches the j > i entries collected
        // below; an odd count is rounded up first.
        if(!isEven(bonds))
            bonds++;
        int[][] makedBondsList = new int[bonds/2][2];
        int elemSetzung = 0;;
        for(int i = 0; i < s; i ++){
            for(int j = 0; j < s; j++){
                // Only the upper triangle is read, so each pair appears once with the smaller atom
                // first, ordered row by row.
                if(j > i && matrix[i][j].equals("1")) {
                    makedBondsList[elemSetzung][0] = i;
                    makedBondsList[elemSetzung][1] = j;
                    elemSetzung++;
                }
            }
        }
        return makedBondsList;
    }

    public double[][] getbbPolarisierbarkeitsArray(){
        return bbPolarisierbarkeitsArray;
    }

    private void setHueckelKoeffizienten(HueckelKoeffizienten hK){
        hueckelKoeffizienten = hK;
    }
    private void setEnergieNiveaus(TreeMap<Integer, EnergieNiveau> eNN){
        energieNiveaus = eNN;
    }
    private void setMatrix(String[][] m){
        matrix = m;
    }

    public int[][] getBondsList(){
        return bondsList;
    }

    private boolean isEven(int i){
        if(i%2 == 0)
            return true;
        else
            return false;
    }
}
