/*
 * Registers MUnitAgentService as the implementation of MUnitService through the base provider's
 * bindService helper.
 */
package org.mule.munit.service;

import com.google.inject.Binder;
import com.mulesoft.agent.configuration.guice.BaseModuleProvider;

public class MunitModuleProvider extends BaseModuleProvider
{
    @Override
    protected void configureModule(Binder binder) {
        bindService(binder, MUnitService.class, MUnitAgentService.class);
    }
}
