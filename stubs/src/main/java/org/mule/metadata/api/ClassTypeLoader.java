// Stand-in of the host's API: loads the metadata type of a Java type.
package org.mule.metadata.api;

import java.lang.reflect.Type;

import org.mule.metadata.api.model.MetadataType;

public interface ClassTypeLoader {

  MetadataType load(Type type);
}
