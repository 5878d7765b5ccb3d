/*
 * Switches one chosen kind of call forward (always, busy or timeout) on or off for every phone
 * number of a STARFACE account. The account's external and internal numbers are merged into one
 * list and then handled one by one. For each number, the forward bean of the selected case is
 * loaded through the ForwardHandler; when one exists, its enabled flag is set to the input value
 * and the bean is saved. Numbers without a stored forward of that kind are left untouched.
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
public class SetRedirectionForAccount implements IBaseExecutable {

    /**
     * Account whose external and internal numbers are all processed.
     */
    @InputVar(type = VariableType.STARFACE_ACCOUNT)
    public int accountId;

    /**
     * Decides which of the three forward beans is loaded and saved for each number.
     */
    @InputVar(description = "Forward case to use")
    public PerformForwardForPhoneNumber.ForwardCase forwardCase = PerformForwardForPhoneNumber.ForwardCase.Always;

    /**
     * Written to the enabled flag of every forward that is found: true switches it on, false
     * switches it off.
     */
    @InputVar(label = "Enable forward", type = VariableType.BOOLEAN)
    public boolean active = true;

    @Override
    public void execute(IRuntimeEnvironment context) throws Exception {
        CATConnectorPGSQL catConnector = context.provider().fetch(CATConnectorPGSQL.class);

        /*
         * Goes through every number of the given account and set the corresponding forward case to 'on' or 'off'
         */
        List<PhoneNumberBean> numbers = catConnector.getExtNumberList4AccountId(accountId, true);
        List<PhoneNumberBean> internalNumbers = catConnector.getIntNumberList4AccountId(accountId, true);

        // Internal numbers are appended to the list returned for external numbers, so external
        // ones are handled first.
        numbers.addAll(internalNumbers);
        context.getLog().error("start");

        ForwardHandler forwardHandler = context.provider().fetch(ForwardHandler.class);

        for (PhoneNumberBean number : numbers) {
            context.getLog().error("Set " + forwardCase + " for number " + number.getPhoneNumber());
            // A null forwardCase makes this switch throw a NullPointerException before anything is
            // saved.
            switch (forwardCase) {
                case Always: {
                    ForwardCaseAlways forwardCaseBean = forwardHandler.getForwardAlwaysForTelephonenumber(number.getId(), false);
                    // A missing forward is skipped; none is created.
                    if (forwardCaseBean != null) {
                        context.getLog().error("done");
                        forwardCaseBean.setEnabled(active);
                        forwardHandler.saveForwardAlways(forwardCaseBean);
                    }
                }
                break;
                case Busy: {
                    ForwardCaseBusy forwardCaseBean = forwardHandler.getForwardBusyForTelephonenumber(number.getId(), false);
                    if (forwardCaseBean != null) {
                        forwardCaseBean.setEnabled(active);
                        forwardHandler.saveForwardBusy(forwardCaseBean);
                    }

                }
                break;
                case Timeout: {
                    ForwardCaseTimeout forwardCaseBean = forwardHandler.getForwardTimeoutForTelephonenumber(number.getId(), false);
                    if (forwardCaseBean != null) {
                        forwardCaseBean.setEnabled(active);
                        forwardHandler.saveForwardTimeout(forwardCaseBean);
                    }

                }
                break;
                // Because forwardCase is the same for every number, an unhandled case throws on
                // the first number, before any save; an account with no numbers never reaches it.
                default:
                    throw new RuntimeException();
            }
        }
    }
}
