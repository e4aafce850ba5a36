/*
 * Checks how GetOutputMetadataScope fetches output payload metadata for its component and reports
 * the outcome. setUp stubs both an operation mock and a MessageSource mock at one location. Tests
 * that swap in the source expect the scope to call getSourceMetadata instead of
 * getOperationMetadata. A failure on the output payload becomes a ToolingTestException, and a
 * failure on any other component becomes an UnexpectedMetadataFailureException. On success, the
 * payload type is written as a JSON string that the test parses with Gson.
 */
package org.mule.munit.mtf.tools.internal.tooling.metadata;

import static java.util.Collections.emptySet;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.equalTo;
import static org.junit.Assert.fail;
import static org.junit.rules.ExpectedException.none;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mule.runtime.api.metadata.resolving.MetadataResult.success;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.Map;
import java.util.Optional;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExpectedException;
import org.mule.metadata.api.builder.BaseTypeBuilder;
import org.mule.metadata.api.model.MetadataFormat;
import org.mule.metadata.persistence.api.JsonMetadataTypeWriterFactory;
import org.mule.munit.mtf.tools.internal.tooling.exception.ToolingTestException;
import org.mule.munit.mtf.tools.internal.tooling.metadata.exception.UnexpectedMetadataFailureException;
import org.mule.runtime.api.component.Component;
import org.mule.runtime.api.component.location.ComponentLocation;
import org.mule.runtime.api.component.location.Location;
import org.mule.runtime.api.message.Message;
import org.mule.runtime.api.meta.model.OutputModel;
import org.mule.runtime.api.meta.model.display.DisplayModel;
import org.mule.runtime.api.meta.model.operation.ExecutionType;
import org.mule.runtime.api.meta.model.operation.OperationModel;
import org.mule.runtime.api.meta.model.source.SourceModel;
import org.mule.runtime.api.meta.model.stereotype.StereotypeModelBuilder;
import org.mule.runtime.api.metadata.MetadataService;
import org.mule.runtime.api.metadata.descriptor.ComponentMetadataDescriptor;
import org.mule.runtime.api.metadata.resolving.MetadataFailure;
import org.mule.runtime.api.metadata.resolving.MetadataResult;
import org.mule.runtime.core.api.event.CoreEvent;
import org.mule.runtime.core.api.source.MessageSource;
import org.mule.runtime.core.privileged.event.BaseEventContext;
import org.mule.runtime.dsl.api.component.config.DefaultComponentLocation;
import org.mule.runtime.extension.api.model.ImmutableOutputModel;
import org.mule.runtime.extension.api.model.operation.ImmutableOperationModel;

import util.ToolingTestUtils;

public class GetOutputMetadataScopeTest {

  @Rule
  public ExpectedException thrown = none();

  private GetOutputMetadataScope getOutputMetadataScope;
  private MetadataService metadataServiceMock;
  private CoreEvent inputEvent;
  private Component operationMock;
  private Component sourceMock;
  private Location location;

  @Before
  public void setUp() {
    getOutputMetadataScope = new GetOutputMetadataScope();
    metadataServiceMock = mock(MetadataService.class);
    BaseEventContext eventContextMock = mock(BaseEventContext.class);
    inputEvent = CoreEvent.builder(eventContextMock).message(Message.of("incomingPayload")).build();
    operationMock = mock(Component.class);
    // Mocking MessageSource instead of a plain Component gives the scope a source to tell apart
    // from an operation, so that the source-metadata path can be exercised.
    sourceMock = mock(MessageSource.class);
    ComponentLocation componentLocation = new DefaultComponentLocation(Optional.of("component"), Collections.emptyList());
    location = Location.builderFromStringRepresentation(componentLocation.getLocation()).build();
    when(operationMock.getLocation()).thenReturn(componentLocation);
    // Both mocks report the same location, so the single Location built above matches the stub
    // whichever component a test sets.
    when(sourceMock.getLocation()).thenReturn(componentLocation);
    // Only the service is injected here. The type writer is left unset and is assigned only in the
    // success test, which is the only one that serializes a type.
    getOutputMetadataScope.metadataService = metadataServiceMock;
    getOutputMetadataScope.setComponent(operationMock);
  }

  @Test
  public void failureInOperationMetadata() throws Exception {
    // An operation failure on the output payload is the expected kind for this scope. The test
    // checks that its message, code name and reason reach the exception.
    MetadataFailure metadataFailure = ToolingTestUtils.newMetadataFailure().onOutputPayload();
    MetadataResult<ComponentMetadataDescriptor<OperationModel>> failure =
      MetadataResult.<ComponentMetadataDescriptor<OperationModel>>failure(metadataFailure);
    when(metadataServiceMock.getOperationMetadata(location)).thenReturn(failure);
    try {
      getOutputMetadataScope.process(inputEvent);
      fail("Exception should have been thrown");
    } catch (ToolingTestException metadataException) {
      assertMetadataFailure(metadataException, metadataFailure);
    }
  }

  @Test
  public void failureInSourceMetadata() throws Exception {
    // Replacing the component with the MessageSource mock makes this test stub getSourceMetadata.
    // The scope must take the source path to receive the stubbed failure instead of an unstubbed
    // null.
    getOutputMetadataScope.setComponent(sourceMock);
    MetadataFailure metadataFailure = ToolingTestUtils.newMetadataFailure().onOutputPayload();
    MetadataResult<ComponentMetadataDescriptor<SourceModel>> failure =
      MetadataResult.<ComponentMetadataDescriptor<SourceModel>>failure(metadataFailure);
    when(metadataServiceMock.getSourceMetadata(location)).thenReturn(failure);
    try {
      getOutputMetadataScope.process(inputEvent);
      fail("Exception should have been thrown");
    } catch (ToolingTestException metadataException) {
      assertMetadataFailure(metadataException, metadataFailure);
    }
  }

  @Test
  public void failureWithAnotherComponent() throws Exception {
    thrown.expect(UnexpectedMetadataFailureException.class);
    // Output attributes differ from the expected output payload component, so the failure is
    // reported as unexpected. Only the message prefix is fixed, because the listed failures follow
    // it.
    thrown.expectMessage(containsString("An unexpected metadata failure occurred: "
      + "Expected a failure of component [OUTPUT_PAYLOAD] but got the following failures from other components: "));
    MetadataFailure metadataFailure = ToolingTestUtils.newMetadataFailure().onOutputAttributes();
    MetadataResult<ComponentMetadataDescriptor<OperationModel>> failure =
      MetadataResult.<ComponentMetadataDescriptor<OperationModel>>failure(metadataFailure);
    when(metadataServiceMock.getOperationMetadata(location)).thenReturn(failure);
    getOutputMetadataScope.process(inputEvent);
  }

  @Test
  public void outputMetadataSuccess() throws Exception {
    // The JSON writer turns the output payload type into a string. The expected JSON for a string
    // type in JAVA format has a "format" entry equal to the format id and a "type" entry of
    // "String".
    getOutputMetadataScope.metadataTypeWriter = JsonMetadataTypeWriterFactory.create();
    MetadataFormat format = MetadataFormat.JAVA;
    OutputModel outputModel =
      new ImmutableOutputModel("aDescription", new BaseTypeBuilder(format).stringType().build(), false, emptySet());
    MetadataResult<ComponentMetadataDescriptor<OperationModel>> metadataResult =
      success(ComponentMetadataDescriptor.<OperationModel>builder(getOperationModel(outputModel)).build());
    when(metadataServiceMock.getOperationMetadata(location)).thenReturn(metadataResult);
    CoreEvent resultEvent = getOutputMetadataScope.process(inputEvent);
    // The payload value is cast to String and parsed by Gson into a raw map, so the entries
    // checked below are read back as strings.
    Map<String, String> jsonMetadataType =
      new Gson().fromJson((String) resultEvent.getMessage().getPayload().getValue(), Map.class);
    assertThat(jsonMetadataType.get("format"), equalTo(format.getId()));
    assertThat(jsonMetadataType.get("type"), equalTo("String"));
  }

  /**
   * Builds an operation model whose output is the given model, with the other output model only a
   * mock. The remaining arguments are fixed placeholder values that fill the constructor.
   */
  private ImmutableOperationModel getOperationModel(OutputModel outputModel) {
    return new ImmutableOperationModel("aName", "aDescription", Collections.emptyList(), Collections.emptyList(),
                                       outputModel, mock(OutputModel.class), true, ExecutionType.BLOCKING, false, false, false,
                                       DisplayModel.builder().displayName("aDisplayName").build(),
                                       Collections.emptySet(),
                                       StereotypeModelBuilder.newStereotype("aType", "example").build(), null,
                                       Collections.emptySet());
  }

  /**
   * Shared by the operation and source failure tests. It checks that the exception keeps the
   * failure's message, its failure code converted to the code name, and its reason.
   */
  private void assertMetadataFailure(ToolingTestException metadataException, MetadataFailure metadataFailure) {
    assertThat(metadataException.getFailureMessage(), equalTo(metadataFailure.getMessage()));
    assertThat(metadataException.getFailureCode(), equalTo(metadataFailure.getFailureCode().getName()));
    assertThat(metadataException.getReason(), equalTo(metadataFailure.getReason()));
  }

}
