/*
 * Computes a free valence for every atom row of a connectivity matrix: the square root of 3 minus
 * the sum of the bond orders to each atom marked "1" in that row. The constructor stores both
 * inputs and computes at once, and getFreieValenzen returns rows of [atom index, value].
 */
package de.priderix.hmodrawing.anzeigecalculatedvalues.freievalenzen;

import de.priderix.hmodrawing.anzeigecalculatedvalues.allgemeinebindungsordnung.AllgBindungsordnung;

public class FreieValenzen {
	
	final static String TAG = "FreieValenzen";
	private AllgBindungsordnung allgBindungsordnung;
	private String matrix[][];
	private double[][] bindungsordnungen,freieValenzenArray;
	
	

	
	public FreieValenzen(AllgBindungsordnung allgBindungsordnung,String[][] matrix){
		setAllgBindungsordnung(allgBindungsordnung);
		setMatrix(matrix);
		makeFreieValenzen();
	}
	
	
	private void makeFreieValenzen() {
	
		double sumBindungsordnungen,valenz;
		int zeilen=matrix.length;
		freieValenzenArray = new double[zeilen][2];
		bindungsordnungen = allgBindungsordnung.getBindungsordnungen();
		for(int i=0;i<zeilen;i++){
			sumBindungsordnungen=0.0;
			for(int j=0;j<zeilen;j++){
				if(matrix[i][j].equals("1")){
					sumBindungsordnungen+=getBindungsordnungswert(i,j);
				}
			}
			// Example: two neighbours with bond orders 0.667 each give 1.732 - 1.334 = 0.398.
			valenz=Math.sqrt(3)-sumBindungsordnungen;
			freieValenzenArray[i][0]=i;
			freieValenzenArray[i][1]=valenz;
		}
	}
	
	
	
	/**
	 * Bond orders are read from the lower triangle only; when j equals i, the diagonal entry is
	 * used.
	 */
	private double getBindungsordnungswert(int i,int j){
		if(j<i){
			return bindungsordnungen[i][j];
		}else{
			return bindungsordnungen[j][i];
		}
	}

	
	

	public double[][] getFreieValenzen(){
		return freieValenzenArray;
	}
	
	/**
	 * Setters do not recompute; the stored result reflects the inputs given to the constructor.
	 */
	public void setAllgBindungsordnung(AllgBindungsordnung allgBO) {
		this.allgBindungsordnung = allgBO;
	}




	public void setMatrix(String[][] matrix) {
		this.matrix = matrix;
	}



	 
}
