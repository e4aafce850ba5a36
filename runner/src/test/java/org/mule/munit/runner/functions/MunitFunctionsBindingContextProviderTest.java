/*
 * Tests the provider that packages the MUnit helper functions into an expression binding context.
 * Before each test, Mockito builds a ConfigurationProperties mock, injects it into the provider
 * and stubs every property lookup. Two tests use the public getBindingContext and check the module
 * it exposes. Two others reach the private getBindings method by reflection and check the function
 * names it registers.
 */
package org.mule.munit.runner.functions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.anyString;
import static org.mockito.Mockito.when;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;

import org.junit.Before;
import org.junit.Test;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;
import org.mule.runtime.api.component.ConfigurationProperties;
import org.mule.runtime.api.el.BindingContext;
import org.mule.runtime.api.metadata.TypedValue;

public class MunitFunctionsBindingContextProviderTest {

    /**
     * InjectMocks creates the provider and hands it the mock below; both are set only once
     * initMocks runs in setUp.
     */
    @InjectMocks
    private MunitFunctionsBindingContextProvider bindingContextProvider;

    @Mock
    private ConfigurationProperties configurationProperties;

    @Before
    public void setUp() {
        // Must run before the stubbing below, since until then configurationProperties is still
        // null.
        MockitoAnnotations.initMocks(this);

        // Any key resolves to a fixed string, to true or to nothing, so the functions can be built
        // without real configuration.
        when(configurationProperties.resolveStringProperty(anyString())).thenReturn(Optional.of("test-value"));
        when(configurationProperties.resolveBooleanProperty(anyString())).thenReturn(Optional.of(true));
        when(configurationProperties.resolveProperty(anyString())).thenReturn(Optional.empty());
    }

    @Test
    public void testGetBindingContext() {
        BindingContext bindingContext = bindingContextProvider.getBindingContext();
        assertNotNull(bindingContext);
    }

    @Test
    public void testMunitExpressionModule() {
        BindingContext bindingContext = bindingContextProvider.getBindingContext();
        assertNotNull(bindingContext);

        // Each check runs on whichever module findAny returns; if modules() is empty, none of the
        // lambdas run.
        bindingContext.modules().stream().findAny().ifPresent(m -> assertFalse(m.bindings().isEmpty()));
        bindingContext.modules().stream().findAny().ifPresent(m -> assertFalse(m.identifiers().isEmpty()));
        bindingContext.modules().stream().findAny().ifPresent(m -> assertTrue(m.lookup("osEqualTo").isPresent()));
        // The module's namespace must print as Munit.
        bindingContext.modules().stream().findAny().ifPresent(m -> assertEquals(m.namespace().toString(), "Munit"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void testGetBindings() throws Exception {
        // Use reflection to access the private method
        Map<String, TypedValue> bindings = this.<Map<String, TypedValue>>invokePrivateMethod("getBindings");

        assertNotNull(bindings);
        // Exactly four entries are expected, one per helper function, each keyed by the name used
        // to call it in expressions.
        assertEquals(4, bindings.size());
        assertTrue(bindings.containsKey("osEqualTo"));
        assertTrue(bindings.containsKey("muleVersionPriorTo"));
        assertTrue(bindings.containsKey("muleVersionNewerThan"));
        assertTrue(bindings.containsKey("muleVersionEqualTo"));
    }

    @Test
    public void testLookupFunction() throws Exception {
        Map<String, TypedValue> bindings = this.<Map<String, TypedValue>>invokePrivateMethod("getBindings");

        assertTrue(bindings.containsKey("osEqualTo"));
        assertNotNull(bindings.get("osEqualTo"));
    }

    @SuppressWarnings("unchecked")
    private <T> T invokePrivateMethod(String methodName) throws Exception {
        // With no parameter types given, only a no-argument method of that name matches; otherwise
        // NoSuchMethodException is thrown.
        Method method = MunitFunctionsBindingContextProvider.class.getDeclaredMethod(methodName);
        method.setAccessible(true);
        // The cast is unchecked, so a wrong result type shows up as a ClassCastException where the
        // caller assigns it.
        return (T) method.invoke(bindingContextProvider);
    }
}
