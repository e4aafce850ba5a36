/*
 * Tests the function that compares a given operating system name with the os.name property
 * resolved from configuration. Each test gets a fresh ConfigurationProperties mock, passed to the
 * function's constructor, and stubs os.name as needed. It then invokes call with a one-element
 * argument array and an empty binding context. The cases cover the declared signature, a match, a
 * mismatch and a missing property.
 */
package org.mule.munit.runner.functions;

import static java.util.Collections.singletonList;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.hamcrest.collection.IsCollectionWithSize.hasSize;
import static org.hamcrest.core.IsEqual.equalTo;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.util.Optional;

import org.junit.Before;
import org.junit.Test;
import org.mule.runtime.api.component.ConfigurationProperties;
import org.mule.runtime.api.el.BindingContext;
import org.mule.runtime.api.metadata.DataType;

public class OsEqualToFunctionTest {

  private ConfigurationProperties configurationPropertiesMock;
  private OsEqualToFunction osEqualToFunction;

  @Before
  public void setUp() {
    configurationPropertiesMock = mock(ConfigurationProperties.class);
    osEqualToFunction = new OsEqualToFunction(configurationPropertiesMock);
  }

  @Test
  public void parametersAndReturnType() {
    assertThat(osEqualToFunction.parameters(), hasSize(1));
    assertThat(osEqualToFunction.parameters().get(0).getName(), equalTo("osName"));
    assertThat(osEqualToFunction.parameters().get(0).getType(), equalTo(DataType.STRING));
    assertThat(osEqualToFunction.returnType().isPresent(), equalTo(true));
    assertThat(osEqualToFunction.returnType().get(), equalTo(DataType.BOOLEAN));
  }

  @Test
  public void osNamePresentAndEqual() {
    String osName = "Windows";
    // The function reads os.name through this mock, so the stubbed value, not the real system,
    // decides the result.
    when(configurationPropertiesMock.resolveStringProperty("os.name")).thenReturn(Optional.of(osName));

    // singletonList(...).toArray() yields the Object[] that call takes, holding the single osName
    // argument.
    Object result = osEqualToFunction.call(singletonList(osName).toArray(),
                                           BindingContext.builder().build());
    assertThat(result, equalTo(true));
  }

  @Test
  public void osNamePresentAndDifferent() {
    when(configurationPropertiesMock.resolveStringProperty("os.name")).thenReturn(Optional.of("Linux"));

    Object result = osEqualToFunction.call(singletonList("Windows").toArray(),
                                           BindingContext.builder().build());
    // Linux against Windows gives false.
    assertThat(result, equalTo(false));
  }

  /**
   * When os.name resolves to nothing, call throws IllegalStateException instead of returning
   * false.
   */
  @Test(expected = IllegalStateException.class)
  public void osNameAbsent() {
    when(configurationPropertiesMock.resolveStringProperty("os.name")).thenReturn(Optional.empty());
    osEqualToFunction.call(singletonList("Windows").toArray(), BindingContext.builder().build());
  }

}
