/*
 * Maps each element of the "munit" XML namespace to the Java object built for it: the config with
 * its nested parameterizations, tests and their flow-source references, the four hook flows,
 * set-event with its payload, attributes, error and variables, and named processor chains.
 * getComponentBuildingDefinitions builds a new list on each call, starting every definition from
 * one shared static builder. Each setter parameter name must match a property of the target type,
 * while the argument to fromSimpleParameter is the XML attribute it reads. Nested elements link by
 * child configuration, such as parameterizations → parameterization → parameters → parameter.
 * Chains are produced by TestProcessorChainFactory instead of being built directly.
 */
package org.mule.munit.runner.config;

import static org.mule.runtime.dsl.api.component.AttributeDefinition.Builder.fromChildCollectionConfiguration;
import static org.mule.runtime.dsl.api.component.AttributeDefinition.Builder.fromChildConfiguration;
import static org.mule.runtime.dsl.api.component.AttributeDefinition.Builder.fromFixedValue;
import static org.mule.runtime.dsl.api.component.AttributeDefinition.Builder.fromSimpleParameter;
import static org.mule.runtime.dsl.api.component.AttributeDefinition.Builder.fromSimpleReferenceParameter;
import static org.mule.runtime.dsl.api.component.TypeDefinition.fromType;

import java.util.LinkedList;
import java.util.List;

import org.mule.munit.common.api.model.EventAttributes;
import org.mule.munit.common.api.model.Payload;
import org.mule.munit.common.api.model.UntypedEventError;
import org.mule.munit.common.api.model.Variable;
import org.mule.munit.runner.component.factory.TestProcessorChainFactory;
import org.mule.munit.runner.flow.AfterSuite;
import org.mule.munit.runner.flow.AfterTest;
import org.mule.munit.runner.flow.BeforeSuite;
import org.mule.munit.runner.flow.BeforeTest;
import org.mule.munit.runner.flow.TestFlow;
import org.mule.munit.runner.processors.EnableFlowSources;
import org.mule.munit.runner.processors.MunitModule;
import org.mule.munit.runner.processors.Parameterization;
import org.mule.munit.runner.processors.Parameterizations;
import org.mule.munit.runner.processors.Parameters;
import org.mule.munit.runner.processors.SetEventProcessor;
import org.mule.runtime.core.privileged.processor.chain.MessageProcessorChain;
import org.mule.runtime.dsl.api.component.ComponentBuildingDefinition;
import org.mule.runtime.dsl.api.component.ComponentBuildingDefinitionProvider;

public class MunitComponentBuildingDefinitionProvider implements ComponentBuildingDefinitionProvider {

    /**
     * Public element names. The munit namespace is added to each, so they surface in XML as
     * munit:config, munit:test and so on.
     */
    public static final String CONFIG = "config";
    public static final String TEST = "test";
    public static final String BEFORE_TEST = "before-test";
    public static final String AFTER_TEST = "after-test";
    public static final String BEFORE_SUITE = "before-suite";
    public static final String AFTER_SUITE = "after-suite";

    /**
     * Kept private. Both of these elements map to SetEventProcessor and differ only in which
     * setters they bind.
     */
    private static final String SET_EVENT = "set-event";
    private static final String SET_NULL_PAYLOAD = "set-null-payload";

    /**
     * Every definition here starts from this builder. The namespace is set once and only the
     * identifier, type and setters change per element.
     */
    private static ComponentBuildingDefinition.Builder baseDefinition = new ComponentBuildingDefinition.Builder().withNamespace("munit");

    /**
     * Does nothing. All definitions are produced on demand by getComponentBuildingDefinitions.
     */
    public void init() {
    }

    @Override
    public List<ComponentBuildingDefinition> getComponentBuildingDefinitions() {
        // Entries are returned in the order they are added below.
        LinkedList<ComponentBuildingDefinition> componentBuildingDefinitions = new LinkedList<>();

        // The ignore attribute defaults to false when absent. Parameterizations comes from one
        // nested "parameterizations" element, whose own definition follows.
        componentBuildingDefinitions.add(
                baseDefinition.withIdentifier(CONFIG)
                        .withTypeDefinition(fromType(MunitModule.class))
                        .withSetterParameterDefinition("parameterizations", fromChildConfiguration(Parameterizations.class).withIdentifier("parameterizations").build())
                        .withSetterParameterDefinition("ignore", fromSimpleParameter("ignore").withDefaultValue(false).build())
                        .withSetterParameterDefinition("minMuleVersion", fromSimpleParameter("minMuleVersion").build())
                        .withSetterParameterDefinition("requiredProduct", fromSimpleParameter("requiredProduct").build())
                        .build()
        );

        // Gathers every nested parameterization child into a collection, alongside an optional
        // file attribute.
        componentBuildingDefinitions.add(
                baseDefinition.withIdentifier("parameterizations")
                        .withTypeDefinition(fromType(Parameterizations.class))
                        .withSetterParameterDefinition("parameterizations", fromChildCollectionConfiguration(Parameterization.class).build())
                        .withSetterParameterDefinition("file", fromSimpleParameter("file").build())
                        .build()
        );

        // Each parameterization takes a single parameters child, not a collection.
        componentBuildingDefinitions.add(
                baseDefinition.withIdentifier("parameterization")
                        .withTypeDefinition(fromType(Parameterization.class))
                        .withSetterParameterDefinition("parameters", fromChildConfiguration(Parameters.class).build())
                        .build()
        );

        // Collects all nested parameter elements into the parameters property.
        componentBuildingDefinitions.add(
                baseDefinition.withIdentifier("parameters")
                        .withTypeDefinition(fromType(Parameters.class))
                        .withSetterParameterDefinition("parameters", fromChildCollectionConfiguration(Parameters.Parameter.class).build())
                        .build()
        );

        componentBuildingDefinitions.add(
                baseDefinition.withIdentifier("parameter")
                        .withTypeDefinition(fromType(Parameters.Parameter.class))
                        .withSetterParameterDefinition("propertyName", fromSimpleParameter("propertyName").build())
                        .withSetterParameterDefinition("value", fromSimpleParameter("value").build())
                        .build()
        );

        // Only ignore (false) and description (empty string) get defaults here. Enable-flow-source
        // children are gathered inside an enable-flow-sources wrapper element, and processorChains
        // collects MessageProcessorChain children such as the behavior, execution and validation
        // chains defined at the end.
        componentBuildingDefinitions.add(
                baseDefinition.withIdentifier(TEST)
                        .withTypeDefinition(fromType(TestFlow.class))
                        .withSetterParameterDefinition("ignore", fromSimpleParameter("ignore").withDefaultValue(false).build())
                        .withSetterParameterDefinition("description", fromSimpleParameter("description").withDefaultValue("").build())
                        .withSetterParameterDefinition("expectedErrorType", fromSimpleParameter("expectedErrorType").build())
                        .withSetterParameterDefinition("expectedException", fromSimpleParameter("expectedException").build())
                        .withSetterParameterDefinition("expectedErrorDescription", fromSimpleParameter("expectedErrorDescription").build())
                        .withSetterParameterDefinition("tags", fromSimpleParameter("tags").build())
                        .withSetterParameterDefinition("enableFlowSources", fromChildCollectionConfiguration(List.class).withWrapperIdentifier("enable-flow-sources").build())
                        .withSetterParameterDefinition("processorChains", fromChildCollectionConfiguration(MessageProcessorChain.class).build())
                        .withSetterParameterDefinition("timeOut", fromSimpleParameter("timeOut").build())
                        .build()
        );

        // The value attribute is read as a reference to another component rather than as literal
        // text, and the resolved object is set as flow.
        componentBuildingDefinitions.add(
                baseDefinition.withIdentifier("enable-flow-source")
                        .withTypeDefinition(fromType(EnableFlowSources.FlowRef.class))
                        .withSetterParameterDefinition("flow", fromSimpleReferenceParameter("value").build())
                        .build()

        );

        // The four hook flows share one shape: a description plus any child processors.
        componentBuildingDefinitions.add(buildSimpleFlowDefinition(BEFORE_SUITE, BeforeSuite.class));
        componentBuildingDefinitions.add(buildSimpleFlowDefinition(BEFORE_TEST, BeforeTest.class));
        componentBuildingDefinitions.add(buildSimpleFlowDefinition(AFTER_TEST, AfterTest.class));
        componentBuildingDefinitions.add(buildSimpleFlowDefinition(AFTER_SUITE, AfterSuite.class));

        // asPrototype yields a fresh instance per use. This element binds only a plain payload
        // attribute on SetEventProcessor.
        componentBuildingDefinitions.add(
                baseDefinition.withIdentifier(SET_NULL_PAYLOAD).asPrototype()
                        .withTypeDefinition(fromType(SetEventProcessor.class))
                        .withSetterParameterDefinition("payload", fromSimpleParameter("payload").build())
                        .build()
        );

        // Unlike set-null-payload, payload, attributes and error come from nested child elements
        // defined below. Variables comes from a "variables" child typed as a List, and
        // cloneOriginalEvent from a plain attribute.
        componentBuildingDefinitions.add(
            baseDefinition.withIdentifier(SET_EVENT).asPrototype()
                .withTypeDefinition(fromType(SetEventProcessor.class))
                    .withSetterParameterDefinition("cloneOriginalEvent", fromSimpleParameter("cloneOriginalEvent").build())
                    .withSetterParameterDefinition("payload", fromChildConfiguration(Payload.class).withIdentifier("payload").build())
                    .withSetterParameterDefinition("attributes", fromChildConfiguration(EventAttributes.class).withIdentifier("attributes").build())
                    .withSetterParameterDefinition("error", fromChildConfiguration(UntypedEventError.class).withIdentifier("error").build())
                    .withSetterParameterDefinition("variables", fromChildConfiguration(List.class).withIdentifier("variables").build())
                .build()
        );

        // Payload and attributes share the same value, mediaType and encoding attributes and
        // differ only in target type.
        componentBuildingDefinitions.add(baseDefinition.withIdentifier("payload")
                .withTypeDefinition(fromType(Payload.class))
                .withSetterParameterDefinition("value", fromSimpleParameter("value").build())
                .withSetterParameterDefinition("mediaType", fromSimpleParameter("mediaType").build())
                .withSetterParameterDefinition("encoding", fromSimpleParameter("encoding").build())
                .build());

        componentBuildingDefinitions.add(baseDefinition.withIdentifier("attributes")
                .withTypeDefinition(fromType(EventAttributes.class))
                .withSetterParameterDefinition("value", fromSimpleParameter("value").build())
                .withSetterParameterDefinition("mediaType", fromSimpleParameter("mediaType").build())
                .withSetterParameterDefinition("encoding", fromSimpleParameter("encoding").build())
                .build());

        // Attribute names differ from property names here: the XML id attribute sets typeId, and
        // exception sets cause.
        componentBuildingDefinitions.add(baseDefinition.withIdentifier("error")
                .withTypeDefinition(fromType(UntypedEventError.class))
                .withSetterParameterDefinition("typeId", fromSimpleParameter("id").build())
                .withSetterParameterDefinition("cause", fromSimpleParameter("exception").build())
                .build());

        // Declared with type List and no setters. Set-event receives it through its variables
        // child configuration.
        componentBuildingDefinitions.add(baseDefinition.withIdentifier("variables")
                .withTypeDefinition(fromType(List.class))
                .build());

        // Variable uses the generic key/value/mediaType/encoding shape.
        componentBuildingDefinitions.add(buildGenericPropertyDefinition("variable", Variable.class));

        // These four chains differ only in element name, which also becomes the chain's fixed
        // name.
        componentBuildingDefinitions.add(buildDefaultProcessorChainDefinition("processorChain"));

        componentBuildingDefinitions.add(buildDefaultProcessorChainDefinition("behavior"));

        componentBuildingDefinitions.add(buildDefaultProcessorChainDefinition("execution"));

        componentBuildingDefinitions.add(buildDefaultProcessorChainDefinition("validation"));

        return componentBuildingDefinitions;
    }

    private ComponentBuildingDefinition buildSimpleFlowDefinition(String identifier, Class typeClass) {
        // Processors accepts child elements of any type, since the collection is typed as Object.
        return baseDefinition.withIdentifier(identifier)
                .withTypeDefinition(fromType(typeClass))
                .withSetterParameterDefinition("description", fromSimpleParameter("description").build())
                .withSetterParameterDefinition("processors", fromChildCollectionConfiguration(Object.class).build())
                .build();
    }

    private ComponentBuildingDefinition buildGenericPropertyDefinition(String identifier, Class clazz) {
        // Maps the key, value, mediaType and encoding attributes onto setters of the same names.
        return baseDefinition.withIdentifier(identifier)
                .withTypeDefinition(fromType(clazz))
                .withSetterParameterDefinition("key", fromSimpleParameter("key").build())
                .withSetterParameterDefinition("value", fromSimpleParameter("value").build())
                .withSetterParameterDefinition("mediaType", fromSimpleParameter("mediaType").build())
                .withSetterParameterDefinition("encoding", fromSimpleParameter("encoding").build())
                .build();
    }

    private ComponentBuildingDefinition buildDefaultProcessorChainDefinition(String name) {
        // The name is a fixed value rather than an attribute. A "validation" element always gets
        // the name "validation", whatever its XML says. The factory type turns the collected
        // children into the chain.
        return baseDefinition.withIdentifier(name)
                .withTypeDefinition(fromType(MessageProcessorChain.class))
                .withObjectFactoryType(TestProcessorChainFactory.class)
                .withSetterParameterDefinition("name", fromFixedValue(name).build())
                .withSetterParameterDefinition("messageProcessors", fromChildCollectionConfiguration(Object.class).build())
                .build();
    }
}
