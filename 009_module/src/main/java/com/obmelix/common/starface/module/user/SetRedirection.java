/*
 * Turns one kind of call forwarding (always, busy or timeout) on or off for every phone number of
 * an account. The account's external and internal numbers are fetched from the CAT connector and
 * merged into one list. For each number, ForwardHandler loads the existing forward record of the
 * chosen case, its enabled flag is set to the input value, and the record is saved back. Numbers
 * with no such record are skipped, because no new forward is created.
 */
package com.obmelix.common.starface.module.user;

import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.functions.callHandling.call.PerformForwardForPhoneNumber;
import de.vertico.starface.persistence.connector.CATConnectorPGSQL;
import de.vertico.starface.persistence.connector.ForwardHandler;
import de.vertico.starface.persistence.databean.config.forward.ForwardCaseAlways;
import de.vertico.starface.persistence.databean.config.forward.ForwardCaseBusy;
import de.vertico.starface.persistence.databean.config.forward.ForwardCaseTimeout;
import de.vertico.starface.persistence.databean.core.PhoneNumberBean;

import java.util.List;

@Function
public class SetRedirection implements IBaseExecutable {

    @InputVar(type = VariableType.STARFACE_ACCOUNT)
    public int accountId;

    @InputVar(description = "Forward case to use")
    public PerformForwardForPhoneNumber.ForwardCase forwardCase = PerformForwardForPhoneNumber.ForwardCase.Always;

    @InputVar(label = "Enable forward", type = VariableType.BOOLEAN)
    public boolean active = true;

    @Override
    public void execute(final IRuntimeEnvironment context) throws Exception {
        final CATConnectorPGSQL catConnector = context.provider().fetch(CATConnectorPGSQL.class);

        final List<PhoneNumberBean> numbers = catConnector.getExtNumberList4AccountId(accountId, true);
        final List<PhoneNumberBean> internalNumbers = catConnector.getIntNumberList4AccountId(accountId, true);
        // addAll appends to the external list returned by the connector, so external numbers are
        // handled first and internal numbers after them.
        numbers.addAll(internalNumbers);

        // Progress messages here and in the loop are written at error level.
        context.getLog().error("start");
        final ForwardHandler forwardHandler = context.provider().fetch(ForwardHandler.class);
        for (final PhoneNumberBean phoneNumberBean : numbers) {
            context.getLog().error("Set " + forwardCase + " for number " + phoneNumberBean.getPhoneNumber());
            switch (forwardCase) {
                case Always:
                    final ForwardCaseAlways forwardAlways = forwardHandler
                            .getForwardAlwaysForTelephonenumber(phoneNumberBean.getId(), false);
                    // A null result means the number has no forward of this case. The number is
                    // left unchanged.
                    if (forwardAlways != null) {
                        context.getLog().error("done");
                        forwardAlways.setEnabled(active);
                        forwardHandler.saveForwardAlways(forwardAlways);
                    }
                    break;

                case Busy:
                    final ForwardCaseBusy forwardBusy = forwardHandler
                            .getForwardBusyForTelephonenumber(phoneNumberBean.getId(), false);
                    if (forwardBusy != null) {
                        forwardBusy.setEnabled(active);
                        forwardHandler.saveForwardBusy(forwardBusy);
                    }
                    break;

                case Timeout:
                    final ForwardCaseTimeout forwardTimeout = forwardHandler
                            .getForwardTimeoutForTelephonenumber(phoneNumberBean.getId(), false);
                    if (forwardTimeout != null) {
                        forwardTimeout.setEnabled(active);
                        forwardHandler.saveForwardTimeout(forwardTimeout);
                    }
                    break;
                default:
                    // Any other enum constant throws a RuntimeException with no message. Numbers
                    // already saved earlier in the loop keep their new state.
                    throw new RuntimeException();
            }
        }
    }
}
