/*
 * Hangs up every call the chosen user is part of. execute fetches the user's call ids from the
 * module business object, removes duplicates and passes each id, parsed as a UUID, to the call
 * service's hangup.
 */
package com.obmelix.common.starface.module.call;

import de.starface.bo.callhandling.actions.ModuleBusinessObject;
import de.starface.ch.processing.bo.impl.CallServiceImpl;
import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

@Function
public class HangupCallsOfUser implements IBaseExecutable {
    /**
     * Stays -1 until the runtime fills in the selected user.
     */
    @InputVar(label = "User", type = VariableType.STARFACE_USER)
    public int userAccountId = -1;

    @Override
    public void execute(IRuntimeEnvironment context) throws Exception {
        // get the right instance of the business object
        ModuleBusinessObject mbo = context.provider().fetch(ModuleBusinessObject.class);
        CallServiceImpl csi = context.provider().fetch(CallServiceImpl.class);
        List<String> callIds = mbo.getCallIds(this.userAccountId);
        // The list may name a call more than once; the set makes sure each call is hung up only
        // once, e.g. ids [a, a, b] give two hangups.
        Set<String> callIdSet = new HashSet<>(callIds);

        // go through each distinct call of the user
        for (String callId : callIdSet) {
            // ... and hang up the call
            csi.hangup(UUID.fromString(callId));
        }

    }
}
