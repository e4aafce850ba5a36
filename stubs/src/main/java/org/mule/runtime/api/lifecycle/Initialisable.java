// Stand-in of the host's API: the initialise phase of the lifecycle.
package org.mule.runtime.api.lifecycle;

public interface Initialisable {

  void initialise() throws InitialisationException;
}
