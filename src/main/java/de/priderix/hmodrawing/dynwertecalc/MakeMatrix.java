package de.priderix.hmodrawing.dynwertecalc;

/**
 * Hueckel matrices of the n-ring, the n-chain and the anti-Pauli system, symbolic ("-x" on the
 * diagonal, "1" for a bond, "0" otherwise) and numeric (0 on the diagonal, 1.0 for a bond), as the
 * drawing screen builds them for carbon. Only the systems asked for are built.
 * <p>
 * The anti-Pauli system is the n-ring whose closing bond between the first and the last atom has
 * the opposite sign (antiperiodic boundary). Electrons of the same spin see this boundary when
 * their number is even and the ordinary ring when it is odd, which is how CalcActivity splits an
 * odd n: the even part on the anti-Pauli matrix, the odd part on the ring matrix, each level
 * singly occupied.
 */
public class MakeMatrix {

    private String[][] ring, kette, antiPauli;
    private double[][] matrixValuesRing, matrixValuesKette, matrixValuesAntiPauli;

    /**
     * n must be at least 1 when ringe or antipauli is set, because index n - 1 is written.
     */
    public MakeMatrix(int n, boolean ketten, boolean ringe, boolean antipauli) {
        if (ketten) {
            kette = makeMatrix(n);
            matrixValuesKette = makeValues(kette);
        }
        // Anti-Pauli also builds the ring, so getRing is never null when getAntiPauli is set.
        if (ringe || antipauli) {
            ring = makeMatrix(n);
            // For n = 2 this bond already exists, so the ring equals the chain; anti-Pauli then
            // holds -1 in both off-diagonal cells.
            ring[0][n - 1] = "1";
            ring[n - 1][0] = "1";
            matrixValuesRing = makeValues(ring);
        }
        if (antipauli) {
            antiPauli = makeMatrix(n);
            antiPauli[0][n - 1] = "-1";
            antiPauli[n - 1][0] = "-1";
            matrixValuesAntiPauli = makeValues(antiPauli);
        }
    }

    // the chain: bonds between neighbours i and i+1
    private String[][] makeMatrix(int n) {
        String[][] matrix = new String[n][n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                matrix[i][j] = i == j ? "-x" : Math.abs(i - j) == 1 ? "1" : "0";
            }
        }
        return matrix;
    }

    private double[][] makeValues(String[][] matrix) {
        double[][] values = new double[matrix.length][matrix.length];
        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix.length; j++) {
                // The diagonal is set to 0, so "-x" is never parsed. Every other cell must parse
                // as a number: "1", "0" or "-1".
                values[i][j] = i == j ? 0.0 : Double.parseDouble(matrix[i][j]);
            }
        }
        return values;
    }

    /**
     * Each getter returns null for a system not asked for in the constructor.
     */
    public String[][] getRing() {
        return ring;
    }

    public double[][] getMatrixValuesRing() {
        return matrixValuesRing;
    }

    public String[][] getKette() {
        return kette;
    }

    public double[][] getMatrixValuesKette() {
        return matrixValuesKette;
    }

    public String[][] getAntiPauli() {
        return antiPauli;
    }

    public double[][] getMatrixValuesAntiPauli() {
        return matrixValuesAntiPauli;
    }
}
