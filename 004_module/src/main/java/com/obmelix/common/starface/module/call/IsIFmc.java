/*
 * Checks whether the current call's caller is an FmcPhone: it reads the caller's peer name from
 * the environment's call, looks that name up in the peer mapper of the fetched CallModel, and
 * stores the type check in the boolean output.
 */
package com.obmelix.common.starface.module.call;

import de.starface.ch.processing.model.CallModel;
import de.starface.ch.processing.model.data.phones.FmcPhone;
import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.IAGIRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;
import de.vertico.starface.module.core.runtime.functions.callHandling.CallHandlingFunction;

@Function(name = "IsIFmc", description = "Checks whether an active call is an iFMC call")
public class IsIFmc extends CallHandlingFunction {
	
	@OutputVar(label = "IsIFmc", type = VariableType.BOOLEAN)
	public boolean IsIFmc = false;

	@Override
	protected void executeImpl(IAGIRuntimeEnvironment env) {
		String peerName =
				env.getModelCall().getCaller().getPeerName();
		
		CallModel callModel = env.provider().fetch(CallModel.class);
		Object peer = callModel.getPeerMapper().getPeerByName(peerName);
		
		// instanceof yields false for null, so a peer name the mapper cannot match also reports
		// false.
		IsIFmc = peer instanceof FmcPhone;
	}

}
