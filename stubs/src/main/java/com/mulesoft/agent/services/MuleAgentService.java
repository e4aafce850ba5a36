// Stand-in of the host's API: a service of the agent, with its message handlers.
package com.mulesoft.agent.services;

import java.util.List;

import com.mulesoft.agent.exception.AgentEnableOperationException;
import com.mulesoft.agent.handlers.InternalMessageHandler;

public interface MuleAgentService {

  List<InternalMessageHandler> getInternalHandlers();

  void enable(boolean enabled) throws AgentEnableOperationException;

  boolean isEnabled();
}
