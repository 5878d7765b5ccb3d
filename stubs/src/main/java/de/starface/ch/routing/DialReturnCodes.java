// Stand-in for the STARFACE PBX: the outcome of a dial.
package de.starface.ch.routing;

public class DialReturnCodes {
    public enum DialStatus {
        ANSWER, BUSY, CHANUNAVAIL, CONGESTION, CANCEL, NOANSWER, UNKNOWN
    }

    private final DialStatus ds;

    public DialReturnCodes(DialStatus ds) {
        this.ds = ds;
    }

    public DialStatus getDs() {
        return ds;
    }

    @Override
    public String toString() {
        return ds.name();
    }
}
