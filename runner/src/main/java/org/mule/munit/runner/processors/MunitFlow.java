/*
 * Wraps a flow built from only a name and context, and implements Flow by delegating to it, while
 * holding three optional sub-flows: behavior, execution and validation. Lifecycle calls go to the
 * wrapped flow first and then to each sub-flow that is set, in that order. Processing depends on
 * the exact runtime class. Only a MunitTestFlow instance chains the three sub-flows, feeding each
 * one a child event of the previous result. Every other instance sends a child event through the
 * wrapped flow alone.
 */
package org.mule.munit.runner.processors;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.xml.namespace.QName;

import org.mule.runtime.api.component.location.ComponentLocation;
import org.mule.runtime.api.exception.MuleException;
import org.mule.runtime.api.lifecycle.Disposable;
import org.mule.runtime.api.lifecycle.InitialisationException;
import org.mule.runtime.core.DefaultEventContext;
import org.mule.runtime.core.api.Event;
import org.mule.runtime.core.api.EventContext;
import org.mule.runtime.core.api.MuleContext;
import org.mule.runtime.core.api.construct.Flow;
import org.mule.runtime.core.api.exception.MessagingExceptionHandler;
import org.mule.runtime.core.api.lifecycle.LifecycleState;
import org.mule.runtime.core.api.processor.Processor;
import org.mule.runtime.core.api.processor.strategy.ProcessingStrategy;
import org.mule.runtime.core.api.processor.strategy.ProcessingStrategyFactory;
import org.mule.runtime.core.api.source.MessageSource;
import org.mule.runtime.core.management.stats.FlowConstructStatistics;

public class MunitFlow implements Flow {

  private final Flow flow;
  private String description;

  /**
   * These are empty until set, and passing null to a setter also leaves them empty. An empty part
   * is skipped during processing and during lifecycle calls.
   */
  protected Optional<Flow> behavior = Optional.empty();
  protected Optional<Flow> execution = Optional.empty();
  protected Optional<Flow> validation = Optional.empty();

  /**
   * This throws NoSuchElementException when no behavior flow was set, and the execution and
   * validation getters do the same.
   */
  public Flow getBehavior() {
    return behavior.get();
  }

  public void setBehavior(Flow behavior) {
    this.behavior = Optional.ofNullable(behavior);
  }

  public Flow getExecution() {
    return execution.get();
  }

  public void setExecution(Flow execution) {
    this.execution = Optional.ofNullable(execution);
  }

  public Flow getValidation() {
    return validation.get();
  }

  public void setValidation(Flow validation) {
    this.validation = Optional.ofNullable(validation);
  }

  public MunitFlow(String name, MuleContext muleContext) {
    // The builder gets only the name and context. Processors and the message source reach the
    // wrapped flow later through the delegating setters.
    flow = Flow.builder(name, muleContext).build();
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  @Override
  public void dispose() {
    // There is no try around these calls, so an exception from an earlier dispose stops the later
    // parts from being disposed.
    flow.dispose();
    behavior.ifPresent(Disposable::dispose);
    execution.ifPresent(Disposable::dispose);
    validation.ifPresent(Disposable::dispose);
  }

  @Override
  public void initialise() throws InitialisationException {
    // A failing initialise ends the sequence here and leaves the remaining parts uninitialised.
    flow.initialise();
    if (behavior.isPresent()) {
      behavior.get().initialise();
    }
    if (execution.isPresent()) {
      execution.get().initialise();
    }
    if (validation.isPresent()) {
      validation.get().initialise();
    }
  }

  @Override
  public void start() throws MuleException {
    flow.start();
    if (behavior.isPresent()) {
      behavior.get().start();
    }
    if (execution.isPresent()) {
      execution.get().start();
    }
    if (validation.isPresent()) {
      validation.get().start();
    }
  }

  @Override
  public void stop() throws MuleException {
    // Parts stop in the same order they start, not in reverse: the wrapped flow first, then
    // behavior, execution and validation.
    flow.stop();
    if (behavior.isPresent()) {
      behavior.get().stop();
    }
    if (execution.isPresent()) {
      execution.get().stop();
    }
    if (validation.isPresent()) {
      validation.get().stop();
    }
  }

  @Override
  public Object getAnnotation(QName qName) {
    return flow.getAnnotation(qName);
  }

  @Override
  public Map<QName, Object> getAnnotations() {
    return flow.getAnnotations();
  }

  @Override
  public void setAnnotations(Map<QName, Object> annotations) {
    flow.setAnnotations(annotations);
  }

  @Override
  public ComponentLocation getLocation() {
    return flow.getLocation();
  }

  @Override
  public void setMessageSource(MessageSource messageSource) {
    flow.setMessageSource(messageSource);
  }

  @Override
  public MessageSource getMessageSource() {
    return flow.getMessageSource();
  }

  @Override
  public void setMessageProcessors(List<Processor> messageProcessors) {
    flow.setMessageProcessors(messageProcessors);
  }

  @Override
  public List<Processor> getMessageProcessors() {
    return flow.getMessageProcessors();
  }

  @Override
  public void setProcessingStrategyFactory(ProcessingStrategyFactory processingStrategyFactory) {
    flow.setProcessingStrategyFactory(processingStrategyFactory);
  }

  @Override
  public ProcessingStrategy getProcessingStrategy() {
    return flow.getProcessingStrategy();
  }

  @Override
  public Map<String, EventContext> getSerializationEventContextCache() {
    return flow.getSerializationEventContextCache();
  }

  @Override
  public ProcessingStrategyFactory getProcessingStrategyFactory() {
    return flow.getProcessingStrategyFactory();
  }

  @Override
  public MessagingExceptionHandler getExceptionListener() {
    return flow.getExceptionListener();
  }

  @Override
  public FlowConstructStatistics getStatistics() {
    return flow.getStatistics();
  }

  @Override
  public MuleContext getMuleContext() {
    return flow.getMuleContext();
  }

  @Override
  public String getUniqueIdString() {
    return flow.getUniqueIdString();
  }

  @Override
  public String getServerId() {
    return flow.getServerId();
  }

  @Override
  public String getName() {
    return flow.getName();
  }

  @Override
  public LifecycleState getLifecycleState() {
    return flow.getLifecycleState();
  }

  @Override
  public String getInitialState() {
    return flow.getInitialState();
  }

  @Override
  public boolean isSynchronous() {
    return flow.isSynchronous();
  }

  @Override
  public Event process(Event event) throws MuleException {
    // This is an exact class comparison, so a subclass of MunitTestFlow takes the delegating
    // branch instead of the three-part chain.
    if (!this.getClass().equals(MunitTestFlow.class)) {
      return flow.process(createChildEvent(event));
    }

    // Each part's output feeds the next part. For example, with only execution set, behavior and
    // validation return their input unchanged, so the result is execution's output. With no part
    // set, the incoming event comes back as is.
    Event result = process(behavior, event);
    result = process(execution, result);
    return process(validation, result);
  }

  /**
   * This is public, so one part can be run on its own. An empty part returns the same event
   * without creating a child event.
   */
  public Event process(Optional<Flow> part, Event event) throws MuleException {
    if (part.isPresent()) {
      return part.get().process(createChildEvent(event));
    }
    return event;
  }

  private Event createChildEvent(Event event) {
    // Rebuilds the event with a child context of its current context and keeps its content, so
    // each run is nested under the caller's context.
    return Event.builder(DefaultEventContext.child(event.getContext()), event).build();
  }
}
