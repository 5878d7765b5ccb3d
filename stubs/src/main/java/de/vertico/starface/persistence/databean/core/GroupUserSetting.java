// Stand-in for the STARFACE PBX: a user's membership of a group (an account2parent row) and its login state.
package de.vertico.starface.persistence.databean.core;

public class GroupUserSetting {
    private final int id;
    private final Group group;
    private boolean available;

    public GroupUserSetting(int id, Group group, boolean available) {
        this.id = id;
        this.group = group;
        this.available = available;
    }

    /** The account2parent id. */
    public int getId() {
        return id;
    }

    public Group getGroup() {
        return group;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
