// Stand-in of the host's API: how the host builds one component of the config.
package org.mule.runtime.dsl.api.component;

public class ComponentBuildingDefinition {
}
