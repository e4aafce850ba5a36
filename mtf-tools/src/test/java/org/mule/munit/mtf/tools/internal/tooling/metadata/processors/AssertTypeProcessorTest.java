/*
 * Tests AssertTypeProcessor, which compares a type written as JSON with a type built from a class
 * or a schema resource. processor() injects an expression manager, sets actual, fromClass and
 * fromSchema, some of them null, and initialises the processor. The type checked is the payload
 * unless actual gives an expression. The cases show that the Person class and the json, xsd and
 * raml person schemas all match one JSON, and that a string type against an object fails. They
 * also show that a missing expectation, a non-schema file, a missing resource or an array against
 * a class are rejected with IllegalArgumentException.
 */
package org.mule.munit.mtf.tools.internal.tooling.metadata.processors;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.junit.Assert.assertThrows;
import static org.mockito.Mockito.mock;

import java.util.List;

import org.junit.Test;
import org.mule.runtime.api.message.Message;
import org.mule.runtime.core.api.event.CoreEvent;
import org.mule.runtime.core.internal.el.DefaultExpressionManager;
import org.mule.runtime.core.privileged.event.BaseEventContext;

public class AssertTypeProcessorTest {

  // Annotations and format of any depth, on either side, are not compared.
  private static final String PERSON = "{\"type\":\"Object\",\"fields\":[{\"name\":\"name\",\"model\":{\"type\":\"String\"}},"
      + "{\"name\":\"age\",\"model\":{\"type\":\"Number\",\"annotations\":{\"a\":\"b\"}}},"
      + "{\"name\":\"tags\",\"model\":{\"type\":\"Array\",\"item\":{\"format\":\"xml\",\"type\":\"String\"}}}]}";
  /**
   * A string type, the wrong structure against the Person object.
   */
  private static final String STRING = "{\"format\":\"java\",\"type\":\"String\"}";

  /**
   * age is a long while PERSON says only Number, so the match does not depend on integer width.
   */
  public static class Person {

    String name;
    long age;
    List<String> tags;
  }

  @Test
  public void matchesTheClassAndEachSchemaKind() throws Exception {
    // actual is null, so the payload PERSON is the checked type.
    processor(null, Person.class.getName(), null).process(event(PERSON));
    for (String schema : new String[] {"person.json", "person.xsd", "person.raml"}) {
      processor(null, null, schema).process(event(PERSON));
    }
  }

  @Test
  public void aDifferentStructureFails() throws Exception {
    AssertionError mismatch = assertThrows(AssertionError.class, () -> processor(null, null, "person.raml").process(event(STRING)));
    // The mismatch message names the expected structure, Object.
    assertThat(mismatch.getMessage(), containsString("Expected: Object"));
  }

  @Test
  public void actualIsEvaluatedInsteadOfThePayload() throws Exception {
    CoreEvent event = CoreEvent.builder(event(STRING)).addVariable("type", PERSON).build();
    processor("#[vars.type]", Person.class.getName(), null).process(event);
    // With actual unset, the payload STRING is compared and fails even though the variable holds
    // PERSON.
    assertThrows(AssertionError.class, () -> processor(null, Person.class.getName(), null).process(event));
  }

  @Test
  public void rejectsWhatItCannotCompare() throws Exception {
    assertThrows(IllegalArgumentException.class, () -> processor(null, null, null).process(event(PERSON)));
    // A properties file is not a schema kind, and missing.json is not found.
    assertThrows(IllegalArgumentException.class, () -> processor(null, null, "log4j2.component.properties").process(event(PERSON)));
    assertThrows(IllegalArgumentException.class, () -> processor(null, null, "missing.json").process(event(PERSON)));
    // An array compared against the class is rejected, not reported as a mismatch.
    assertThrows(IllegalArgumentException.class, () -> processor(null, Person.class.getName(), null).process(event("[" + PERSON + "]")));
  }

  /**
   * A null leaves that setting unset; initialise runs last, after all setters.
   */
  private AssertTypeProcessor processor(String actual, String fromClass, String fromSchema) throws Exception {
    AssertTypeProcessor processor = new AssertTypeProcessor();
    processor.expressionManager = new DefaultExpressionManager();
    processor.setActual(actual);
    processor.setFromClass(fromClass);
    processor.setFromSchema(fromSchema);
    processor.initialise();
    return processor;
  }

  private CoreEvent event(String payload) {
    return CoreEvent.builder(mock(BaseEventContext.class)).message(Message.of(payload)).build();
  }
}
