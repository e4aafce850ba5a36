// Stand-in of the host's API: all the phases of the lifecycle.
package org.mule.runtime.api.lifecycle;

public interface Lifecycle extends Initialisable, Startable, Stoppable, Disposable {
}
