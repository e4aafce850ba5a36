/*
 * Runs MUnit suites against a DefaultMuleContext in which each component is registered with a
 * location naming its MUnit identifier and its config file. The listener and the trace processors
 * append strings to heard in the order they run, so one list shows how suite, test and flow steps
 * interleave. test builds a test flow whose execution chain holds the given processors, and
 * register attaches the location and stores the component. builder prepares the a.xml suite, which
 * SuiteRunner or statuses runs.
 */
package org.mule.munit.runner;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.empty;
import static org.hamcrest.Matchers.equalTo;
import static org.hamcrest.Matchers.is;
import static org.hamcrest.Matchers.sameInstance;
import static org.junit.Assert.assertEquals;
import static org.mule.munit.common.protocol.message.TestStatus.FAILURE;
import static org.mule.munit.common.protocol.message.TestStatus.SUCCESS;
import static org.mule.munit.runner.processors.MunitTestFlow.NO_TAG_TOKEN;
import static org.mule.runtime.api.component.AbstractComponent.LOCATION_KEY;
import static org.mule.runtime.api.component.ComponentIdentifier.buildFromStringRepresentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.mule.munit.common.api.model.Payload;
import org.mule.munit.common.protocol.listeners.SuiteRunEventListener;
import org.mule.munit.common.protocol.message.TestStatus;
import org.mule.munit.runner.component.factory.TestProcessorChainFactory;
import org.mule.munit.runner.config.TestComponentLocator;
import org.mule.munit.runner.flow.AfterSuite;
import org.mule.munit.runner.flow.AfterTest;
import org.mule.munit.runner.flow.BeforeSuite;
import org.mule.munit.runner.flow.BeforeTest;
import org.mule.munit.runner.flow.TestFlow;
import org.mule.munit.runner.model.builders.SuiteBuilder;
import org.mule.munit.runner.processors.MunitModule;
import org.mule.munit.runner.processors.SetEventProcessor;
import org.mule.runtime.api.component.TypedComponentIdentifier;
import org.mule.runtime.api.message.Error;
import org.mule.runtime.api.meta.AnnotatedObject;
import org.mule.runtime.core.api.Event;
import org.mule.runtime.core.api.construct.Flow;
import org.mule.runtime.core.api.processor.Processor;
import org.mule.runtime.core.exception.MessagingException;
import org.mule.runtime.core.internal.context.DefaultMuleContext;
import org.mule.runtime.dsl.api.component.config.DefaultComponentLocation;
import org.mule.runtime.dsl.api.component.config.DefaultComponentLocation.DefaultLocationPart;

public class SuiteRunTest {

  /**
   * JUnit makes a new instance for each test method, so each test starts with its own context and
   * an empty heard.
   */
  private final DefaultMuleContext context = new DefaultMuleContext();
  private final List<String> heard = new ArrayList<>();
  /**
   * A suite start records its file and test count, a test start records start and the name, and
   * each end records the name and status. These are the shapes the expected lists use.
   */
  private final SuiteRunEventListener listener = new SuiteRunEventListener() {

    public void notifySuiteStart(String suite, String parameterization, int numberOfTests) {
      heard.add("suite " + suite + " " + numberOfTests);
    }

    public void notifyBeforeSuiteEnd(String name, String stackTrace, TestStatus status) {
      heard.add(name + " " + status);
    }

    public void notifyTestStart(String name, String description, boolean ignored) {
      heard.add("start " + name);
    }

    public void notifyTestEnd(String name, String stackTrace, TestStatus status, long elapsedTime) {
      heard.add(name + " " + status);
    }

    public void notifyAfterSuiteEnd(String name, String stackTrace, TestStatus status) {
      heard.add(name + " " + status);
    }

    public void notifySuiteEnd(String suite, String parameterization, long elapsedTime) {
      heard.add("end " + suite);
    }
  };
  private MunitModule config;

  @Before
  public void setUp() {
    // APP:BOOM, a child of the any type, must exist before raise() and the expected error types
    // can resolve it.
    context.getErrorTypeRepository().addErrorType(buildFromStringRepresentation("APP:BOOM"),
                                                  context.getErrorTypeRepository().getAnyErrorType());
    config = register(context.inject(new MunitModule()), "munit:config", "a.xml", "config");
  }

  @Test
  public void runsEachTestBetweenTheSuiteAndTestFlows() {
    // Each surrounding flow holds one trace processor, so its label shows when that flow ran.
    register(new BeforeSuite("beforeSuite", context), "munit:before-suite", "a.xml", "beforeSuite").setProcessors(trace("bs"));
    register(new BeforeTest("beforeTest", context), "munit:before-test", "a.xml", "beforeTest").setProcessors(trace("bt"));
    register(new AfterTest("afterTest", context), "munit:after-test", "a.xml", "afterTest").setProcessors(trace("at"));
    register(new AfterSuite("afterSuite", context), "munit:after-suite", "a.xml", "afterSuite").setProcessors(trace("as"));
    Payload payload = new Payload();
    // SetEventProcessor evaluates this expression to hi, and the next processor checks for that
    // value.
    payload.setValue("#['hi']");
    SetEventProcessor setEvent = context.inject(new SetEventProcessor());
    setEvent.setPayload(payload);
    test("pass", "a.xml", setEvent, event -> {
      assertEquals("hi", event.getMessage().getPayload().getValue());
      return event;
    });
    // An AssertionError counts as FAILURE, while the IllegalStateException below counts as ERROR.
    test("fail", "a.xml", event -> {
      throw new AssertionError("no");
    });
    test("error", "a.xml", event -> {
      throw new IllegalStateException("boom");
    });
    // An ignored test gets start and end notifications, but no before-test or after-test runs for
    // it.
    test("ignored", "a.xml").setIgnore(true);
    // This test lives in b.xml, so it is outside the a.xml suite. The count of 4 covers pass,
    // fail, error and ignored.
    test("elsewhere", "b.xml");

    new SuiteRunner(builder().build(), listener).run();

    // Before-test and after-test wrap each test that runs, before its end is heard. Each suite
    // flow's label comes before its own end notification.
    assertThat(heard, contains("suite a.xml 4", "bs", "beforeSuite SUCCESS", "start pass", "bt", "at", "pass SUCCESS",
                               "start fail", "bt", "at", "fail FAILURE", "start error", "bt", "at", "error ERROR",
                               "start ignored", "ignored IGNORED", "as", "afterSuite SUCCESS", "end a.xml"));
  }

  @Test
  public void locatesTheTestComponentsOfOneSuite() {
    MunitModule configB = register(context.inject(new MunitModule()), "munit:config", "b.xml", "configB");
    BeforeSuite beforeSuite = register(new BeforeSuite("beforeSuite", context), "munit:before-suite", "b.xml", "beforeSuite");
    TestFlow test = test("t", "b.xml");
    test("u", "a.xml");
    register(Flow.builder("app", context).build(), "flow", "b.xml", "app");

    // The locator comes from the a.xml config but is initialised for b.xml, so it returns the
    // components of b.xml.
    TestComponentLocator locator = config.getTestComponentLocator();
    locator.initializeComponents("b.xml");

    assertThat(locator.lookupMunitModule().get(), sameInstance(configB));
    assertThat(locator.lookupBeforeSuite().get(), sameInstance(beforeSuite));
    // No after-test is registered, so the lookup is empty rather than failing.
    assertThat(locator.lookupAfterTest().isPresent(), is(false));
    assertThat(locator.lookupTests(), contains(test));
    assertThat(context.find(buildFromStringRepresentation("flow")), empty());
  }

  @Test
  public void filtersTestsByNameAndTag() {
    // Tags are given as one comma-separated string, and asking for y selects this test.
    test("tagged", "a.xml").setTags("x, y");
    test("untagged", "a.xml");

    // Tests that the filter leaves out do not appear in the statuses at all.
    assertThat(statuses(builder().withTags(Set.of("y"))).keySet(), contains("tagged"));
    assertThat(statuses(builder().withTags(Set.of(NO_TAG_TOKEN))).keySet(), contains("untagged"));
    assertThat(statuses(builder().withTestNames(List.of("untagged"))).keySet(), contains("untagged"));
  }

  @Test
  public void expectedErrorTypeOrExceptionDecidesTheStatus() {
    // The expected type matches regardless of case: app:boom accepts the raised APP:BOOM.
    test("typeMatched", "a.xml", raise()).setExpectedErrorType("app:boom");
    test("typeMismatched", "a.xml", raise()).setExpectedErrorType("MULE:UNKNOWN");
    // The expected exception is given by class name and matches the IllegalStateException that
    // raise() attaches as cause.
    test("exceptionMatched", "a.xml", raise()).setExpectedException("java.lang.IllegalStateException");
    test("exceptionMismatched", "a.xml", raise()).setExpectedException("java.io.IOException");
    // Expecting an error from a test that raises none gives FAILURE.
    test("notRaised", "a.xml").setExpectedErrorType("APP:BOOM");

    assertThat(statuses(builder()), equalTo(Map.of("typeMatched", SUCCESS, "typeMismatched", FAILURE, "exceptionMatched",
                                                   SUCCESS, "exceptionMismatched", FAILURE, "notRaised", FAILURE)));
  }

  @Test
  public void skipsAnIgnoredSuite() {
    // An ignored config still reports the suite start, with its one test counted, and the suite
    // end, but runs no test.
    config.setIgnore(true);
    test("pass", "a.xml");

    new SuiteRunner(builder().build(), listener).run();

    assertThat(heard, contains("suite a.xml 1", "end a.xml"));
  }

  private SuiteBuilder builder() {
    return new SuiteBuilder("a.xml", config).withSuiteRunnerEventListener(listener);
  }

  private Map<String, TestStatus> statuses(SuiteBuilder builder) {
    return builder.build().run().getTestStatuses();
  }

  private List<Processor> trace(String label) {
    return List.of(event -> {
      heard.add(label);
      return event;
    });
  }

  /**
   * Throws a MessagingException whose event carries an APP:BOOM error with the
   * IllegalStateException as cause. Both an expected type and an expected exception can therefore
   * match.
   */
  private Processor raise() {
    return event -> {
      IllegalStateException cause = new IllegalStateException("boom");
      Error error = Error.of(context.getErrorTypeRepository().getErrorType(buildFromStringRepresentation("APP:BOOM")).get(), cause);
      throw new MessagingException("boom", Event.builder(event.getContext(), event).error(error).build(), cause);
    };
  }

  /**
   * An injected factory builds the execution chain from the given processors; with none, the chain
   * does nothing.
   */
  private TestFlow test(String name, String file, Processor... processors) {
    TestProcessorChainFactory execution = context.inject(new TestProcessorChainFactory());
    execution.setName("execution");
    execution.setMessageProcessors(List.of(processors));
    TestFlow test = register(new TestFlow(name, context), "munit:test", file, name);
    test.setProcessorChains(List.of(execution.getObject()));
    return test;
  }

  /**
   * The single location part carries the component identifier and the config file, which is how
   * suites and the locator tell a component's kind and file. The registry key file/name keeps
   * equal names in different files apart.
   */
  private <T extends AnnotatedObject> T register(T component, String identifier, String file, String name) {
    DefaultLocationPart part = new DefaultLocationPart(name, Optional.of(TypedComponentIdentifier.of(
        buildFromStringRepresentation(identifier))), Optional.of(file));
    component.setAnnotations(Map.of(LOCATION_KEY, new DefaultComponentLocation(Optional.of(name), List.of(part))));
    context.registerObject(file + "/" + name, component);
    return component;
  }
}
