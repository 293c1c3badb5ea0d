package de.priderix.hmodrawing.anzeigecalculatedvalues.eigenwertkoeffizienten;

import android.content.Context;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Groups eigenvalues into energy levels, fills them with pi electrons, and derives the energy,
 * HOMO and LUMO.
 */
public class Eigenwertkoeffizienten {
	
	//TAG zum loggen
	private final String TAG = "Eigenwertkoeffizienten";
	
	//Map um MEngen zu verteilen
	private TreeMap<Integer, EnergieNiveau> energieNiveaus;
	//Map zum Zählen
	private HashMap<Double,Integer> eigenwerteMap;
	//Map zum Korregieren der Größe
	private HashMap<Double, Integer> drawedMap;
	//Array der Eigenwerte übertragen ausm System
	private double[] eigenwerteArray;
	//Anzahl der pi-elektronen zur Verteilung
	private int piElektronen;
	//Anzahl der Zentren des Systems
	private int zentren;
	//Context
	private Context context;
	//entscheidet ob Anti-Pauli oder normale Variante des Systems
	//erstellt wird
	private boolean antiPauli = false;
	
	//Konstruktor
	public Eigenwertkoeffizienten(double[] eigenwerteArray, int piElektronen, int zentren,Context context){
		this.context = context;
		setEigenwerteArray(eigenwerteArray);
		setPiElektronen(piElektronen);
		setZentren(zentren);
		//instanz HashMap
		eigenwerteMap = new HashMap<Double,Integer>();
		//instanz TreeMap
		energieNiveaus = new TreeMap<Integer,EnergieNiveau>();
		//instanz HashMap
		drawedMap = new HashMap<Double, Integer>();
		
		//hier errechnet die Klasse alle notwendigen Daten zur Anzeige
		makeEnergyNiveaus();
		
	}
	
	public Eigenwertkoeffizienten(double[] eigenwerteArray, int piElektronen, int zentren,Context context, boolean antiPauli){
		this.context = context;
		setEigenwerteArray(eigenwerteArray);
		setPiElektronen(piElektronen);
		setZentren(zentren);
		this.antiPauli = antiPauli;
		//instanz HashMap
		eigenwerteMap = new HashMap<Double,Integer>();
		//instanz TreeMap
		energieNiveaus = new TreeMap<Integer,EnergieNiveau>();
		//instanz HashMap
		drawedMap = new HashMap<Double, Integer>();
		
		//hier errechnet die Klasse alle notwendigen Daten zur Anzeige
		makeEnergyNiveaus();
		
	}
	
	private void makeEnergyNiveaus(){
		//HashMap wird befüllt mit Eigenwerten und deren gehalt
		makeHashmap();
		//Holt sich den größten Energeiwert
		double grossterWert = getTheBiggestValue();
		int zaehl;
		//hier wird die ArrayPosition zum MengenIndex verändert
		int laenge = eigenwerteArray.length;
		//EnergieMengen werden erstellt und Arraywise in die TReeMap mit Position eingefügt
		for(int i=0;i<laenge;i++){
			// Equal eigenvalues are counted by exact Double key, so values must already be rounded
			// to share a level.
			Double temp = eigenwerteArray[i];
			if(drawedMap.containsKey(temp)){
				 zaehl= drawedMap.get(temp);
				 zaehl++;
				drawedMap.put(temp, zaehl);
			}else{
				 zaehl = 1;
				drawedMap.put(temp, zaehl);
			}
			// Passes the total count of this value and its running occurrence number, e.g. the
			// second of two equal values gets 2 of 2.
			EnergieNiveau niveau = new EnergieNiveau(temp, eigenwerteMap.get(temp), zaehl, grossterWert,context);
			// Keys are reversed, so the last array element gets key 0 and is filled first.
			energieNiveaus.put((laenge-1)-i, niveau);
		}
		
		if(antiPauli){
			verteilePiElektronenNachAntiPauli();
		}else{
			//ELektonen werden verteilt
			verteilePiElektronen();
		}
	}
	
	
	/**
	 * Mit dieser Methode wird die Karte befüllt
	 */
	private void makeHashmap(){
		//erhält Karte mit Eigenwerten und Gehalt der Eigenwerte
		int laenge = eigenwerteArray.length;
		for(int i=0;i<laenge;i++){
			Double temp = eigenwerteArray[i];
			if(eigenwerteMap.containsKey(temp)){
				eigenwerteMap.put(temp,eigenwerteMap.get(temp).intValue()+1);
			}else{
				eigenwerteMap.put(temp,1);
			}
		}
	}
	
	/**
	 * finde den größten Energiewert um den Balken der als Balkendiagram dargestellt wird
	 * seine bezugskonstante zu geben
	 * @return Gibt den Größten Energiewert zurück um diesen als MAßeinheit für die Balkendiagramhöhe zu nutzen
	 */
	public double getTheBiggestValue(){
		// Starting at 0 means all-zero or empty input returns 0 as the bar scale.
		double max = 0;
		for(int i=0;i<eigenwerteArray.length;i++){
			Double check = eigenwerteArray[i];
			if(abs(check)>max){
				max = abs(check);
			}
		}
		return max;
	}
	
	private double abs(Double number){
		return Math.abs(number);
	}
	
	
	/**
	 * Hier wird als erstes die Entartung übertragen.
	 * Das muss gemacht werden da EnergieNiveau ja nicht weiß
	 * ob es Entartet ist oder nicht. Dieses kann nur von außerhalb befüllt werden
	 * hierzu wird wieder die "drawedMap" genutzt in der ja die Elemente und ihr
	 * Gehalt sich befinden. Und diese werden mit dem eingetragenen Elementen
	 * der Energiemenge verglichen wo noch die Werte ds Systems Liegen
	 */
	private void prepareEntartet(){
		for(Map.Entry<Integer, EnergieNiveau> entry : energieNiveaus.entrySet()){
			EnergieNiveau temp = entry.getValue();
			// Looks up the value by the level's own value; the count is at least 1 because every
			// level was put into drawedMap.
			double wert = drawedMap.get(temp.getWert());
			if(wert>1){
				temp.setEntartet(true);
			}
		}
		
	}
	
	
	/**
	 * Diese Methode verteilt nun die Elektronen im System
	 * hierbei werden Regeln des Paulischen Prinzips und die der 
	 * Hundischen Regel berücksichtgit
	 */
	private void verteilePiElektronen(){
		//Bereitet die Entartungen vor
		prepareEntartet();
		
		int pieelek = piElektronen;
		
		//aktuelle Energiemenge und zuletzt betrachtete Energiemenge
		EnergieNiveau aktuell = null, next = null;
		
		//Zähler für die Arrayposition der ENerginiveaus
		int zaehl = 0;
		
		// Loops until all electrons are placed; it needs enough free capacity, because get past
		// the last key returns null and zaehl only keeps growing.
		while (!(pieelek==0)){
			aktuell = energieNiveaus.get(zaehl);
			
			//ist die zuletzt betrachtete Energiemenge entartet und nur einfach besetzt
			//und hat die aktuelle einen anderen Wert, wird wieder von vorne verteilt
			if(next!=null&&aktuell!=null&&next.isEntartet()&&next.issingulet()&&next.getWert()!=aktuell.getWert()){
				next = null;
				zaehl = 0;
				continue;
			}
			//prüfe ob die ENerginiveaumengen leer, sind bzw. versähliessen diese
			if (aktuell!=null && !aktuell.isEnVoll() && !aktuell.isEntartet()){
				// A non-degenerate level stays at the same key, so it is filled up to capacity
				// before moving on.
				aktuell.insertElektron();
				pieelek--;
			}else if(aktuell!=null && !aktuell.isEnVoll() && aktuell.isEntartet() && !aktuell.issingulet()){
				aktuell.insertElektron();
				pieelek--;
				zaehl++;
			}else if(aktuell!=null && !aktuell.isEnVoll() && aktuell.isEntartet() && aktuell.issingulet()){
				aktuell.insertElektron();
				pieelek--;
				zaehl++;
			}else{
			zaehl++;
			}
			next = aktuell;
		}
	}
	
	///Elektronen verteilen nach Anti Pauli
	//Hierbei wird jedes Elektron einfach in eine EnergieMenge gesetzt
	private void verteilePiElektronenNachAntiPauli(){
		//Bereitet die Entartungen vor
		prepareEntartet();
		//zur verteilung
		int pieelek = piElektronen;
		//Zähler für die Arrayposition der ENerginiveaus
		int zaehl = 0;
			while (!(pieelek==0)){
				// One electron per level in key order; more electrons than levels makes aktuell
				// null and throws.
				EnergieNiveau aktuell = energieNiveaus.get(zaehl);
				aktuell.insertElektron();
				pieelek--;
				zaehl++;
			}
	}
	
	/**
	 * gibt die errechnete Energie des Systems wieder
	 * 
	 * @return die berechnete Enegie des Systems zurück
	 */
	public double getCalculatedEnergy(){
		double energy = 0;
		for(Map.Entry<Integer, EnergieNiveau> entry : energieNiveaus.entrySet()){
			EnergieNiveau temp = entry.getValue();
			energy+=temp.getEnergy();
		}
		
		return energy;
		
	}
	
	/**
	 * gibt die errechnete HOMO zurück
	 * dabei wird die EnergieMenge mit den
	 * niedrigsten Aufbau und einer Elektronenanzahl
	 * 1 oder 2 zurück
	 * @return Gibt die HOMO zurück
	 */
	public EnergieNiveau getHomo(){
		EnergieNiveau temp = null;
		for(Map.Entry<Integer, EnergieNiveau> entry : energieNiveaus.entrySet()){
			EnergieNiveau iterator = entry.getValue();
			// The first entry is the starting value even when it holds no electrons.
			if(temp == null){
				temp = iterator;
			}
			// Takes the lowest value among the occupied levels, unless the first entry is lower
			// still.
			if(iterator.getElektronen()!=0 && iterator.getWert()<temp.getWert()){
				temp = iterator;
			}
		}
		
		return temp;
		
		
	}
	
	/**
	 * Gibt die LUMO zurück
	 * @return Gibt die LUMO des Systems zurück
	 */
	public EnergieNiveau getLumo(){
		EnergieNiveau temp = getHomo();
		EnergieNiveau lumo = null;
		//extrahiere Entry-Pairs
		Set<?> set = energieNiveaus.entrySet();
		//erhalte Iterator
		Iterator<?> iterator = set.iterator();
		//durchlaufe Iterator
		while(iterator.hasNext()){
			//erhalte aktuelles Pair mit den Werten 
			@SuppressWarnings("unchecked")
			Map.Entry<Integer, EnergieNiveau> entry = (Map.Entry<Integer, EnergieNiveau>) iterator.next();
			//erhalte value des Pairs
			EnergieNiveau niveau = entry.getValue();
			//wenn kein Elektron enthalten und Wert kleiner
			if(niveau.getElektronen()==0 && niveau.getWert()<temp.getWert()){
				lumo = niveau;
				break;
			}else if(!iterator.hasNext() && lumo == null){
				lumo = niveau;
			}
			
		}
		
		return lumo;
	}

	public void setEigenwerteArray(double[] eigenwerteArray) {
		this.eigenwerteArray = eigenwerteArray;
	}

	public TreeMap<Integer, EnergieNiveau> getEnergieNiveaus() {
		return energieNiveaus;
	}

	public int getPiElektronen() {
		return piElektronen;
	}

	public void setPiElektronen(int piElektronen) {
		this.piElektronen = piElektronen;
	}

	public int getZentren() {
		return zentren;
	}

	public void setZentren(int zentren) {
		this.zentren = zentren;
	}
	
	
	

}
