/*
 * Plain holder for one stored molecule: its name, atom count, time value and its lists of atoms
 * and bonds. Both lists start empty, so the getters return null only after a setter was given
 * null. The setters keep the list object they are passed.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.exportimport;

import java.util.ArrayList;

import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome.Atom;
import de.priderix.hmodrawing.eingabemethoden.drawmolekuele.atome.Bond;

/**
 * One stored molecule as LoadFromDB reads it for the export.
 */
public class ExportHelperObj {

    /**
     * Stored apart from atomArrayList; nothing here keeps the two in step.
     */
    private int atomNumber;
    private String name;
    private long time;
    private ArrayList<Atom> atomArrayList = new ArrayList<>();
    private ArrayList<Bond> bondArrayList = new ArrayList<>();

    public int getAtomNumber() {
        return atomNumber;
    }

    public void setAtomNumber(int atomNumber) {
        this.atomNumber = atomNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public ArrayList<Atom> getAtomArrayList() {
        return atomArrayList;
    }

    public void setAtomArrayList(ArrayList<Atom> atomArrayList) {
        this.atomArrayList = atomArrayList;
    }

    public ArrayList<Bond> getBondArrayList() {
        return bondArrayList;
    }

    public void setBondArrayList(ArrayList<Bond> bondArrayList) {
        this.bondArrayList = bondArrayList;
    }
}
