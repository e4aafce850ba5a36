// Stand-in of the host's API: initializes only the components whose location a filter accepts.
package org.mule.runtime.config.api;

import java.util.function.Predicate;

import org.mule.runtime.api.component.location.ComponentLocation;

public interface LazyComponentInitializer {

  void initializeComponents(Predicate<ComponentLocation> filter);
}
