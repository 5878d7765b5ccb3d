/*
 * Looks up the line configuration name for the current call and publishes it as an output
 * variable. The caller leg's line is tried first, then each called leg in order until one maps to
 * a line, with fixed text when none does.
 */
package com.obmelix.common.starface.module.line;

import de.starface.ch.processing.bo.api.pojo.data.PojoCall;
import de.starface.ch.processing.bo.api.pojo.data.PojoCallLeg;
import de.starface.ch.processing.bo.api.pojo.data.PojoLine;
import de.starface.ch.processing.routing.api.CallRoutingApi;
import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.IAGIRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;
import de.vertico.starface.module.core.runtime.functions.callHandling.CallHandlingFunction;

@Function
public class GetLineName extends CallHandlingFunction
{
    /**
     * Overwritten on every run of executeImpl, whichever branch is taken.
     */
    @OutputVar(label = "linename", description = "Name of the line; empty if not found", type = VariableType.STRING)
    public String linename = "";


    @Override
    public void executeImpl(IAGIRuntimeEnvironment env) throws Exception
    {
        // Used only to map a leg's line id to its line object.
        CallRoutingApi callRoutingApi = env.provider().fetch(CallRoutingApi.class);

        PojoCall call = env.getModelCall();
        PojoCallLeg caller = call.getCaller();
        // A null result is what triggers the search through the called legs.
        PojoLine line = callRoutingApi.getLineById(caller.getLineId());
        if (line == null)
        {
            // Fall back to the first called leg that is on a known line
            for (PojoCallLeg calledLeg : call.getCalled())
            {
                line = callRoutingApi.getLineById(calledLeg.getLineId());
                if (line != null)
                {
                    // Stops at the first match, so an earlier called leg wins over later ones.
                    break;
                }
            }
        }

        if (line == null)
        {
            // Reached when no leg maps to a line, including when the called list is empty.
            this.linename = "Unbekannt";
        }
        else
        {
            this.linename = line.getLineConfigurationName();
        }
    }
}
