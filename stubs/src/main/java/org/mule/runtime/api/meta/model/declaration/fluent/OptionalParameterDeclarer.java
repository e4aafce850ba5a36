// Stand-in of the host's API: declares an optional parameter.
package org.mule.runtime.api.meta.model.declaration.fluent;

import org.mule.metadata.api.model.MetadataType;

public class OptionalParameterDeclarer extends ParameterDeclarer {

  OptionalParameterDeclarer(String name) {
    super(name, false);
  }

  @Override
  public OptionalParameterDeclarer describedAs(String description) {
    super.describedAs(description);
    return this;
  }

  @Override
  public OptionalParameterDeclarer ofType(MetadataType type) {
    super.ofType(type);
    return this;
  }
}
