// Stand-in of the host's API: a component location made of parts, the last one being the component.
package org.mule.runtime.dsl.api.component.config;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.mule.runtime.api.component.TypedComponentIdentifier;
import org.mule.runtime.api.component.location.ComponentLocation;

public class DefaultComponentLocation implements ComponentLocation {

  private final List<DefaultLocationPart> parts;

  /**
   * @param name the component's name, which the location does not keep
   */
  public DefaultComponentLocation(Optional<String> name, List<DefaultLocationPart> parts) {
    this.parts = parts;
  }

  @Override
  public String getLocation() {
    return parts.stream().map(part -> part.partPath).collect(Collectors.joining("/"));
  }

  @Override
  public Optional<String> getFileName() {
    return last().fileName;
  }

  @Override
  public TypedComponentIdentifier getComponentIdentifier() {
    return last().partIdentifier.orElse(null);
  }

  private DefaultLocationPart last() {
    return parts.get(parts.size() - 1);
  }

  public static class DefaultLocationPart {

    private final String partPath;
    private final Optional<TypedComponentIdentifier> partIdentifier;
    private final Optional<String> fileName;

    public DefaultLocationPart(String partPath, Optional<TypedComponentIdentifier> partIdentifier,
                               Optional<String> fileName) {
      this.partPath = partPath;
      this.partIdentifier = partIdentifier;
      this.fileName = fileName;
    }
  }
}
