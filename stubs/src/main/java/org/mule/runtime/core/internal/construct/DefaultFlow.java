// Stand-in of the host's API: the runtime's flow. It runs its processors in order, each through the
// interceptors that the registry holds; a failure becomes a MessagingException whose event has the error.
package org.mule.runtime.core.internal.construct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.mule.runtime.api.component.AbstractComponent;
import org.mule.runtime.api.component.ComponentIdentifier;
import org.mule.runtime.api.exception.MuleException;
import org.mule.runtime.api.interception.ProcessorInterceptor;
import org.mule.runtime.api.lifecycle.Disposable;
import org.mule.runtime.api.lifecycle.Initialisable;
import org.mule.runtime.api.lifecycle.InitialisationException;
import org.mule.runtime.api.lifecycle.Startable;
import org.mule.runtime.api.lifecycle.Stoppable;
import org.mule.runtime.api.message.Error;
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
import org.mule.runtime.core.exception.MessagingException;
import org.mule.runtime.core.management.stats.FlowConstructStatistics;

/**
 * Runs its processors one after another on the calling thread, each wrapped by every processor
 * interceptor the registry holds at that moment. The runtime's flow instead dispatches events
 * through its processing strategy.
 */
public class DefaultFlow extends AbstractComponent implements Flow {

  private static final ComponentIdentifier UNKNOWN = ComponentIdentifier.buildFromStringRepresentation("MULE:UNKNOWN");

  private final String name;
  private final MuleContext muleContext;
  private List<Processor> processors = new ArrayList<>();
  private MessageSource messageSource;
  private ProcessingStrategyFactory processingStrategyFactory;

  private DefaultFlow(String name, MuleContext muleContext) {
    this.name = name;
    this.muleContext = muleContext;
  }

  public static class Builder implements Flow.Builder {

    private final DefaultFlow flow;

    public Builder(String name, MuleContext muleContext) {
      flow = new DefaultFlow(name, muleContext);
    }

    @Override
    public Builder processors(List<Processor> processors) {
      flow.setMessageProcessors(processors);
      return this;
    }

    @Override
    public Flow build() {
      return flow;
    }
  }

  @Override
  public Event process(Event event) throws MuleException {
    Event result = event;
    for (Processor processor : processors) {
      Processor action = processor;
      for (ProcessorInterceptor interceptor : muleContext.getRegistry().lookupAllByType(ProcessorInterceptor.class)) {
        Processor next = action;
        action = current -> interceptor.around(processor, current, next);
      }
      try {
        result = action.process(result);
      } catch (MessagingException e) {
        throw e;
      } catch (Throwable t) {
        // Every other failure gets the error type MULE:UNKNOWN here, whereas the runtime picks the
        // error type that matches the exception and keeps UNKNOWN only as its fallback.
        throw new MessagingException(String.valueOf(t.getMessage()), withError(result, t), t);
      }
    }
    return result;
  }

  private Event withError(Event event, Throwable cause) {
    return Event.builder(event.getContext(), event)
        .error(Error.of(muleContext.getErrorTypeRepository().getErrorType(UNKNOWN).get(), cause)).build();
  }

  @Override
  public void initialise() throws InitialisationException {
    for (Processor processor : processors) {
      if (processor instanceof Initialisable) {
        ((Initialisable) processor).initialise();
      }
    }
  }

  @Override
  public void start() throws MuleException {
    for (Processor processor : processors) {
      if (processor instanceof Startable) {
        ((Startable) processor).start();
      }
    }
  }

  @Override
  public void stop() throws MuleException {
    for (Processor processor : processors) {
      if (processor instanceof Stoppable) {
        ((Stoppable) processor).stop();
      }
    }
  }

  @Override
  public void dispose() {
    for (Processor processor : processors) {
      if (processor instanceof Disposable) {
        ((Disposable) processor).dispose();
      }
    }
  }

  @Override
  public void setMessageSource(MessageSource messageSource) {
    this.messageSource = messageSource;
  }

  @Override
  public MessageSource getMessageSource() {
    return messageSource;
  }

  @Override
  public void setMessageProcessors(List<Processor> processors) {
    this.processors = new ArrayList<>(processors);
  }

  @Override
  public List<Processor> getMessageProcessors() {
    return processors;
  }

  @Override
  public void setProcessingStrategyFactory(ProcessingStrategyFactory processingStrategyFactory) {
    this.processingStrategyFactory = processingStrategyFactory;
  }

  @Override
  public ProcessingStrategy getProcessingStrategy() {
    return null;
  }

  @Override
  public Map<String, EventContext> getSerializationEventContextCache() {
    return Collections.emptyMap();
  }

  @Override
  public ProcessingStrategyFactory getProcessingStrategyFactory() {
    return processingStrategyFactory;
  }

  @Override
  public MessagingExceptionHandler getExceptionListener() {
    return null;
  }

  @Override
  public FlowConstructStatistics getStatistics() {
    return null;
  }

  @Override
  public MuleContext getMuleContext() {
    return muleContext;
  }

  @Override
  public String getUniqueIdString() {
    return name;
  }

  @Override
  public String getServerId() {
    return name;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public LifecycleState getLifecycleState() {
    return null;
  }

  @Override
  public String getInitialState() {
    return "started";
  }

  @Override
  public boolean isSynchronous() {
    return true;
  }
}
