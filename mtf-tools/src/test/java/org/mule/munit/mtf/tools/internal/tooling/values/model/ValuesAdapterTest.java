/*
 * Checks that ValuesAdapter.convertToMap keys each top-level Value by its id and exposes that
 * value's children, also keyed by id, through getChilds.
 */
package org.mule.munit.mtf.tools.internal.tooling.values.model;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.containsInAnyOrder;

import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.mule.runtime.api.value.Value;
import org.mule.runtime.extension.api.values.ValueBuilder;

public class ValuesAdapterTest {

  @Test
  public void mapValues() {
    // Builds two parent values with two leaf children each; since a HashSet keeps no order, every
    // assertion below uses containsInAnyOrder.
    Set<Value> values = Sets.newHashSet(ValueBuilder.newValue("firstValue")
                                            .withChild(ValueBuilder.newValue("firstValueChild1"))
                                            .withChild(ValueBuilder.newValue("firstValueChild2"))
                                            .build(),
                                        ValueBuilder.newValue("secondValue")
                                            .withChild(ValueBuilder.newValue("secondValueChild1"))
                                            .withChild(ValueBuilder.newValue("secondValueChild2"))
                                            .build());

    // The map should hold exactly the two parent ids, with the children nested under them rather
    // than flattened in.
    Map<String, ValuesAdapter> metadataValuesMap = ValuesAdapter.convertToMap(values);

    assertThat(metadataValuesMap.keySet(), containsInAnyOrder("firstValue", "secondValue"));
    // Each parent's adapter must hold only its own two children and none of the other parent's.
    assertThat(metadataValuesMap.get("firstValue").getChilds().keySet(),
               containsInAnyOrder("firstValueChild1", "firstValueChild2"));
    assertThat(metadataValuesMap.get("secondValue").getChilds().keySet(),
               containsInAnyOrder("secondValueChild1", "secondValueChild2"));
  }

}
