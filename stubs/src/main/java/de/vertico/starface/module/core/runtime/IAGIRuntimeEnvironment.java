// Stand-in for the STARFACE PBX: the runtime of a function that works on the current call.
package de.vertico.starface.module.core.runtime;

import de.starface.ch.processing.bo.api.pojo.data.PojoCall;

public interface IAGIRuntimeEnvironment extends IRuntimeEnvironment {
    PojoCall getModelCall();

    boolean hasOpenChannel();
}
