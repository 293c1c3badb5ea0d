package de.priderix.hmodrawing.anzeigecalculatedvalues.determinante.determinante;

/**
 * Builds both the plain and the Möbius result for one system as soon as it is constructed.
 */
public class PrepareDetCalc {
	
	//TAG zur einfacheren loggen
	@SuppressWarnings("unused")
	static final String TAG = "PrepareDetCalc";
	
	//Die Determinantenberechnende Klasse
	private DeterminantenBerechnung determinante;
	//Rohmatrix für die Eigenbearbeitung
	private String[][] matrix;
	//Matrix für die Eigenbearbeitung numeric
	private double[][] matrixValues;
	//Moebiusmatrix für die Eigenbearbeitung
	private String[][] moebiusMatrix;
	//Moebiusmatrix für die Eigenbearbeitung numeric
	private double[][] moebiusValues;
	//Eigenwertearray
	private double[] moebiusEigenwerteArray;
	//Matrix für die Eigenvektoren
	private double[][] moebiusEigenVector;
	//Eigenwertearray
	private double[] eigenwerteArray;
	//Matrix für die Eigenvektoren
	private double[][] eigenVector;
	//Anzahl der piElektronen
	private int piElektronen;
	//Dimension
	private int length;

	
	/*
	 * Konstruktor
	 * für Eigenwerte
	 */
	public PrepareDetCalc(String[][] matrix, double[][] matrixValues, int piElektronen){
		this.matrix = matrix;
		this.matrixValues = matrixValues;
		this.piElektronen = piElektronen;
		//Dimension wird übernommen
		length = matrix.length;
		// All results are computed here, so the getters return filled values right after
		// construction.
		calcDet();
		
	}
	
	/**
	 * Diese Methode wandelt die übergebene Matrix in eine Moebiusmatrix um
	 * diese sehen dann so ähnlich aus wie hier z B
	  	|-x		U	|
		|U		-x	U	|
		|	U	-x	U	|
		|	U	-x	U	|
		|		U	-x	U	|
		|			U	-x	|
	*/
	private void makeMoebius(){
		//Neue Moebiusmatrix 
		moebiusMatrix = new String[length][length];
		moebiusValues = new double[length][length];
		
		//füllt die Matrix mit den Einträgen des Systems
		for(int i=0;i<length;i++){
			for(int j=0;j<length;j++){
				moebiusMatrix[i][j] = matrix[i][j];
				moebiusValues[i][j] = matrixValues[i][j];
				// Negates the two corner couplings when they are nonzero and length > 2, in both
				// the string and the numeric copy, which keeps the two copies consistent.
				if((i==0&&j==length-1)&&!moebiusMatrix[i][j].equals("0")&&length>2||(i==length-1&&j==0)&&!moebiusMatrix[i][j].equals("0")&&length>2){
					moebiusMatrix[i][j] = "-" + moebiusMatrix[i][j];
					moebiusValues[i][j] = moebiusValues[i][j] * -1d;
				}
			}
			
		}
	}
	
	/**
	 * Hilfsmethode um die Möbiusmatrix zu berechnen
	 */
	private void calcMoebius(){
		// Passing true selects the Möbius path, which also scales off-diagonal entries by
		// cos(pi/n) on top of the corner sign change.
		determinante = new DeterminantenBerechnung(moebiusMatrix,true,moebiusValues);
		moebiusEigenwerteArray = determinante.calcEigenwerte();
		moebiusEigenVector = determinante.calcEigenVektor();
	}
	
	/**
	 * Hier wird die det calc an beide 
	 * Methoden Möbius wie Matrix
	 * weitergeleitet
	 */
	private void calcDet(){
		//errechne Möbiusobjekt
		makeMoebius();
		calcMoebius();

		//errechne matrix
		determinante = new DeterminantenBerechnung(matrix,matrixValues);
		eigenwerteArray = determinante.calcEigenwerte();
		eigenVector = determinante.calcEigenVektor();
	}
	
	
	/**
	 * Ausgabe der Möbiusdaten
	 */
	//Array mit den erzeugten Daten
	public String[][] getMoebiusArrayPrint(){
		// Uses the plain matrix array because determinante was last assigned in calcDet, so the
		// signs are added here by string rules.
		return determinante.getMoebiusArrayPrint();
		
	}
	
	/**
	 * Ausgabe der nicht bearbeiteten Dten
	 */
	public String[][] getArrayPrint(){
		return determinante.getArrayPrint();
		
	}
	
	/**
	 * Ausgabe der Anzahl der zu verteilenden Elektronen
	 * im pielektronensystem
	 */
	public int getPiElektronen() {
		return piElektronen;
	}

	/**
	 * Gibt die Eigenwerte der Moebiusmatrix zurück
	 */
	public double[] getMoebiusEigenwerteArray() {
		return moebiusEigenwerteArray;
	}

	/**
	 * Gibt die Eigenvektoren der Moebiusmatrix zurück
	 */
	public double[][] getMoebiusEigenVector() {
		return moebiusEigenVector;
	}

	/**
	 * Gibt die Bearbeitete Moebiusmatrix zurück
	 */
	public String[][] getMoebiusMatrix() {
		return moebiusMatrix;
	}

	/**
	 * gibt alle Eigenwerte zurück
	 */
	public double[] getEigenwerteArray() {
		return eigenwerteArray;
	}

	/**
	 * Gibt alle Eigenvektoren des systems zürück
	 */
	public double[][] getEigenVector() {
		return eigenVector;
	}

	/**
	 * gibt die MAtrix des systems zurück
	 */
	public String[][] getMatrix(){
		return matrix;
	}
}
