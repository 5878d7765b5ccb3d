// Stand-in for the STARFACE PBX: a forward row of one case, as the forward beans share it.
package standin;

public class ForwardRow {
    private final int id;
    private boolean enabled;

    public ForwardRow(int id, boolean enabled) {
        this.id = id;
        this.enabled = enabled;
    }

    public int getId() {
        return id;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
