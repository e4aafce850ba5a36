/*
 * Checks the extension model that MtfExtensionLoadingDelegate declares, by matching the declarer's
 * text form with a null loading context. It asserts the extension's name and xml namespace, and
 * the tooling-test construct with its parameters and components in order. It also checks six
 * tooling scopes, each declared as a tooling processor, and then get-values-from-config,
 * assert-type and testConnectivity with their parameters in order.
 */
package org.mule.munit.mtf.tools.api;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.stringContainsInOrder;

import java.util.Arrays;

import org.junit.Test;
import org.mule.runtime.api.meta.model.declaration.fluent.ExtensionDeclarer;

public class MtfExtensionLoadingDelegateTest {

  /**
   * The stereotype text that each checked scope is declared with.
   */
  private static final String TOOLING_PROCESSOR = "[MTF:MTF_TOOLING_PROCESSOR < MUNIT:TEST_PROCESSOR]";

  @Test
  public void declaresTheToolingModel() {
    ExtensionDeclarer declarer = new ExtensionDeclarer();
    new MtfExtensionLoadingDelegate().accept(declarer, null);
    String model = declarer.toString();

    assertThat(model, containsString("extension MTF Tools 1.0.0-SNAPSHOT by MuleSoft, Inc. (COMMUNITY, java [1.8, 11, 17, 21])"));
    assertThat(model, containsString("xml mtf http://www.mulesoft.org/schema/mule/mtf "));
    // stringContainsInOrder only needs these pieces to appear in this order, not next to each
    // other.
    assertThat(model, stringContainsInOrder(Arrays.asList("top-level construct tooling-test",
        "required parameter name String, component id, expressions NOT_SUPPORTED", "optional parameter ignore Boolean",
        "required component toolingScope " + TOOLING_PROCESSOR, "optional component validation [mtf:validation]",
        "construct with chain validation [mtf:validation]")));
    for (String scope : new String[] {"get-metadata-keys", "get-output-metadata", "get-attributes-metadata", "get-input-metadata",
        "get-values", "get-sample-data"}) {
      assertThat(model, containsString("construct " + scope + " " + TOOLING_PROCESSOR));
    }
    assertThat(model, stringContainsInOrder(Arrays.asList("get-values-from-config " + TOOLING_PROCESSOR,
        "required parameter config-ref Any, expressions NOT_SUPPORTED, inline false, references true, [MULE:CONFIG]",
        "(output Void, attributes Null) assert-type [MUNIT:ASSERTION]", "optional parameter actual String",
        "exclusive optionals [fromClass, fromSchema], one required",
        "testConnectivity " + TOOLING_PROCESSOR, "optional parameter config-ref String, [MULE:CONFIG]")));
  }
}
