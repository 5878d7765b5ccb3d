/*
 * Forwards the current call to an external number built from a prefix and the callee, presenting
 * the supplied caller number and name, and reports through an output flag whether a fallback route
 * should take over. The runtime fills the input fields and then calls execute. It checks the
 * inputs and the live call, sets the caller ID on the caller's call leg, dials with a short
 * timeout and maps the dial status to the flag. The early returns only log an error and leave the
 * flag false.
 */
package com.obmelix.common.starface.module.line;

import de.starface.ch.processing.bo.api.pojo.data.PojoCall;
import de.starface.ch.routing.DialReturnCodes;
import de.starface.ch.routing.bo.api.CallRoutingService;
import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.IAGIJavaExecutable;
import de.vertico.starface.module.core.runtime.IAGIRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;

import java.util.UUID;

@SuppressWarnings("unused")
@Function
public class RouteCallToLine implements IAGIJavaExecutable {

    @InputVar(type = VariableType.STRING)
    public String callerNumber = "";

    @InputVar(type = VariableType.STRING)
    public String callerName = "";

    @InputVar(type = VariableType.STRING)
    public String callee = "";

    /**
     * Prepended verbatim to callee: with callee "4711" the number dialled is "01994711".
     */
    @InputVar(type = VariableType.STRING)
    public String prefix = "0199";

    /**
     * Set to true for CHANUNAVAIL, CONGESTION, CANCEL and NOANSWER; ANSWER, BUSY, UNKNOWN and any
     * other status leave it untouched.
     */
    @OutputVar
    public Boolean fallbackNeeded = false;

    /**
     * Passed as the dial timeout; the NOANSWER log message reports this value as seconds.
     */
    private static final int FORWARD_TIMEOUT = 5;

    @SuppressWarnings("squid:S3776")
    @Override
    public void execute(IAGIRuntimeEnvironment context) throws Exception {

        // Checks
        if (callerNumber.isEmpty() || callee.isEmpty()) {
            // Only callerNumber and callee are required; an empty callerName still proceeds and is
            // set as an empty name.
            context.getLog().error("Necessary arguments not supplied");
            return;
        }

        PojoCall call = context.getModelCall();
        // Without a model call or an open channel there is no caller leg whose ID could be used to
        // set the caller ID and dial.
        if (null == call || !context.hasOpenChannel()) {
            context.getLog().error("Unable to forward non-existent call");
            return;
        }

        // Extract ID of call/leg
        UUID callLegId = call.getCaller().getCallLegId();

        String finalDialNumber = prefix + callee;
        context.getLog().debug("About to call " + finalDialNumber + " for " + callerNumber);

        // Looked up from the runtime's provider on each execution rather than held in a field.
        CallRoutingService callRoutingService = context.provider().fetch(CallRoutingService.class);

        // Set caller ID before the call to the external number
        callRoutingService.setCallerIdNumber(callLegId, callerNumber, null);

        callRoutingService.setCallerIdName(callLegId, callerName, null);

        // Dial and get result code
        DialReturnCodes callReturnCode = callRoutingService.dialNumberFromModule(callLegId, finalDialNumber, callerName, callerNumber, FORWARD_TIMEOUT);

        // Handle result
        switch (callReturnCode.getDs()) {
            // ANSWER and BUSY only log, so a busy remote does not trigger the fallback.
            case ANSWER:
                context.getLog().debug("Call correctly handled (ANSWER)");
                break;
            case BUSY:
                context.getLog().info("Call from " + callerNumber + " to " + callee + " was BUSY in remote");
                break;
            case CHANUNAVAIL:
                context.getLog().info("Unable to get remote channel for call (CHANUNAVAIL) from " + callerNumber + " to " + callee + "; re-routing to fallback");
                fallbackNeeded = true;
                break;
            case CONGESTION:
                context.getLog().info("Remote rejected the incoming call (CONGESTION) from " + callerNumber + " to " + callee + "; re-routing to fallback");
                fallbackNeeded = true;
                break;
            case CANCEL:
                context.getLog().info("Remote rejected the incoming call (CANCEL) from " + callerNumber + " to " + callee + "; re-routing to fallback");
                fallbackNeeded = true;
                break;
            case NOANSWER:
                context.getLog().info("Remote did not answer the incoming call within " + FORWARD_TIMEOUT + " seconds from " + callerNumber + " to " + callee + "; re-routing to fallback");
                fallbackNeeded = true;
                break;
            case UNKNOWN:
                // UNKNOWN is logged as a warning but, unlike the failure statuses above, does not
                // request the fallback.
                context.getLog().warn("Unhandled return code " + callReturnCode);
                break;
            default:
                break;
        }
    }

}
