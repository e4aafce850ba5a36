package org.mule.munit.common.behavior;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.mule.munit.common.model.Attribute;
import org.mule.munit.common.model.Event;
import org.mule.runtime.api.artifact.Registry;

/**
 * Keeps the mock behaviours and the processor calls of an application.
 */
public class BehaviorManager {

  private final List<MockBehavior> behaviors = new ArrayList<>();
  private final List<ProcessorCall> calls = new ArrayList<>();

  /**
   * The application's behaviour manager, registered the first time it is asked for.
   */
  public static synchronized BehaviorManager of(Registry registry) {
    return registry.lookupByType(BehaviorManager.class).orElseGet(() -> {
      BehaviorManager manager = new BehaviorManager();
      registry.registerObject(BehaviorManager.class.getName(), manager);
      return manager;
    });
  }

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
