package de.priderix.hmodrawing.sql;

import android.net.Uri;
import android.provider.BaseColumns;

public class DBContract {

	//URI means: Uniform Resource Identifier
	private static final String AUTHORITY = "hmodrawing.example";
	/**
	 * Content URI built from the authority plus the "listen" path; a provider serving it has to
	 * declare the same authority string.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/listen");
	
	/**
	 * The own ID column "id" is separate from BaseColumns._ID, which no create statement here
	 * defines.
	 */
	public final static class MoleculeColumns implements BaseColumns{
		
		public static final String ID = "id"; //Id of this Table
		public static final String NAME = "molecule"; //Name of the molecule
		public static final String ATOMNUMBER = "atom_number";
		public static final String TIME = "time"; //Last modified time of this Dataset
		public static final String TIMEIMPORT = "timeimport"; //time when is imported
		public static final String IMPORTED = "imported"; //is already imported?
	}
	
	public final static class AtomColumns implements BaseColumns{

		public static final String MOLECULE = "molecule"; //Molecule this atom belongs to
		public static final String NUMMER = "number"; //Number of the atom in the molecule
		public static final String POINT_X = "point_x"; //Point x
		public static final String POINT_Y = "point_y"; //Point y
		public static final String BINDIGKEIT = "bindigkeit"; //Bindigkeit of this atom
		public static final String DEGREES = "degrees";
		public static final String CHARGE = "charge"; //Charge
		public static final String ATOMSORTE = "atomsorte"; //Atomsort of this atom
		public static final String ORDNUNGSZAHL = "ordnungszahl"; //Ordungszahl of this Atom
		public static final String RADIUS = "radius";
	}
	
	public final static class BondColumns implements BaseColumns{
		
		public static final String MOLECULE = "molecule"; //Name of the molecule
		public static final String BINDUNGSART = "bindungsart"; //Art of this bindung
		public static final String BINDUNGSATOM_1 = "bindungsatom1"; //Atom 1 of this bond
		public static final String BINDUNGSATOM_2 = "bindungsatom2"; //Atom 2 of this bond
		
	}
	
	public final static class PseColumns implements BaseColumns{
		
		public static final String ID = "id"; //ID of this table
		public static final String SYMBOL = "symbol"; //Symbol of the atom, ex. Carbon = C
		public static final String NAME = "name"; //Name of the atom, ex. Carbon
		public static final String HINT = "hint"; //Contains infos abouth this atom, ex. for the usage in this app
	}
	
	public final static class StatsColumns implements BaseColumns{
		
		public static final String ID = "id"; //ID of this table
		public static final String CENTERS = "centers"; //Count of all centers in this molecule
		public static final String CALCTIME = "calctime"; //Count of Time that this molecule need to be analized and drawed
		public static final String TIME = "time"; //Time when the molecule was started
		public static final String ISANNULENE = "isannulene"; //Is the molecule an Annulene
		public static final String ISCHAIN = "ischain"; //Is the molecule a Chain or a Cycle
		public static final String ISMOEBIUS = "ismoebius"; //Is the molecule an Annulene in a moebius version
		public static final String ISHETERO = "ishetero"; //Does the molecule has hetero atoms
		public static final String ISDRAWED = "isdrawed"; //Was this molecule correctly analyzt and drawed, there it was no error occured
		public static final String ISSEND = "issend"; //Is the molecule send to the server
		public static final String ISARRIVED = "isarrived"; //Is the molecule ariverd on the server
		public static final String ISANTIPAULI = "isantipauli"; //Is the molecule an AntiPauli System
	}
	
	public final static class UserColumns implements BaseColumns{
		
		public static final String KEY_ID = "id";
		public static final String KEY_NAME = "name";
		public static final String KEY_EMAIL = "email";
		public static final String KEY_UID = "uid";
		public static final String KEY_CREATED_AT = "created_at";
	}
	
	/**
	 * Column order here is what cursor index reads rely on, so keep new columns at the end.
	 * TIMEIMPORT and IMPORTED default to 0 so rows written without them still satisfy NOT NULL.
	 */
	public static String CREATE_MOLECULE_TABLE = "create table molecule ("
			+ MoleculeColumns.ID + " INTEGER PRIMARY KEY,"
			+ MoleculeColumns.NAME + " TEXT,"
			+ MoleculeColumns.ATOMNUMBER + " INTEGER,"
			+ MoleculeColumns.TIME + " LONG,"
			+ MoleculeColumns.TIMEIMPORT + " LONG NOT NULL DEFAULT 0,"
			+ MoleculeColumns.IMPORTED + " INTEGER NOT NULL DEFAULT 0)";
	
	/**
	 * RADIUS is NOT NULL DEFAULT 0 to match the column onUpgrade adds to older atom tables; both
	 * definitions have to stay identical.
	 */
	public static String CREATE_ATOM_TABLE = "create table atom ("
			+ AtomColumns.MOLECULE + " INTEGER,"
			+ AtomColumns.NUMMER + " INTEGER,"
			+ AtomColumns.POINT_X + " FLOAT,"
			+ AtomColumns.POINT_Y + " FLOAT,"
			+ AtomColumns.BINDIGKEIT + " INTEGER,"
			+ AtomColumns.DEGREES + " LONG,"
			+ AtomColumns.CHARGE + " INTEGER,"
			+ AtomColumns.ATOMSORTE + " TEXT,"
			+ AtomColumns.ORDNUNGSZAHL + " INTEGER,"
			+ AtomColumns.RADIUS + " FLOAT NOT NULL DEFAULT 0)";
			
	
	/**
	 * Bonds point at atoms by number and at the molecule by its id; no foreign keys are declared,
	 * so deleting a molecule leaves its atoms and bonds in place.
	 */
	public static String CREATE_BOND_TABLE = "create table bond ("
			+ BondColumns.MOLECULE + " INTEGER,"
			+ BondColumns.BINDUNGSART + " INTEGER,"
			+ BondColumns.BINDUNGSATOM_1 + " INTEGER,"
			+ BondColumns.BINDUNGSATOM_2 + " INTEGER)";
			
	/**
	 * No primary key, so running the seed inserts twice duplicates every row; callers clear or
	 * drop the table first.
	 */
	public static String CREATE_PSE_TABLE = "create table pse ("
			+ PseColumns.ID + " INTEGER,"
			+ PseColumns.SYMBOL + " TEXT,"
			+ PseColumns.NAME + " TEXT,"
			+ PseColumns.HINT + " TEXT)";
	
	/**
	 * StatistikActivity reads these columns by position 0 to 11, so reordering or inserting a
	 * column here shifts every value it parses. Flag columns hold 0 or 1 and default to 0.
	 */
	public static String CREATE_STATS_TABLE = "create table stats ("
			+ StatsColumns.ID + " INTEGER PRIMARY KEY,"
			+ StatsColumns.CENTERS + " INTEGER,"
			+ StatsColumns.CALCTIME + " LONG,"
			+ StatsColumns.TIME + " LONG,"
			+ StatsColumns.ISANNULENE + " INTEGER NOT NULL DEFAULT 0,"
			+ StatsColumns.ISCHAIN + " INTEGER NOT NULL DEFAULT 0,"
			+ StatsColumns.ISMOEBIUS + " INTEGER NOT NULL DEFAULT 0,"
			+ StatsColumns.ISHETERO + " INTEGER NOT NULL DEFAULT 0,"
			+ StatsColumns.ISDRAWED + " INTEGER NOT NULL DEFAULT 0,"
			+ StatsColumns.ISSEND + " INTEGER NOT NULL DEFAULT 0,"
			+ StatsColumns.ISARRIVED + " INTEGER NOT NULL DEFAULT 0,"
			+ StatsColumns.ISANTIPAULI + " INTEGER NOT NULL DEFAULT 0)";
	
	/**
	 * EMAIL is UNIQUE, so inserting a second user with the same email fails for that row.
	 */
	public static String CREATE_USER_TABLE = "CREATE TABLE user ("
            + UserColumns.KEY_ID + " INTEGER PRIMARY KEY,"
            + UserColumns.KEY_NAME + " TEXT,"
            + UserColumns.KEY_EMAIL + " TEXT UNIQUE,"
            + UserColumns.KEY_UID + " TEXT,"
            + UserColumns.KEY_CREATED_AT + " TEXT)";
}
