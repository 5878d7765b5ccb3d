// Stand-in for the STARFACE PBX: the forward of a phone number in case always, a forward row.
package de.vertico.starface.persistence.databean.config.forward;

import standin.ForwardRow;

public class ForwardCaseAlways extends ForwardRow {
    public ForwardCaseAlways(int id, boolean enabled) {
        super(id, enabled);
    }
}
