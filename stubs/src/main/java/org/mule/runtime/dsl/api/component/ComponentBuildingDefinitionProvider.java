// Stand-in of the host's API: gives the host the definitions to build a namespace's components from the config.
package org.mule.runtime.dsl.api.component;

import java.util.List;

public interface ComponentBuildingDefinitionProvider {

  List<ComponentBuildingDefinition> getComponentBuildingDefinitions();
}
