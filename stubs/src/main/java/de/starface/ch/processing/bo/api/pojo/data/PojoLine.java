// Stand-in for the STARFACE PBX: a line, a line row.
package de.starface.ch.processing.bo.api.pojo.data;

public class PojoLine {
    private final int id;
    private final String lineConfigurationName;

    public PojoLine(int id, String lineConfigurationName) {
        this.id = id;
        this.lineConfigurationName = lineConfigurationName;
    }

    public int getId() {
        return id;
    }

    public String getLineConfigurationName() {
        return lineConfigurationName;
    }
}
