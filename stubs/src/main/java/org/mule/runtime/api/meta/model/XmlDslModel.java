// Stand-in of the host's API: the XML namespace of an extension.
package org.mule.runtime.api.meta.model;

public class XmlDslModel {

  private String prefix;
  private String namespace;
  private String schemaLocation;
  private String schemaVersion;
  private String xsdFileName;

  /**
   * Builder and model are one mutable instance here, while the public API's separate builder
   * creates a new model.
   */
  public static XmlDslModel builder() {
    return new XmlDslModel();
  }

  public XmlDslModel setPrefix(String prefix) {
    this.prefix = prefix;
    return this;
  }

  public XmlDslModel setNamespace(String namespace) {
    this.namespace = namespace;
    return this;
  }

  public XmlDslModel setSchemaLocation(String schemaLocation) {
    this.schemaLocation = schemaLocation;
    return this;
  }

  public XmlDslModel setSchemaVersion(String schemaVersion) {
    this.schemaVersion = schemaVersion;
    return this;
  }

  public XmlDslModel setXsdFileName(String xsdFileName) {
    this.xsdFileName = xsdFileName;
    return this;
  }

  public XmlDslModel build() {
    return this;
  }

  @Override
  public String toString() {
    return "xml " + prefix + " " + namespace + " (" + schemaLocation + ", version " + schemaVersion + ", " + xsdFileName + ")";
  }
}
