/*
 * Carries Möbius-variant coefficient data as a Parcelable. The array constructor stores the given
 * values and derives the squares through makeQuadrate. The Parcel constructor reads fields in a
 * fixed order: matrixLength, eigenvalues, the coefficient rows, matrix, matrix_print, then
 * quadrate. Each two-dimensional array is read as a row count followed by each row's length and
 * values, so this order must match how the data was written.
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues.hueckelkoeffizienten;

import android.os.Parcel;
import android.os.Parcelable;

public class MoebiusKoeffizienten extends HueckelKoeffizienten implements Parcelable{
	private final String TAG = "MoebiusKoeffizienten";

	public MoebiusKoeffizienten(double[][] hueckel_koeffizienten, double[] eigenwerteArray, String[][] matrix, String[][] matrixprint) {
		this.setEigenwerteArray(eigenwerteArray);
		this.setHueckel_koeffizienten(hueckel_koeffizienten);
		this.setQuadrate(makeQuadrate(hueckel_koeffizienten));
		this.setMatrix(matrix);
		this.setMatrixPrint(matrixprint);
	}
	
	public MoebiusKoeffizienten(Parcel source) {
		this.matrixLength = source.readInt();
		
		this.eigenwerteArray = source.createDoubleArray();
		
		// Rows may differ in length, which is why each row's length is read before its values.
		this.hueckel_koeffizienten = new double[source.readInt()][];
		for (int in = 0; in < hueckel_koeffizienten.length; in++) {
			hueckel_koeffizienten[in] = new double[source.readInt()];
			source.readDoubleArray(hueckel_koeffizienten[in]);
		}
		
		this.matrix = new String[source.readInt()][];
		for (int in = 0; in < matrix.length; in++) {
			matrix[in] = new String[source.readInt()];
			source.readStringArray(matrix[in]);
		}
		
		this.matrix_print = new String[source.readInt()][];
		for (int in = 0; in < matrix_print.length; in++) {
			matrix_print[in] = new String[source.readInt()];
			source.readStringArray(matrix_print[in]);
		}
		
		this.quadrate = source.createDoubleArray();
	}

	/**
	 * The Android Parcelable mechanism uses this field to rebuild instances through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<MoebiusKoeffizienten> CREATOR = new Parcelable.Creator<MoebiusKoeffizienten>() {
		public MoebiusKoeffizienten createFromParcel(Parcel source) {
            return new MoebiusKoeffizienten(source);
        }

        public MoebiusKoeffizienten[] newArray(int size) {
            return new MoebiusKoeffizienten[size];
        }
    };
	
}
