// Stand-in for the STARFACE PBX: what the module runtime hands a function.
package de.vertico.starface.module.core.runtime;

import de.starface.core.component.StarfaceComponentProvider;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.apache.commons.logging.Log;

public interface IRuntimeEnvironment {
    Log getLog();

    StarfaceComponentProvider provider();

    File getInstanceDataDir();

    File findResourceFile(String name);

    ResourceDescriptor getResourceDescriptor(String name);

    InvocationInfo getInvocationInfo();

    <T> Future<T> submit(Callable<T> task);
}
