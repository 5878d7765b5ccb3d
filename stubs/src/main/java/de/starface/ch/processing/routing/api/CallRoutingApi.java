// Stand-in for the STARFACE PBX: the routing API, here the lines.
package de.starface.ch.processing.routing.api;

import de.starface.ch.processing.bo.api.pojo.data.PojoLine;

import standin.Db;

public class CallRoutingApi {
    /** The line of that id, null for none. */
    public PojoLine getLineById(int lineId) {
        Object name = Db.value("SELECT name FROM line WHERE id = ?", lineId);
        return name == null ? null : new PojoLine((String) name);
    }
}
