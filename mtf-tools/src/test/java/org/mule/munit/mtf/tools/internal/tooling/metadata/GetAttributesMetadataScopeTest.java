/*
 * Tests GetAttributesMetadataScope over a mocked MessageSource, so the scope reads source metadata
 * from a mocked MetadataService at flow/source. setUp gives the source a location whose string is
 * flow/source, assigns the service to the scope's metadataService field, initialises the scope and
 * sets the source as its component. One test stubs a source model whose output attributes are an
 * object with a numeric code field, then checks the JSON the scope puts in the payload. The other
 * test shows that only a failure on the output attributes becomes a ToolingTestException.
 */
package org.mule.munit.mtf.tools.internal.tooling.metadata;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.equalTo;
import static org.junit.Assert.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Collections;
import java.util.Optional;

import org.junit.Before;
import org.junit.Test;
import org.mule.metadata.api.builder.BaseTypeBuilder;
import org.mule.metadata.api.model.MetadataFormat;
import org.mule.munit.mtf.tools.internal.tooling.exception.ToolingTestException;
import org.mule.munit.mtf.tools.internal.tooling.metadata.exception.UnexpectedMetadataFailureException;
import org.mule.runtime.api.component.location.Location;
import org.mule.runtime.api.message.Message;
import org.mule.runtime.api.meta.model.operation.OperationModel;
import org.mule.runtime.api.meta.model.source.SourceModel;
import org.mule.runtime.api.metadata.MetadataService;
import org.mule.runtime.api.metadata.descriptor.ComponentMetadataDescriptor;
import org.mule.runtime.api.metadata.resolving.MetadataFailure;
import org.mule.runtime.api.metadata.resolving.MetadataResult;
import org.mule.runtime.core.api.event.CoreEvent;
import org.mule.runtime.core.api.source.MessageSource;
import org.mule.runtime.core.privileged.event.BaseEventContext;
import org.mule.runtime.dsl.api.component.config.DefaultComponentLocation;
import org.mule.runtime.dsl.api.component.config.DefaultComponentLocation.DefaultLocationPart;
import org.mule.runtime.extension.api.model.ImmutableOutputModel;

public class GetAttributesMetadataScopeTest {

  private final GetAttributesMetadataScope scope = new GetAttributesMetadataScope();
  private final MetadataService metadataService = mock(MetadataService.class);
  private final MessageSource source = mock(MessageSource.class);
  /**
   * Equal to the Location the scope parses from the source's location string, so stubs keyed on it
   * match.
   */
  private final Location location = Location.builderFromStringRepresentation("flow/source").build();
  /**
   * The scope's answer replaces the message, so the payload in does not reach the result.
   */
  private final CoreEvent event = CoreEvent.builder(mock(BaseEventContext.class)).message(Message.of("in")).build();

  @Before
  public void setUp() throws Exception {
    when(source.getLocation()).thenReturn(new DefaultComponentLocation(Optional.empty(), Collections.singletonList(
        new DefaultLocationPart("flow/source", Optional.empty(), Optional.empty()))));
    // Assigned directly, as the injector would.
    scope.metadataService = metadataService;
    scope.initialise();
    scope.setComponent(source);
  }

  @Test
  public void writesTheSourceAttributesType() throws Exception {
    SourceModel model = mock(SourceModel.class);
    when(model.getOutputAttributes()).thenReturn(new ImmutableOutputModel("", new BaseTypeBuilder(MetadataFormat.JAVA)
        .objectType().addField("code", new BaseTypeBuilder(MetadataFormat.JAVA).numberType().build()).build(), false, null));
    when(metadataService.getSourceMetadata(location))
        .thenReturn(MetadataResult.success(ComponentMetadataDescriptor.builder(model).build()));

    // The expected text shows the written form: each type as format and type, and object fields as
    // name and model.
    assertThat(scope.process(event).getMessage().getPayload().getValue(),
               equalTo("{\"format\":\"java\",\"type\":\"Object\",\"fields\":[{\"name\":\"code\",\"model\":{\"format\":\"java\",\"type\":\"Number\"}}]}"));
  }

  @Test
  public void onlyAnAttributesFailureIsTheTestFailure() {
    // One builder yields both failures, first marked on the output attributes, then on the output
    // payload.
    MetadataFailure.Builder failure = MetadataFailure.Builder.newFailure(new Exception("no attributes"));
    when(metadataService.getSourceMetadata(location)).thenReturn(MetadataResult.failure(failure.onOutputAttributes()));
    // The failure message is that of the exception the failure was built from, no attributes.
    assertThat(assertThrows(ToolingTestException.class, () -> scope.process(event)).getFailureMessage(), equalTo("no attributes"));

    // Restubbing replaces the first answer; a payload failure is not the part this scope asks
    // about, so it surfaces as unexpected.
    when(metadataService.getSourceMetadata(location)).thenReturn(MetadataResult.failure(failure.onOutputPayload()));
    assertThrows(UnexpectedMetadataFailureException.class, () -> scope.process(event));
  }
}
