// Stand-in of the host's API: the lifecycle phase of an object.
package org.mule.runtime.core.api.lifecycle;

public interface LifecycleState {
}
