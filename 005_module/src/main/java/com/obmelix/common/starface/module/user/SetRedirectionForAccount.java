/*
 * Enables or disables call forwarding of one case for all internal and external numbers of an
 * account. execute reads the account's numbers, maps the chosen ForwardCase to a
 * RedirectSettingType and calls setRedirection for each number. That method loads the account's
 * settings for the number, keeps those of the matching type with a non-empty destination and hands
 * each to setRedirectSettingEnabled, which stores the new enabled flag. The redirect business
 * object and the log are kept in fields, so execute must assign them before the helpers run.
 */
package com.obmelix.common.starface.module.user;

import de.starface.bo.RedirectBusinessObject;
import de.starface.integration.uci.java.v30.exceptions.UciException;
import de.starface.integration.uci.java.v30.types.RedirectSetting;
import de.starface.integration.uci.java.v30.values.RedirectSettingType;
import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.functions.callHandling.call.PerformForwardForPhoneNumber;
import de.vertico.starface.persistence.connector.CATConnectorPGSQL;
import de.vertico.starface.persistence.databean.core.PhoneNumberBean;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.logging.Log;

@Function
public class SetRedirectionForAccount implements IBaseExecutable {

    @InputVar(type = VariableType.STARFACE_ACCOUNT)
    public int accountId;

    /**
     * Only Always, Busy and Timeout are handled in execute; the default is Always.
     */
    @InputVar(description = "Forward case to use")
    public PerformForwardForPhoneNumber.ForwardCase forwardCase = PerformForwardForPhoneNumber.ForwardCase.Always;

    @InputVar (label = "Enable forward", type = VariableType.BOOLEAN)
    public boolean active = true;

    private RedirectBusinessObject redirectBO;

    private Log log;

    /**
     * Enables or disables the forwarding of the chosen case for all internal and external numbers of an account,
     * identified by its database id. Only forwardings with a destination are changed.
     */

    @Override
    public void execute(IRuntimeEnvironment context) throws Exception {

        context.getLog().debug("start");
        log = context.getLog();
        redirectBO = context.provider().fetch(RedirectBusinessObject.class);

        CATConnectorPGSQL catConnector = context.provider().fetch(CATConnectorPGSQL.class);
        List<PhoneNumberBean> numbers = catConnector.getIntAndExtNumberList4AccountId(accountId, true);

        for(PhoneNumberBean phoneNumberBean : numbers){
            int phoneNumberId = phoneNumberBean.getId();
            switch (forwardCase){
                case Always:
                    setRedirection(phoneNumberId, RedirectSettingType.ALWAYS);
                    break;
                case Busy:
                    setRedirection(phoneNumberId, RedirectSettingType.BUSY);
                    break;
                case Timeout:
                    setRedirection(phoneNumberId, RedirectSettingType.TIMEOUT);
                    break;
                default:
                    // Any other case throws on the first number, before any setting is changed;
                    // when the account has no numbers, nothing is thrown.
                    throw new RuntimeException();
            }
        }
    }

    private List<RedirectSetting> setRedirection(int phoneNumberId, RedirectSettingType type) {

        List<RedirectSetting> redirectSettings = redirectBO.getRedirectSettingsForAccountIdAndPhoneNumber(accountId, phoneNumberId);

        // Returns the settings that were changed. collect is the terminal step that makes peek
        // run, so without it no setting would be updated.
        return redirectSettings.stream()
                .filter(Objects::nonNull)
                .filter(redirectSetting->redirectSetting.getDestination() != null)
                .filter(redirectSetting->!redirectSetting.getDestination().isEmpty())
                .filter(redirectSetting->redirectSetting.getType().equals(type))
                .peek(this::setRedirectSettingEnabled)
                .collect(Collectors.toList());
    }

    private void setRedirectSettingEnabled(RedirectSetting redirectSetting){

        log.debug("Set " + redirectSetting.getType() + " redirect " + active + " for number "
                        + redirectSetting.getCalledNumber());
        // The flag is changed on the local object first and only takes effect once it is stored
        // below.
        redirectSetting.setEnabled(active);

        // A failed update is only logged, so the remaining settings and numbers are still
        // processed.
        try {
            redirectBO.setRedirectSetting(accountId, redirectSetting);
        } catch (UciException e) {
            log.error("An error has occurred during updating of redirect activation " + redirectSetting, e);
        }

    }

}
