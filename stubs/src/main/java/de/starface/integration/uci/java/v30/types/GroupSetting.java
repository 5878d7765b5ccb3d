// Stand-in for the STARFACE PBX: a user's setting in one group; its id is the group's id as text.
package de.starface.integration.uci.java.v30.types;

public class GroupSetting {
    private final String id;
    private boolean loggedOn;

    public GroupSetting(String id, boolean loggedOn) {
        this.id = id;
        this.loggedOn = loggedOn;
    }

    public String getId() {
        return id;
    }

    public boolean isLoggedOn() {
        return loggedOn;
    }

    public void setLoggedOn(boolean loggedOn) {
        this.loggedOn = loggedOn;
    }
}
