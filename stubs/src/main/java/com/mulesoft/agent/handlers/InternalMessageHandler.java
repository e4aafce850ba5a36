// Stand-in of the host's API: a handler of the agent's internal messages of type T.
package com.mulesoft.agent.handlers;

public interface InternalMessageHandler<T> {
}
