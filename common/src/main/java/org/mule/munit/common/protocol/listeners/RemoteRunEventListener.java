package org.mule.munit.common.protocol.listeners;

/**
 * A listener given to a client of a remote run, told of the run's events as they arrive.
 */
public interface RemoteRunEventListener {

}
