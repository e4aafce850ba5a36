/*
 * Extends MunitFlow with test settings: an ignore flag, comma-separated tags, and an expected
 * error type or expected exception. run() sends the event through the behavior, execution and
 * validation parts and then compares the outcome with the expectation. A success while a failure
 * is expected fails the test. A MessagingException is checked against the expected error type
 * first and then against the expected exception. Unexpected errors are rethrown, with a root
 * AssertionError unwrapped. Both expectations may be expressions, evaluated through a wrapper over
 * the context's expression manager.
 */
package org.mule.munit.runner.processors;

import java.util.Collections;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import junit.framework.Assert;

import org.apache.commons.lang3.StringUtils;
import org.junit.ComparisonFailure;
import org.mule.munit.common.exception.MunitError;
import org.mule.munit.common.util.MunitExpressionWrapper;
import org.mule.runtime.api.component.ComponentIdentifier;
import org.mule.runtime.api.message.ErrorType;
import org.mule.runtime.core.api.Event;
import org.mule.runtime.core.api.MuleContext;
import org.mule.runtime.core.api.expression.ExpressionRuntimeException;
import org.mule.runtime.core.exception.MessagingException;
import org.mule.runtime.core.exception.SingleErrorTypeMatcher;

public class MunitTestFlow extends MunitFlow {

  /**
   * This is a reserved keyword: getTags rejects any tag equal to it, ignoring case and surrounding
   * spaces.
   */
  public static final String NO_TAG_TOKEN = "NO_TAG";
  private static final String TAG_SEPARATOR = ",";
  private boolean ignore;
  private String expectedErrorType;
  private String expectedException;
  private String tags;
  private final MunitExpressionWrapper expressionWrapper;

  public MunitTestFlow(String name, MuleContext muleContext) {
    super(name, muleContext);
    this.expressionWrapper = new MunitExpressionWrapper(muleContext.getExpressionManager());
  }

  public boolean isIgnore() {
    return ignore;
  }

  public void setIgnore(boolean ignore) {
    this.ignore = ignore;
  }

  public String getExpectedErrorType() {
    return expectedErrorType;
  }

  public void setExpectedErrorType(String expectedErrorType) {
    this.expectedErrorType = expectedErrorType;
  }

  public String getExpectedException() {
    return expectedException;
  }

  public void setExpectedException(String expectedException) {
    this.expectedException = expectedException;
  }

  public Set<String> getTags() {
    // A null, empty or whitespace-only tag string yields an empty set.
    if (StringUtils.isBlank(tags)) {
      return Collections.emptySet();
    }

    // The tags are parsed on every call, so an invalid tag surfaces here and not in setTags.
    // Pieces are trimmed only for the keyword check. For example, " a, b,a" becomes the set {" a",
    // " b", "a"}.
    Set<String> tagSet = Stream.of(tags.split(TAG_SEPARATOR)).collect(Collectors.toSet());
    if (tagSet.stream().anyMatch(tag -> tag.trim().equalsIgnoreCase(NO_TAG_TOKEN))) {
      throw new IllegalArgumentException("The tag 'NO_TAG' is invalid since it's a keyword.");
    }

    return tagSet;
  }

  public void setTags(String tags) {
    this.tags = tags;
  }

  /**
   * The method declares Throwable because a root AssertionError from the flow is rethrown
   * unwrapped.
   */
  public Event run(Event event) throws Throwable {
    try {
      Event resultingEvent = process(event);
      if (this.isExpectingFailure()) {
        StringBuilder builder = new StringBuilder();
        builder.append("The test: ").append(getName()).append(" was expecting a failure - ").append("Error ID: ")
            .append(expectedErrorType).append(" - Exception: ").append(expectedException).append(" but it didn't fail");
        // Assert.fail throws an AssertionFailedError, which is not a MessagingException, so it
        // escapes the catch below.
        Assert.fail(builder.toString());
      }
      return resultingEvent;
    } catch (MessagingException messagingException) {
      if (this.isExpectingFailure()) {
        Optional<ComparisonFailure> comparisonFailure = validateExpected(messagingException);
        if (comparisonFailure.isPresent()) {
          throw new AssertionError(comparisonFailure.get().getMessage(), messagingException);
        }
        // When the expected failure matches, the error event becomes the test's result.
        return messagingException.getEvent();
      } else {
        Throwable cause = messagingException.getRootCause();
        // An assertion that failed inside the flow surfaces as its original AssertionError. Any
        // other error keeps the MessagingException.
        throw (cause != null && cause instanceof AssertionError) ? cause : messagingException;
      }
    }
  }

  /**
   * @return true if an expected error type or an expected exception is configured.
   */
  protected boolean isExpectingFailure() {
    return StringUtils.isNotBlank(expectedErrorType) || StringUtils.isNotBlank(expectedException);
  }

  protected Optional<ComparisonFailure> validateExpected(MessagingException exception) throws MunitError {
    if (!this.isExpectingFailure()) {
      return Optional.empty();
    }

    ComparisonFailure failure = null;
    // When both expectations are set, both are checked. A mismatched error type is reported first,
    // and the exception is then not examined.
    if (StringUtils.isNotBlank(expectedErrorType) && !isErrorIdExpected(exception)) {
      String actualErrorType = exception.getEvent().getError().get().getErrorType().toString();
      failure = new ComparisonFailure("The error ID thrown does not match the expected one", expectedErrorType, actualErrorType);
    } else if (StringUtils.isNotBlank(expectedException) && !isExceptionExpected(exception)) {
      String actualException = exception.getRootCause().getClass().getName();
      failure = new ComparisonFailure("The exception thrown does not match the expected one", expectedException, actualException);
    }
    return Optional.ofNullable(failure);
  }

  protected boolean isErrorIdExpected(MessagingException exception) throws MunitError {
    // The expected error type is evaluated if it is an expression, and the value must be a string.
    // It is upper-cased before lookup, so "http:connectivity" becomes "HTTP:CONNECTIVITY".
    Object errorId = expressionWrapper.evaluateIfExpression(exception.getEvent(), expectedErrorType).getValue();
    if (errorId instanceof String) {
      try {
        ComponentIdentifier errorTypeComponentIdentifier =
            ComponentIdentifier.buildFromStringRepresentation(((String) errorId).toUpperCase());
        Optional<ErrorType> errorType = getMuleContext().getErrorTypeRepository().getErrorType(errorTypeComponentIdentifier);
        SingleErrorTypeMatcher errorTypeMatcher = new SingleErrorTypeMatcher(errorType
            .orElseThrow(() -> new MunitError("The expected error type " + errorId + " was not found")));
        org.mule.runtime.api.message.Error eventError = exception.getEvent().getError()
            .orElseThrow(() -> new MunitError("The event has no error"));
        return errorTypeMatcher.match(eventError.getErrorType());
      } catch (IllegalStateException e) {
        throw new MunitError("Expect error id " + errorId + " was never registered it can not be thrown", e);
      }
    } else {
      throw new MunitError("Expect error id expression error. The expression should return a valid string");
    }
  }

  protected boolean isExceptionExpected(MessagingException exception) throws MunitError {
    // Text that is a valid expression must evaluate to a Boolean. Any other text is treated as a
    // fully qualified class name.
    if (expressionWrapper.isExpressionValid(expectedException)) {
      return this.evaluateExpectException(exception.getEvent());
    } else {
      return exceptionMatches(exception);
    }
  }

  protected Boolean evaluateExpectException(Event event) throws MunitError {
    try {
      Object result = expressionWrapper.evaluate(event, expectedException).getValue();
      if (!(result instanceof Boolean)) {
        throw new MunitError("Please make sure your expression matching for expectedException returns a boolean value");
      }

      return (Boolean) result;
    } catch (ExpressionRuntimeException e) {
      throw new MunitError("Expect exception expression error. " + e.getMessage());
    }
  }

  protected Boolean exceptionMatches(MessagingException exception) throws MunitError {
    ClassLoader appClassLoader = Thread.currentThread().getContextClassLoader();
    Class<?> expectExceptionClass;
    try {
      // The class is loaded and initialised through the current thread's context class loader.
      expectExceptionClass = Class.forName(this.expectedException, true, appClassLoader);
    } catch (ClassNotFoundException e) {
      throw new MunitError("The class " + expectedException + " could not be found", e);
    }
    // Subclasses also match. For example, expecting java.lang.RuntimeException accepts an
    // IllegalArgumentException root cause.
    return expectExceptionClass.isAssignableFrom(exception.getRootCause().getClass());
  }
}
