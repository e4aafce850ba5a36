package org.mule.munit.common.behavior;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.mule.munit.common.model.Attribute;
import org.mule.munit.common.model.Event;

/**
 * Keeps the mock behaviours and the processor calls of an application.
 */
public class BehaviorManager {

  private final List<MockBehavior> behaviors = new ArrayList<>();
  private final List<ProcessorCall> calls = new ArrayList<>();

  public synchronized void addBehavior(String processor, List<Attribute> withAttributes, Event event) {
    behaviors.add(new MockBehavior(processor, withAttributes, event));
  }

  /**
   * The event of the last added behaviour that the call matches.
   */
  public synchronized Optional<Event> getBehavior(ProcessorCall call) {
    for (int i = behaviors.size() - 1; i >= 0; i--) {
      MockBehavior behavior = behaviors.get(i);
      if (call.matches(behavior.processor(), behavior.withAttributes())) {
        return Optional.of(behavior.event());
      }
    }
    return Optional.empty();
  }

  public synchronized void addCall(ProcessorCall call) {
    calls.add(call);
  }

  public synchronized long countCalls(String processor, List<Attribute> withAttributes) {
    return calls.stream().filter(call -> call.matches(processor, withAttributes)).count();
  }

  private record MockBehavior(String processor, List<Attribute> withAttributes, Event event) {
  }
}
