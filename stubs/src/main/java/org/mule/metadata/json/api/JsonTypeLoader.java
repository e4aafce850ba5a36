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
    TypeBuilder type;
    switch (schema.optString("type", schema.has("properties") ? "object" : schema.has("items") ? "array" : "")) {
      case "object":
        TypeBuilder object = type = builder.objectType();
        JSONObject properties = schema.optJSONObject("properties", new JSONObject());
        properties.keySet().forEach(name -> object.addField(name, toType(properties.getJSONObject(name))));
        break;
      case "array":
        type = builder.arrayType().of(toType(schema.optJSONObject("items", new JSONObject())));
        break;
      case "string":
        type = builder.stringType();
        break;
      case "number":
      case "integer":
        type = builder.numberType();
        break;
      case "boolean":
        type = builder.booleanType();
        break;
      case "null":
        type = builder.nullType();
        break;
      default:
        type = builder.anyType();
    }
    if (schema.has("description")) {
      type.with("description", schema.getString("description"));
    }
    return type.build();
  }
}
