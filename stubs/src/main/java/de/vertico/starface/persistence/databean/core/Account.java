// Stand-in for the STARFACE PBX: an account, an account row.
package de.vertico.starface.persistence.databean.core;

public class Account {
    private final int id;

    public Account(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
