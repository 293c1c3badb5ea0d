/*
 * Holds the result of a Hückel calculation: coefficient rows, eigenvalues, two string matrices,
 * and per-column sums of squared coefficients. It carries that result between Android components
 * as a Parcelable. The full constructor derives the squares from the coefficients and sets
 * matrixLength from the matrix row count. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them. Each two-dimensional array travels as a row count, followed by
 * each row's length and contents.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class HueckelKoeffizienten implements Parcelable {
    /**
     * Android uses this creator to rebuild instances from a Parcel, delegating to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<HueckelKoeffizienten> CREATOR = new Parcelable.Creator<HueckelKoeffizienten>() {
        @Override
        public HueckelKoeffizienten createFromParcel(Parcel source) {
            return new HueckelKoeffizienten(source);
        }

        @Override
        public HueckelKoeffizienten[] newArray(int size) {
            return new HueckelKoeffizienten[size];
        }
    };
    private final String TAG = "HueckelKoeffizienten";
    /**
     * The row count of matrix, refreshed by setMatrix. setMatrixLength can set it independently of
     * the array.
     */
    public int matrixLength;
    public double[][] hueckel_koeffizienten;
    public double[] eigenwerteArray;
    public String[][] matrix;
    public String[][] matrix_print;
    public double[] quadrate;

    public HueckelKoeffizienten() {

    }

    /**
     * Reads values in the same sequence writeToParcel wrote them. Any change to one method must be
     * mirrored in the other, or later fields are read from the wrong positions.
     */
    public HueckelKoeffizienten(Parcel in) {
        // aus dem Parcel lesen
        matrixLength = in.readInt();
        eigenwerteArray = in.createDoubleArray();
        /*
         * eindimensionale Arrays in zweidimensionales
		 * Array einbetten
		 */
        int length = in.readInt();
        hueckel_koeffizienten = new double[length][];
        for (int i = 0; i < hueckel_koeffizienten.length; i++) {
            length = in.readInt();
            hueckel_koeffizienten[i] = new double[length];
            // readDoubleArray fills an existing array whose length must equal the written length,
            // which is why each row's length is read first. This also keeps rows of differing
            // lengths intact.
            in.readDoubleArray(hueckel_koeffizienten[i]);
        }

        /*
         * eindimensionale Arrays in zweidimensionales
		 * Array einbetten
		 */
        int length_matrix = in.readInt();
        matrix = new String[length_matrix][];
        for (int i = 0; i < matrix.length; i++) {
            length_matrix = in.readInt();
            matrix[i] = new String[length_matrix];
            // readStringArray likewise needs a preallocated row of the written length.
            in.readStringArray(matrix[i]);
        }

        length_matrix = in.readInt();
        matrix_print = new String[length_matrix][];
        for (int i = 0; i < matrix_print.length; i++) {
            length_matrix = in.readInt();
            matrix_print[i] = new String[length_matrix];
            in.readStringArray(matrix_print[i]);
        }

        // The squares come last, matching the final write in writeToParcel.
        quadrate = in.createDoubleArray();
    }

    /**
     * Constructor der Hueckelmatrizen n-ter Ordnung
     *
     * @param hueckel_koeffizienten double[][]
     * @param eigenwerteArray      double[]
     * @param matrix               String[][]
     * @param matrix_print         String[][]
     */
    @SuppressWarnings("WeakerAccess")
    public HueckelKoeffizienten(double[][] hueckel_koeffizienten,
                                double[] eigenwerteArray, String[][] matrix,
                                String[][] matrix_print) {
        setEigenwerteArray(eigenwerteArray);
        setHueckel_koeffizienten(hueckel_koeffizienten);
        // The squares are computed once here. Later calls to setHueckel_koeffizienten do not
        // recompute them.
        setQuadrate(makeQuadrate(hueckel_koeffizienten));
        setMatrix(matrix);
        setMatrixPrint(matrix_print);
    }

    /**
     * Sums squared coefficients down each column: result[j] is the sum over rows i of k[i][j]².
     * The row count is also used as the column count, so each row needs at least that many
     * entries. Example: {{0.6, 0.8}, {0.8, -0.6}} gives result[0] = 0.36 + 0.64 = 1.0 and
     * result[1] = 0.64 + 0.36 = 1.0.
     */
    public double[] makeQuadrate(double[][] koeffizienten) {
        int matrixLength = koeffizienten.length;
        double[] result = new double[matrixLength];
        for (int i = 0; i < matrixLength; i++) {
            for (int j = 0; j < matrixLength; j++) {
                result[j] += (koeffizienten[i][j] * koeffizienten[i][j]);
            }
        }
        return result;
    }

    public double[][] getHueckel_koeffizienten() {
        // Returns the stored array itself, so a caller's changes also alter what gets parcelled,
        // while quadrate stays as computed.
        return hueckel_koeffizienten;
    }

    public void setHueckel_koeffizienten(double[][] hueckel_koeffizienten) {
        this.hueckel_koeffizienten = hueckel_koeffizienten;
    }

    public double[] getEigenwerteArray() {
        return eigenwerteArray;
    }

    public void setEigenwerteArray(double[] eigenwerteArray) {
        this.eigenwerteArray = eigenwerteArray;
    }

    /**
     * Setter for Matrix for Output
     *
     * @param matrix_print String[][]
     */
    public void setMatrixPrint(String[][] matrix_print) {
        this.matrix_print = matrix_print;
    }

    /**
     * Getter für die KandidatenMatrix
     *
     * @return String[][]
     */
    public String[][] getMatrix() {
        return matrix;
    }

    /**
     * Setter für die Matrix
     *
     * @param matrix String[][]
     */
    public void setMatrix(String[][] matrix) {
        this.matrix = matrix;
        // matrix must be non-null, because its length is read here to keep matrixLength in step.
        setMatrixLength(matrix.length);
    }


    /**
     * @return the matrix_print
     */
    public String[][] getMatrix_print() {
        return matrix_print;
    }

    /**
     * @return the quadrate
     */
    public double[] getQuadrate() {
        return quadrate;
    }

    /**
     * @param quadrate the quadrate to set
     */
    public void setQuadrate(double[] quadrate) {
        this.quadrate = quadrate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two-dimensional arrays below are dereferenced for their lengths, so an instance
        // built with the no-argument constructor needs them set before it is parcelled. The
        // one-dimensional arrays go through writeDoubleArray, which can encode null.
        dest.writeInt(this.matrixLength);
        dest.writeDoubleArray(eigenwerteArray);
        // The outer row count is written first, then each row's own length and its contents, so
        // the reader can rebuild the array row by row.
        dest.writeInt(this.hueckel_koeffizienten.length);
        for (int i = 0; i < this.hueckel_koeffizienten.length; i++) {
            dest.writeInt(this.hueckel_koeffizienten[i].length);
            dest.writeDoubleArray(this.hueckel_koeffizienten[i]);
        }

        dest.writeInt(this.matrix.length);
        for (int i = 0; i < this.matrix.length; i++) {
            dest.writeInt(this.matrix[i].length);
            dest.writeStringArray(this.matrix[i]);
        }

        dest.writeInt(this.matrix_print.length);
        for (int i = 0; i < this.matrix_print.length; i++) {
            dest.writeInt(this.matrix_print[i].length);
            dest.writeStringArray(this.matrix_print[i]);
        }

        // Written last, matching the read order in the Parcel constructor.
        dest.writeDoubleArray(quadrate);
    }

    @SuppressWarnings("WeakerAccess")
    public int getMatrixLength() {
        return matrixLength;
    }

    public void setMatrixLength(int matrixLength) {
        this.matrixLength = matrixLength;
    }
}
