/*
 * Exposes an agent service that runs an MUnit suite over a socket connection and reports the names
 * of finished tests as JSON. runSuite builds a RunnerClient whose listener records each finished
 * test in a static set, sends the suite request and blocks until the runner reports that the suite
 * is over; fetchResults later serializes that same set. The set is static, so results from every
 * run by any instance collect together, and duplicate names appear once. The lifecycle methods
 * only log, and the deployment service is used only for logging in start.
 */
package org.mule.munit.service;

import com.google.gson.GsonBuilder;
import com.google.inject.Inject;
import com.mulesoft.agent.exception.AgentEnableOperationException;
import com.mulesoft.agent.handlers.InternalMessageHandler;
import com.mulesoft.agent.services.MuleAgentService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Named;
import javax.inject.Singleton;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.mule.munit.common.protocol.listeners.RemoteRunEventListener;
import org.mule.munit.common.protocol.listeners.RunEventListener;
import org.mule.munit.common.protocol.message.TestStatus;
import org.mule.runtime.api.exception.MuleException;
import org.mule.runtime.api.lifecycle.Startable;
import org.mule.runtime.api.lifecycle.Stoppable;
import org.mule.runtime.module.deployment.api.DeploymentService;
import org.mule.runtime.module.deployment.api.DeploymentServiceAware;

@Named("mule.agent.munit.service")
@Singleton
public class MUnitAgentService implements MuleAgentService, Startable, Stoppable, MUnitService, DeploymentServiceAware
{
    private DeploymentService deploymentService;
    private static final Logger LOGGER = LogManager.getLogger(MUnitAgentService.class);
    /**
     * Shared by all instances and filled only from notifyTestEnd; nothing here clears it, so
     * fetchResults also returns names from every earlier run.
     */
    private static final Set<String> tests = new HashSet<>();

    @Inject
    List<InternalMessageHandler<String>> messageHandlerList;

    @Override
    public List<InternalMessageHandler> getInternalHandlers() {
        // Copies the injected handler list, so callers get their own list rather than the injected
        // one.
        return new ArrayList<>(messageHandlerList);
    }

    /**
     * Does nothing; with isEnabled fixed at true, the service cannot be switched off through this
     * interface.
     */
    @Override
    public void enable(boolean enabled) throws AgentEnableOperationException
    {

    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public void start() throws MuleException
    {
        LOGGER.info("STARTING");
        // deploymentService is set through setDeploymentService; if that has not happened before
        // start, this logs null.
        LOGGER.info("Deployment Service is" + deploymentService);
    }

    @Override
    public void stop() throws MuleException
    {
        LOGGER.info("STOPPING");
    }

    /**
     * Returns the string "true" when the run completes with no failed or errored result, and
     * "false" either when the runner reports such a result or when connecting, sending or reading
     * throws.
     */
    public String runSuite(String suite)
    {
        LOGGER.info("Running suite " + suite);
        try
        {
            RunnerClient runnerClient = getRunnerClient(new RunEventListener()
            {
                @Override
                public void notifyTestStart(String testName, String description, boolean ignored) {
                    System.out.println("Test started" + testName);
                }

                @Override
                public void notifyTestEnd(String testName, String result, TestStatus status, long time) {
                    System.out.println("Test finished" + testName);
                    // Every ended test is recorded whatever its status, so a failed test's name
                    // appears here just like a passing one.
                    tests.add(testName);
                }
            });
            // The run token is a fixed literal, and the empty test-name and tag sets become empty
            // strings in the request.
            runnerClient.sendSuiteRunInfo("123455", suite, "", Collections.emptySet(), Collections.emptySet());
            // Blocks reading runner messages until the suite ends, as driven by
            // RunnerClient.receiveAndNotify.
            return String.valueOf(runnerClient.receiveAndNotify());
        }
        catch (RuntimeException | IOException | ClassNotFoundException e)
        {
            e.printStackTrace();
            LOGGER.info("An error occurred ", e);
            return String.valueOf(false);
        }
    }

    @Override
    public String fetchResults()
    {
        LOGGER.info("Fetching results ");
        // Serializes the shared set as a pretty-printed JSON array of strings, for example [
        // "testA", "testB" ], in no order the HashSet guarantees.
        return new GsonBuilder()
                .setPrettyPrinting()
                .create().toJson(tests);
    }

    /**
     * Subclasses can override this to supply a different client; the default connects to localhost
     * on port 8083, retrying as RunnerClient allows.
     */
    protected RunnerClient getRunnerClient(RemoteRunEventListener listener) throws IOException
    {
        return new RunnerClient(8083, listener);
    }

    @Override
    public void setDeploymentService(DeploymentService deploymentService)
    {
        this.deploymentService = deploymentService;
    }
}
