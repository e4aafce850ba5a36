// Stand-in of the host's API: the runtime's own stereotypes.
package org.mule.runtime.extension.api.stereotype;

import org.mule.runtime.api.meta.model.stereotype.StereotypeModel;
import org.mule.runtime.api.meta.model.stereotype.StereotypeModelBuilder;

public class MuleStereotypes {

  public static final StereotypeModel CONFIG = StereotypeModelBuilder.newStereotype("CONFIG", "MULE").build();
}
