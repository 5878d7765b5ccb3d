// Stand-in for the STARFACE PBX: the forward of a phone number in case busy, a forward row.
package de.vertico.starface.persistence.databean.config.forward;

import standin.ForwardRow;

public class ForwardCaseBusy extends ForwardRow {
    public ForwardCaseBusy(int id, boolean enabled) {
        super(id, enabled);
    }
}
