// Stand-in of the host's API: the source that starts a flow.
package org.mule.runtime.core.api.source;

import org.mule.runtime.api.component.Component;

public interface MessageSource extends Component {
}
