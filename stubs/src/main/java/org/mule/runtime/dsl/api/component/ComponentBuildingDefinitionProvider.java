// Stand-in of the host's API: gives the host the building definitions of one namespace's components.
package org.mule.runtime.dsl.api.component;

import java.util.List;

public interface ComponentBuildingDefinitionProvider {

  void init();

  List<ComponentBuildingDefinition> getComponentBuildingDefinitions();
}
