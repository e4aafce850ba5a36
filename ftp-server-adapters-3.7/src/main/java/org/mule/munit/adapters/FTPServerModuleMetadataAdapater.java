/*
 * Reports fixed descriptive metadata for the FTP server module through the MetadataAware
 * interface, on top of the capabilities adapter it extends. Each getter returns one constant, so
 * the values never change at runtime.
 */
package org.mule.munit.adapters;

import org.mule.api.MetadataAware;

public class FTPServerModuleMetadataAdapater extends FTPServerModuleCapabilitiesAdapter implements MetadataAware {

    /**
     * These constants are the only source of the strings the getters report, so editing one
     * changes what callers see.
     */
    private static final String MODULE_NAME = "FTP Server";
    private static final String MODULE_VERSION = "3.7.0-SNAPSHOT";
    private static final String DEVKIT_VERSION = "3.5.3";
    private static final String DEVKIT_BUILD = "UNNAMED.2049.ec39f2b";
    private static final String MIN_MULE_VERSION = "3.4.0";

    @Override
    public String getModuleName() {
        return MODULE_NAME;
    }

    @Override
    public String getModuleVersion() {
        return MODULE_VERSION;
    }

    @Override
    public String getDevkitVersion() {
        return DEVKIT_VERSION;
    }

    @Override
    public String getDevkitBuild() {
        return DEVKIT_BUILD;
    }

    public String getMinMuleVersion() {
        return MIN_MULE_VERSION;
    }

}
