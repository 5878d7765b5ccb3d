// Stand-in for the STARFACE PBX: the log of what the PBX would hand to Asterisk, on stderr.
package standin;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.SimpleLog;

public final class PbxLog {
    public static final Log LOG = create("PBX");

    private PbxLog() {
    }

    static Log create(String name) {
        SimpleLog log = new SimpleLog(name);
        log.setLevel(SimpleLog.LOG_LEVEL_DEBUG);
        return log;
    }
}
