// Stand-in of the host's API: a running application. It keeps the registered objects, loads the plug-ins'
// processor interceptors, locates the components among them by identifier, initializes lazily only the
// components a filter accepts, and fills @Inject fields.
package org.mule.runtime.core.internal.context;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.mule.runtime.api.artifact.Registry;
import org.mule.runtime.api.component.Component;
import org.mule.runtime.api.component.ComponentIdentifier;
import org.mule.runtime.api.component.ConfigurationProperties;
import org.mule.runtime.api.component.location.ComponentLocation;
import org.mule.runtime.api.component.location.ConfigurationComponentLocator;
import org.mule.runtime.api.exception.ErrorTypeRepository;
import org.mule.runtime.api.interception.ProcessorInterceptor;
import org.mule.runtime.api.meta.AnnotatedObject;
import org.mule.runtime.api.scheduler.SchedulerService;
import org.mule.runtime.config.api.LazyComponentInitializer;
import org.mule.runtime.core.api.MuleContext;
import org.mule.runtime.core.api.el.ExpressionManager;
import org.mule.runtime.core.internal.el.DefaultExpressionManager;

import javax.inject.Inject;

public class DefaultMuleContext implements MuleContext, Registry, ConfigurationComponentLocator, LazyComponentInitializer {

  private final Map<String, Object> objects = new LinkedHashMap<>();
  private final ExpressionManager expressionManager = new DefaultExpressionManager();
  private final ErrorTypeRepository errorTypeRepository = new ErrorTypeRepository();
  /**
   * The system properties.
   */
  private final ConfigurationProperties configurationProperties = name -> Optional.ofNullable(System.getProperty(name));
  /**
   * Its one thread is a daemon, so it does not keep the program alive.
   */
  private final ScheduledExecutorService ioScheduler = Executors.newSingleThreadScheduledExecutor(runnable -> {
    Thread thread = new Thread(runnable, "io");
    thread.setDaemon(true);
    return thread;
  });
  /**
   * The components initialized by the last call of initializeComponents; null until then, when all are.
   */
  private Set<Component> initialized;

  /**
   * Registers the processor interceptors that the plug-ins on the class path declare as services.
   */
  public DefaultMuleContext() {
    ServiceLoader.load(ProcessorInterceptor.class).forEach(interceptor -> registerObject(interceptor.getClass().getName(),
                                                                                         inject(interceptor)));
  }

  @Override
  public Registry getRegistry() {
    return this;
  }

  @Override
  public ExpressionManager getExpressionManager() {
    return expressionManager;
  }

  @Override
  public ErrorTypeRepository getErrorTypeRepository() {
    return errorTypeRepository;
  }

  @Override
  public SchedulerService getSchedulerService() {
    return () -> ioScheduler;
  }

  /**
   * Sets each @Inject field of the object, in its class and superclasses, to what the application has of
   * the field's type: this context in its roles, the older locator or the configuration properties.
   */
  public <T> T inject(T object) {
    List<Object> candidates = List.of(this, getLegacyComponentLocator(), configurationProperties);
    for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
      for (Field field : type.getDeclaredFields()) {
        Optional<Object> value = candidates.stream().filter(field.getType()::isInstance).findFirst();
        if (field.isAnnotationPresent(Inject.class) && value.isPresent()) {
          field.setAccessible(true);
          try {
            field.set(object, value.get());
          } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
          }
        }
      }
    }
    return object;
  }

  @Override
  public void registerObject(String name, Object object) {
    objects.put(name, object);
  }

  @Override
  public <T> Optional<T> lookupByType(Class<T> type) {
    return lookupAllByType(type).stream().findFirst();
  }

  @Override
  public <T> Collection<T> lookupAllByType(Class<T> type) {
    return objects.values().stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
  }

  @Override
  public List<Component> find(ComponentIdentifier componentIdentifier) {
    return components().filter(component -> initialized == null || initialized.contains(component))
        .filter(component -> componentIdentifier.equals(component.getLocation().getComponentIdentifier().getIdentifier()))
        .collect(Collectors.toList());
  }

  @Override
  public void initializeComponents(Predicate<ComponentLocation> filter) {
    initialized = components().filter(component -> filter.test(component.getLocation())).collect(Collectors.toSet());
  }

  /**
   * The older form of the locator, over the same components.
   */
  private org.mule.runtime.core.api.locator.ConfigurationComponentLocator getLegacyComponentLocator() {
    return identifier -> find(identifier).stream().filter(AnnotatedObject.class::isInstance).map(AnnotatedObject.class::cast)
        .collect(Collectors.toList());
  }

  private java.util.stream.Stream<Component> components() {
    return lookupAllByType(Component.class).stream()
        .filter(component -> component.getLocation() != null && component.getLocation().getComponentIdentifier() != null);
  }
}
