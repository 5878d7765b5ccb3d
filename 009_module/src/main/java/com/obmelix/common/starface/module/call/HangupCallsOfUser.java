/*
 * Hangs up all calls that a chosen user account is currently part of. The module business object
 * and the call service come from the runtime provider. The user's call ids are collected into a
 * set, so each call is hung up once, and each id is then passed to the call service as a UUID.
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

    @InputVar(label = "User", type = VariableType.STARFACE_USER)
    public int userAccountId = -1;

    @Override
    public void execute(final IRuntimeEnvironment context) throws Exception {
        final ModuleBusinessObject mbo = context.provider().fetch(ModuleBusinessObject.class);
        final CallServiceImpl csi = context.provider().fetch(CallServiceImpl.class);

        // A HashSet drops any repeated ids in the returned list, so no call gets a second hangup
        // request.
        final Set<String> callIdSet = new HashSet<String>();
        List<String> callIds = mbo.getCallIds(userAccountId);
        callIdSet.addAll(callIds);
        for (String callId : callIdSet) {
            // UUID.fromString throws IllegalArgumentException on a malformed id, which ends the
            // loop and leaves the remaining calls up.
            csi.hangup(UUID.fromString(callId));
        }
    }
}
