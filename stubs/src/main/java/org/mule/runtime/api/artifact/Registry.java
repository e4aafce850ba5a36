// Stand-in of the host's API: keeps the application's objects and finds them by name or type.
package org.mule.runtime.api.artifact;

import java.util.Collection;
import java.util.Optional;

public interface Registry {

  <T> Optional<T> lookupByType(Class<T> type);

  <T> Collection<T> lookupAllByType(Class<T> type);

  void registerObject(String name, Object object);
}
