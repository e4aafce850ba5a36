// Stand-in of the host's API: collects the XML schemas that a type loader reads together.
package org.mule.metadata.xml.api;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class SchemaCollector {

  private final List<URL> schemas = new ArrayList<>();

  public static SchemaCollector getInstance() {
    return new SchemaCollector();
  }

  public SchemaCollector addSchema(URL schema) {
    schemas.add(schema);
    return this;
  }

  public List<URL> getSchemas() {
    return schemas;
  }
}
