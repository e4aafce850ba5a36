// Stand-in of the host's API: the part of a component whose metadata was asked for.
package org.mule.runtime.api.metadata.resolving;

public enum MetadataComponent {
  KEYS, OUTPUT_PAYLOAD, OUTPUT_ATTRIBUTES, COMPONENT
}
