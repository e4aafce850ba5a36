/*
 * Parses an MUnit suite XML file once in the constructor, keeps its config element and answers
 * from it: minimum Mule version, required product, ignore flag and parameterizations.
 * Parameterizations come from inline parameterization elements and from an optional YAML file
 * named by the file attribute, resolved against the resources folder. Both sources are merged and
 * reduced to one entry per name.
 */
package org.mule.munit.remote.properties;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Namespace;
import org.jdom2.input.SAXBuilder;
import org.mule.munit.common.exception.MunitError;
import org.mule.munit.remote.runtime.utils.Product;
import org.yaml.snakeyaml.Yaml;

/**
 * Resolves parameterizations of suites.
 */
public class SuiteConfigParser {

  /**
   * JDOM matches children by namespace URI, so config and its descendants are found only in this
   * namespace, whatever prefix the suite uses.
   */
  private static final Namespace MUNIT_NAMESPACE = Namespace.getNamespace("munit", "http://www.mulesoft.org/schema/mule/munit");

  private static final String CONFIG_NAME = "config";
  private static final String PARAMETERIZATIONS_NAME = "parameterizations";
  private static final String PARAMETERIZATION_NAME = "parameterization";
  private static final String PARAMETERS_NAME = "parameters";
  private static final String PARAMETER_NAME = "parameter";
  private static final String PROPERTY_NAME_NAME = "propertyName";
  private static final String VALUE_NAME = "value";
  private static final String NAME_NAME = "name";
  private static final String IGNORE_FIELD = "ignore";
  private static final String MIN_MULE_VERSION_FIELD = "minMuleVersion";
  private static final String REQUIRED_PRODUCT_FIELD = "requiredProduct";

  private Element config;
  private File suiteFile;
  private File resourcesFolder;

  public SuiteConfigParser(File suiteFile, File resourcesFolder) {
    this.suiteFile = suiteFile;
    this.resourcesFolder = resourcesFolder;
    try {
      SAXBuilder saxBuilder = XmlUtils.createSecureSAXBuilder();
      Document document = saxBuilder.build(suiteFile);
      Element rootElement = document.getRootElement();
      this.config = rootElement.getChild(CONFIG_NAME, MUNIT_NAMESPACE);
    } catch (JDOMException | IOException e) {
      // A malformed or unreadable suite leaves config null, and each query then returns its
      // default: no version, no product, not ignored, no parameterizations.
      this.config = null;
    }
  }

  public Optional<String> getMinMuleVersion() {
    if (config == null) {
      return Optional.empty();
    }
    return Optional.ofNullable(config.getAttributeValue(MIN_MULE_VERSION_FIELD));
  }

  public Optional<Product> getRequiredProduct() {
    if (config != null && config.getAttributeValue(REQUIRED_PRODUCT_FIELD) != null) {
      // The attribute text is passed to Product.valueOf unchanged, with no trimming or case
      // change.
      return Optional.of(Product.valueOf(config.getAttributeValue(REQUIRED_PRODUCT_FIELD)));
    }

    return Optional.empty();
  }

  public boolean isIgnored() {
    if (config == null) {
      return false;
    }
    // Boolean.valueOf yields true only for "true" in any case; a missing attribute or other text
    // means not ignored.
    return Boolean.valueOf(config.getAttributeValue(IGNORE_FIELD));
  }

  public Set<Parameterization> parseParameterizations() {
    if (config == null) {
      return Collections.emptySet();
    }

    Element parameterizations = config.getChild(PARAMETERIZATIONS_NAME, MUNIT_NAMESPACE);
    if (parameterizations == null) {
      return Collections.emptySet();
    }

    Set<Parameterization> parameterizedSuites = new HashSet<>();

    Attribute fileAttribute = parameterizations.getAttribute("file");
    if (fileAttribute != null) {
      parameterizedSuites.addAll(collectParameterizedSuitesFromFile(fileAttribute.getValue()));
    }

    parameterizedSuites.addAll(collectParameterizedSuites(parameterizations.getChildren(PARAMETERIZATION_NAME, MUNIT_NAMESPACE)));

    Map<String, Parameterization> mapParameterizedSuites = new HashMap<>();
    // File entries go in first, but all share one HashSet, so when a file and an inline entry
    // share a name with different parameters, the one kept depends on set iteration order, not on
    // source.
    for (Parameterization param : parameterizedSuites) {
      mapParameterizedSuites.put(param.getParameterizationName(), param);
    }
    return new HashSet<>(mapParameterizedSuites.values());
  }

  private Set<Parameterization> collectParameterizedSuites(List<Element> parameterizations) {
    Set<Parameterization> parameterizedSuites = new HashSet<>();

    for (Element parameterization : parameterizations) {
      Map<String, Object> parametersMap = new HashMap<>();

      Element parameters = parameterization.getChild(PARAMETERS_NAME, MUNIT_NAMESPACE);

      if (parameters != null) {

        List<Element> parameterChildren = parameters.getChildren(PARAMETER_NAME, MUNIT_NAMESPACE);

        // A missing propertyName or value attribute gives a null key or value, and a repeated
        // propertyName keeps the last value; no parameters element gives an empty map.
        for (Element parameter : parameterChildren) {
          parametersMap.put(parameter.getAttributeValue(PROPERTY_NAME_NAME), parameter.getAttributeValue(VALUE_NAME));
        }
      }

      String name = parameterization.getAttributeValue(NAME_NAME);

      parameterizedSuites.add(new Parameterization(name, parametersMap));

    }
    return parameterizedSuites;
  }

  /**
   * Expected file format:
   *
   * parameterizationName:   // parameterization name
   *   key: value            // property: value
   *
   */
  private Set<Parameterization> collectParameterizedSuitesFromFile(String fileName) {
    Set<Parameterization> parameterizedSuites = new HashSet<>();

    try {
      Yaml yml = new Yaml();

      // Resolved against the resources folder, not the suite file's folder.
      File file = new File(resourcesFolder, fileName);

      Map<String, Object> props;
      try (FileInputStream fileStream = new FileInputStream(file)) {
        props = yml.load(fileStream);
      }
      processYamlMap(props);

      for (String key : props.keySet()) {
        Map<String, Object> parametersMap = new HashMap<>();
        // Each top-level value must be a map; anything else fails the cast and surfaces as the
        // generic parse MunitError below.
        parametersMap.putAll((Map) props.get(key));
        parameterizedSuites.add(new Parameterization(key, parametersMap));
      }

    } catch (FileNotFoundException e) {
      throw new MunitError(String.format("Parameterization file %s not found for suite %s.", fileName, suiteFile.getName()));
    } catch (Exception e) {
      throw new MunitError(String.format("Unable to parse parameterization file %s for suite %s.", fileName, suiteFile.getName()));
    }
    return parameterizedSuites;
  }

  private void processYamlMap(Map<String, Object> data) {

    for (Map.Entry<String, Object> entry : data.entrySet()) {
      final String key = entry.getKey();
      final Object value = entry.getValue();
      if (value instanceof Map) {
        processYamlMap((Map<String, Object>) value);
      } else {
        // Leaves become strings, e.g. 8081 gives "8081" and a null value gives "null"; nested maps
        // are walked recursively. Only values are replaced, so editing entries while iterating
        // does not change the map's structure.
        data.replace(key, String.valueOf(value));
      }
    }
  }
}
