/*
 * Collects the numeric IDs of all queue groups reported by the GroupHandler into the output list
 * queues.
 */
package com.obmelix.common.starface.module.queue;

import de.vertico.starface.module.core.runtime.IBaseExecutable;
import de.vertico.starface.module.core.runtime.IRuntimeEnvironment;
import de.vertico.starface.module.core.runtime.annotations.Function;
import de.vertico.starface.module.core.runtime.annotations.OutputVar;
import de.vertico.starface.persistence.connector.GroupHandler;
import de.vertico.starface.persistence.databean.core.Group;

import java.util.LinkedList;
import java.util.List;

@Function
public class GetAllQueues implements IBaseExecutable {
	
	@OutputVar
	public List<Integer> queues;

	public GetAllQueues() {
		// The list is created once per instance and execute only appends to it, so running execute
		// twice on the same instance yields each ID twice.
		queues = new LinkedList<Integer>();
	}

	@Override
	public void execute(IRuntimeEnvironment context) throws Exception {
		// The handler is looked up through the runtime provider on every execute call.
		GroupHandler gh = context.provider().fetch(
				GroupHandler.class);
		List<Group> groups = gh.getQueueGroups();
		for (Group group: groups) {
			queues.add(group.getId());
		}
	}
}
