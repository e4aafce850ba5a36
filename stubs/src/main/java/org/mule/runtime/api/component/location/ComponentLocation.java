// Stand-in of the host's API: where a component stands in the application and in which file.
package org.mule.runtime.api.component.location;

import java.util.Optional;

import org.mule.runtime.api.component.TypedComponentIdentifier;

public interface ComponentLocation {

  String getLocation();

  Optional<String> getFileName();

  TypedComponentIdentifier getComponentIdentifier();
}
