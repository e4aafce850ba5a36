package examples;

import static examples.RunnerExample.register;
import static examples.RunnerExample.test;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.TypeLiteral;
import com.mulesoft.agent.handlers.InternalMessageHandler;

import java.util.List;

import org.mule.munit.runner.flow.BeforeTest;
import org.mule.munit.runner.processors.MunitModule;
import org.mule.munit.runner.remote.api.server.RunnerServer;
import org.mule.munit.service.MUnitAgentService;
import org.mule.munit.service.MUnitService;
import org.mule.munit.service.MunitModuleProvider;
import org.mule.runtime.core.internal.context.DefaultMuleContext;

/**
 * The runtime holds three suite files and starts the runner server on munit.server.port (8083); the agent
 * builds the service through MunitModuleProvider and asks it to run each suite over the socket: one with a
 * failing test ("false"), then its finished tests, one whose tests all pass ("true"), one that cannot be built
 * ("false", from the server's unexpected error). The processors inside the tests are the application's.
 */
public class RemoteRunExample {

    private static final String MIXED = "mixed-suite.xml";
    private static final String PASSING = "passing-suite.xml";
    private static final String BROKEN = "broken-suite.xml";
    private static final DefaultMuleContext context = RunnerExample.context;

    public static void main(String[] args) throws Exception {
        System.setProperty("munit.server.port", "8083");
        for (String file : List.of(MIXED, PASSING, BROKEN)) {
            register(context.inject(new MunitModule()), "munit:config", file, "config");
        }
        test("passes", MIXED, event -> event);
        test("fails", MIXED, event -> {
            throw new AssertionError("expected payload bye");
        });
        test("ignored", MIXED, event -> event).setIgnore(true);
        test("passesToo", PASSING, event -> event);
        // a before-test flow where the before-suite stands: the suite cannot be built
        register(new BeforeTest("misplaced", context), "munit:before-suite", BROKEN, "misplaced");

        RunnerServer server = context.inject(new RunnerServer());
        server.initialise();
        // the server listens from the runtime's io scheduler; it stops if no client comes within 5 s
        Thread.sleep(1000);

        Injector agent = Guice.createInjector(new MunitModuleProvider(),
                binder -> binder.bind(new TypeLiteral<List<InternalMessageHandler<String>>>() {}).toInstance(List.of()));
        MUnitAgentService service = (MUnitAgentService) agent.getInstance(MUnitService.class);
        service.start();
        System.out.println("runSuite(" + MIXED + ") = " + service.runSuite(MIXED));
        System.out.println("fetchResults() = " + service.fetchResults());
        System.out.println("runSuite(" + PASSING + ") = " + service.runSuite(PASSING));
        System.out.println("runSuite(" + BROKEN + ") = " + service.runSuite(BROKEN));
        service.stop();
        server.stop();
    }
}
