package de.priderix.hmodrawing.anzeigecalculatedvalues.determinante.determinante;

import Jama.Matrix;

import de.priderix.hmodrawing.hilfsklassen.Mergesort;
import de.priderix.hmodrawing.hilfsklassen.Round;

/**
 * Computes eigenvalues and eigenvectors of a square matrix, either as given or with Möbius
 * scaling; both Matrix objects are built lazily and then reused.
 */
public class DeterminantenBerechnung {
	
	//TAG zum einfacheren loggen
	@SuppressWarnings("unused")
	static final String TAG = "DeterminantenBerechnung";
	
	//ursprüngliche Matrix
	private double[][] matrixValues;
	//Matrixobjekt der originalMatrix
	private Matrix matrixMatrix;
	//Die Möbiusmatrix
	private double[][] newMoebMatrix;
	//Möbiusobjekt
	private Matrix mobiusMatrix;
	//boolwean entscheidet ob Möbiusmatrix zurückgegeben wird oder die original
	private boolean moebius = false;
	//Array der ursprünglichen Orbitale
	private String[][] array;
	//eine neue Matrix zur Bearbeitung
	private double[][] newMatrix;
	
	/**
	 * Kosntruktor zur Erstellung eines DeterminantenBerechnungsobjektes,
	 * das dann entsprechend angepasst wird um die verschiednen Möbiusmatrizen
	 * zu erzeugen
	 * @param array
	 * @param moebius
	 * @param matrixValues
	 */
	public DeterminantenBerechnung(String[][] array, boolean moebius, double[][] matrixValues) {
		this.array = array;
		this.moebius = moebius;
		this.matrixValues = matrixValues;
	}
	
	/**
	 * Konstruktor zur Erstellung einer DeterminantenBerechnung,welche die "normale"
	 * Matrix errechnet
	 * @param array
	 * @param matrixValues
	 */
	public DeterminantenBerechnung(String [][] array, double[][] matrixValues){
		this.array = array;
		this.matrixValues = matrixValues;
	}
	
	/**
	 * Hier wird Möbius zur Matrix ermittelt und die berechnungen angestoßen
	 * kann nur aufgerufen werden wenn die Daten entsprechend gesetzt wurden
	 * da der Konstruktor einen boolWert bekommt um zu entscheiden ob es
	 * sich um eine Moybiusberechnung handelt oder nicht
	 * @return Die errechneten Eigenvektoren des Systems
	 */
	public double[][] calcEigenVektor(){
		if(moebius){
			if(mobiusMatrix==null){
				//erzeug Möbiusmatrix mit den Daten die beim Konstuktoraufruf übergeben wurden
				mobiusMatrix = new Matrix(makeMoebiusDouble(matrixValues));
			}
		}else{
			if(matrixMatrix == null){
				//errechne die Matrixdaten
				matrixMatrix = new Matrix(matrixValues);
			}
		}
		//temporärer Eigenwertvektor der Ursprungsmatrix
		double[] eigenWerte;
		//temporärer Eigenvektor der Ursprungsmatrix
		Matrix eigenvektor;
		//wenn es sich um eine Möbiusmatrix handelt
		if(moebius){
			//ermittel die Eigenvektoren und EigenWerte der Möbiusmatrix
			eigenvektor = mobiusMatrix.eig().getV();
			// Jama computes a fresh eigen decomposition on each eig() call, so this runs the
			// decomposition twice; V and the eigenvalues still come from the same input and match.
			eigenWerte = mobiusMatrix.eig().getRealEigenvalues();
		}else{
			//ermittle Eigenwerte wenn ursrpüngliche Matrix gebraucht wird
			eigenvektor = matrixMatrix.eig().getV();
			eigenWerte = matrixMatrix.eig().getRealEigenvalues();
		}
		//die Eigenwerte werden mit Hilfe der Klasse Round gerundet
		for(int i=0;i<eigenWerte.length;i++){
			// Rounding is needed so that the exact == match in sort can pair these values with the
			// sorted ones from calcEigenwerte.
			eigenWerte[i] = Round.round(eigenWerte[i]);
		}
		//Eigenwerte errechnen um die Vektorpositionen
		//in der Matrix mit Hilfe der Werte richtig
		//zu setzen
		double[] eigenwerteArray = calcEigenwerte();
		//Aufruf der Methode zum Vertauschen der Vektorposition
		//in der Matrix. Rückgabewert ist dann die fertig sortierte Matrix
		double [][] eigenvektorMatrix = sort(eigenvektor.getArray(),eigenWerte,eigenwerteArray);
		//die Matrix wird nun vertikal gespiegelt
		return mirrorFrontToHeck(eigenvektorMatrix);
	}
	
	//Diese Methode spiegelt eine Matrix [N][N]
	//vertikal
	public static double[][] mirrorFrontToHeck(double[][] array){
		int zahl1 = array.length;
		int zahl2 = zahl1;
		double [][] returnMatrix = new double[zahl1][zahl2];
		for(int i=0;i<zahl1;i++){
			for(int j=0;j<zahl2 ; j++){
				// Reverses column order within each row, e.g. row {1,2,3} becomes {3,2,1}; assumes
				// a square array.
				returnMatrix[i][zahl2-j-1] = array[i][j];
			}
		}
		return returnMatrix;
	}
	
	/**
	 * Es wird das Array mit den Symbolischen Lösungen
	 * zurückgegeben
	 * @return String-Array mit der MöbiusLösung
	 */
	public String[][] getMoebiusArrayPrint(){
		int zahl = array.length;
		String[][] returnArray= new String[zahl][zahl];
		for(int i=0;i<zahl;i++){
			for(int j=0;j<zahl;j++){
				// Corner entries (0,n-1) and (n-1,0) get a minus sign only when they are not "0"
				// and n > 2; for n = 2 the corners are the ordinary neighbour entries.
				if((i==0&&j==zahl-1)&&!array[i][j].equals("0")&&zahl>2||(i==zahl-1&&j==0)&&!array[i][j].equals("0")&&zahl>2){
					returnArray[i][j] = "-"+array[i][j]+"*z";
				}else if(!(i==j)&&!array[i][j].equals("0")){
					returnArray[i][j] = array[i][j]+"*z";
				}else if(i==j){
					returnArray[i][j] = "-x";
				}else{
					returnArray[i][j] = array[i][j];
				}
			}
		}
		
		return returnArray;
	}
	
	/**
	 * Es wird das Array mit den Symbolischen Lösungen
	 * zurückgegeben
	 * @return String-Array mit der Lösung
	 */
	public String[][] getArrayPrint(){
		int zahl = array.length;
		String[][] returnArray= new String[zahl][zahl];
		for(int i=0;i<zahl;i++){
			for(int j=0;j<zahl;j++){
				// On the diagonal a nonzero value prints as "-x+value", e.g. 1.5 gives "-x+1.5";
				// zero prints as plain "-x".
				if(i==j&&(matrixValues[i][j]!=0)){
					returnArray[i][j] = "-x+"+(matrixValues[i][j]);
				}else if(i==j&&matrixValues[i][j]==0){
					returnArray[i][j] = "-x";
				}else{
					returnArray[i][j] = matrixValues[i][j]+"";
				}
			}
		}
		
		return returnArray;
	}
	
	//Hilfsmethode um Werte für die Möbiusmatrix zu errechnen
	//wird auf jeglichen Wert angewendet wenn != X und !=0
	private double[][] makeMoebiusDouble(double[][] newMatrix){
		double[][] returnMatrix;
		double zahl = 0.0;
		//length der Matrix
		int laenge = newMatrix.length;
		//if abfrage zur vermeidung das jeder Aufruf
		//die Matrix neu erzeugt
		if(newMoebMatrix==null){
			//erzueg neues Matrixobjekt
			newMoebMatrix = new double[laenge][laenge];
			//errechnet das Möbiusaufspaltungskonstante
			zahl =Math.cos(Math.PI/laenge);
			//multipliziert die ORiginalwerte mit der Konstante
			for(int i=0;i<laenge;i++){
				for(int j=0;j<laenge;j++){
					if(!(newMatrix[i][j]==0)&&!(i==j)){
						newMoebMatrix[i][j] = newMatrix[i][j]*zahl;
					}else{
						newMoebMatrix[i][j] = newMatrix[i][j];
					}
				}
			}
		}
		//verwerte MöbiusMatrix
		returnMatrix = newMoebMatrix;
		return returnMatrix;
		
	}
	
	
	//Methode um eine Sortierung der Eigenvektoren der Spalte als Matrix nach der Größe der
	//dazugehörigen Eigenwerte
	private double[][] sort(double[][] eigenvektorArray,double[] orEigenWerte,double[] eigenwerteArray){
		//temporäre Matriz zur Rückgabe
		double[][] eigenvektorMatrix = new double[eigenvektorArray.length][eigenvektorArray.length]; 
		//eine boolkonstante um das sortierte Element zu markieren damit es nicht doppelt besetzt wird und somit andere
		//an ihren Platz drängt
		double boolWert = 999999999.9;
		for(int i=0;i<eigenwerteArray.length;i++){
			for(int j=0;j<orEigenWerte.length;j++){
				//wenn richtiger Vektor gefunden
				if(eigenwerteArray[i]==orEigenWerte[j]){
					//hole mir den richtigen Vektor 
					for(int k=0;k<eigenvektorArray.length;k++){
						// Copies row j, not column j, of the eigenvector array.
						eigenvektorMatrix[i][k] = eigenvektorArray[j][k];
					}
					orEigenWerte[j] = boolWert;
					break;
				}
			}
		}
		
		return eigenvektorMatrix;
	}
	
	//methode um EigenWerte zu berechnen
	public double[] calcEigenwerte(){
		if(moebius){
			if(mobiusMatrix==null){
				//erzeug Möbiusmatrix mit den Daten die beim Konstuktoraufruf übergeben wurden
				mobiusMatrix = new Matrix(makeMoebiusDouble(matrixValues));
			}
		}else{
			if(matrixMatrix == null){
				//errechne die Matrixdaten
				matrixMatrix = new Matrix(matrixValues);
			}
		}
		double[] eigenWerte;
		if(moebius){
			//ermittel die EigenWerte der Möbiusmatrix
			eigenWerte = mobiusMatrix.eig().getRealEigenvalues();
		}else{
			eigenWerte = matrixMatrix.eig().getRealEigenvalues();
		}
		for(int i=0;i<eigenWerte.length;i++){
			eigenWerte[i] = Round.round(eigenWerte[i]);
		}
		// Returns rounded eigenvalues ordered by Mergesort, which gives the target order used in
		// sort.
		return new Mergesort().sort(eigenWerte);
	}
}
