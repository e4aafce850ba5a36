// Stand-in of the host's API: the dispose phase of the lifecycle.
package org.mule.runtime.api.lifecycle;

public interface Disposable {

  void dispose();
}
