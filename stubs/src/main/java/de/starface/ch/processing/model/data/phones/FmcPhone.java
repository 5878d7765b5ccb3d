// Stand-in for the STARFACE PBX: an FMC (mobile) telephone as the call model knows it.
package de.starface.ch.processing.model.data.phones;

public class FmcPhone {
    private final int id;

    public FmcPhone(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
