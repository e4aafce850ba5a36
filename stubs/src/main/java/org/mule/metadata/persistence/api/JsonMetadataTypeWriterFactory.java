// Stand-in of the host's API: the writer of metadata types as JSON.
package org.mule.metadata.persistence.api;

import static org.json.JSONObject.quote;

import java.util.StringJoiner;

import org.json.JSONObject;
import org.mule.metadata.api.TypeWriter;
import org.mule.metadata.api.model.MetadataType;

public class JsonMetadataTypeWriterFactory {

  public static TypeWriter create() {
    return JsonMetadataTypeWriterFactory::write;
  }

  // {"format":..,"type":..,"annotations":{..},"fields":[{"name":..,"model":{..}}],"item":{..}}
  private static String write(MetadataType type) {
    StringBuilder json = new StringBuilder("{\"format\":").append(quote(type.getMetadataFormat().getId()))
        .append(",\"type\":").append(quote(type.getTypeName()));
    if (!type.getAnnotations().isEmpty()) {
      json.append(",\"annotations\":").append(new JSONObject(type.getAnnotations()));
    }
    if (type.getFields() != null) {
      StringJoiner fields = new StringJoiner(",", ",\"fields\":[", "]");
      type.getFields().forEach((name, field) -> fields.add("{\"name\":" + quote(name) + ",\"model\":" + write(field) + "}"));
      json.append(fields);
    }
    if (type.getItem() != null) {
      json.append(",\"item\":").append(write(type.getItem()));
    }
    return json.append('}').toString();
  }
}
