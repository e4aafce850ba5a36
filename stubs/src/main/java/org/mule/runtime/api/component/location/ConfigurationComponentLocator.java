// Stand-in of the host's API: finds the application's components by identifier.
package org.mule.runtime.api.component.location;

import java.util.List;

import org.mule.runtime.api.component.Component;
import org.mule.runtime.api.component.ComponentIdentifier;

public interface ConfigurationComponentLocator {

  List<Component> find(ComponentIdentifier componentIdentifier);
}
