/*
 * Holds one stored molecule for the load list: its id, its name, and its save and import times in
 * epoch milliseconds, which are formatted with the device's default date-time format.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.loadandsave;

import java.text.DateFormat;
import java.util.Date;

/**
 * One row of the list of stored molecules.
 */
public class LoadMolecule {

    private int id;
    private String name;
    private long time;
    private long timeImported;
    /**
     * Kept as an int flag; nothing here limits it to 0 or 1.
     */
    private int imported;
    private boolean isAutosaved = false;

    public int getId() {
        return id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDate() {
        // A time that was never set is 0 and formats as the epoch start.
        return DateFormat.getDateTimeInstance().format(new Date(time));
    }

    public void setTimeImported(long timeImported) {
        this.timeImported = timeImported;
    }

    public String getImportedDate() {
        return DateFormat.getDateTimeInstance().format(new Date(timeImported));
    }

    public int getImported() {
        return imported;
    }

    public void setImported(int imported) {
        this.imported = imported;
    }

    public boolean isAutosaved() {
        return isAutosaved;
    }

    /**
     * One-way, because no method sets it back to false.
     */
    public void setIsAutoSaved() {
        isAutosaved = true;
    }
}
