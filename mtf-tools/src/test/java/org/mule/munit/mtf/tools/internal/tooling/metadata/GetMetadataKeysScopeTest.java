/*
 * Checks how GetMetadataKeysScope turns a MetadataService keys lookup into an event or an
 * exception. Each test stubs getMetadataKeys for the Location that setUp derives from a mocked
 * component, runs process on a fixed input event, and then checks the result. A failure on the
 * keys component becomes a ToolingTestException, and a failure on any other component becomes an
 * UnexpectedMetadataFailureException. A success with more than one category is rejected. A success
 * with a single category becomes a payload map of MetadataKeyAdapter values.
 */
package org.mule.munit.mtf.tools.internal.tooling.metadata;

import static com.google.common.collect.Sets.newHashSet;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.equalTo;
import static org.hamcrest.Matchers.instanceOf;
import static org.junit.Assert.fail;
import static org.junit.rules.ExpectedException.none;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mule.runtime.api.metadata.MetadataKeyBuilder.newKey;
import static util.ToolingTestUtils.newMetadataFailure;

import com.google.common.collect.ImmutableMap;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.mule.munit.mtf.tools.internal.tooling.exception.ToolingTestException;
import org.mule.munit.mtf.tools.internal.tooling.metadata.exception.UnexpectedMetadataFailureException;
import org.mule.munit.mtf.tools.internal.tooling.metadata.model.MetadataKeyAdapter;
import org.mule.runtime.api.component.Component;
import org.mule.runtime.api.component.location.ComponentLocation;
import org.mule.runtime.api.component.location.Location;
import org.mule.runtime.api.message.Message;
import org.mule.runtime.api.metadata.MetadataKey;
import org.mule.runtime.api.metadata.MetadataKeysContainer;
import org.mule.runtime.api.metadata.MetadataService;
import org.mule.runtime.api.metadata.resolving.MetadataFailure;
import org.mule.runtime.api.metadata.resolving.MetadataResult;
import org.mule.runtime.core.api.event.CoreEvent;
import org.mule.runtime.core.privileged.event.BaseEventContext;
import org.mule.runtime.dsl.api.component.config.DefaultComponentLocation;

public class GetMetadataKeysScopeTest {

  /**
   * The rule lets a test declare the exception type and message before calling process. The
   * expectations must be set first, because the throw ends the test method.
   */
  @Rule
  public ExpectedException thrown = none();

  private GetMetadataKeysScope getMetadataKeysScope;
  private MetadataService metadataServiceMock;
  private CoreEvent inputEvent;
  private Component componentMock;
  private Location location;

  @Before
  public void setUp() {
    getMetadataKeysScope = new GetMetadataKeysScope();
    metadataServiceMock = mock(MetadataService.class);
    BaseEventContext eventContextMock = mock(BaseEventContext.class);
    inputEvent = CoreEvent.builder(eventContextMock).message(Message.of("incomingPayload")).build();
    componentMock = mock(Component.class);
    ComponentLocation componentLocation = new DefaultComponentLocation(Optional.of("component"), Collections.emptyList());
    // Mockito matches the stubbed argument with equals. This Location must therefore equal the one
    // the scope derives from the component's location, or the stub returns null instead of the
    // prepared result.
    location = Location.builderFromStringRepresentation(componentLocation.getLocation()).build();
    when(componentMock.getLocation()).thenReturn(componentLocation);
    // The test assigns the field directly because it shares the scope's package. This puts the
    // mock in place of the service the scope would otherwise use. The component set on the next
    // line supplies the location that drives the lookup.
    getMetadataKeysScope.metadataService = metadataServiceMock;
    getMetadataKeysScope.setComponent(componentMock);
  }

  @Test
  public void failuresInKeysMetadataResult() throws Exception {
    // The failure is tied to the keys component, which is the one this scope expects. The test
    // then checks that the message, the failure code name and the reason are copied unchanged into
    // the thrown ToolingTestException.
    MetadataFailure metadataFailure = newMetadataFailure().onKeys();
    MetadataResult<MetadataKeysContainer> failure = MetadataResult.<MetadataKeysContainer>failure(metadataFailure);
    when(metadataServiceMock.getMetadataKeys(location)).thenReturn(failure);
    try {
      getMetadataKeysScope.process(inputEvent);
      fail("Exception should have been thrown");
    } catch (ToolingTestException metadataException) {
      assertThat(metadataException.getFailureMessage(), equalTo(metadataFailure.getMessage()));
      assertThat(metadataException.getFailureCode(), equalTo(metadataFailure.getFailureCode().getName()));
      assertThat(metadataException.getReason(), equalTo(metadataFailure.getReason()));
    }
  }

  @Test
  public void failureWithAnotherComponent() throws Exception {
    // The failure here belongs to the output attributes, not to the keys. The scope reports it as
    // unexpected instead of as an ordinary tooling failure. containsString is used because the
    // message continues with the list of the other components' failures.
    thrown.expect(UnexpectedMetadataFailureException.class);
    thrown.expectMessage(containsString("An unexpected metadata failure occurred: "
      + "Expected a failure of component [KEYS] but got the following failures from other components: "));
    MetadataFailure metadataFailure = MetadataFailure.Builder.newFailure().onOutputAttributes();
    MetadataResult<MetadataKeysContainer> failure = MetadataResult.<MetadataKeysContainer>failure(metadataFailure);
    when(metadataServiceMock.getMetadataKeys(location)).thenReturn(failure);
    getMetadataKeysScope.process(inputEvent);
  }

  @Test
  public void failureIfMoreThanOneCategory() throws Exception {
    thrown.expect(IllegalStateException.class);
    thrown.expectMessage("Unable to get metadata keys: Number of categories should be only one");
    MetadataKeysContainer metadataKeysContainer = mock(MetadataKeysContainer.class);
    MetadataKey aKey = newKey("aKey").build();
    // The second category is empty but still counts. The scope rejects the result based on how
    // many categories the map holds, not on how many of them contain keys.
    when(metadataKeysContainer.getKeysByCategory()).thenReturn(ImmutableMap.of("aCategory", newHashSet(aKey),
                                                                               "anotherCategory", Collections.emptySet()));
    MetadataResult<MetadataKeysContainer> metadataResult = MetadataResult.success(metadataKeysContainer);
    when(metadataServiceMock.getMetadataKeys(location)).thenReturn(metadataResult);
    getMetadataKeysScope.process(inputEvent);
  }

  @Test
  public void metadataSuccess() throws Exception {
    MetadataKeysContainer metadataKeysContainer = mock(MetadataKeysContainer.class);
    MetadataKey aKey = newKey("aKey").build();
    when(metadataKeysContainer.getKeysByCategory()).thenReturn(ImmutableMap.of("aCategory", newHashSet(aKey)));
    MetadataResult<MetadataKeysContainer> metadataResult = MetadataResult.success(metadataKeysContainer);
    when(metadataServiceMock.getMetadataKeys(location)).thenReturn(metadataResult);
    // With exactly one category, the keys of that category come back as a map in the payload. The
    // cast below is unchecked, so a different payload shape would surface as an assertion or
    // ClassCastException failure.
    CoreEvent resultEvent = getMetadataKeysScope.process(inputEvent);
    Map<String, MetadataKeyAdapter> metadataKeys =
      (Map<String, MetadataKeyAdapter>) resultEvent.getMessage().getPayload().getValue();
    assertThat(metadataKeys.containsKey(aKey.getId()), equalTo(true));
    assertThat(metadataKeys.get(aKey.getId()), instanceOf(MetadataKeyAdapter.class));
    assertThat(metadataKeys.get(aKey.getId()).getId(), equalTo(aKey.getId()));
    // The key was built from an id alone, and this lookup expects its display name to resolve to
    // an adapter with that same value.
    assertThat(metadataKeys.get(aKey.getDisplayName()).getId(), equalTo(aKey.getDisplayName()));
  }

}
