// Stand-in of the host's API: a module that tells its name, version and the devkit it was built with.
package org.mule.api;

public interface MetadataAware {

    String getModuleName();

    String getModuleVersion();

    String getDevkitVersion();

    String getDevkitBuild();
}
