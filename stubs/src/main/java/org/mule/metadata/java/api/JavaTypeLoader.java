// Stand-in of the host's API: loads metadata types from Java types, an object by its fields.
package org.mule.metadata.java.api;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;

import org.mule.metadata.api.ClassTypeLoader;
import org.mule.metadata.api.builder.BaseTypeBuilder;
import org.mule.metadata.api.builder.TypeBuilder;
import org.mule.metadata.api.model.MetadataFormat;
import org.mule.metadata.api.model.MetadataType;

public class JavaTypeLoader implements ClassTypeLoader {

  public static final MetadataFormat JAVA = MetadataFormat.JAVA;

  private final BaseTypeBuilder builder = BaseTypeBuilder.create(JAVA);

  @Override
  public MetadataType load(Type type) {
    Type[] arguments = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[0];
    Class<?> clazz = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
        : type instanceof Class ? (Class<?>) type : Object.class;
    if (clazz == String.class || clazz == char.class || clazz == Character.class || clazz.isEnum()) {
      return builder.stringType().build();
    } else if (clazz == boolean.class || clazz == Boolean.class) {
      return builder.booleanType().build();
    } else if (clazz == void.class || clazz == Void.class) {
      return builder.voidType().build();
    } else if (clazz.isPrimitive() || Number.class.isAssignableFrom(clazz)) {
      return builder.numberType().build();
    } else if (clazz == Object.class) {
      return builder.anyType().build();
    } else if (clazz.isArray()) {
      return builder.arrayType().of(load(clazz.getComponentType())).build();
    } else if (Collection.class.isAssignableFrom(clazz)) {
      return builder.arrayType().of(load(arguments.length == 1 ? arguments[0] : Object.class)).build();
    }
    // A map is an object whose fields are not known in advance.
    TypeBuilder object = builder.objectType().with("typeId", clazz.getName());
    // Fields here are the declared non-static, non-transient fields of the class and its
    // superclasses, and a class that refers to itself recurses without end; the library reads bean
    // properties and reuses types it is already building.
    for (Class<?> c = clazz; !Map.class.isAssignableFrom(clazz) && c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isSynthetic()) {
          object.addField(field.getName(), load(field.getGenericType()));
        }
      }
    }
    return object.build();
  }
}
