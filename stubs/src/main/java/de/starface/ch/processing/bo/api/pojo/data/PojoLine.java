// Stand-in for the STARFACE PBX: a line, a line row.
package de.starface.ch.processing.bo.api.pojo.data;

public class PojoLine {
    private final String lineConfigurationName;

    public PojoLine(String lineConfigurationName) {
        this.lineConfigurationName = lineConfigurationName;
    }

    public String getLineConfigurationName() {
        return lineConfigurationName;
    }
}
