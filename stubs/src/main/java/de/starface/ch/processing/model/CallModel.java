// Stand-in for the STARFACE PBX: the call model, here only its peer mapper.
package de.starface.ch.processing.model;

import de.starface.ch.processing.model.data.phones.FmcPhone;
import de.vertico.starface.persistence.databean.config.phone.PhoneBean;

import java.util.Map;

import standin.Db;

public class CallModel {
    private final PeerMapper peerMapper = new PeerMapper();

    public PeerMapper getPeerMapper() {
        return peerMapper;
    }

    public static class PeerMapper {
        /** An FmcPhone for an FMC telephone of that name, a PhoneBean for another, null for none. */
        public Object getPeerByName(String peerName) {
            for (Map<String, Object> row : Db.rows("SELECT id, fmc, active FROM telephone WHERE telephone = ?", peerName)) {
                int id = (Integer) row.get("id");
                return (Boolean) row.get("fmc") ? new FmcPhone() : new PhoneBean(id, false, (Boolean) row.get("active"));
            }
            return null;
        }
    }
}
