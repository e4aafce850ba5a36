/*
 * Builds the components of two suite files by hand in one shared DefaultMuleContext. Each
 * component is registered under "file/name" with a location annotation naming its element and
 * file. Suite one gets a config, four before and after flows that print a line, and five tests;
 * suite two gets a config and one test in the same context. Suite one is run whole and then again
 * for the "smoke" tag, with PRINTER reporting events. Finally the munit expression functions are
 * looked up in the binding context and called.
 */
package examples;

import static org.mule.runtime.api.component.AbstractComponent.LOCATION_KEY;
import static org.mule.runtime.api.component.ComponentIdentifier.buildFromStringRepresentation;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.mule.munit.common.api.model.Payload;
import org.mule.munit.common.protocol.listeners.SuiteRunEventListener;
import org.mule.munit.common.protocol.message.TestStatus;
import org.mule.munit.runner.SuiteRunner;
import org.mule.munit.runner.component.factory.TestProcessorChainFactory;
import org.mule.munit.runner.flow.AfterSuite;
import org.mule.munit.runner.flow.AfterTest;
import org.mule.munit.runner.flow.BeforeSuite;
import org.mule.munit.runner.flow.BeforeTest;
import org.mule.munit.runner.flow.TestFlow;
import org.mule.munit.runner.functions.MunitFunctionsBindingContextProvider;
import org.mule.munit.runner.model.builders.SuiteBuilder;
import org.mule.munit.runner.processors.MunitModule;
import org.mule.munit.runner.processors.SetEventProcessor;
import org.mule.runtime.api.component.TypedComponentIdentifier;
import org.mule.runtime.api.el.BindingContext;
import org.mule.runtime.api.el.ExpressionFunction;
import org.mule.runtime.api.el.ExpressionModule;
import org.mule.runtime.api.message.Error;
import org.mule.runtime.api.message.ErrorType;
import org.mule.runtime.api.meta.AnnotatedObject;
import org.mule.runtime.core.api.Event;
import org.mule.runtime.core.api.processor.Processor;
import org.mule.runtime.core.exception.MessagingException;
import org.mule.runtime.core.internal.context.DefaultMuleContext;
import org.mule.runtime.dsl.api.component.config.DefaultComponentLocation;
import org.mule.runtime.dsl.api.component.config.DefaultComponentLocation.DefaultLocationPart;

/**
 * The runtime builds the components of two suite files (config, before/after flows, tests) and injects
 * them; suite one is built with SuiteBuilder and run with SuiteRunner, whole and then for one tag; then the expression
 * functions are called through their binding context. The processors inside the flows are the application's.
 */
public class RunnerExample {

    private static final String ONE = "suite-one.xml";
    private static final String TWO = "suite-two.xml";
    /**
     * Package-visible because RemoteRunExample reuses this context along with the register and
     * test helpers.
     */
    static final DefaultMuleContext context = new DefaultMuleContext();

    /**
     * Prints one line per suite event, adding the status and the first line of any stack trace to
     * end events.
     */
    private static final SuiteRunEventListener PRINTER = new SuiteRunEventListener() {

        public void notifySuiteStart(String suite, String parameterization, int numberOfTests) {
            System.out.println("suite " + suite + " starts, " + numberOfTests + " tests");
        }

        public void notifyBeforeSuiteStart(String name) {
            System.out.println("  before-suite " + name + " starts");
        }

        public void notifyBeforeSuiteEnd(String name, String stackTrace, TestStatus status) {
            System.out.println("  before-suite " + name + ": " + status + firstLine(stackTrace));
        }

        public void notifyTestStart(String name, String description, boolean ignored) {
            System.out.println("  test " + name + " starts" + (ignored ? " (ignored)" : ""));
        }

        public void notifyTestEnd(String name, String stackTrace, TestStatus status, long elapsedTime) {
            System.out.println("  test " + name + ": " + status + firstLine(stackTrace));
        }

        public void notifyAfterSuiteStart(String name) {
            System.out.println("  after-suite " + name + " starts");
        }

        public void notifyAfterSuiteEnd(String name, String stackTrace, TestStatus status) {
            System.out.println("  after-suite " + name + ": " + status + firstLine(stackTrace));
        }

        public void notifySuiteEnd(String suite, String parameterization, long elapsedTime) {
            System.out.println("suite " + suite + " ends");
        }
    };

    public static void main(String[] args) {
        // APP:BOOM is added as a child of the ANY error type, so expectsBoom can name it as its
        // expected error type.
        ErrorType boom = context.getErrorTypeRepository().addErrorType(buildFromStringRepresentation("APP:BOOM"),
                context.getErrorTypeRepository().getAnyErrorType());

        // The config of suite one is kept because SuiteBuilder is built from it.
        MunitModule config = register(context.inject(new MunitModule()), "munit:config", ONE, "config");
        register(new BeforeSuite("beforeSuite", context), "munit:before-suite", ONE, "beforeSuite").setProcessors(say("before suite"));
        register(new BeforeTest("beforeTest", context), "munit:before-test", ONE, "beforeTest").setProcessors(say("before test"));
        register(new AfterTest("afterTest", context), "munit:after-test", ONE, "afterTest").setProcessors(say("after test"));
        register(new AfterSuite("afterSuite", context), "munit:after-suite", ONE, "afterSuite").setProcessors(say("after suite"));
        Payload hello = new Payload();
        // The value is an expression; payloadIs("hello") in the same test passes only if
        // "#['hello']" is evaluated to hello rather than set as literal text.
        hello.setValue("#['hello']");
        SetEventProcessor setPayload = context.inject(new SetEventProcessor());
        setPayload.setPayload(hello);
        test("setsAndChecksPayload", ONE, setPayload, payloadIs("hello"));
        // No processor sets the payload to "bye", so payloadIs throws "expected payload bye but
        // was ...", and the test should end as a failure.
        test("failsAnAssertion", ONE, payloadIs("bye"));
        // Throws a MessagingException whose event carries an APP:BOOM error; because that type is
        // declared as expected, the test is meant to count as passing.
        test("expectsBoom", ONE, event -> {
            RuntimeException cause = new IllegalStateException("boom");
            throw new MessagingException("boom", Event.builder(event.getContext(), event).error(Error.of(boom, cause)).build(), cause);
        }).setExpectedErrorType("APP:BOOM");
        // Marked ignored, so its payloadIs("never") check is not meant to run.
        test("ignored", ONE, payloadIs("never")).setIgnore(true);
        // The only test tagged smoke, and so the one expected in the second, tag-filtered run.
        test("taggedSmoke", ONE, setPayload).setTags("smoke");
        register(context.inject(new MunitModule()), "munit:config", TWO, "config");
        test("ofSuiteTwo", TWO, payloadIs("elsewhere"));

        // PRINTER is given to both the builder and the runner, so events from building and from
        // running are printed.
        new SuiteRunner(new SuiteBuilder(ONE, config).withSuiteRunnerEventListener(PRINTER).build(), PRINTER).run();
        System.out.println("-- tag smoke only");
        new SuiteRunner(new SuiteBuilder(ONE, config).withTags(Set.of("smoke")).withSuiteRunnerEventListener(PRINTER).build(),
                PRINTER).run();

        BindingContext bindingContext = context.inject(new MunitFunctionsBindingContextProvider()).getBindingContext();
        // Takes the first module of the binding context; next() throws NoSuchElementException if
        // there are none.
        ExpressionModule munit = bindingContext.modules().iterator().next();
        // Called once with this JVM's own os.name and once with a name it is not running on.
        call(bindingContext, munit, "osEqualTo", System.getProperty("os.name"));
        call(bindingContext, munit, "osEqualTo", "Plan 9");
        call(bindingContext, munit, "muleVersionPriorTo", "5.0.0");
        call(bindingContext, munit, "muleVersionNewerThan", "4.1.0");
        call(bindingContext, munit, "muleVersionEqualTo", "4.1.0");
    }

    private static void call(BindingContext bindingContext, ExpressionModule module, String function, String argument) {
        // lookup returns an Optional; get() throws if the function is missing, and the bound value
        // is cast to ExpressionFunction.
        ExpressionFunction expressionFunction = (ExpressionFunction) module.lookup(function).get().getValue();
        System.out.println(module.namespace() + "::" + function + "('" + argument + "') = "
                + expressionFunction.call(new Object[] {argument}, bindingContext));
    }

    /**
     * Wraps the processors in one chain named "execution" made by the factory and registers the
     * test under munit:test; the test is returned so callers can set ignore, tags or an expected
     * error.
     */
    static TestFlow test(String name, String file, Processor... processors) {
        TestProcessorChainFactory execution = context.inject(new TestProcessorChainFactory());
        execution.setName("execution");
        execution.setMessageProcessors(List.of(processors));
        TestFlow test = register(new TestFlow(name, context), "munit:test", file, name);
        test.setProcessorChains(List.of(execution.getObject()));
        return test;
    }

    /**
     * Where the component stands: its element and the suite file it is in.
     */
    static <T extends AnnotatedObject> T register(T component, String element, String file, String name) {
        // The part is named after the component, typed by the element such as munit:test, and
        // points at the suite file.
        DefaultLocationPart part = new DefaultLocationPart(name,
                Optional.of(TypedComponentIdentifier.of(buildFromStringRepresentation(element))), Optional.of(file));
        // Replaces all annotations with an immutable map holding only the location.
        component.setAnnotations(Map.of(LOCATION_KEY, new DefaultComponentLocation(Optional.of(name), List.of(part))));
        // The "file/name" key keeps same-named components apart: both configs register, as
        // "suite-one.xml/config" and "suite-two.xml/config".
        context.registerObject(file + "/" + name, component);
        return component;
    }

    private static List<Processor> say(String text) {
        return List.of(event -> {
            System.out.println("    (" + text + ")");
            return event;
        });
    }

    private static Processor payloadIs(Object expected) {
        return event -> {
            Object payload = event.getMessage().getPayload().getValue();
            // equals is called on the expected value, so a null payload counts as a mismatch
            // rather than throwing NullPointerException.
            if (!expected.equals(payload)) {
                throw new AssertionError("expected payload " + expected + " but was " + payload);
            }
            return event;
        };
    }

    private static String firstLine(String stackTrace) {
        // A null trace adds nothing; otherwise " - " and its first line are added, so an empty
        // trace yields just " - ".
        return stackTrace == null ? "" : " - " + stackTrace.lines().findFirst().orElse("");
    }
}
