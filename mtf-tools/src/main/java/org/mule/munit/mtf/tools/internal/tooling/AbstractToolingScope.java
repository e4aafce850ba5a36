package org.mule.munit.mtf.tools.internal.tooling;

import org.mule.munit.mtf.tools.internal.tooling.exception.ToolingTestException;
import org.mule.runtime.api.component.AbstractComponent;
import org.mule.runtime.api.component.Component;
import org.mule.runtime.api.component.location.Location;
import org.mule.runtime.api.lifecycle.Initialisable;
import org.mule.runtime.api.lifecycle.InitialisationException;
import org.mule.runtime.api.message.Message;
import org.mule.runtime.core.api.event.CoreEvent;

/**
 * Base for scopes that wrap one nested component and answer with tooling information about it.
 * The nested component is not run: only its location is used.
 */
public abstract class AbstractToolingScope extends AbstractComponent implements Initialisable {

  private Component component;

  @Override
  public void initialise() throws InitialisationException {}

  public void setComponent(Component component) {
    this.component = component;
  }

  protected Component getComponent() {
    return component;
  }

  /**
   * The event goes on with the scope's answer as its message.
   */
  public CoreEvent process(CoreEvent event) throws ToolingTestException {
    return CoreEvent.builder(event).message(getMessage()).build();
  }

  public abstract Message getMessage() throws ToolingTestException;

  protected Location getComponentLocation() {
    return Location.builderFromStringRepresentation(component.getLocation().getLocation()).build();
  }

}
