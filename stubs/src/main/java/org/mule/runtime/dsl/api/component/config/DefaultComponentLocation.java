// Stand-in of the host's API: a component location made of parts, the last one being the component.
package org.mule.runtime.dsl.api.component.config;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.mule.runtime.api.component.TypedComponentIdentifier;
import org.mule.runtime.api.component.location.ComponentLocation;

public class DefaultComponentLocation implements ComponentLocation {

  private final Optional<String> name;
  private final List<DefaultLocationPart> parts;

  public DefaultComponentLocation(Optional<String> name, List<DefaultLocationPart> parts) {
    this.name = name;
    this.parts = parts;
  }

  @Override
  public String getLocation() {
    return parts.stream().map(part -> part.partPath).collect(Collectors.joining("/"));
  }

  @Override
  public Optional<String> getFileName() {
    return parts.isEmpty() ? Optional.empty() : last().fileName;
  }

  @Override
  public TypedComponentIdentifier getComponentIdentifier() {
    return parts.isEmpty() ? null : last().partIdentifier.orElse(null);
  }

  private DefaultLocationPart last() {
    return parts.get(parts.size() - 1);
  }

  @Override
  public String toString() {
    return name.orElse(getLocation());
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
