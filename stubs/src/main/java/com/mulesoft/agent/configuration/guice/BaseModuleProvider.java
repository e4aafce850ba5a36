// Stand-in of the host's API: a Guice module through which a part of the agent binds its services.
package com.mulesoft.agent.configuration.guice;

import com.google.inject.Binder;
import com.google.inject.Module;
import com.google.inject.Singleton;

public abstract class BaseModuleProvider implements Module {

  @Override
  public void configure(Binder binder) {
    configureModule(binder);
  }

  protected abstract void configureModule(Binder binder);

  /**
   * Binds the service type to its implementation, one instance for the agent.
   */
  protected <T> void bindService(Binder binder, Class<T> serviceType, Class<? extends T> implementation) {
    binder.bind(serviceType).to(implementation).in(Singleton.class);
  }
}
