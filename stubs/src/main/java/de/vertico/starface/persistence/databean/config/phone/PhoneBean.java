// Stand-in for the STARFACE PBX: a telephone, a telephone row.
package de.vertico.starface.persistence.databean.config.phone;

public class PhoneBean {
    private final int id;
    private final boolean fmc;
    private final boolean active;

    public PhoneBean(int id, boolean fmc, boolean active) {
        this.id = id;
        this.fmc = fmc;
        this.active = active;
    }

    public int getId() {
        return id;
    }

    public boolean isFMC() {
        return fmc;
    }

    public boolean isActive() {
        return active;
    }
}
