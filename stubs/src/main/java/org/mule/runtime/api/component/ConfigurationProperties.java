// Stand-in of the host's API: resolves the application's configuration properties, system properties among them.
package org.mule.runtime.api.component;

import java.util.Optional;

public interface ConfigurationProperties {

  Optional<Object> resolveProperty(String name);

  default Optional<String> resolveStringProperty(String name) {
    return resolveProperty(name).map(String::valueOf);
  }

  default Optional<Boolean> resolveBooleanProperty(String name) {
    return resolveStringProperty(name).map(Boolean::valueOf);
  }
}
