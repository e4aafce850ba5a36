/*
 * Flow processor that asserts a metadata type, given as JSON, matches an expected type. process
 * turns the actual value (an expression result or the payload) into a String, then builds the
 * expected JSON by loading a MetadataType from a Java class or from an XSD, JSON schema or RAML
 * resource and writing it with the JSON type writer. Both documents are parsed, "annotations" and
 * "format" keys are removed at every depth, and JSONAssert compares what remains. initialise must
 * run before process, because it creates the writer and the class type loader that both
 * expected-value paths use.
 */
package org.mule.munit.mtf.tools.internal.tooling.metadata.processors;

import com.google.common.base.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javax.inject.Inject;
import javax.xml.namespace.QName;

import org.apache.commons.io.IOUtils;
import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaTypeSystem;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.xb.xsdschema.SchemaDocument;
import org.json.JSONArray;
import org.json.JSONObject;
import org.mule.metadata.api.ClassTypeLoader;
import org.mule.metadata.api.TypeWriter;
import org.mule.metadata.api.model.MetadataType;
import org.mule.metadata.json.api.JsonTypeLoader;
import org.mule.metadata.persistence.api.JsonMetadataTypeWriterFactory;
import org.mule.metadata.raml.api.JsonRamlTypeLoader;
import org.mule.metadata.xml.api.SchemaCollector;
import org.mule.metadata.xml.api.XmlTypeLoader;
import org.mule.metadata.xml.api.schema.SchemaFetcher;
import org.mule.runtime.api.exception.MuleException;
import org.mule.runtime.api.lifecycle.InitialisationException;
import org.mule.runtime.api.metadata.TypedValue;
import org.mule.runtime.api.streaming.bytes.CursorStreamProvider;
import org.mule.runtime.core.api.el.ExpressionManager;
import org.mule.runtime.core.api.event.CoreEvent;
import org.mule.runtime.core.privileged.processor.simple.SimpleMessageProcessor;
import org.mule.runtime.extension.api.declaration.type.ExtensionsTypeLoaderFactory;
import org.skyscreamer.jsonassert.JSONAssert;
import org.skyscreamer.jsonassert.JSONCompareMode;
import org.skyscreamer.jsonassert.JSONParser;

public class AssertTypeProcessor extends SimpleMessageProcessor {

  /**
   * Used only to list the accepted attribute names in the error raised when neither is set.
   */
  private static final List<String> EXPECTED_METADATA_TYPE_ATTRIBUTES = Arrays.asList("fromClass", "fromSchema");
  /**
   * Keys stripped from every JSON object at any depth before comparison, so only the type
   * structure is compared.
   */
  private static final List<String> NON_STRUCTURE_FIELDS = Arrays.asList("annotations", "format");

  @Inject
  protected ExpressionManager expressionManager;

  private TypeWriter jsonMetadataTypeWriter;
  private ClassTypeLoader classTypeLoader;

  /**
   * Expression whose result is the actual JSON; when null, the message payload is used instead.
   */
  private String actual;
  private String fromClass;
  private String fromSchema;

  @Override
  public CoreEvent process(CoreEvent event) throws MuleException {
    assertMetadataTypeJsons(evaluateActual(event), getExpected());
    return event;
  }

  /**
   * Akin to safe navigation operator in other languages: If a reference member is assigned it will be used, checking in order:
   * fromClass, fromSchema. If neither are assigned, will throw IllegalArgumentException
   */
  private String getExpected() {
    // fromClass takes precedence, so fromSchema is ignored when both are set.
    if (fromClass != null) {
      return loadFromClass();
    } else if (fromSchema != null) {
      return loadFromSchema();
    } else {
      throw new IllegalArgumentException("No metadata type to compare was defined. Expected the processor to define one of: " +
          EXPECTED_METADATA_TYPE_ATTRIBUTES);
    }
  }

  public void initialise() throws InitialisationException {
    jsonMetadataTypeWriter = JsonMetadataTypeWriterFactory.create();
    classTypeLoader = ExtensionsTypeLoaderFactory.getDefault().createTypeLoader(getClassLoader());
  }

  public void setActual(String actual) {
    this.actual = actual;
  }

  public void setFromClass(String fromClass) {
    this.fromClass = fromClass;
  }

  public void setFromSchema(String fromSchema) {
    this.fromSchema = fromSchema;
  }

  private String evaluateActual(CoreEvent event) {
    // With actual unset, the payload itself is read; with actual set to an expression, its
    // evaluated result is read instead.
    TypedValue content = actual == null ? event.getMessage().getPayload() : expressionManager.evaluate(actual, event);
    Object value = content.getValue();

    try {
      // The charset comes from the value's media type and falls back to the JVM default when the
      // media type has none.
      Charset encoding = content.getDataType().getMediaType().getCharset().orElse(Charset.defaultCharset());
      if (value instanceof CursorStreamProvider) {
        // Opens a new cursor, so the payload can still be read again afterwards, and closes it once
        // read.
        try (InputStream cursor = ((CursorStreamProvider) value).openCursor()) {
          return IOUtils.toString(cursor, encoding);
        }
      } else if (value instanceof InputStream) {
        // A plain InputStream is read to its end here and is not reopened, unlike the cursor case
        // above.
        return IOUtils.toString((InputStream) value, encoding);
      } else if (value instanceof byte[]) {
        return new String((byte[]) value, encoding);
      } else if (value instanceof String) {
        return (String) value;
      } else {
        // Any other value type, including null, is rejected with its class name in the message.
        throw new IllegalArgumentException("Parameter 'actual' can not be coerced to a String, was of type: "
            + (value == null ? "null" : value.getClass().getCanonicalName()));
      }
    } catch (IOException ioException) {
      throw new IllegalArgumentException("Parameter 'actual' could not be coerced to a String", ioException);
    }
  }

  /**
   * Will compare the expected JSON to the resulting JSON of the provided implementation of MetadataType
   * by using {@code org.skyscreamer.jsonassert.JSONAssert} in {@code JSONCompareMode.NON_EXTENSIBLE} mode
   * 
   * @param actual The JSON of the {@code MetadataType} being tested
   * @param expected The expected structure
   */
  private void assertMetadataTypeJsons(String actual, String expected) {

    JSONObject expectedObject = createJsonObject(expected);
    JSONObject actualObject = createJsonObject(actual);

    try {
      // NON_EXTENSIBLE mode fails when the actual JSON has fields the expected JSON lacks, while
      // array element order is not enforced.
      JSONAssert.assertEquals(expectedObject, actualObject, JSONCompareMode.NON_EXTENSIBLE);
    } catch (AssertionError e) {
      // The new AssertionError carries only the message text, without the original error as its
      // cause.
      throw new AssertionError(e.getMessage());
    }
  }

  private String loadFromClass() {
    try {
      // The class is resolved through the thread's context class loader, so fromClass must be a
      // name that loader can find.
      Class clazz = getClassLoader().loadClass(fromClass);
      MetadataType metadataType = classTypeLoader.load(clazz);
      return writeMetadataType(metadataType);
    } catch (ClassNotFoundException e) {
      throw new IllegalArgumentException("Unable to load class " + fromClass, e);
    }
  }

  private String writeMetadataType(MetadataType metadataType) {
    return jsonMetadataTypeWriter.toString(metadataType);
  }

  private String loadFromSchema() {
    URL schemaUrl = getSchemaUrl();

    // An empty result from any of the loaders becomes an IllegalArgumentException naming the
    // schema file.
    return loadMetadataType(schemaUrl).map(this::writeMetadataType)
        .orElseThrow(() -> new IllegalArgumentException("Unable to obtain a metadata type from file " + fromSchema));
  }

  private URL getSchemaUrl() {
    // fromSchema is looked up as a class path resource, not as a file system path.
    URL schemaResource = getClassLoader().getResource(fromSchema);
    if (schemaResource == null) {
      throw new IllegalArgumentException("Unable to locate file " + fromSchema + " as a resource");
    }
    return schemaResource;
  }

  private Optional<MetadataType> loadMetadataType(URL schemaUrl) {
    try {
      String schemaContent = IOUtils.toString(schemaUrl, Charset.defaultCharset());
      // The loader is chosen by the file name suffix, which is matched case-sensitively; for
      // example "types.JSON" reaches the unrecognized-extension error.
      if (fromSchema.endsWith(".xsd")) {
        return loadXmlSchema(schemaUrl);
      } else if (fromSchema.endsWith(".json")) {
        return loadFromJsonSchema(schemaContent);
      } else if (fromSchema.endsWith(".raml")) {
        return loadFromRaml(schemaContent);
      } else {
        throw new IllegalArgumentException("File extension not recognized as a schema file");
      }
    } catch (IOException | XmlException e) {
      throw new IllegalArgumentException("Unable to read " + fromSchema, e);
    }
  }

  private Optional<MetadataType> loadFromJsonSchema(String schemaContent) {
    JsonTypeLoader typeLoader = new JsonTypeLoader(schemaContent);
    return typeLoader.load("");
  }

  private Optional<MetadataType> loadXmlSchema(URL schemaUrl) throws XmlException, IOException {

    SchemaCollector schemaCollector = SchemaCollector.getInstance();
    // The main schema and every dependency that SchemaFetcher returns for it are added to the
    // collector before the loader is built from it.
    schemaCollector.addSchema(schemaUrl);

    SchemaFetcher schemaFetcher = new SchemaFetcher();
    List<SchemaFetcher.XsdDependency> xsdDependencies = schemaFetcher.fetchAll(schemaUrl);
    for (SchemaFetcher.XsdDependency xsdDependency : xsdDependencies) {
      schemaCollector.addSchema(xsdDependency.getDependency());
    }

    XmlTypeLoader typeLoader = new XmlTypeLoader(schemaCollector);
    // The type is loaded for the schema's first global element, as found by getRootElementName.
    return typeLoader.load(getRootElementName(), null);
  }

  private Optional<MetadataType> loadFromRaml(String schemaContent) {
    // The RAML loader receives the resource name as well as its content.
    JsonRamlTypeLoader typeLoader = new JsonRamlTypeLoader(schemaContent, fromSchema);
    return typeLoader.load("");
  }

  private ClassLoader getClassLoader() {
    // Looked up on every call instead of being stored, so each use sees the loader current on the
    // calling thread.
    return Thread.currentThread().getContextClassLoader();
  }

  private JSONObject createJsonObject(String jsonString) {
    // Only a top-level JSON object is accepted; a document such as "[1,2]" is rejected here.
    Object json = JSONParser.parseJSON(jsonString);
    if (json instanceof JSONObject) {
      return actionOverObject((JSONObject) json, removeNonComparableFields());
    } else {
      throw new IllegalArgumentException("Assert type can only compare against a Json Object");
    }
  }

  private Consumer<JSONObject> removeNonComparableFields() {
    return jsonObject -> NON_STRUCTURE_FIELDS.forEach(jsonObject::remove);
  }

  private JSONObject actionOverObject(JSONObject jsonObject, Consumer<JSONObject> action) {
    // The action runs on this object before its keys are iterated, so removals do not happen while
    // the key iterator is in use.
    action.accept(jsonObject);
    jsonObject.keys().forEachRemaining(key -> {
      Object field = jsonObject.get(key);
      if (field instanceof JSONObject) {
        actionOverObject((JSONObject) field, action);
      } else if (field instanceof JSONArray) {
        // Only JSONObject elements of an array are visited; arrays nested directly inside arrays
        // are not descended into.
        Iterator iterator = ((JSONArray) field).iterator();
        while (iterator.hasNext()) {
          Object item = iterator.next();
          if (item instanceof JSONObject) {
            actionOverObject((JSONObject) item, action);
          }
        }
      }
    });
    return jsonObject;
  }


  private QName getRootElementName() throws XmlException, IOException {
    SchemaDocument schemaDocument = SchemaDocument.Factory.parse(getSchemaUrl());
    SchemaTypeSystem schemaTypeSystem =
        XmlBeans.compileXsd(new XmlObject[] {schemaDocument}, XmlBeans.getContextTypeLoader(), null);

    SchemaGlobalElement[] schemaGlobalElements = schemaTypeSystem.globalElements();
    // A schema without any global element fails with IllegalArgumentException from Preconditions.
    Preconditions.checkArgument(schemaGlobalElements.length > 0,
                                "Provided schema " + fromSchema + " does not have a root element");

    // When the schema declares several global elements, the first one in the compiled list is
    // used.
    return schemaGlobalElements[0].getName();
  }
}
