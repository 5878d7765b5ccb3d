// Stand-in for the STARFACE PBX: a person; a user's person id is its account id.
package de.vertico.starface.persistence.databean.core;

public class Person {
    private final int id;

    public Person(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
