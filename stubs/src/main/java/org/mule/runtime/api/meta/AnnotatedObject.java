// Stand-in of the host's API: the older name of a component, whose annotations can be set.
package org.mule.runtime.api.meta;

import java.util.Map;

import javax.xml.namespace.QName;

import org.mule.runtime.api.component.Component;

public interface AnnotatedObject extends Component {

  void setAnnotations(Map<QName, Object> annotations);
}
