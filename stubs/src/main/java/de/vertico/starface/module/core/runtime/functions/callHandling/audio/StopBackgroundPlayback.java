// Stand-in for the STARFACE PBX: the call-handling function that stops background playback.
package de.vertico.starface.module.core.runtime.functions.callHandling.audio;

import de.vertico.starface.module.core.runtime.IAGIRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.functions.callHandling.CallHandlingFunction;

import standin.PbxLog;

public class StopBackgroundPlayback extends CallHandlingFunction {
    @Override
    protected void executeImpl(IAGIRuntimeEnvironment context) {
        PbxLog.LOG.info("Stop background playback on call leg " + context.getModelCall().getCaller().getCallLegId());
    }
}
