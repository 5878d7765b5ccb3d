// Stand-in for the STARFACE PBX: the module runtime's environment for one function call.
package standin;

import de.starface.ch.processing.bo.api.pojo.data.PojoCall;
import de.starface.ch.processing.bo.api.pojo.data.PojoCallLeg;
import de.starface.core.component.StarfaceComponentProvider;
import de.starface.core.component.concurrent.ExecutorComponent;
import de.vertico.starface.module.core.runtime.IAGIRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.InvocationInfo;
import de.vertico.starface.module.core.runtime.ResourceDescriptor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.apache.commons.logging.Log;

public class RuntimeEnvironment implements IAGIRuntimeEnvironment {
    private final Log log = PbxLog.create("module");

    @Override
    public Log getLog() {
        return log;
    }

    @Override
    public StarfaceComponentProvider provider() {
        return StarfaceComponentProvider.getInstance();
    }

    @Override
    public File getInstanceDataDir() {
        File dir = new File(System.getProperty("starface.instanceDir",
                new File(System.getProperty("java.io.tmpdir"), "starface-instance").getPath()));
        dir.mkdirs();
        return dir;
    }

    @Override
    public File findResourceFile(String name) {
        File file = resource(name);
        return file.exists() ? file : null;
    }

    @Override
    public ResourceDescriptor getResourceDescriptor(String name) {
        return new ResourceDescriptor(resource(name));
    }

    private File resource(String name) {
        return new File(System.getProperty("starface.resourceDir", System.getProperty("user.dir")), name);
    }

    @Override
    public InvocationInfo getInvocationInfo() {
        return new InvocationInfo();
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return provider().fetch(ExecutorComponent.class).getExecutorService().submit(task);
    }

    /** The legs of the call that starface.call names; null without one. */
    @Override
    public PojoCall getModelCall() {
        String callId = System.getProperty("starface.call");
        if (callId == null || callId.isEmpty()) {
            return null;
        }
        PojoCallLeg caller = null;
        List<PojoCallLeg> called = new ArrayList<>();
        for (Map<String, Object> row : Db.rows("SELECT id, peername, lineid, caller FROM callleg WHERE callid = ? ORDER BY peername",
                UUID.fromString(callId))) {
            Integer lineId = (Integer) row.get("lineid");
            PojoCallLeg leg = new PojoCallLeg((UUID) row.get("id"), (String) row.get("peername"), lineId == null ? 0 : lineId);
            if ((Boolean) row.get("caller")) {
                caller = leg;
            } else {
                called.add(leg);
            }
        }
        return new PojoCall(caller, called);
    }

    @Override
    public boolean hasOpenChannel() {
        PojoCall call = getModelCall();
        return call != null && call.getCaller() != null;
    }
}
