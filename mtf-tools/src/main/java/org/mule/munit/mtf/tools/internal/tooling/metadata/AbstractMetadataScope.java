/*
 * Base for the metadata tooling scopes: it injects the runtime's MetadataService bound under the
 * name "_muleNonLazyMetadataService", creates a JSON metadata type writer when the scope is
 * initialised, and turns the failure list of an unsuccessful metadata result into a
 * ToolingTestException. Subclasses query the service and, on failure, pass the failures together
 * with the MetadataComponent they asked for.
 */
package org.mule.munit.mtf.tools.internal.tooling.metadata;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.mule.metadata.api.TypeWriter;
import org.mule.metadata.persistence.api.JsonMetadataTypeWriterFactory;
import org.mule.munit.mtf.tools.internal.tooling.AbstractToolingScope;
import org.mule.munit.mtf.tools.internal.tooling.exception.ToolingTestException;
import org.mule.munit.mtf.tools.internal.tooling.metadata.exception.UnexpectedMetadataFailureException;
import org.mule.runtime.api.lifecycle.InitialisationException;
import org.mule.runtime.api.metadata.MetadataService;
import org.mule.runtime.api.metadata.resolving.MetadataComponent;
import org.mule.runtime.api.metadata.resolving.MetadataFailure;

public abstract class AbstractMetadataScope extends AbstractToolingScope {

  @Named("_muleNonLazyMetadataService")
  @Inject
  protected MetadataService metadataService;

  protected TypeWriter metadataTypeWriter;

  @Override
  public void initialise() throws InitialisationException {
    // The parent scope is initialised before the writer field is filled.
    super.initialise();
    metadataTypeWriter = JsonMetadataTypeWriterFactory.create();
  }

  protected ToolingTestException toolingTestException(List<MetadataFailure> failures, MetadataComponent expectedComponent) {
    // Picks a failure whose failing component equals the expected one; for example, with failures
    // for KEYS and OUTPUT_ATTRIBUTES and KEYS expected, the KEYS failure is used. If several
    // match, findAny gives no guarantee which one is chosen. If none matches, an
    // UnexpectedMetadataFailureException is thrown here instead of an exception being returned.
    MetadataFailure failure = failures.stream()
        .filter(metadataFailure -> metadataFailure.getFailingComponent().equals(expectedComponent))
        .findAny()
        .orElseThrow(() -> new UnexpectedMetadataFailureException(expectedComponent, failures));

    return new ToolingTestException(failure.getMessage(), failure.getFailureCode(), failure.getReason());

  }

}
