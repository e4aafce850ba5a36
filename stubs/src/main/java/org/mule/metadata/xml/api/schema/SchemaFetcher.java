// Stand-in of the host's API: finds the schemas that an XML schema imports or includes, at any depth.
package org.mule.metadata.xml.api.schema;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.impl.xb.xsdschema.ImportDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.IncludeDocument;
import org.apache.xmlbeans.impl.xb.xsdschema.SchemaDocument;

public class SchemaFetcher {

  public List<XsdDependency> fetchAll(URL schema) throws XmlException, IOException {
    List<XsdDependency> dependencies = new ArrayList<>();
    fetch(schema, new HashSet<>(Set.of(schema.toString())), dependencies);
    return dependencies;
  }

  private void fetch(URL schema, Set<String> seen, List<XsdDependency> dependencies) throws XmlException, IOException {
    SchemaDocument.Schema document = SchemaDocument.Factory.parse(schema).getSchema();
    List<String> locations = new ArrayList<>();
    for (ImportDocument.Import anImport : document.getImportArray()) {
      locations.add(anImport.getSchemaLocation());
    }
    for (IncludeDocument.Include include : document.getIncludeArray()) {
      locations.add(include.getSchemaLocation());
    }
    for (String location : locations) {
      URL dependency = location == null ? null : new URL(schema, location);
      if (dependency != null && seen.add(dependency.toString())) {
        dependencies.add(new XsdDependency(dependency));
        fetch(dependency, seen, dependencies);
      }
    }
  }

  public static class XsdDependency {

    private final URL dependency;

    public XsdDependency(URL dependency) {
      this.dependency = dependency;
    }

    public URL getDependency() {
      return dependency;
    }
  }
}
