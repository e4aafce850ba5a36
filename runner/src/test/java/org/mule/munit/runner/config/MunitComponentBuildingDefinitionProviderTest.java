/*
 * Checks that the MUnit building definitions include the expected component identifiers. It also
 * checks that every setter parameter each definition names matches a public one-argument setter on
 * the class that receives it.
 */
package org.mule.munit.runner.config;

import static java.util.stream.Collectors.toList;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.hasItems;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;
import org.mule.runtime.dsl.api.component.ComponentBuildingDefinition;

public class MunitComponentBuildingDefinitionProviderTest {

  /**
   * Each setter must take what its parameter gives: the child's type, or a list of the children.
   */
  @Test
  public void eachDefinitionNamesSettersOfItsType() {
    List<ComponentBuildingDefinition> definitions = new MunitComponentBuildingDefinitionProvider().getComponentBuildingDefinitions();
    // Definitions are matched by toString, which for these is the component identifier, such as
    // munit:test.
    assertThat(definitions.stream().map(Object::toString).collect(toList()), hasItems("munit:config", "munit:test",
        "munit:before-suite", "munit:after-suite", "munit:before-test", "munit:after-test", "munit:set-event", "munit:execution"));
    for (ComponentBuildingDefinition definition : definitions) {
      // Setters are looked up on the object factory when a definition has one, otherwise on the
      // built type.
      Class<?> type = definition.getObjectFactoryType() != null ? definition.getObjectFactoryType()
          : definition.getTypeDefinition().getType();
      definition.getSetterParameterDefinitions().forEach((name, parameter) -> {
        // The setter name comes from the parameter name, so processorChains is looked up as
        // setProcessorChains.
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        // A collection parameter is passed as a List. A null child type lets any one-argument
        // setter with that name pass.
        Class<?> given = parameter.isCollection() ? List.class : parameter.getChildType();
        assertTrue(definition + " " + type.getSimpleName() + "." + setter, Stream.of(type.getMethods())
            .anyMatch(m -> m.getName().equals(setter) && m.getParameterCount() == 1
                && (given == null || m.getParameterTypes()[0].isAssignableFrom(given))));
      });
    }
  }
}
