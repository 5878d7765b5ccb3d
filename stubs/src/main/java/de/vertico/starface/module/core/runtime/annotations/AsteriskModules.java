// Stand-in for the STARFACE PBX: names the Asterisk modules a function needs loaded.
package de.vertico.starface.module.core.runtime.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AsteriskModules {
    String[] load();
}
