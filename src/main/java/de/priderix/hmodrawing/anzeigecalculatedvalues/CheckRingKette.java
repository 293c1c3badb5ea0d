package de.priderix.hmodrawing.anzeigecalculatedvalues;

/**
 * Classifies an adjacency matrix of strings as a single chain or a single ring, working on private
 * copies so the caller's matrix is untouched.
 */
public class CheckRingKette {
	String[][] copiedMatrixAnnulen;
	String[][] copiedMatrixChain;
	private String[][] matrix;
	
	public CheckRingKette(String[][] matrix) {
		this.matrix = matrix;
		searchFasten();
	}
	
	private void searchFasten() {
		int matrixLength = matrix.length;
		// Both copies are needed because each check overwrites visited "1" entries with "a", so
		// one check must not see the other's marks.
		if(copiedMatrixChain == null || copiedMatrixAnnulen == null) {  // copieren der Adjazenzmatrix mit Strings...
			copiedMatrixChain = new String[matrixLength][matrixLength];
			copiedMatrixAnnulen = new String[matrixLength][matrixLength];
			
			for(int x = 0; x < matrixLength; x++) {
				for(int y = 0; y < matrixLength; y++) {
					copiedMatrixChain[x][y]=matrix[x][y];
					copiedMatrixAnnulen[x][y]=matrix[x][y];
					
					if(x == y) { // diagonalelemente auf -x setzen
						copiedMatrixChain[x][y] = "-x";
						copiedMatrixAnnulen[x][y] = "-x";
					}						
				}
			}
		}
	}
	
	/**
	 * Checks a single chain...
	 * @return true if the matrix describes a single unbranched chain
	 */
	public boolean isSingleChain() {
		// Destructive: marks entries in copiedMatrixChain, so a second call sees the marked copy,
		// not the original.
		int matrixLength = copiedMatrixChain.length;
		// A chain needs at least two atoms; a single atom returns false.
		if(matrixLength < 2)
			return false;
		
		for(int x = 0; x < matrixLength; x++) {
			for(int y = 0; y < matrixLength; y++) {
				//if alien element -> return false
				if(copiedMatrixChain[x][y].equals("-x") && x != y) {	//if "-x" field not on diagonal
					return false;
				}				
				//the right diagonals must have: one "-x" to the left, a "1" to the right, or vice verse...
				else if			 (copiedMatrixChain[x][y].equals("-x") && x == y)  { //if one "-x" field on diagonal				
					//check first element and last element...					
					if(x == 0) { //chek the first 
						// The first atom must bond to atom 1 and the last atom to the one before,
						// so atoms must be numbered in chain order for this to succeed.
						if(!copiedMatrixChain[x][y+1].equals("1")){
							return false;
						}
						copiedMatrixChain[x][y+1] = "a";
						continue;
					}
					else if(x == matrixLength-1) {					
						if(!copiedMatrixChain[x][y-1].equals("1")){
							return false;
						}
						copiedMatrixChain[x][y-1] = "a";
						continue;												
					}			
					else if(!copiedMatrixChain[x][y-1].equals("1") || !copiedMatrixChain[x][y+1].equals("1")){
						return false;
					}
					copiedMatrixChain[x][y+1] = "a";
					copiedMatrixChain[x][y-1] = "a";
				} 
			}
		}
		
		//all checked...		
		for(int x = 0; x < matrixLength; x++) {
			for(int y = 0; y < matrixLength; y++) {
				if(copiedMatrixChain[x][y].equals("1")) {
					return false;	//if any 1 is left (not checked) -> false
				}
			}
		}
		
		return true;
	}
	
	/**
	 * Checks ANNULEN...
	 * @return true if the matrix describes a single closed ring
	 */
	public boolean isAnnulene() {
		// Destructive like isSingleChain: marks entries in copiedMatrixAnnulen.
		int matrixLength = copiedMatrixAnnulen.length;
		// Annulene bedeuten: drei, vier, ... in einer kette ohne Ende
		if(matrixLength < 3)
			return false;
		
		for(int x = 0; x < matrixLength; x++) {
			for(int y = 0; y < matrixLength; y++) {
				
				//if alien element -> return false
				if(copiedMatrixAnnulen[x][y].equals("-x") && x != y) {	//if "-x" field not on diagonal
					return false;
				}				
				//the right diagonals must have: one "-x" to the left, a "1" to the right, or vice verse...
				else if			 (copiedMatrixAnnulen[x][y].equals("-x") && x == y)  { //if one "-x" field on diagonal				
					//check first element...					
					if(x == 0) { //chek the first 
						if(!copiedMatrixAnnulen[x][y+1].equals("1")){
							return false;
						}
						copiedMatrixAnnulen[x][y+1] = "a";
						continue;
					}							
					//check last alement...
					else if(x == matrixLength-1) {					
						if(!copiedMatrixAnnulen[x][y-1].equals("1")){
							return false;
						}	
						copiedMatrixAnnulen[x][y-1] = "a";
						continue;												
					}			
					
					else if(!copiedMatrixAnnulen[x][y-1].equals("1") || !copiedMatrixAnnulen[x][y+1].equals("1")){
						return false;
					}
					copiedMatrixAnnulen[x][y+1] = "a";
					copiedMatrixAnnulen[x][y-1] = "a";
				} 				
				
				// The corner entries close the ring: atom 0 must bond to the last atom, and vice
				// versa.
				if 				(x == 0 && y==matrixLength-1){
					//if the right upper corner shows "1"
					if(copiedMatrixAnnulen[x][y].equals("1")){
						copiedMatrixAnnulen[x][y] = "a";
					} else {
						return false;
					}
				}
				else if 		(x == matrixLength-1 && y==0) {
					//if the left bottom corner shows "1"
					if(copiedMatrixAnnulen[x][y].equals("1")){
						copiedMatrixAnnulen[x][y] = "a";
					} else {
						return false;
					}
				}
			}
		}
		
		//all checked...		
		for(int x = 0; x < matrixLength; x++) {
			for(int y = 0; y < matrixLength; y++) {
				if(copiedMatrixAnnulen[x][y].equals("1")) {
					return false;	//if any 1 is left (not checked) -> false
				}
			}
		}					
		
		return true;
	}
}
