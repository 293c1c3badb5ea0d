/*
 * Plain holder for one element: its number, symbol, name and a hint text.
 */
package de.priderix.hmodrawing.eingabemethoden.drawmolekuele.pse;

/**
 * One row of the pse table.
 */
public class PSEAtom {

    private int number;
    private String symbol;
    private String name;
    /**
     * Starts empty rather than null, so getHint returns a string even if setHint is never called.
     */
    private String hint = "";

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
