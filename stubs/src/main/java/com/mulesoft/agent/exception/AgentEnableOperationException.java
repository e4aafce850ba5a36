// Stand-in of the host's API: a failure to enable or disable an agent service.
package com.mulesoft.agent.exception;

public class AgentEnableOperationException extends Exception {
}
