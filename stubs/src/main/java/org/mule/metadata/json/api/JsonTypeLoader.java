// Stand-in of the host's API: loads metadata types from a JSON schema.
package org.mule.metadata.json.api;

import java.util.Optional;

import org.json.JSONObject;
import org.mule.metadata.api.builder.BaseTypeBuilder;
import org.mule.metadata.api.builder.TypeBuilder;
import org.mule.metadata.api.model.MetadataFormat;
import org.mule.metadata.api.model.MetadataType;

public class JsonTypeLoader {

  private final BaseTypeBuilder builder = BaseTypeBuilder.create(MetadataFormat.JSON);
  private final JSONObject schema;

  public JsonTypeLoader(String schemaContent) {
    schema = new JSONObject(schemaContent);
  }

  // An empty identifier names the root schema, another one an entry of its definitions.
  public Optional<MetadataType> load(String identifier) {
    return Optional.ofNullable(identifier.isEmpty() ? schema
        : schema.optJSONObject("definitions", new JSONObject()).optJSONObject(identifier)).map(this::toType);
  }

  private MetadataType toType(JSONObject schema) {
    // Only the type, properties and items keywords are read, so a schema that is only a $ref falls
    // to the default and becomes an any type in this stub, while the library's loader resolves the
    // reference.
    switch (schema.optString("type", schema.has("properties") ? "object" : schema.has("items") ? "array" : "")) {
      case "object":
        TypeBuilder object = builder.objectType();
        JSONObject properties = schema.optJSONObject("properties", new JSONObject());
        properties.keySet().forEach(name -> object.addField(name, toType(properties.getJSONObject(name))));
        return object.build();
      case "array":
        return builder.arrayType().of(toType(schema.optJSONObject("items", new JSONObject()))).build();
      case "string":
        return builder.stringType().build();
      case "number":
      case "integer":
        return builder.numberType().build();
      case "boolean":
        return builder.booleanType().build();
      case "null":
        return builder.nullType().build();
      default:
        return builder.anyType().build();
    }
  }
}
