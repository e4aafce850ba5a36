package org.mule.munit.mock;

import java.util.ArrayList;
import java.util.List;

import org.mule.munit.common.behavior.BehaviorManager;
import org.mule.munit.common.model.Attribute;
import org.mule.munit.common.model.Event;
import org.mule.runtime.core.api.MuleContext;

/**
 * Mocks processors and verifies their calls, through the application's behaviour manager.
 */
public class MockModule {

  private BehaviorManager behaviorManager;

  /**
   * Finds the application's behaviour manager.
   */
  public void setMuleContext(MuleContext muleContext) {
    behaviorManager = BehaviorManager.of(muleContext.getRegistry());
  }

  /**
   * From now on, a processor "namespace:name" with all the given attributes answers the event instead of running.
   */
  public void when(String processor, List<Attribute> withAttributes, Event thenReturn) {
    behaviorManager.addBehavior(processor, withAttributes, thenReturn);
  }

  /**
   * Fails unless the number of calls of the processor with all the given attributes is within each given bound.
   */
  public void verifyCall(String processor, List<Attribute> withAttributes, Integer times, Integer atLeast,
                         Integer atMost) {
    long count = behaviorManager.countCalls(processor, withAttributes);
    if (times != null && count != times || atLeast != null && count < atLeast || atMost != null && count > atMost) {
      List<String> expected = new ArrayList<>();
      if (times != null) {
        expected.add("exactly " + times);
      }
      if (atLeast != null) {
        expected.add("at least " + atLeast);
      }
      if (atMost != null) {
        expected.add("at most " + atMost);
      }
      throw new AssertionError(String.format("Expected %s call(s) of %s%s but got %d", String.join(" and ", expected),
                                             processor, withAttributes == null || withAttributes.isEmpty() ? ""
                                                 : " with attributes " + withAttributes, count));
    }
  }
}
