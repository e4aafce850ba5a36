// Stand-in of the host's API: a named group of bindings, such as functions, that expressions can use.
package org.mule.runtime.api.el;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import org.mule.runtime.api.metadata.TypedValue;

public final class ExpressionModule {

  private final ModuleNamespace namespace;
  private final Map<String, TypedValue<?>> bindings;

  private ExpressionModule(ModuleNamespace namespace, Map<String, TypedValue<?>> bindings) {
    this.namespace = namespace;
    this.bindings = bindings;
  }

  public static Builder builder(ModuleNamespace namespace) {
    return new Builder(namespace);
  }

  public ModuleNamespace namespace() {
    return namespace;
  }

  public Collection<TypedValue<?>> bindings() {
    return bindings.values();
  }

  public Collection<String> identifiers() {
    return bindings.keySet();
  }

  public Optional<TypedValue<?>> lookup(String identifier) {
    return Optional.ofNullable(bindings.get(identifier));
  }

  public static final class Builder {

    private final ModuleNamespace namespace;
    private final Map<String, TypedValue<?>> bindings = new LinkedHashMap<>();

    private Builder(ModuleNamespace namespace) {
      this.namespace = namespace;
    }

    public Builder addBinding(String identifier, TypedValue<?> value) {
      bindings.put(identifier, value);
      return this;
    }

    public ExpressionModule build() {
      return new ExpressionModule(namespace, new LinkedHashMap<>(bindings));
    }
  }
}
