package org.mule.munit.mock.config;

import java.util.ArrayList;
import java.util.List;

import org.mule.runtime.dsl.api.component.ComponentBuildingDefinition;
import org.mule.runtime.dsl.api.component.ComponentBuildingDefinitionProvider;

/**
 * The building definitions of the mock module, exported by the extensions for the host to load. The mock operations
 * and their parameters are the extensions' own, the behaviour manager is registered the first time it is asked for,
 * and the runtime loads its interceptor from META-INF/services: there is no other component to build.
 */
public class MockComponentBuildingDefinitionProvider implements ComponentBuildingDefinitionProvider {

  @Override
  public void init() {
  }

  @Override
  public List<ComponentBuildingDefinition> getComponentBuildingDefinitions() {
    return new ArrayList<>();
  }
}
