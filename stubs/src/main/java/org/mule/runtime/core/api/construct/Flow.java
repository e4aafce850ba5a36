// Stand-in of the host's API: a flow, a named list of processors run in order.
package org.mule.runtime.core.api.construct;

import java.util.List;
import java.util.Map;

import org.mule.runtime.api.lifecycle.Lifecycle;
import org.mule.runtime.api.meta.AnnotatedObject;
import org.mule.runtime.core.api.EventContext;
import org.mule.runtime.core.api.MuleContext;
import org.mule.runtime.core.api.exception.MessagingExceptionHandler;
import org.mule.runtime.core.api.lifecycle.LifecycleState;
import org.mule.runtime.core.api.processor.Processor;
import org.mule.runtime.core.api.processor.strategy.ProcessingStrategy;
import org.mule.runtime.core.api.processor.strategy.ProcessingStrategyFactory;
import org.mule.runtime.core.api.source.MessageSource;
import org.mule.runtime.core.internal.construct.DefaultFlow;
import org.mule.runtime.core.management.stats.FlowConstructStatistics;

public interface Flow extends Lifecycle, AnnotatedObject, Processor {

  static Builder builder(String name, MuleContext muleContext) {
    return new DefaultFlow.Builder(name, muleContext);
  }

  /**
   * This builder sets only the processors before building, while the runtime's Flow.Builder also
   * takes a source, an exception handler and a processing strategy factory.
   */
  interface Builder {

    Builder processors(List<Processor> processors);

    Flow build();
  }

  void setMessageSource(MessageSource messageSource);

  MessageSource getMessageSource();

  void setMessageProcessors(List<Processor> processors);

  List<Processor> getMessageProcessors();

  void setProcessingStrategyFactory(ProcessingStrategyFactory processingStrategyFactory);

  ProcessingStrategy getProcessingStrategy();

  Map<String, EventContext> getSerializationEventContextCache();

  ProcessingStrategyFactory getProcessingStrategyFactory();

  MessagingExceptionHandler getExceptionListener();

  FlowConstructStatistics getStatistics();

  MuleContext getMuleContext();

  String getUniqueIdString();

  String getServerId();

  String getName();

  LifecycleState getLifecycleState();

  String getInitialState();

  boolean isSynchronous();
}
