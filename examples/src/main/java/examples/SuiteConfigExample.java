/*
 * Writes a suite XML with a munit:config and a YAML parameterization file into a temporary
 * directory. It then reads them back with SuiteConfigParser and prints the version, product,
 * ignore flag and each parameterization. The template's single %s is the YAML file name. The same
 * template therefore also makes a second suite that points at a file never written, whose parsing
 * is expected to throw MunitError.
 */
package examples;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.TreeMap;

import org.mule.munit.common.exception.MunitError;
import org.mule.munit.remote.properties.Parameterization;
import org.mule.munit.remote.properties.SuiteConfigParser;

/**
 * Reads the config of a suite file, with parameterizations inline and from a YAML file beside it; then a suite
 * whose YAML file is missing.
 */
public class SuiteConfigExample {

    /**
     * Defines one inline parameterization, "inline", with port 8081; the file attribute adds those
     * from the named YAML file.
     */
    private static final String SUITE = "<mule xmlns:munit=\"http://www.mulesoft.org/schema/mule/munit\">\n"
            + "  <munit:config minMuleVersion=\"4.1.0\" requiredProduct=\"ENTERPRISE\" ignore=\"false\">\n"
            + "    <munit:parameterizations file=\"%s\">\n"
            + "      <munit:parameterization name=\"inline\">\n"
            + "        <munit:parameters><munit:parameter propertyName=\"port\" value=\"8081\"/></munit:parameters>\n"
            + "      </munit:parameterization>\n"
            + "    </munit:parameterizations>\n"
            + "  </munit:config>\n"
            + "</mule>\n";

    public static void main(String[] args) throws Exception {
        Path folder = Files.createTempDirectory("suites");
        // The YAML adds a second parameterization, fromFile, with port 9090 and secure true.
        Files.writeString(folder.resolve("params.yaml"), "fromFile:\n  port: 9090\n  secure: true\n");
        File suite = Files.writeString(folder.resolve("suite.xml"), String.format(SUITE, "params.yaml")).toFile();

        SuiteConfigParser parser = new SuiteConfigParser(suite, folder.toFile());
        System.out.println("minMuleVersion: " + parser.getMinMuleVersion().orElse(null));
        System.out.println("requiredProduct: " + parser.getRequiredProduct().orElse(null));
        System.out.println("ignored: " + parser.isIgnored());
        // Sorting by name and copying parameters into a TreeMap make the printed order stable,
        // whatever order the parser returns.
        parser.parseParameterizations().stream()
                .sorted(Comparator.comparing(Parameterization::getParameterizationName))
                .forEach(p -> System.out.println("parameterization " + p.getParameterizationName() + ": "
                        + new TreeMap<>(p.getParameters())));

        // none.yaml is never written, so parsing its parameterizations should fail.
        File missing = Files.writeString(folder.resolve("missing.xml"), String.format(SUITE, "none.yaml")).toFile();
        try {
            new SuiteConfigParser(missing, folder.toFile()).parseParameterizations();
        } catch (MunitError e) {
            System.out.println("MunitError: " + e.getMessage());
        }
    }
}
