package com.obmelix.starface.callboard.module;

/**
 * Login state of an agent in a queue, as returned by GetAgentQueueLoginState.
 */
public enum AgentQueueLoginState {
    ACTIVE,
    INACTIVE,
    DISABLED
}
