// Stand-in of the host's API: what expressions can use beyond the event: here, the modules of functions.
package org.mule.runtime.api.el;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class BindingContext {

  private final List<ExpressionModule> modules;

  private BindingContext(List<ExpressionModule> modules) {
    this.modules = modules;
  }

  public static Builder builder() {
    return new Builder();
  }

  public Collection<ExpressionModule> modules() {
    return modules;
  }

  public static final class Builder {

    private final List<ExpressionModule> modules = new ArrayList<>();

    public Builder addModule(ExpressionModule module) {
      modules.add(module);
      return this;
    }

    public BindingContext build() {
      return new BindingContext(new ArrayList<>(modules));
    }
  }
}
