/*
 * Maps a queue name to that queue's account id using the platform's RestQueueEvents cache, and
 * registers the function as private.
 */
package com.obmelix.starface.callboard.module;

import de.starface.rest.events.RestQueueEvents;
import de.vertico.starface.module.core.model.VariableType;
import de.vertico.starface.module.core.model.Visibility;
import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.InputVar;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;

@Function(visibility = Visibility.Private)
public class GetGroupForName implements IBaseExecutable {

    private static final String QUERY = "SELECT id FROM account WHERE comment = ? AND accounttypeid = 5";

    @InputVar(type = VariableType.STRING)
    public String groupname;

    /**
     * It starts at -1 and is overwritten by the cache's answer, so -1 survives only if fetching
     * the cache or the lookup throws.
     */
    @OutputVar(type = VariableType.STARFACE_ACCOUNT)
    public int accountId = -1;

    @Override
    public void execute(IRuntimeEnvironment context) {
        RestQueueEvents queueCache = context.provider().fetch(RestQueueEvents.class);
        // groupname is passed through unchanged; the cache decides what an unknown name returns.
        accountId = queueCache.getQueueAccountIdByQueueName(groupname);
    }
}
