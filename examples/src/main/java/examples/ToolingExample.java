/*
 * Loads the MTF tools extension declaration into a declarer and prints it. It then registers
 * metadata for three locations on one shared metadata service and runs the get-metadata-keys,
 * get-output-metadata and get-attributes-metadata scopes on components at those locations. run
 * injects the shared service into each scope, initialises it, stamps the component with its
 * location and returns the payload the scope answers. The output type strings then go through
 * assertType, which prints match or mismatch instead of stopping.
 */
package examples;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.inject.Inject;

import org.mule.metadata.api.builder.BaseTypeBuilder;
import org.mule.metadata.api.model.MetadataFormat;
import org.mule.metadata.api.model.MetadataType;
import org.mule.munit.mtf.tools.api.MtfExtensionLoadingDelegate;
import org.mule.munit.mtf.tools.internal.tooling.AbstractToolingScope;
import org.mule.munit.mtf.tools.internal.tooling.metadata.GetAttributesMetadataScope;
import org.mule.munit.mtf.tools.internal.tooling.metadata.GetMetadataKeysScope;
import org.mule.munit.mtf.tools.internal.tooling.metadata.GetOutputMetadataScope;
import org.mule.munit.mtf.tools.internal.tooling.metadata.processors.AssertTypeProcessor;
import org.mule.runtime.api.component.AbstractComponent;
import org.mule.runtime.api.component.location.Location;
import org.mule.runtime.api.message.Message;
import org.mule.runtime.api.meta.model.OutputModel;
import org.mule.runtime.api.meta.model.display.DisplayModel;
import org.mule.runtime.api.meta.model.operation.ExecutionType;
import org.mule.runtime.api.meta.model.source.SourceModel;
import org.mule.runtime.api.meta.model.declaration.fluent.ExtensionDeclarer;
import org.mule.runtime.api.metadata.MetadataKeyBuilder;
import org.mule.runtime.api.metadata.MetadataKeysContainer;
import org.mule.runtime.api.metadata.MetadataService;
import org.mule.runtime.core.DefaultEventContext;
import org.mule.runtime.core.api.event.CoreEvent;
import org.mule.runtime.core.api.source.MessageSource;
import org.mule.runtime.core.internal.el.DefaultExpressionManager;
import org.mule.runtime.dsl.api.component.config.DefaultComponentLocation;
import org.mule.runtime.dsl.api.component.config.DefaultComponentLocation.DefaultLocationPart;
import org.mule.runtime.extension.api.declaration.type.ExtensionsTypeLoaderFactory;
import org.mule.runtime.extension.api.loader.ExtensionLoadingContext;
import org.mule.runtime.extension.api.model.ImmutableOutputModel;
import org.mule.runtime.extension.api.model.operation.ImmutableOperationModel;

/**
 * The host loads the MTF tools extension through its delegate, then runs the tooling scopes over components whose
 * metadata its metadata service knows, and assert-type over the types they answer.
 */
public class ToolingExample {

    /** The type a user's test compares against with fromClass. */
    public static class Person {
        /**
         * These fields make up the object type that load(Person.class) gives the operation's
         * output and that the fromClass assertions expect.
         */
        String name;
        int age;
        List<String> tags;
    }

    /**
     * Not a MessageSource, so the metadata type scopes ask for operation metadata at its location.
     */
    static class Operation extends AbstractComponent {
    }

    /**
     * A MessageSource, so MetadataTypeWriterScope asks for source metadata instead of operation
     * metadata.
     */
    static class Listener extends AbstractComponent implements MessageSource {
    }

    static final MetadataService metadataService = new MetadataService();

    public static void main(String[] args) throws Exception {
        ExtensionDeclarer declarer = new ExtensionDeclarer();
        new MtfExtensionLoadingDelegate().accept(declarer, new ExtensionLoadingContext() {});
        System.out.println(declarer);

        // What the host's metadata service knows of the application's components.
        BaseTypeBuilder types = BaseTypeBuilder.create(MetadataFormat.JAVA);
        // One object type with a numeric statusCode field, used as the attributes of both the
        // operation and the source.
        MetadataType attributes = types.objectType().addField("statusCode", types.numberType().build()).build();
        // The keys at processors/0 are one category, entities, holding Person and Order; the cast
        // gives the lambda its target type.
        metadataService.register(location("people/processors/0"), (MetadataKeysContainer) () ->
                Map.of("entities", Set.of(MetadataKeyBuilder.newKey("Person").build(), MetadataKeyBuilder.newKey("Order").build())));
        // At processors/1, the operation find-person outputs the type loaded from Person and has
        // the statusCode object as attributes.
        metadataService.register(location("people/processors/1"), new ImmutableOperationModel("find-person", "", List.of(), List.of(),
                output(ExtensionsTypeLoaderFactory.getDefault().createTypeLoader().load(Person.class)), output(attributes),
                true, ExecutionType.BLOCKING, true, false, false, DisplayModel.builder().displayName("Find").build(), Set.of(), null,
                null, Set.of()));
        // The source's output is a plain string type, and its attributes are the statusCode
        // object.
        metadataService.register(location("people/source"), new SourceModel() {
            public OutputModel getOutput() {
                return output(types.stringType().build());
            }

            public OutputModel getOutputAttributes() {
                return output(attributes);
            }
        });

        // The payload is cast to a map, so only its top-level keys are printed.
        Map<?, ?> keys = (Map<?, ?>) run(new GetMetadataKeysScope(), new Operation(), "people/processors/0", "");
        System.out.println("get-metadata-keys: " + keys.keySet());
        // Operation is not a MessageSource, so operation metadata is read and the Person type
        // comes back as written text.
        String personType = (String) run(new GetOutputMetadataScope(), new Operation(), "people/processors/1", "");
        System.out.println("get-output-metadata of the operation: " + personType);
        // Same scope, but Listener is a MessageSource, so the source's string type comes back.
        String sourceType = (String) run(new GetOutputMetadataScope(), new Listener(), "people/source", "");
        System.out.println("get-output-metadata of the source: " + sourceType);
        System.out.println("get-attributes-metadata: " + run(new GetAttributesMetadataScope(), new Operation(), "people/processors/1", ""));
        try {
            // Nothing is registered at processors/9; catching the exception lets main go on to the
            // assertions.
            run(new GetMetadataKeysScope(), new Operation(), "people/processors/9", "");
        } catch (Exception failure) {
            System.out.println("get-metadata-keys of an unknown component: " + failure);
        }

        // The operation's Person type is checked against the class and then against three schema
        // resources, each printing match or mismatch.
        assertType("fromClass", Person.class.getName(), personType);
        assertType("fromSchema", "tooling/person.json", personType);
        assertType("fromSchema", "tooling/person.xsd", personType);
        assertType("fromSchema", "tooling/person.raml", personType);
        // A string type against the Person class; the processor's tests show this throws an
        // AssertionError, so mismatch is printed.
        assertType("fromClass", Person.class.getName(), sourceType);
    }

    /**
     * The steps follow the scope test's setUp: inject the service, then initialise, then
     * setComponent. setComponent must come before process because getComponentLocation reads the
     * component.
     */
    static Object run(AbstractToolingScope scope, AbstractComponent component, String path, Object payload) throws Exception {
        // componentLocation keeps the whole path as the location string, which the scope parses
        // back into the Location the service was registered under.
        component.setAnnotations(Map.of(AbstractComponent.LOCATION_KEY, componentLocation(path)));
        inject(scope, metadataService);
        scope.initialise();
        scope.setComponent(component);
        // process replaces the message with the scope's answer, so this value is what the scope
        // produced, not the payload passed in.
        return scope.process(event(payload)).getMessage().getPayload().getValue();
    }

    /** The type to check is in a variable, read through the actual expression. */
    static void assertType(String attribute, String expected, String actualType) throws Exception {
        AssertTypeProcessor assertType = new AssertTypeProcessor();
        inject(assertType, new DefaultExpressionManager());
        // Without actual the processor would check the payload, here an empty string; the variable
        // is read instead.
        assertType.setActual("#[vars.type]");
        // Exactly one of the two is set, since the declared model makes fromClass and fromSchema
        // exclusive with one required.
        if (attribute.equals("fromClass")) {
            assertType.setFromClass(expected);
        } else {
            assertType.setFromSchema(expected);
        }
        assertType.initialise();
        CoreEvent event = CoreEvent.builder(event("")).addVariable("type", actualType).build();
        try {
            assertType.process(event);
            System.out.println("assert-type " + attribute + "=" + expected + ": match");
        } catch (AssertionError mismatch) {
            System.out.println("assert-type " + attribute + "=" + expected + ": mismatch: " + mismatch.getMessage().trim());
        }
    }

    static OutputModel output(MetadataType type) {
        // Empty description, the given type, not dynamic, no model properties.
        return new ImmutableOutputModel("", type, false, Set.of());
    }

    static CoreEvent event(Object payload) {
        return CoreEvent.builder(DefaultEventContext.create()).message(Message.of(payload)).build();
    }

    static Location location(String path) {
        return Location.builderFromStringRepresentation(path).build();
    }

    static DefaultComponentLocation componentLocation(String path) {
        // A path like people/processors/1 gives three parts, people, processors and 1, each with
        // both optionals empty.
        List<DefaultLocationPart> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            parts.add(new DefaultLocationPart(part, Optional.empty(), Optional.empty()));
        }
        return new DefaultComponentLocation(Optional.of(path), parts);
    }

    /** As the host's injector: each @Inject field that takes the object gets it. */
    static void inject(Object target, Object object) throws IllegalAccessException {
        // Superclasses are walked too, since getDeclaredFields lists only a class's own fields and
        // MetadataTypeWriterScope uses metadataService without declaring it.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Every @Inject field whose type the object fits gets the same object; other
                // fields are left as they are.
                if (field.isAnnotationPresent(Inject.class) && field.getType().isInstance(object)) {
                    field.setAccessible(true);
                    field.set(target, object);
                }
            }
        }
    }
}
