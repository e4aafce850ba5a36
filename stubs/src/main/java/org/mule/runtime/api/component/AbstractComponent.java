// Stand-in of the host's API: a component that keeps its annotations, its location among them.
package org.mule.runtime.api.component;

import java.util.HashMap;
import java.util.Map;

import javax.xml.namespace.QName;

import org.mule.runtime.api.component.location.ComponentLocation;
import org.mule.runtime.api.meta.AnnotatedObject;

public abstract class AbstractComponent implements AnnotatedObject {

  public static final QName LOCATION_KEY = new QName("mule", "COMPONENT_LOCATION");

  private Map<QName, Object> annotations = new HashMap<>();

  @Override
  public Object getAnnotation(QName name) {
    return annotations.get(name);
  }

  /**
   * Returns the live map, which callers can change; the library returns an unmodifiable view.
   */
  @Override
  public Map<QName, Object> getAnnotations() {
    return annotations;
  }

  @Override
  public void setAnnotations(Map<QName, Object> annotations) {
    this.annotations = new HashMap<>(annotations);
  }

  @Override
  public ComponentLocation getLocation() {
    return (ComponentLocation) getAnnotation(LOCATION_KEY);
  }
}
