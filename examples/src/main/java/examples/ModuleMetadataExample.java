package examples;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;

import org.mule.api.MetadataAware;

/**
 * The host reads each module's metadata through MetadataAware. The two FTP server modules hold the same class name, so each
 * module is loaded from its own target/classes (run from the repository root).
 */
public class ModuleMetadataExample {

    public static void main(String[] args) throws Exception {
        read("ftp-server-adapters-3.5", "FTPServerModuleMetadataAdapater");
        read("ftp-server-adapters-3.7", "FTPServerModuleMetadataAdapater");
        read("client-adapters", "MClientMetadataAdapater");
        read("mail-server-adapters", "MailServerModuleMetadataAdapater");
    }

    static void read(String module, String adapter) throws Exception {
        URL classes = Path.of(module, "target", "classes").toUri().toURL();
        try (URLClassLoader loader = new URLClassLoader(new URL[] {classes}, ModuleMetadataExample.class.getClassLoader())) {
            Class<?> type = loader.loadClass("org.mule.munit.adapters." + adapter);
            MetadataAware metadata = (MetadataAware) type.getDeclaredConstructor().newInstance();
            System.out.println(module + ": name=" + metadata.getModuleName()
                    + ", version=" + metadata.getModuleVersion()
                    + ", devkit=" + metadata.getDevkitVersion()
                    + ", build=" + metadata.getDevkitBuild()
                    + ", min runtime=" + type.getMethod("getMinMuleVersion").invoke(metadata));
        }
    }
}
