/*
 * Turns stored call redirections of one forward type on or off for every phone number of an
 * account. execute fetches the redirect business object and database connector, lists the
 * account's internal and external numbers, and maps the chosen forward case to a redirect setting
 * type. For each number, setRedirection keeps matching settings and setRedirectSettingEnabled
 * writes the new flag back. execute must set context and redirectBO before either helper runs.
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
import java.util.stream.Collectors;

@Function
public class SetRedirectionForAccount implements IBaseExecutable {

    @InputVar(type = VariableType.STARFACE_ACCOUNT)
    public int accountId;

    @InputVar(description = "Forward case to use")
    public PerformForwardForPhoneNumber.ForwardCase forwardCase = PerformForwardForPhoneNumber.ForwardCase.Always;

    /**
     * Written as-is into each matching setting, so false disables the redirection rather than
     * skipping it.
     */
    @InputVar(label = "Enable forward", type = VariableType.BOOLEAN)
    public boolean active = true;

    private IRuntimeEnvironment context;
    private RedirectBusinessObject redirectBO;

    @Override
    public void execute(IRuntimeEnvironment context) throws Exception {
        context.getLog().debug("start");
        // Kept in a field because the helpers use it for logging and lookups.
        this.context = context;

        this.redirectBO = this.context.provider().fetch(RedirectBusinessObject.class);
        final CATConnectorPGSQL catConnector = this.context.provider().fetch(CATConnectorPGSQL.class);

        final List<PhoneNumberBean> numbers = catConnector.getIntAndExtNumberList4AccountId(this.accountId, true);

        for (PhoneNumberBean phoneNumberBean : numbers) {
            final int phoneNumberId = phoneNumberBean.getId();

            // The forward case is fixed for the run, so every number gets the same redirect type.
            switch (this.forwardCase) {
                case Always:
                    setRedirection(phoneNumberId, RedirectSettingType.ALWAYS);
                    break;
                case Busy:
                    setRedirection(phoneNumberId, RedirectSettingType.BUSY);
                    break;
                case Timeout:
                    setRedirection(phoneNumberId, RedirectSettingType.TIMEOUT);
                    break;
                // Any other forward case aborts the loop, but numbers handled earlier keep their
                // saved changes.
                default:
                    throw new RuntimeException();
            }
        }
    }

    private List<RedirectSetting> setRedirection(int phoneNumberId, RedirectSettingType type) {
        final List<RedirectSetting> redirectSettings = this.redirectBO.getRedirectSettingsForAccountIdAndPhoneNumber(this.accountId, phoneNumberId);
        // Settings without a destination are skipped; collect is what drives peek, so without a
        // terminal operation no setting would be saved.
        return redirectSettings.stream()
                .filter(redirectSetting -> redirectSetting != null && redirectSetting.getDestination() != null && !redirectSetting.getDestination().isEmpty() && redirectSetting.getType().equals(type))
                .peek(this::setRedirectSettingEnabled)
                .collect(Collectors.toList());
    }

    private void setRedirectSettingEnabled(RedirectSetting redirectSetting) {
        this.context.getLog().debug("Set "+redirectSetting.getType()+" redirect "+this.active+" for number "+redirectSetting.getCalledNumber());
        redirectSetting.setEnabled(active);
        // A failed save is only logged, so the remaining settings and numbers are still processed.
        try {
            this.redirectBO.setRedirectSetting(accountId, redirectSetting);
        } catch (UciException e) {
            this.context.getLog().error("An error has occurred during updating of redirect activation "+redirectSetting, e);
        }
    }
}
