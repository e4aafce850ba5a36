/*
 * Checks SuiteConfigParser against real files. The helper writes suite.xml with the given
 * munit:config attributes and children into a temporary folder, and optionally a params.yaml
 * beside it. It then builds the parser from the suite file and the folder. The tests cover reading
 * the version, product and ignore attributes, merging inline and file parameterizations, and the
 * errors for a missing or unparsable file.
 */
package org.mule.munit.remote.properties;

import static java.util.stream.Collectors.toMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.Optional;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mule.munit.common.exception.MunitError;
import org.mule.munit.remote.runtime.utils.Product;

public class SuiteConfigParserTest {

  private static final String FILE_ONLY = "<munit:parameterizations file=\"params.yaml\"/>";

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void readsTheSuiteConfig() throws Exception {
    // The attributes start with a space because they are appended directly after "munit:config".
    SuiteConfigParser parser = parser(" minMuleVersion=\"4.1.0\" requiredProduct=\"ENTERPRISE\" ignore=\"true\"", "", null);
    assertEquals(Optional.of("4.1.0"), parser.getMinMuleVersion());
    assertEquals(Optional.of(Product.ENTERPRISE), parser.getRequiredProduct());
    assertTrue(parser.isIgnored());
  }

  @Test
  public void mergesInlineAndFileParameterizationsByName() throws Exception {
    // The inline source declares "inline" and "both", and the file declares "fromFile" and "both".
    SuiteConfigParser parser = parser("", "<munit:parameterizations file=\"params.yaml\">"
        + "<munit:parameterization name=\"inline\"><munit:parameters>"
        + "<munit:parameter propertyName=\"port\" value=\"8081\"/></munit:parameters></munit:parameterization>"
        + "<munit:parameterization name=\"both\"/></munit:parameterizations>", "fromFile:\n  port: 9090\nboth:\n  flag: true\n");
    Map<String, Map<String, Object>> byName = parser.parseParameterizations().stream()
        .collect(toMap(Parameterization::getParameterizationName, Parameterization::getParameters));
    assertEquals(Map.of("port", "8081"), byName.get("inline"));
    // The value from the file compares equal to the string "9090", just as the inline "8081" does.
    assertEquals(Map.of("port", "9090"), byName.get("fromFile"));
    // Three names, not four: "both" comes from both sources but yields one parameterization.
    assertEquals(3, byName.size());
  }

  @Test
  public void aMissingOrUnreadableParameterizationFileIsAnError() throws Exception {
    SuiteConfigParser missing = parser("", FILE_ONLY, null);
    assertEquals("Parameterization file params.yaml not found for suite suite.xml.",
                 assertThrows(MunitError.class, missing::parseParameterizations).getMessage());
    // The YAML parses, but its top level is a list rather than a map of names, which the parser
    // rejects.
    SuiteConfigParser unreadable = parser("", FILE_ONLY, "- not\n- a map\n");
    assertEquals("Unable to parse parameterization file params.yaml for suite suite.xml.",
                 assertThrows(MunitError.class, unreadable::parseParameterizations).getMessage());
  }

  private SuiteConfigParser parser(String attributes, String children, String yaml) throws Exception {
    File suite = new File(folder.getRoot(), "suite.xml");
    Files.writeString(suite.toPath(), "<mule xmlns:munit=\"http://www.mulesoft.org/schema/mule/munit\"><munit:config"
        + attributes + ">" + children + "</munit:config></mule>");
    // A null yaml leaves no params.yaml, which is the missing-file case.
    if (yaml != null) {
      Files.writeString(folder.getRoot().toPath().resolve("params.yaml"), yaml);
    }
    return new SuiteConfigParser(suite, folder.getRoot());
  }
}
