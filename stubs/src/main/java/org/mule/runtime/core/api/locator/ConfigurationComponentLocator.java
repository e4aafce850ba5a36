// Stand-in of the host's API: the older locator, which answers annotated objects.
package org.mule.runtime.core.api.locator;

import java.util.List;

import org.mule.runtime.api.component.ComponentIdentifier;
import org.mule.runtime.api.meta.AnnotatedObject;

public interface ConfigurationComponentLocator {

  List<AnnotatedObject> find(ComponentIdentifier componentIdentifier);
}
