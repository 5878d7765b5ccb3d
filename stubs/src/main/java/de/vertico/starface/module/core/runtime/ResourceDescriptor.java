// Stand-in for the STARFACE PBX: a module resource file.
package de.vertico.starface.module.core.runtime;

import java.io.File;

public class ResourceDescriptor {
    private final File file;

    public ResourceDescriptor(File file) {
        this.file = file;
    }

    public String getName() {
        return file.getName();
    }
}
