// Stand-in of the host's API: creates a component's object once the host has set the factory's parameters.
package org.mule.runtime.dsl.api.component;

public interface ObjectFactory<T> {

  T getObject() throws Exception;
}
