/*
 * Declares, through the Mule extension declarer API, an extension with its identity, XML
 * namespace, a top-level tooling-test construct, a set of tooling scopes and two processors. The
 * runtime calls accept with an ExtensionDeclarer, and each declare step writes into that same
 * declarer in turn. The test construct has a toolingScope slot that accepts only the MTF
 * tooling-processor stereotype. Every tooling scope and the get-values-from-config and
 * testConnectivity operations carry that stereotype, which is what lets them fill that slot. A
 * validation construct gets its own stereotype and an optional slot in the test, and two shared
 * type helpers supply the types for all parameters and outputs.
 */
package org.mule.munit.mtf.tools.api;

import com.google.common.collect.Sets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.mule.metadata.api.ClassTypeLoader;
import org.mule.metadata.api.builder.BaseTypeBuilder;
import org.mule.metadata.api.model.MetadataType;
import org.mule.metadata.java.api.JavaTypeLoader;
import org.mule.munit.common.api.model.stereotype.MUnitStereotypes;
import org.mule.munit.mtf.tools.internal.tooling.values.model.ValuesAdapter;
import org.mule.runtime.api.meta.Category;
import org.mule.runtime.api.meta.ExpressionSupport;
import org.mule.runtime.api.meta.MuleVersion;
import org.mule.runtime.api.meta.model.ParameterDslConfiguration;
import org.mule.runtime.api.meta.model.XmlDslModel;
import org.mule.runtime.api.meta.model.declaration.fluent.ConstructDeclarer;
import org.mule.runtime.api.meta.model.declaration.fluent.ExtensionDeclarer;
import org.mule.runtime.api.meta.model.declaration.fluent.OperationDeclarer;
import org.mule.runtime.api.meta.model.declaration.fluent.OptionalParameterDeclarer;
import org.mule.runtime.api.meta.model.declaration.fluent.ParameterDeclarer;
import org.mule.runtime.api.meta.model.declaration.fluent.ParameterGroupDeclarer;
import org.mule.runtime.api.meta.model.stereotype.StereotypeModel;
import org.mule.runtime.api.meta.model.stereotype.StereotypeModelBuilder;
import org.mule.runtime.extension.api.declaration.type.ExtensionsTypeLoaderFactory;
import org.mule.runtime.extension.api.loader.ExtensionLoadingContext;
import org.mule.runtime.extension.api.loader.ExtensionLoadingDelegate;
import org.mule.runtime.extension.api.stereotype.MuleStereotypes;
import org.mule.sdk.api.meta.JavaVersion;

public class MtfExtensionLoadingDelegate implements ExtensionLoadingDelegate {

  // general
  private static final String VERSION = "1.0.0-SNAPSHOT";
  private static final String DESCRIPTION = "MTF: Tools";
  private static final String NAME = "MTF Tools";
  private static final String VENDOR = "MuleSoft, Inc.";
  private static final MuleVersion MIN_MULE_VERSION = new MuleVersion("4.2.0");

  // xml
  private static final String PREFIX = "mtf";
  /**
   * Namespace, schema location, schema version and XSD file name are all passed to declareXmlDsl,
   * together with PREFIX, to describe the extension's XML schema.
   */
  private static final String NAMESPACE = "http://www.mulesoft.org/schema/mule/mtf";
  private static final String SCHEMA_LOCATION = "http://www.mulesoft.org/schema/mule/mtf/current/mule-mtf.xsd";
  private static final String SCHEMA_VERSION = "1.0.0-SNAPSHOT";
  private static final String XSD_FILE_NAME = "mule-mtf.xsd";

  /**
   * Element name and description of the top-level test construct; the parameter names below become
   * that element's XML attributes.
   */
  private static final String TOOLING_TEST_NAME = "tooling-test";
  private static final String TOOLING_TEST_DESCRIPTION = "The Tooling test";

  private static final String NAME_NAME = "name";
  private static final String NAME_DESCRIPTION = "Name of the test";
  private static final String DESCRIPTION_NAME = "description";
  private static final String DESCRIPTION_DESCRIPTION = "Description message to be shown in case of test failure.";
  private static final String IGNORE_NAME = "ignore";
  private static final String IGNORE_DESCRIPTION = "Defines if the test must be ignored.";
  private static final String TAGS_NAME = "tags";
  private static final String TAGS_DESCRIPTION = "Defines the tags for the test.";
  private static final String EXPECTED_FAILURE_CODE_NAME = "expectFailureCode";
  private static final String EXPECTED_FAILURE_CODE_DESCRIPTION = "Failure code expected on this test.";
  private static final String EXPECTED_FAILURE_MESSAGE_NAME = "expectFailureMessage";
  private static final String EXPECTED_FAILURE_MESSAGE_DESCRIPTION = "Failure message expected on this test.";

  private static final String GET_METADATA_KEYS = "get-metadata-keys";
  private static final String GET_METADATA_KEYS_DESCRIPTION = "Gets the metadata keys of the component";

  private static final String GET_OUTPUT_METADATA = "get-output-metadata";
  private static final String GET_OUTPUT_METADATA_DESCRIPTION = "Gets the output metadata of the component";

  private static final String GET_ATTRIBUTES_METADATA = "get-attributes-metadata";
  private static final String GET_ATTRIBUTES_DESCRIPTION = "Gets the attributes metadata of the component";
  private static final String GET_INPUT_METADATA = "get-input-metadata";
  private static final String GET_INPUT_METADATA_DESCRIPTION = "Gets the input metadata of the component's parameter";

  private static final String GET_VALUES = "get-values";
  private static final String GET_VALUES_DESCRIPTION = "Gets the values of the component's parameter";

  private static final String GET_VALUES_FROM_CONFIG = "get-values-from-config";
  private static final String GET_VALUES_FROM_CONFIG_DESCRIPTION = "Gets the values of the configurations's parameter";
  /**
   * Same text as CONFIG_REF_NAME; this one is used by get-values-from-config and the other by
   * testConnectivity, where the parameter is declared differently.
   */
  private static final String GET_VALUES_FROM_CONFIG_REF = "config-ref";
  private static final String GET_VALUES_FROM_CONFIG_REF_DESCRIPTION = "Configuration containing the parameter";

  private static final String GET_SAMPLE_DATA = "get-sample-data";
  private static final String GET_SAMPLE_DATA_DESCRIPTION = "Gets the sample from a component";


  private final static String VALIDATION_NAME = "validation";
  private final static String VALIDATION_DESCRIPTION = "Processors that define validation of the test";

  private final static String NESTED_COMPONENT_NAME = "component";
  private final static String NESTED_COMPONENT_DESCRIPTION = "Component over which tooling information is obtained";
  /**
   * Name of the slot inside tooling-test that holds the tooling scope being exercised.
   */
  private static final String TOOLING_SCOPE_NAME = "toolingScope";
  private static final String TOOLING_SCOPE_DESCRIPTION = "Scope that calculates tooling information over a component";


  private final static String TOOLING_PARAMETER = "parameter";
  private final static String TOOLING_PARAMETER_DESCRIPTION = "Component's parameter over which to calculate tooling info";

  private static final String ASSERT_TYPE_PROCESSOR = "assert-type";
  private static final String ASSERT_TYPE_PROCESSOR_DESCRIPTION = "Asserts if two Metadata types are equal";

  private static final String ACTUAL_PARAMETER = "actual";
  private static final String ACTUAL_PARAMETER_DESCRIPTION = "Actual metadata type to compare";
  private static final String FROM_CLASS_PARAMETER = "fromClass";
  private static final String FROM_CLASS_PARAMETER_DESCRIPTION = "Compares to a Metadata Type obtained from a Java class";
  private static final String FROM_SCHEMA_PARAMETER = "fromSchema";
  private static final String FROM_SCHEMA_PARAMETER_DESCRIPTION = "Compares to a Metadata Type obtained from a schema file";

  private static final String TEST_CONNECTIVITY_NAME = "testConnectivity";
  private static final String TEST_CONNECTIVITY_DESCRIPTION = "Tests a connection over a configuration";
  private static final String CONFIG_REF_NAME = "config-ref";
  private static final String CONFIG_REF_DESCRIPTION = "Reference to the configuration";

  /**
   * Type loader from the extensions factory that turns Java classes such as String, Boolean and
   * ValuesAdapter into metadata types.
   */
  private final ClassTypeLoader typeLoader = ExtensionsTypeLoaderFactory.getDefault().createTypeLoader();
  /**
   * Builder for types that have no backing class here: string, any, void and null.
   */
  private final BaseTypeBuilder typeBuilder = BaseTypeBuilder.create(JavaTypeLoader.JAVA);

  /**
   * Entry point for the extension loader; general info, XML DSL, the test construct, the scopes
   * and then the processors are added to the one declarer passed in.
   */
  @Override
  public void accept(ExtensionDeclarer extensionDeclarer, ExtensionLoadingContext extensionLoadingContext) {
    declareGeneral(extensionDeclarer);
    declareXmlDsl(extensionDeclarer);
    declareToolingTest(extensionDeclarer);
    declareToolingScopes(extensionDeclarer);
    declareProcessors(extensionDeclarer);
  }

  private void declareGeneral(ExtensionDeclarer extensionDeclarer) {
    extensionDeclarer.named(NAME).describedAs(DESCRIPTION).onVersion(VERSION).fromVendor(VENDOR).withCategory(Category.COMMUNITY);
    // Supported Java versions are declared only when the running JVM's version starts with 17 or
    // 21, for example "17.0.2" or "21.0.1". A value such as "11.0.20" or "1.8.0_392" matches
    // neither, and then no supported set is declared at all.
    if (System.getProperty("java.version").startsWith("17") || System.getProperty("java.version").startsWith("21")) {
      // The set names 8, 11, 17 and 21 together, so running on 17 or 21 still declares support for
      // the older runtimes too.
      Set<String> javaVersions = new HashSet<>();
      javaVersions.add(JavaVersion.JAVA_8.version());
      javaVersions.add(JavaVersion.JAVA_11.version());
      javaVersions.add(JavaVersion.JAVA_17.version());
      javaVersions.add(JavaVersion.JAVA_21.version());
      extensionDeclarer.supportingJavaVersions(javaVersions);
    }
  }

  private void declareXmlDsl(ExtensionDeclarer extensionDeclarer) {
    XmlDslModel xmlDslModel = XmlDslModel.builder().setPrefix(PREFIX).setNamespace(NAMESPACE).setSchemaLocation(SCHEMA_LOCATION)
        .setSchemaVersion(SCHEMA_VERSION).setXsdFileName(XSD_FILE_NAME).build();

    extensionDeclarer.withXmlDsl(xmlDslModel);
  }

  private void declareToolingTest(ExtensionDeclarer extensionDeclarer) {
    // allowingTopLevelDefinition lets tooling-test appear directly at the top level of a
    // configuration rather than only nested in another element.
    ConstructDeclarer testDeclarer = extensionDeclarer.withConstruct(TOOLING_TEST_NAME).describedAs(TOOLING_TEST_DESCRIPTION)
        .allowingTopLevelDefinition();
    ParameterGroupDeclarer parameterGroupDeclarer = testDeclarer.onDefaultParameterGroup();
    // name is the one required attribute, String-typed, and must be a literal because expression
    // support is NOT_SUPPORTED.
    ParameterDeclarer nameParam = parameterGroupDeclarer.withRequiredParameter(NAME_NAME).describedAs(NAME_DESCRIPTION)
        .ofType(typeLoader.load(String.class)).withExpressionSupport(ExpressionSupport.NOT_SUPPORTED);
    // asComponentId is looked up by reflection, so this runs against a declarer API with or
    // without that method. If the lookup or the call throws any of the caught exceptions,
    // nameParam keeps its plain required declaration and loading goes on.
    try {
      Method declaredMethod = ParameterDeclarer.class.getDeclaredMethod("asComponentId");
      nameParam = (ParameterDeclarer) declaredMethod.invoke(nameParam);
    } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException
        | InvocationTargetException e) {
    }

    // The remaining test attributes are all optional; ignore is loaded as a Boolean type, the
    // other four as String.
    addOptionalParameter(DESCRIPTION_NAME, DESCRIPTION_DESCRIPTION, String.class, parameterGroupDeclarer);
    addOptionalParameter(IGNORE_NAME, IGNORE_DESCRIPTION, Boolean.class, parameterGroupDeclarer);
    addOptionalParameter(TAGS_NAME, TAGS_DESCRIPTION, String.class, parameterGroupDeclarer);
    addOptionalParameter(EXPECTED_FAILURE_CODE_NAME, EXPECTED_FAILURE_CODE_DESCRIPTION, String.class, parameterGroupDeclarer);
    addOptionalParameter(EXPECTED_FAILURE_MESSAGE_NAME, EXPECTED_FAILURE_MESSAGE_DESCRIPTION, String.class,
                         parameterGroupDeclarer);

    // The toolingScope slot accepts only components stereotyped MTF_TOOLING_PROCESSOR, the
    // stereotype that declareToolingScope and the tooling operations set.
    testDeclarer.withComponent(TOOLING_SCOPE_NAME).describedAs(TOOLING_SCOPE_DESCRIPTION)
        .withAllowedStereotypes(MtfStereotypes.MTF_TOOLING_PROCESSOR);

    // Adds the validation construct and its matching optional slot inside this test.
    declareTestSection(VALIDATION_NAME, VALIDATION_DESCRIPTION, extensionDeclarer, testDeclarer);

  }

  /**
   * Builds a stereotype named after the section in the mtf namespace, declares a top-level
   * construct holding a processor chain with that stereotype, and gives the test an optional slot
   * that accepts only it. For "validation", the test's validation slot can be filled only by the
   * validation construct declared here.
   */
  private void declareTestSection(String name, String description, ExtensionDeclarer extensionDeclarer,
                                  ConstructDeclarer testDeclarer) {
    StereotypeModel stereoType = StereotypeModelBuilder.newStereotype(name, PREFIX).build();
    extensionDeclarer.withConstruct(name).describedAs(description).withStereotype(stereoType).withChain();
    testDeclarer.withOptionalComponent(name).withAllowedStereotypes(stereoType);
  }

  private void declareToolingScopes(ExtensionDeclarer extensionDeclarer) {
    declareToolingScope(GET_METADATA_KEYS, GET_METADATA_KEYS_DESCRIPTION, extensionDeclarer);
    declareToolingScope(GET_OUTPUT_METADATA, GET_OUTPUT_METADATA_DESCRIPTION, extensionDeclarer);
    declareToolingScope(GET_ATTRIBUTES_METADATA, GET_ATTRIBUTES_DESCRIPTION, extensionDeclarer);
    // get-input-metadata and get-values must know which parameter of the nested component to
    // inspect, so each gets a required string parameter on top of the shared scope shape.
    ConstructDeclarer inputMetadataScope =
        declareToolingScope(GET_INPUT_METADATA, GET_INPUT_METADATA_DESCRIPTION, extensionDeclarer);
    inputMetadataScope.onDefaultParameterGroup().withRequiredParameter(TOOLING_PARAMETER)
        .describedAs(TOOLING_PARAMETER_DESCRIPTION).ofType(typeBuilder.stringType().build());
    ConstructDeclarer getValuesScope = declareToolingScope(GET_VALUES, GET_VALUES_DESCRIPTION, extensionDeclarer);
    getValuesScope.onDefaultParameterGroup().withRequiredParameter(TOOLING_PARAMETER)
        .describedAs(TOOLING_PARAMETER_DESCRIPTION).ofType(typeBuilder.stringType().build());
    declareToolingScope(GET_SAMPLE_DATA, GET_SAMPLE_DATA_DESCRIPTION, extensionDeclarer);
    // Declared as an operation with a config reference rather than as a construct wrapping a
    // nested component.
    declareGetValuesFromConfig(extensionDeclarer);
  }

  /**
   * A tooling scope is a construct stereotyped MTF_TOOLING_PROCESSOR, so it fits the test's
   * toolingScope slot, and it wraps one nested slot named component. The declarer is returned so
   * that callers can add scope-specific parameters.
   */
  private ConstructDeclarer declareToolingScope(String name, String description, ExtensionDeclarer extensionDeclarer) {
    ConstructDeclarer constructDeclarer = extensionDeclarer.withConstruct(name).describedAs(description)
        .withStereotype(MtfStereotypes.MTF_TOOLING_PROCESSOR);
    constructDeclarer.withComponent(NESTED_COMPONENT_NAME).describedAs(NESTED_COMPONENT_DESCRIPTION);
    return constructDeclarer;
  }

  private void declareGetValuesFromConfig(ExtensionDeclarer extensionDeclarer) {
    // Carries the tooling-processor stereotype like the scopes, so it can also fill a test's
    // toolingScope slot.
    OperationDeclarer getValuesFromConfigDeclarer =
        extensionDeclarer.withOperation(GET_VALUES_FROM_CONFIG).describedAs(GET_VALUES_FROM_CONFIG_DESCRIPTION)
            .withStereotype(MtfStereotypes.MTF_TOOLING_PROCESSOR);
    // The output type is derived from ValuesAdapter through the class type loader; the attributes
    // are declared as the null type.
    getValuesFromConfigDeclarer.withOutput().ofType(typeLoader.load(ValuesAdapter.class));
    getValuesFromConfigDeclarer.withOutputAttributes().ofType(typeBuilder.nullType().build());

    getValuesFromConfigDeclarer.onDefaultParameterGroup().withRequiredParameter(TOOLING_PARAMETER)
        .describedAs(TOOLING_PARAMETER_DESCRIPTION).ofType(typeBuilder.stringType().build());
    // config-ref is required and accepts only a reference to a global element with the CONFIG
    // stereotype, never an inline definition or an expression; its declared type is any.
    getValuesFromConfigDeclarer.onDefaultParameterGroup().withRequiredParameter(GET_VALUES_FROM_CONFIG_REF)
        .describedAs(GET_VALUES_FROM_CONFIG_REF_DESCRIPTION)
        .withDsl(ParameterDslConfiguration.builder().allowsInlineDefinition(false).allowsReferences(true).build())
        .withAllowedStereotypes(Collections.singletonList(MuleStereotypes.CONFIG)).ofType(typeBuilder.anyType().build())
        .withExpressionSupport(ExpressionSupport.NOT_SUPPORTED);
  }

  private void declareProcessors(ExtensionDeclarer extensionDeclarer) {
    declareAssertType(extensionDeclarer);
    declareTestConnectivity(extensionDeclarer);
  }

  private void declareAssertType(ExtensionDeclarer extensionDeclarer) {
    // assert-type carries MUnit's assertion stereotype rather than the tooling-processor one, and
    // returns void with null-typed attributes.
    OperationDeclarer operationDeclarer = extensionDeclarer.withOperation(ASSERT_TYPE_PROCESSOR)
        .describedAs(ASSERT_TYPE_PROCESSOR_DESCRIPTION).withStereotype(MUnitStereotypes.ASSERTION);
    operationDeclarer.withOutput().ofType(typeBuilder.voidType().build());
    operationDeclarer.withOutputAttributes().ofType(typeBuilder.nullType().build());

    ParameterGroupDeclarer parameterGroupDeclarer = operationDeclarer.onDefaultParameterGroup();
    // actual, fromClass and fromSchema are all optional strings; the expected type is given either
    // as a Java class name or as a schema file.
    parameterGroupDeclarer.withOptionalParameter(ACTUAL_PARAMETER).describedAs(ACTUAL_PARAMETER_DESCRIPTION)
        .ofType(typeBuilder.stringType().build());
    parameterGroupDeclarer.withOptionalParameter(FROM_CLASS_PARAMETER).describedAs(FROM_CLASS_PARAMETER_DESCRIPTION)
        .ofType(typeBuilder.stringType().build());
    parameterGroupDeclarer.withOptionalParameter(FROM_SCHEMA_PARAMETER).describedAs(FROM_SCHEMA_PARAMETER_DESCRIPTION)
        .ofType(typeBuilder.stringType().build());
    // fromClass and fromSchema form an exclusive set, so one usage cannot set both; the true
    // argument is the declarer's flag that requires one of the set to be present.
    parameterGroupDeclarer.withExclusiveOptionals(Sets.newHashSet(FROM_CLASS_PARAMETER, FROM_SCHEMA_PARAMETER), true);
  }

  private void declareTestConnectivity(ExtensionDeclarer extensionDeclarer) {
    // testConnectivity is also a tooling processor and returns void. Its config-ref is optional,
    // string-typed and limited to CONFIG-stereotype references, unlike the required any-typed
    // config-ref of get-values-from-config.
    OperationDeclarer operationDeclarer = extensionDeclarer.withOperation(TEST_CONNECTIVITY_NAME)
        .describedAs(TEST_CONNECTIVITY_DESCRIPTION).withStereotype(MtfStereotypes.MTF_TOOLING_PROCESSOR);
    operationDeclarer.withOutput().ofType(typeBuilder.voidType().build());
    operationDeclarer.withOutputAttributes().ofType(typeBuilder.nullType().build());

    ParameterGroupDeclarer parameterGroupDeclarer = operationDeclarer.onDefaultParameterGroup();
    parameterGroupDeclarer.withOptionalParameter(CONFIG_REF_NAME).describedAs(CONFIG_REF_DESCRIPTION)
        .withAllowedStereotypes(Collections.singletonList(MuleStereotypes.CONFIG)).ofType(typeBuilder.stringType().build());
  }

  /**
   * Loads the MetadataType for clazz through the shared typeLoader, then delegates to the
   * MetadataType overload.
   */
  private OptionalParameterDeclarer addOptionalParameter(String name, String description, Class<?> clazz,
                                                         ParameterGroupDeclarer declarer) {
    return addOptionalParameter(name, description, typeLoader.load(clazz), declarer);
  }

  /**
   * Declares an optional parameter with the given name, description and type in the given group,
   * and returns its declarer so the caller can keep chaining.
   */
  private OptionalParameterDeclarer addOptionalParameter(String name, String description, MetadataType type,
                                                         ParameterGroupDeclarer declarer) {
    return declarer.withOptionalParameter(name).describedAs(description).ofType(type);
  }
}
