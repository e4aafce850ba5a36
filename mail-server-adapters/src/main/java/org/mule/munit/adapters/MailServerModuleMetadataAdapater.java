/*
 * Supplies fixed module metadata through the MetadataAware getters: module name and version,
 * DevKit version and build, and minimum Mule version. It extends the capabilities adapter, and
 * each getter returns a compile-time constant, so the values never change at runtime.
 */
package org.mule.munit.adapters;

import org.mule.api.MetadataAware;

public class MailServerModuleMetadataAdapater
    extends MailServerModuleCapabilitiesAdapter
    implements MetadataAware
{

    private final static String MODULE_NAME = "Mail Server";
    private final static String MODULE_VERSION = "1.2.0-SNAPSHOT";
    private final static String DEVKIT_VERSION = "3.5.3";
    private final static String DEVKIT_BUILD = "UNNAMED.2049.ec39f2b";
    private final static String MIN_MULE_VERSION = "3.5.0";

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
