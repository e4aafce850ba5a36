// Stand-in of the host's API: a component of the application, with its annotations and location.
package org.mule.runtime.api.component;

import java.util.Map;

import javax.xml.namespace.QName;

import org.mule.runtime.api.component.location.ComponentLocation;

public interface Component {

  Object getAnnotation(QName name);

  Map<QName, Object> getAnnotations();

  ComponentLocation getLocation();
}
