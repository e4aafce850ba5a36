// Stand-in of the host's API: loads metadata types from a RAML data type.
package org.mule.metadata.raml.api;

import java.util.Map;
import java.util.Optional;

import org.mule.metadata.api.builder.BaseTypeBuilder;
import org.mule.metadata.api.builder.TypeBuilder;
import org.mule.metadata.api.model.MetadataFormat;
import org.mule.metadata.api.model.MetadataType;
import org.yaml.snakeyaml.Yaml;

public class JsonRamlTypeLoader {

  private final BaseTypeBuilder builder = BaseTypeBuilder.create(MetadataFormat.JSON);
  private final Map<String, Object> document;

  // The location names the file; the document is read whole from the content, includes are not followed.
  public JsonRamlTypeLoader(String content, String location) {
    document = new Yaml().load(content);
  }

  // An empty identifier names the document's own type, another one an entry of its types.
  public Optional<MetadataType> load(String identifier) {
    return Optional.ofNullable(identifier.isEmpty() ? document : ((Map<?, ?>) document.getOrDefault("types", Map.of())).get(identifier))
        .map(this::toType);
  }

  // A declaration is a type expression (string, Person[], ...) or a map with type, properties, items.
  @SuppressWarnings("unchecked")
  private MetadataType toType(Object declaration) {
    Map<Object, Object> map = declaration instanceof Map ? (Map<Object, Object>) declaration : Map.of("type", String.valueOf(declaration));
    String name = String.valueOf(map.containsKey("type") ? map.get("type")
        : map.containsKey("properties") ? "object" : map.containsKey("items") ? "array" : "string");
    TypeBuilder type;
    if (name.endsWith("[]")) {
      type = builder.arrayType().of(toType(name.substring(0, name.length() - 2)));
    } else if (name.equals("object")) {
      TypeBuilder object = type = builder.objectType();
      ((Map<?, ?>) map.getOrDefault("properties", Map.of()))
          .forEach((property, value) -> object.addField(String.valueOf(property).replaceAll("\\?$", ""), toType(value)));
    } else if (name.equals("array")) {
      type = builder.arrayType().of(toType(map.getOrDefault("items", "any")));
    } else {
      type = name.equals("string") ? builder.stringType() : name.equals("number") || name.equals("integer") ? builder.numberType()
          : name.equals("boolean") ? builder.booleanType() : name.equals("nil") ? builder.nullType() : builder.anyType();
    }
    return type.build();
  }
}
