// Stand-in for the STARFACE PBX: a function that offers the possible values of its inputs.
package de.vertico.starface.module.core.runtime;

import java.util.List;

public interface IPossibleValuesInitializer {
    List<String> getPossibleValues(String inputVarName);
}
