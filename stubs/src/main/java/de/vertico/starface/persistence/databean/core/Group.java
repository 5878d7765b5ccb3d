// Stand-in for the STARFACE PBX: a group; its id is its account id.
package de.vertico.starface.persistence.databean.core;

public class Group {
    private final int id;

    public Group(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getAccountId() {
        return id;
    }
}
