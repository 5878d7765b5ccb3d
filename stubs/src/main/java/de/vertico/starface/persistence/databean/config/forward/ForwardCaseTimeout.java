// Stand-in for the STARFACE PBX: the forward of a phone number in case timeout, a forward row.
package de.vertico.starface.persistence.databean.config.forward;

import standin.ForwardRow;

public class ForwardCaseTimeout extends ForwardRow {
    public ForwardCaseTimeout(int id, boolean enabled) {
        super(id, enabled);
    }
}
