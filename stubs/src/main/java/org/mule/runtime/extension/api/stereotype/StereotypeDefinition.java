// Stand-in of the host's API: a stereotype defined by code.
package org.mule.runtime.extension.api.stereotype;

import java.util.Optional;

public interface StereotypeDefinition {

  String getName();

  String getNamespace();

  default Optional<StereotypeDefinition> getParent() {
    return Optional.empty();
  }
}
