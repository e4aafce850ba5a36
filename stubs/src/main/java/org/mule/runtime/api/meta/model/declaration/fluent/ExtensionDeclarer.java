// Stand-in of the host's API: declares an extension; the declarers are the plain declaration model.
package org.mule.runtime.api.meta.model.declaration.fluent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.mule.runtime.api.meta.Category;
import org.mule.runtime.api.meta.model.XmlDslModel;

public class ExtensionDeclarer {

  private String name;
  private String description;
  private String version;
  private String vendor;
  private Category category;
  private Set<String> javaVersions = new TreeSet<>();
  private XmlDslModel xmlDslModel;
  private final List<ComponentDeclarer<?>> components = new ArrayList<>();

  public ExtensionDeclarer named(String name) {
    this.name = name;
    return this;
  }

  public ExtensionDeclarer describedAs(String description) {
    this.description = description;
    return this;
  }

  public ExtensionDeclarer onVersion(String version) {
    this.version = version;
    return this;
  }

  public ExtensionDeclarer fromVendor(String vendor) {
    this.vendor = vendor;
    return this;
  }

  public ExtensionDeclarer withCategory(Category category) {
    this.category = category;
    return this;
  }

  public ExtensionDeclarer supportingJavaVersions(Set<String> javaVersions) {
    this.javaVersions = new TreeSet<>(javaVersions);
    return this;
  }

  public ExtensionDeclarer withXmlDsl(XmlDslModel xmlDslModel) {
    this.xmlDslModel = xmlDslModel;
    return this;
  }

  public ConstructDeclarer withConstruct(String name) {
    ConstructDeclarer construct = new ConstructDeclarer(name);
    components.add(construct);
    return construct;
  }

  public OperationDeclarer withOperation(String name) {
    OperationDeclarer operation = new OperationDeclarer(name);
    components.add(operation);
    return operation;
  }

  /**
   * Renders the declaration as text, whereas the public declarer holds an ExtensionDeclaration,
   * which this stub never builds.
   */
  @Override
  public String toString() {
    StringBuilder model = new StringBuilder("extension " + name + " " + version + " by " + vendor + " (" + category + ", java "
        + javaVersions + "): " + description + "\n" + xmlDslModel);
    components.forEach(component -> model.append('\n').append(component));
    return model.toString();
  }
}
